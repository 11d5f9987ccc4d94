/*
 * Plain data holder for a path and its metadata, using empty strings, empty lists and -1 for size
 * and date until something fills them, as JvFilePath does from a real file.
 */
package feis.kuyi6430.en.file;

import feis.kuyi6430.en.math.array.JvArray;

public class JvPath {
    public static final int FILE = 0, DIRECTORY = 1, UNKNOWN = 0;
    public String name = "", path = "", type = "", info = "";
    public JvArray<JvPath> list = new JvArray<JvPath>();
    public JvArray<String> sub = new JvArray<>();
    public long size = -1, date = -1;
    public int fileDirectory = UNKNOWN;

    public JvPath() {
    }

    public JvPath(String s) {
        this.path = s;
    }

    @Override
    public String toString() {
        return path.isEmpty() ? "" : this.path;
    }
}
