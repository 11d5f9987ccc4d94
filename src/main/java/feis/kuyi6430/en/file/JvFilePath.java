/*
 * Fills the JvPath fields from a java.io.File. For an existing path it sets name, size and
 * modification time, and adds the extension for a regular file or the child names in sub for a
 * folder. For a missing path only path is set. getDate formats the stored time, and length and
 * review read the child names.
 */
package feis.kuyi6430.en.file;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.text.SimpleDateFormat;

public class JvFilePath extends JvPath {
    public File file;

    public JvFilePath() {
    }

    public JvFilePath(String path) {
        this(new File(path));
    }

    public JvFilePath(File file) {
        super(file.getPath());
        if (file.exists()) {
            this.file = file;
            this.name = this.file.getName();
            if (file.isFile()) {
                this.type = JsPath.getType(this.path);
            } else if (file.isDirectory()) {
                // sub keeps its empty default for files and missing paths, so length() gives 0 for
                // them.
                this.sub = new JvArray<>(file.list());
            }
            this.size = this.file.length();
            this.date = this.file.lastModified();
        }
    }

    /**
     * Builds file from the copied path string rather than taking it from the source object.
     */
    public JvFilePath(JvPath jvPath) {
        this.path = jvPath.path;
        this.name = jvPath.name;
        this.size = jvPath.size;
        this.date = jvPath.date;
        this.list = jvPath.list.clone_3();
        this.sub = jvPath.sub.clone_3();
        this.file = new File(this.path);
    }

    public String getName() {
        return this.name;
    }

    public JvArray<JvPath> list() {
        return this.list;
    }

    public int length() {
        return this.sub.length;
    }

    public Object review() {
        return this.sub.get(0);
    }

    public String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = this.date;
        Long l = new Long(lt);
        return sdf.format(l);
    }

    @Override
    public String toString() {
        return this.path;
    }
}
