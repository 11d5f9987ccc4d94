/*
 * Copies, deletes and writes files and folders, either on the caller's thread or on worker threads
 * that report progress. The path constructor fixes the source: for a folder, list holds what
 * JsFile.getAllFiles returns and count is its length plus one for the folder itself; for a file,
 * count is 1 and fileStream is opened. Every write reads from fileStream when present, otherwise
 * from the stream passed in, and replaces any old file at out. Progress values are posted to hand
 * as small Runnables, so listeners run on that Looper's thread; isStop is checked only between
 * entries.
 */
package feis.kuyi6430.en.file;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class JvReadWrite {
    private InputStream stream;
    private String path;
    /**
     * Target of the last write call, read by the write tasks when they run.
     */
    private String out;
    private File file;
    /**
     * Empty by default, so the copy and delete loops do nothing for a file source or a missing
     * path.
     */
    private File[] list = new File[0];
    private FileInputStream fileStream;
    private int count = 0, progress = 0;
    /**
     * volatile so that stop() on one thread is seen by loops running on worker threads.
     */
    private volatile boolean isStop = false;
    /**
     * Listener callbacks run on the constructing thread's Looper, or on the main thread when it
     * has none (the copy task builds instances on its worker).
     */
    private Handler hand = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

    JvReadWrite() {
    }

    /**
     * 读写文件
     *
     * @param path 文件路径
     */
    public JvReadWrite(String path) throws Exception {
        this();
        File file = new File(path);
        // A missing path leaves file null and count 0; copy and delete then fail on file inside
        // their try and only print the stack trace.
        if (file.exists()) {
            this.path = path;
            this.file = file;

            if (file.isDirectory()) {
                // 返回文件路径下的所有路径及文件夹
                this.list = JsFile.getAllFiles(path);
                // 所有路径及文件夹和当前文件夹的长度
                this.count = list.length + 1;
            } else if (file.isFile()) {
                count = 1;
                fileStream = new FileInputStream(file);
            }
        }
    }

    /**
     * 读写文件
     *
     * @param stream 输入流
     */
    public JvReadWrite(InputStream stream) throws Exception {
        // Only the write methods use stream; copy and delete need file and path, which stay null
        // here.
        this();
        this.stream = stream;
    }

    public int getCount() {
        return count;
    }


    public void stop() {
        isStop = true;
    }

    /**
     * Each call starts its own thread, which writes the instance's input to out and then closes
     * that input; nothing waits for it.
     */
    private static void writeAsync(final JvReadWrite rw, final String out) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                rw.write(out);
                rw.close();
            }
        }).start();
    }

    /**
     * Closes whichever inputs this instance holds; a failure is printed, not thrown.
     */
    public void close() {
        try {
            if (stream != null) {
                stream.close();
            }
            if (fileStream != null) {
                fileStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件/文件夹
     *
     * @param newPath 保存路径
     */
    public void copy(String newPath) {
        // Every file is copied on its own thread and then closed, so
        // this returns before the contents are complete.
        isStop = false;
        try {
            // The last part of the source path becomes the top folder or file created under
            // newPath.
            String name = JsFile.getName(this.path);
            if (this.file.isDirectory()) {
                JsFile.newDirectory(newPath + "/" + name);
                // isStop is read before each entry, so writer threads already started keep running
                // after stop().
                for (File file : list) {
                    if (isStop) {
                        break;
                    }
                    String originalPath = file.getPath();
                    // 将原目录中的子目录切分出来 将分割后的目录与新目录进行拼接
                    String filePath = newPath + "/" + name + JsPath.subPath(originalPath, this.path);
                    // 判断是否为目录
                    if (file.isDirectory()) {
                        JsFile.newDirectory(filePath);
                    }
                    if (file.isFile()) {
                        JsFile.newDirectory(JsPath.getParentPath(filePath));// 创建父目录
                        // 创建实例并写入文件到新目录
                        writeAsync(new JvReadWrite(file.getPath()), filePath);
                    }
                }
            } else {
                writeAsync(new JvReadWrite(this.file.getPath()), newPath + "/" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 复制文件/文件夹
     *
     * @param newPath 保存路径
     * @param on      复制进度
     */
    public void copy(String newPath, OnFileChangeListener on) {
        // Resets the counter on the caller's thread before the task begins counting.
        progress = 0;
        isStop = false;
        new Thread(new CopyTask(newPath, on)).start();
    }

    class CopyTask implements Runnable {
        private final String newPath;
        private final OnFileChangeListener on;

        CopyTask(String s, OnFileChangeListener onFileChangeListener) {
            newPath = s;
            on = onFileChangeListener;
        }

        @Override
        public void run() {
            try {
                String name = JsFile.getName(path);
                if (file.isDirectory()) {
                    JsFile.newDirectory(newPath + "/" + name);
                    progress++;
                    // The folder itself is the first step, reported as 1 of count.
                    fileListener(count, progress, newPath + "/" + name, on);
                    for (File file : list) {
                        if (isStop) {
                            break;
                        }
                        // progress rises for the root and then for every entry before its type is
                        // checked, so it ends at count, list.length + 1. For example, with 3 entries
                        // the last report is 4 of 4.
                        progress++;
                        String originalPath = file.getPath();
                        // 将原目录中的子目录切分出来 将分割后的目录与新目录进行拼接
                        String filePath = newPath + "/" + name + JsPath.subPath(originalPath, path);
                        // 判断是否为文件夹
                        if (file.isDirectory()) {
                            JsFile.newDirectory(filePath);
                            fileListener(count, progress, file.getPath(), on);
                        }
                        if (file.isFile()) {
                            JsFile.newDirectory(JsPath.getParentPath(filePath));
                            // The report comes once the writer thread has started, not when the
                            // bytes are on disk.
                            writeAsync(new JvReadWrite(file.getPath()), filePath);
                            fileListener(count, progress, file.getPath(), on);
                        }
                    }
                } else {
                    // A single file is reported as 1 of 1 right after its writer thread starts.
                    writeAsync(new JvReadWrite(file.getPath()), newPath + "/" + name);
                    progress++;
                    fileListener(count, progress, newPath + "/" + name, on);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件/文件夹
     */
    public void delete() {
        isStop = false;
        try {
            // Files go in a first pass because File.delete removes only empty folders, so folders
            // are handled afterwards.
            if (file.isDirectory()) {
                for (File file : list) {
                    if (isStop) {
                        break;
                    }
                    if (file.isFile()) {
                        file.delete();
                    }
                }
                // Walked from the end of list, so where a folder's contents come after it in list,
                // they are removed before it.
                for (int i = list.length - 1; i >= 0; i--) {
                    if (isStop) {
                        break;
                    }
                    if (list[i].isDirectory()) {
                        list[i].delete();
                    }
                }
                // The list holds files only: the emptied folders go here, unless stopped.
                if (!isStop) {
                    JsFile.deleteDirectory(path);
                }
            } else {
                JsFile.deleteFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件/文件夹
     *
     * @param on 删除进度
     */
    public void delete(OnFileChangeListener on) {
        progress = 0;
        isStop = false;
        // Runs the same passes as delete() on a new thread, reporting through on.
        new Thread(new DeleteTask(on)).start();
    }

    class DeleteTask implements Runnable {
        private final OnFileChangeListener on;

        DeleteTask(OnFileChangeListener onFileChangeListener) {
            on = onFileChangeListener;
        }

        @Override
        public void run() {
            try {
                if (file.isDirectory()) {
                    for (File file : list) {
                        if (isStop) {
                            break;
                        }
                        if (file.isFile()) {
                            file.delete();
                            // Counts each file the loop reached, whether or not delete returned
                            // true.
                            progress++;
                        }
                    }
                    for (int i = list.length - 1; i >= 0; i--) {
                        if (isStop) {
                            break;
                        }
                        if (list[i].isDirectory()) {
                            list[i].delete();
                            progress++;
                        }
                        // Sent for every entry in the backward pass, files included, with the
                        // running total.
                        fileListener(count, progress, list[i].getPath(), on);
                    }
                    if (!isStop) {
                        JsFile.deleteDirectory(path);
                        progress++;
                    }
                } else {
                    JsFile.deleteFile(path);
                    progress++;
                }
                // Final report with the source path; when no stop occurs and every entry is a file
                // or a folder the total equals count, e.g. 3 entries give 4 of 4.
                fileListener(count, progress, path, on);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收数据写入out目录
     *
     * @param out        写入目录
     * @param bufferSize 缓冲区大小(Byte)
     */
    public void write(String out, int bufferSize) {
        this.out = out;

        try {
            // 创建父路径，若out文件已存在则先删除
            File file = new File(this.out);
            // getParentFile is null for a name with no folder part, which throws here and ends in
            // the catch.
            file.getParentFile().mkdirs();// 得到父路径并创建
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream stream = new FileOutputStream(this.out);
            try {
                byte[] buffer = new byte[bufferSize];
                InputStream inputStream;

                // fileStream is preferred; this method leaves the input open, for close() or
                // writeAsync to close.
                if (fileStream != null) {
                    inputStream = fileStream;
                } else {
                    inputStream = this.stream;
                }

                int b;

                // read returns -1 only at end of input, and only the b bytes actually read from
                // each chunk are written.
                while (true) {
                    b = inputStream.read(buffer);

                    if (b == -1) {
                        break;
                    }
                    stream.write(buffer, 0, b);
                }

            } finally {
                // The output is closed even when a read or write throws.
                stream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收数据写入out目录
     *
     * @param out 写入目录
     */
    public void write(String out) {
        write(out, 4096);
    }

    /**
     * 接收数据写入out目录
     *
     * @param out        写入目录
     * @param bufferSize 缓冲区大小(Byte)
     * @param on         监听器
     */
    public void write(String out, int bufferSize, OnStreamChangeListener on) {
        this.out = out;
        // Returns at once; the copy runs on a new thread and reports through on.
        new Thread(new WriteBufferedTask(bufferSize, on)).start();
    }

    class WriteBufferedTask implements Runnable {
        private final int byteSize;
        private final OnStreamChangeListener on;

        WriteBufferedTask(int byteSize, OnStreamChangeListener on) {
            this.byteSize = byteSize;
            this.on = on;
        }

        @Override
        public void run() {
            try {
                File file = new File(out);
                file.getParentFile().mkdirs();// 得到父路径并创建
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream stream = new FileOutputStream(out);
                byte[] buffer = new byte[byteSize];
                InputStream inputStream;

                if (fileStream != null) {
                    inputStream = fileStream;
                } else {
                    inputStream = JvReadWrite.this.stream;
                }
                // Total taken once from available() before reading and passed as the length in
                // every report.
                long length = inputStream.available();
                int b;

                while (true) {
                    b = inputStream.read(buffer);

                    if (b == -1) {
                        break;
                    }

                    stream.write(buffer, 0, b);
                    // Done so far is the starting total minus what is still available; e.g. 10000
                    // at start with a 4096 buffer gives 4096, 8192, then 10000, when available()
                    // reports the remaining bytes.
                    streamListener(length, length - inputStream.available(), on);
                }

                stream.close();
                // -1 marks completion and is sent only after the output is closed.
                streamListener(length, -1, on);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收数据写入out目录
     *
     * @param out 写入目录
     * @param on  监听器
     */
    public void write(String out, OnStreamChangeListener on) {
        this.out = out;
        new Thread(new WriteStreamTask(on)).start();
    }

    class WriteStreamTask implements Runnable {
        private final OnStreamChangeListener on;

        WriteStreamTask(OnStreamChangeListener on) {
            this.on = on;
        }

        @Override
        public void run() {
            try {
                File file = new File(out);
                file.getParentFile().mkdirs();// 得到父路径并创建
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(out);
                // Fixed 4096-byte buffer; otherwise the same steps as WriteBufferedTask.
                byte[] buffer = new byte[4096];
                InputStream inputStream;

                if (fileStream != null) {
                    inputStream = fileStream;
                } else {
                    inputStream = JvReadWrite.this.stream;
                }
                long length = inputStream.available();
                int b;

                while (true) {
                    b = inputStream.read(buffer);

                    if (b == -1) {
                        break;
                    }

                    fos.write(buffer, 0, b);
                    streamListener(length, length - inputStream.available(), on);
                }

                fos.close();
                streamListener(length, -1, on);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听函数
     *
     * @param length   数据长度
     * @param writeLen 写入长度
     * @param on       监听器
     */
    public void streamListener(long length, long writeLen, OnStreamChangeListener on) {
        if (on != null) {
            // The values are captured in the notifier now, so later changes to progress do not
            // alter what the listener receives.
            hand.post(new StreamProgressNotifier(on, length, writeLen));
        }
    }

    class StreamProgressNotifier implements Runnable {
        private final OnStreamChangeListener on;
        private final long length;
        private final long prog;

        StreamProgressNotifier(OnStreamChangeListener on, long j, long j2) {
            this.on = on;
            length = j;
            prog = j2;
        }

        @Override
        public void run() {
            // Runs on hand's thread, not on the worker that posted it.
            on.onChange(length, prog);
        }
    }

    /**
     * 接收数据写入out目录监听函数
     */
    public interface OnStreamChangeListener {
        /**
         * @param length 数据长度
         * @param prog   写入进度，完成时为-1
         */
        void onChange(long length, long prog);
    }

    /**
     * 监听函数
     *
     * @param count    文件总数
     * @param progress 完成数量
     * @param path     文件路径
     * @param on       监听器
     */
    public void fileListener(int count, int progress, String path, OnFileChangeListener on) {
        if (on != null) {
            // Like streamListener, the count, progress and path are fixed at posting time.
            hand.post(new FileProgressNotifier(on, count, progress, path));
        }
    }

    class FileProgressNotifier implements Runnable {
        private final OnFileChangeListener on;
        private final int count;
        private final int prog;
        private final String path;

        FileProgressNotifier(OnFileChangeListener on, int i, int i2, String path) {
            this.on = on;
            count = i;
            prog = i2;
            this.path = path;
        }

        @Override
        public void run() {
            on.onChange(count, prog, path);
        }
    }

    public interface OnFileChangeListener {
        /**
         * @param count    文件总数
         * @param progress 完成数量
         * @param path     文件路径
         */
        void onChange(int count, int progress, String path);
    }
}
