/*
 * Drives a file-browser view over one folder at a time. update or updateOpen chooses the folder
 * shown, select steps into a child folder or records a chosen file, and up walks back toward main
 * but never above it. Each move rebuilds currentList through the private filter, which sorts the
 * entries, applies the hidden, file and folder switches and the extension list, and puts folders
 * before files. The switches and extension list are read only during a rebuild, so changing them
 * leaves the list already shown as it is.
 */
package feis.kuyi6430.en.file;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

public class JvFileTree {

    /**
     * Upper bound for up(); set by update and setMainFile but not by updateOpen.
     */
    private File main;
    private File open;
    private File currentDirectory;
    private File currentFile;
    private JvArray<File> currentList = new JvArray<>();
    private JvArray<String> siftType = new JvArray<>();
    /**
     * All three default to true, so the constructors without switches show everything.
     */
    private boolean showHideFile = true, showFile = true, showDirectory = true;

    /**
     * Builds no listing: currentDirectory stays null and currentList empty until update or
     * updateOpen is called.
     */
    public JvFileTree(boolean showHideFile, boolean showDirectory, boolean showFile) {
        this.showHideFile = showHideFile;
        this.showFile = showFile;
        this.showDirectory = showDirectory;
    }

    public JvFileTree(String path, boolean showHideFile, boolean showDirectory, boolean showFile) {
        this.showHideFile = showHideFile;
        this.showFile = showFile;
        this.showDirectory = showDirectory;
        update(new File(path));
    }

    public JvFileTree(String path) {
        update(new File(path));
    }

    public JvFileTree(File file) {
        update(file);
    }

    /**
     * 刷新当前页面
     *
     * @param file 目录或文件
     */
    public void update(File file) {
        // A path that does not exist is ignored and leaves every field as it was; for a file, its
        // parent folder becomes both main and the listed folder.
        if (file.exists()) {
            if (file.isDirectory()) {
                main = file;
                currentDirectory = main;
                currentList.fill(filter(currentDirectory.listFiles()));
            } else if (file.isFile()) {
                main = file.getParentFile();
                currentDirectory = main;
                currentList.fill(filter(currentDirectory.listFiles()));
            }
        }
    }

    /**
     * 设置主目录
     *
     * @param path 目录路径
     */
    public void setMainFile(String path) {
        setMainFile(new File(path));
    }

    /**
     * 设置主目录
     *
     * @param file 目录
     */
    public void setMainFile(File file) {
        if (file.exists()) {
            main = file;
        }
    }

    /**
     * 设置打开目录
     *
     * @param path 目录或文件
     */
    public void setOpenPath(String path) {
        updateOpen(new File(path));
    }

    /**
     * 设置打开目录
     *
     * @param file 目录或文件
     */
    public void setOpenPath(File file) {
        updateOpen(file);
    }

    /**
     * 设置打开目录
     *
     * @param file 目录或文件
     */
    public void updateOpen(File file) {
        // Works like update but records the folder in open, leaving main, the limit for up(),
        // unchanged.
        if (file.exists()) {
            if (file.isDirectory()) {
                open = file;
                currentDirectory = open;
                currentList.fill(filter(currentDirectory.listFiles()));
            } else if (file.isFile()) {
                open = file.getParentFile();
                currentDirectory = open;
                currentList.fill(filter(currentDirectory.listFiles()));
            }
        }
    }

    /**
     * 选择当前页面文件
     *
     * @param index 下标
     */
    public void select(int index) {
        // An index at or past the end changes nothing; a file index sets currentFile alone and
        // keeps the listing, while a folder index opens that folder.
        if (index < currentList.length) {
            currentFile = currentList.get(index);
            if (currentFile.isDirectory()) {
                currentDirectory = currentFile;
                currentList.fill(filter(currentDirectory.listFiles()));
            }
        }
    }

    /**
     * 筛选文件
     *
     * @param type 文件类型
     */
    public void filter(String... type) {
        // Replaces the extension list; the current listing is not rebuilt until the next update,
        // updateOpen, select or up.
        siftType.fill(type);
    }

    /**
     * 筛选文件列表
     *
     * @param list 文件列表
     * @return 返回筛选后的文件数组
     */
    private JvArray<File> filter(File[] list) {
        // 分类存储
        JvArray<File> directory = new JvArray<>(), file = new JvArray<>();
        // listFiles gives null when the folder cannot be listed, and that yields an empty result.
        if (list == null) {
            return directory;
        }
        // 按路径排序
        Arrays.sort(list);

        // Example: entries c.png, b.txt and folder a with extension list ["txt"] give [a, b.txt];
        // with an empty extension list every file passes.
        for (int i = 0; i < list.length; i++) {
            File f = list[i];
            // 根据isShowHideFile设置隐藏文件
            if (showHideFile || !f.isHidden()) {
                if (f.isFile()) {
                    if (showFile) {
                        if (siftType.length == 0) {
                            file.push(f);
                        } else {
                            String type = JsPath.getType(f.getPath());
                            if (siftType.indexOf(type) != -1) {
                                file.push(f);
                            }
                        }
                    }
                } else if (f.isDirectory()) {
                    if (showDirectory) {
                        directory.push(f);
                    }
                }
            }
        }
        // Folders first, then files, each group in the path order from the sort.
        return directory.concat(file);
    }

    /**
     * 筛选文件列表
     *
     * @param directory 文件目录
     * @return 返回筛选后的文件数组
     */
    public File[] filter(File directory) {
        // Checks only the extension list through SuffixFilter, ignoring the hidden, file and
        // folder switches, and does not change currentList.
        return directory.listFiles(new SuffixFilter());
    }

    class SuffixFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            // The text after the last dot, so "a.tar.gz" gives "gz"; a name without a dot gives "".
            String type = JsPath.getType(name);
            return siftType.indexOf(type) != -1;
        }
    }

    /**
     * 回到上一级目录
     */
    public void up() {
        // With main unset, the open folder acts as the upper bound.
        if (main == null) {
            main = open;
        }
        // 获取上一级目录
        File parent = currentDirectory.getParentFile();
        // 判断目录是否和主目录一致
        if (parent != null && !currentDirectory.getPath().equals(main.getPath())) {
            currentDirectory = parent;
            currentList.fill(filter(currentDirectory.listFiles()));
        }
    }

    /**
     * 设置根据文件的隐藏属性筛选文件
     *
     * @param is 布尔类型
     */
    public void setShowHideFile(boolean is) {
        showHideFile = is;
    }

    /**
     * 设置根据文件属性筛选文件
     *
     * @param is 布尔类型
     */
    public void setShowFile(boolean is) {
        showFile = is;
    }

    /**
     * 设置根据目录属性筛选文件
     *
     * @param is 布尔类型
     */
    public void setShowDirectory(boolean is) {
        showDirectory = is;
    }

    /**
     * 当前文件是否根据文件的隐藏属性筛选文件
     */
    public boolean isShowHideFile() {
        return showHideFile;
    }

    /**
     * 当前文件是否根据文件属性筛选文件
     */
    public boolean isShowFile() {
        return showFile;
    }

    /**
     * 当前文件是否根据目录属性筛选文件
     */
    public boolean isShowDirectory() {
        return showDirectory;
    }

    /**
     * 获取当前目录
     */
    public File getDirectory() {
        return currentDirectory;
    }

    /**
     * 获取当前文件
     */
    public File getFile() {
        return currentFile;
    }

    /**
     * 获取当前文件列表
     */
    public JvArray<File> getList() {
        return currentList.copy();
    }

    /**
     * 获取主目录
     */
    public File getMain() {
        return main;
    }

}
