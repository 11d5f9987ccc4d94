/*
 * Holds bytes in one array and hands them out one after another from a cursor, like an input
 * stream whose content can be appended to. length is the end index where reads stop, pos is the
 * next byte to read, and reset moves pos back to mark. write appends by allocating a new array of
 * the combined size, so each write copies every byte already held.
 */
package feis.kuyi6430.en.data;

public class JvByteBuffer {

    int pos = 0;
    int mark = 0;
    byte[] buff = new byte[0];
    int length = 0;

    public JvByteBuffer() {

    }

    public JvByteBuffer(byte[] b) {
        fill(b);
    }

    public JvByteBuffer(byte[] b, int pos, int len) {
        fill(b, pos, len);
    }

    /**
     * Shares the caller's array instead of copying it, and leaves pos and mark as they were.
     */
    public void fill(byte[] b) {
        buff = b;
        length = b.length;
    }

    private void fill(byte[] b, int pos, int len) {
        buff = b;
        this.pos = pos;
        mark = pos;
        // length is an end index, not a count: pos 2 and len 5 on a 4-byte array give 4.
        length = Math.min(pos + len, b.length);
    }

    public synchronized void write(byte[] b) {
        write(b, 0, b.length);
    }

    public synchronized void write(byte[] b, int off, int len) {
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        // Copies buff[0..old) into the new array, so bytes before pos are kept and can be read
        // again after reset.
        int old = length;
        length += len;
        byte[] bf = new byte[length];
        System.arraycopy(buff, 0, bf, 0, old);
        // append right after the existing content
        System.arraycopy(b, off, bf, old, len);
        buff = bf;
    }

    public synchronized int read() {
        // Returns the byte as 0 to 255, or -1 once pos reaches length.
        return pos < length ? buff[pos++] & 0xff : -1;
    }

    public synchronized int read(byte[] b, int off, int len) {
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        int avail;
        // The result is -1 only when nothing remains; a len of 0 with bytes left returns 0.
        if (pos >= length) {
            avail = -1;
        } else {
            avail = length - pos;
            if (len <= avail) {
                avail = len;
            }
            if (avail <= 0) {
                avail = 0;
            } else {
                System.arraycopy(buff, pos, b, off, avail);
                pos += avail;
            }
        }
        return avail;
    }

    /**
     * Clamps n into the range 0 to available(): skipping 10 with 4 left moves 4 and returns 4.
     */
    public synchronized long skip(long n) {
        long available = length - pos;
        if (n < available) {
            if (n < 0) {
                n = 0;
            }
        } else {
            n = available;
        }
        pos += n;
        return n;
    }

    public synchronized int available() {
        return length - pos;
    }

    public synchronized void reset() {
        // mark is set only by the three-argument constructor, so on any other buffer this goes
        // back to 0.
        pos = mark;
    }

    public synchronized void clear() {
        pos = 0;
        mark = 0;
        buff = new byte[0];
        length = 0;
    }

    public int getPosition() {
        return pos;
    }
}
