/*
 * Holds a whole byte source in memory and reads typed values from it through one cursor, index,
 * that each next* call advances by the value's width. The widths are one byte for bytes and
 * booleans, two for shorts, chars, unsigned shorts and the string reader, four for ints and
 * floats, and eight for longs and doubles. The conversions come from JsByte. readBytes, size and
 * toByteArray work on absolute positions and leave the cursor alone, while skip and seek move it
 * without any range check.
 */
package feis.kuyi6430.en.file;

import feis.kuyi6430.en.data.JsByte;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.on.JoPuging;

import java.io.FileInputStream;
import java.io.InputStream;

public class JvFileByteBuffer {
    /**
     * Set only by the stream constructor, so close() closes a caller's stream but has no stream to
     * close for the path and byte-array forms.
     */
    InputStream inputStream;
    byte[] buffer;
    int index = 0;

    public JvFileByteBuffer(InputStream inputStream) {
        try {
            this.inputStream = inputStream;
            this.buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
        } catch (Exception e) {
            throw new JoPuging(e);
        }
    }

    /**
     * Opens, reads and closes its own stream, leaving inputStream null.
     */
    public JvFileByteBuffer(String path) {
        try {
            InputStream inputStream = new FileInputStream(path);
            this.buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
        } catch (Exception e) {
            throw new JoPuging(e);
        }
    }

    public JvFileByteBuffer(byte[] bytes) {
        this.buffer = JsArray.copy(bytes);
    }

    /**
     * There is no bounds check: at index == buffer.length this throws
     * ArrayIndexOutOfBoundsException, and the cursor has already moved by one.
     */
    public byte nextByte() {
        return buffer[index++];
    }

    public boolean nextBoolean() {
        return buffer[index++] != 0;
    }

    /**
     * Consumes exactly two bytes and decodes them with the platform default charset.
     */
    public String nextString() {
        byte[] result = JsArray.subarray(buffer, index, 2);
        index += 2;
        return new String(result);
    }

    public int nextInt() {
        int result = (int) JsByte.bytesToLong(buffer, index, 4);
        index += 4;
        return result;
    }

    public int nextUnsignedByte() {
        return JsByte.getUnsignedByte(buffer[index++]);
    }

    public int nextUnsignedShort() {
        int result = JsByte.toUnsignedShort(buffer, index);
        index += 2;
        return result;
    }

    public short nextShort() {
        short result = (short) JsByte.bytesToLong(buffer, index, 2);
        index += 2;
        return result;
    }

    public char nextChar() {
        char result = (char) JsByte.bytesToLong(buffer, index, 2);
        index += 2;
        return result;
    }

    public long nextLong() {
        long result = JsByte.bytesToLong(buffer, index, 8);
        index += 8;
        return result;
    }

    public float nextFloat() {
        float result = JsByte.bytesToFloat(buffer, index, 4);
        index += 4;
        return result;
    }

    public double nextDouble() {
        double result = JsByte.bytesToDouble(buffer, index, 8);
        index += 8;
        return result;
    }

    /**
     * off is an absolute position, not relative to the cursor, and the cursor does not move; a
     * range past the end throws IndexOutOfBoundsException from System.arraycopy.
     */
    public byte[] readBytes(int off, int len) {
        byte[] temp = new byte[len];
        System.arraycopy(buffer, off, temp, 0, len);
        return temp;
    }

    public void skip(int offset) {
        index += offset;
    }

    public void seek(int position) {
        index = position;
    }

    public int available() {
        return buffer.length - (index + 1);
    }

    public int size() {
        return buffer.length;
    }

    public byte[] toByteArray() {
        return JsArray.copy(buffer);
    }

    public void close() throws Exception {
        if (inputStream != null) inputStream.close();
        // With the buffer gone, any later read or size call throws NullPointerException.
        buffer = null;
    }
}
