/*
 * Static helpers that edit, build and extract zip archives and compress in-memory data. Editing
 * works by streaming: joinFile, joinFiles and deleteFile read the source archive with
 * ZipInputStream, copy each kept entry into a new ZipOutputStream at the output path, and then
 * append new data. Extraction in fromFileUnzip, fromStreamUnZip and unzip passes every target path
 * through checkEntryFile before writing, so an entry that resolves outside the output directory
 * ends the run with an IOException. zipFiles and tozip build archives by walking a file or
 * directory tree. The remaining methods wrap Deflater/Inflater, gzip, and a one-entry zip plus
 * Base64. The editing methods return null on success and return the caught Exception instead of
 * throwing it.
 */
package feis.kuyi6430.en.file.zip;

import android.text.TextUtils;

import feis.kuyi6430.en.base64.JvBase64;
import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 这是一个高级封装的Zip文本处理类，
 * 提供操作Zip文件增删改查等功能
 */
public class JsZip
{
    /**
     * 向Zip中插入一个文件
     *
     * @param zipPath    zip文件位置
     * @param out_path   zip的输出位置
     * @param entity     转换后的实体文件
     * @param entryName  将要插入Zip中的名字【存放在哪里】
     * @param deleteSame 如果存在同名文件删除原数据
     */
    public static Exception joinFile(String zipPath, String out_path, String entity, String entryName, boolean deleteSame)
    {
        try
        {
            // Opens the entity file and delegates. The stream then belongs to the overloads below,
            // which close it once its data is written or when an error occurs.
            return joinFile(zipPath, out_path, new FileInputStream(entity), entryName, deleteSame);
        } catch (Exception ex)
        {
            return ex;
        }
    }

    /**
     * 向Zip中插入一个文件
     *
     * @param zipPath    zip文件位置
     * @param out_path   zip的输出位置
     * @param entity     转换后的实体文件
     * @param entryName  将要插入Zip中的名字【存放在哪里】
     * @param deleteSame 如果存在同名文件删除原数据
     */
    public static Exception joinFile(String zipPath, String out_path, InputStream entity, String entryName, boolean deleteSame)
    {
        try
        {
            // If the archive can't be opened, no later step takes the entity stream, so it is
            // closed here before the exception is returned.
            return joinFile(new FileInputStream(zipPath), out_path, entity, entryName, deleteSame);
        } catch (Exception ex)
        {
            JsFile.closeQuietly(entity);
            return ex;
        }
    }

    /**
     * 向Zip中插入一个文件
     *
     * @param zip        zip文件
     * @param out_path   zip的输出位置
     * @param entity     转换后的实体文件
     * @param entryName  将要插入Zip中的名字【存放在哪里】
     * @param deleteSame 如果存在同名文件删除原数据
     */
    public static Exception joinFile(InputStream zip, String out_path, InputStream entity, String entryName, boolean deleteSame)
    {
        // Declared outside the try so the catch block can close whichever of them were opened
        // before a failure.
        FileOutputStream out_file = null;
        ZipOutputStream out = null;
        ZipInputStream in_zip = null;
        try
        {
            // Records whether the new data was already written in place of a matching entry; if it
            // stays false, the data is appended after the copy loop.
            boolean b = false;
            out_file = new FileOutputStream(out_path);
            out = new ZipOutputStream(out_file);
            in_zip = new ZipInputStream(zip);
            ZipEntry zip_entry = null;
            while ((zip_entry = in_zip.getNextEntry()) != null)
            {
                // A matching entry is never copied. With deleteSame true, the new data takes its
                // position. With deleteSame false, the entry is skipped, b stays false and the new
                // data is appended at the end, so the old contents are dropped in both cases.
                if (zip_entry.getName().equals(entryName))
                {
                    if (deleteSame)
                    {
                        //如果原数据中文件存在，且是相同文件名删除后再插入新数据
                        out.putNextEntry(new ZipEntry(entryName));
                        if (!putEntityToStream(out, entity)) throw new IOException("写入数据失败");
                        b = true;
                    }
                } else
                {
                    // Only the name is carried into a fresh ZipEntry, so the copy is recompressed
                    // with the stream's defaults and gets a new time rather than the original
                    // entry's metadata.
                    out.putNextEntry(new ZipEntry(zip_entry.getName()));
                    int count;
                    byte[] buf = new byte[1024 * 4];
                    while ((count = in_zip.read(buf)) > 0) out.write(buf, 0, count);
                    // Both entries are closed so the next getNextEntry and putNextEntry start on
                    // clean boundaries.
                    in_zip.closeEntry();
                    out.closeEntry();
                }
            }
            if (!b)
            {
                //如果尚未插入新数据，则在末尾插入新数据
                out.putNextEntry(new ZipEntry(entryName));
                if (!putEntityToStream(out, entity)) throw new IOException("写入数据失败");
            }
            // finish writes the central directory. Closing out also closes out_file, and closing
            // in_zip closes the caller's zip stream.
            out.finish();
            out.close();
            in_zip.close();
            // null is success; a failure returns the exception that was thrown.
            return null;
        } catch (Exception ex)
        {
            // Every stream this method touched is closed here, and the exception is handed back to
            // the caller instead of being thrown.
            JsFile.closeQuietly(out);
            JsFile.closeQuietly(out_file);
            JsFile.closeQuietly(in_zip);
            JsFile.closeQuietly(zip);
            JsFile.closeQuietly(entity);
            return ex;
        }
    }

    /**
     * 将数据写入输出流
     */
    private static boolean putEntityToStream(ZipOutputStream zipOutputStream, InputStream entity)
    {
        // Copies until read returns -1, then closes the entity and the current entry. Any
        // exception gives false, which the callers turn into an IOException.
        try
        {
            int count = 0;
            byte[] buf = new byte[1024 * 4];
            while ((count = entity.read(buf)) != -1) zipOutputStream.write(buf, 0, count);
            // The entity is closed here only on success; on failure the caller's catch block
            // closes it.
            entity.close();
            zipOutputStream.closeEntry();
            return true;
        } catch (Exception ex)
        {
        }
        return false;
    }

    /**
     * 向Zip中添加一个路径
     *
     * @param zip        zip文件
     * @param Output     zip的输出位置
     * @param entity     转换后的实体文件
     * @param EntryName  将要插入Zip中的名字【存放在哪里】
     * @param deleteSame 如果存在同名文件删除原数据
     */
    public static Exception joinFiles(InputStream zip, String Output, String entity, String EntryName, boolean deleteSame)
    {
        // Parallel lists: the stream at index i is written under the name at index i.
        JvArray<InputStream> in = new JvArray<>();
        JvArray<String> n = new JvArray<>();

        File file = new File(entity);
        // Only a directory is accepted; a plain file or a missing path returns an exception rather
        // than throwing.
        if (file.isDirectory())
        {
            try
            {
                // All streams and names are collected first, and the archive is written only if
                // collection succeeded.
                Exception error = joinFilesAttachMedhod(file, in, n, EntryName);
                if (error == null) error = joinFiles(zip, Output, in, n, deleteSame);
                // On failure every collected stream is closed. On success each one was already
                // closed, either when written or when dropped in the copy loop.
                if (error != null) for (int x = 0; x < in.length; x++) JsFile.closeQuietly(in.get(x));
                return error;
            } catch (Exception ex)
            {
                return ex;
            }
        } else
        {
            return new Exception("失败，不是目录！");
        }
    }

    /**
     * Walks the directory depth-first, opening a stream for each regular file and pushing its name
     * as EntryName/sub/…/file joined with forward slashes. For example, with EntryName "assets",
     * the file img/a.png under the walked directory becomes "assets/img/a.png"; the walked
     * directory's own name is not included. Directories add no entries of their own. If listFiles
     * returns null or a file can't be opened, the thrown exception is returned at once, and the
     * streams already pushed stay in the list for the caller to close.
     */
    private static Exception joinFilesAttachMedhod(File file, JvArray<InputStream> in, JvArray<String> n, String EntryName)
    {
        try
        {
            File[] fillist = file.listFiles();
            for (int x = 0; x < fillist.length; x++)
            {
                File file_ = fillist[x];
                if (file_.isFile())
                {
                    in.push(new FileInputStream(file_));
                    n.push(EntryName + "/" + file_.getName());
                } else
                {
                    Exception error = joinFilesAttachMedhod(file_, in, n, EntryName + "/" + file_.getName());
                    if (error != null) return error;
                }
            }
            return null;
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return ex;
        }
    }

    /**
     * 向Zip中添加多个文件
     *
     * @param zip        zip文件
     * @param out_path   zip的输出位置
     * @param entityList 要插入的实体列表
     * @param nameList   要插入的名字列表
     * @param deleteSame 如果存在同名文件删除原数据
     */
    public static Exception joinFiles(InputStream zip, String out_path, JvArray<InputStream> entityList, JvArray<String> nameList, boolean deleteSame)
    {
        try
        {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(out_path));
            ZipInputStream in_zip = new ZipInputStream(zip);
            ZipEntry zip_entry = null;
            while ((zip_entry = in_zip.getNextEntry()) != null)
            {
                // The lookup is repeated for each entry because the removals below shift the
                // indexes of later pairs.
                int select = nameList.indexOf(zip_entry.getName());
                if (select != -1)
                {
                    // The original is skipped here and its replacement is written by the append
                    // loop after the copy.
                    if (deleteSame) continue; //如果目前的标签是增加或修改，则去掉原来的一条，不添加原文件
                    else
                    {
                        // The original is kept, so its replacement is closed and removed from both
                        // lists, and the append loop never sees it.
                        JsFile.closeQuietly(entityList.get(select));
                        entityList.delete(select);
                        nameList.delete(select);
                    }
                }

                out.putNextEntry(new ZipEntry(zip_entry.getName()));
                int b;
                byte[] buf = new byte[1024 * 4];
                while ((b = in_zip.read(buf)) > 0) out.write(buf, 0, b);
                in_zip.closeEntry();
                out.closeEntry();
            }

            // The pairs that remain are appended in list order, after all copied entries.
            for (int x = 0; x < entityList.length; x++)
            {
                out.putNextEntry(new ZipEntry(nameList.get(x)));
                if (!putEntityToStream(out, entityList.get(x))) throw new IOException("写入数据失败");
            }
            out.finish();
            out.close();
            in_zip.close();
            return null;
        } catch (Exception ex)
        {
            return ex;
        }
    }

    /**
     * 删除Zip中单个文件
     *
     * @param zip_in    可用来读取Zip的InputStream
     * @param zip_out   将要输出的路径
     * @param EntryName 要删除的文件名
     */
    public static Exception deleteFile(InputStream zip_in, String zip_out, String EntryName)
    {
        try
        {
            // Every entry whose name differs from EntryName is copied. A name that matches nothing
            // gives an unchanged copy, and if several entries share the name, all of them are
            // dropped.
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip_out));
            ZipInputStream in_zip = new ZipInputStream(zip_in);
            ZipEntry zip_entry = null;
            while ((zip_entry = in_zip.getNextEntry()) != null)
            {
                if (!zip_entry.getName().equals(EntryName))
                {
                    out.putNextEntry(new ZipEntry(zip_entry.getName()));
                    int b;
                    byte[] buf = new byte[1024 * 4];
                    while ((b = in_zip.read(buf)) > 0) out.write(buf, 0, b);
                    in_zip.closeEntry();
                    out.closeEntry();
                }
            }

            out.finish();
            out.close();
            in_zip.close();
            return null;
        } catch (Exception ex)
        {
            return ex;
        }
    }

    /**
     * Looks only at the first two bytes, which must be "pk" or "PK" (both letters in the same
     * case). A missing file, a file shorter than two bytes or any read error gives false.
     */
    public static boolean isZip(String file)
    {
        try
        {
            RandomAccessFile rFile = new RandomAccessFile(new File(file), "r");
            byte b1, b2;
            try
            {
                b1 = rFile.readByte();
                b2 = rFile.readByte();
            } finally
            {
                rFile.close();
            }

            return (b1 == 'p' && b2 == 'k') || (b1 == 'P' && b2 == 'K');
        } catch (Exception ex)
        {
            return false;
        }
    }

    //解压缩 file为压缩文件路径，depath为解压缩及存放目录
    @SuppressWarnings("resource")
    public static void fromFileUnzip(String file, String depath) throws Exception
    {
        // The ZipFile supplies each entry's data, while the ZipInputStream only supplies the entry
        // order and names.
        ZipFile zipFile = new ZipFile(file);
        String gbkPath, strtemp;
        File f1;
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(file));
        ZipEntry zipEntry;
        while ((zipEntry = inZip.getNextEntry()) != null)
        {
            gbkPath = zipEntry.getName();
            strtemp = depath + File.separator + gbkPath;
            // The target path is validated before anything is created, so an entry such as "../x"
            // throws instead of writing outside depath.
            f1 = checkEntryFile(new File(depath + File.separator), new File(strtemp));/*设置路径*/
            if (!zipEntry.isDirectory())
            {/*如果是文件*/
                // The parent folders are created because an archive can list a file without
                // listing its directories first.
                f1.getParentFile().mkdirs();//如果是文件，就先创建它的父文件夹，再创建文件
                f1.createNewFile();
                FileOutputStream fos = new FileOutputStream(f1);
                InputStream is = zipFile.getInputStream(zipEntry);
                int len;
                byte[] buff = new byte[4096];
                while ((len = is.read(buff)) > 0)
                {
                    fos.write(buff, 0, len);
                }
                is.close();
                fos.close();
            } else
            {
                //如果是目录
                String substring = gbkPath.substring(0, gbkPath.length() - 1);
                f1.mkdirs();
            }
        }
        // Closing both releases the file handles; an exception thrown earlier leaves these lines
        // unreached.
        zipFile.close();
        inZip.close();
    }

    //解压
    public static void fromStreamUnZip(InputStream inputStream, String outPutDirectoryPath_, boolean coverData) throws IOException
    {
        File file = new File(outPutDirectoryPath_);
        // 如果目录不存在就创建一个目录
        if (!file.exists()) file.mkdirs();

        ZipInputStream inZip = new ZipInputStream(inputStream);
        ZipEntry zipEntry = null;
        while ((zipEntry = inZip.getNextEntry()) != null)
        {
            // Entry names are resolved against the output directory and checked before any file or
            // directory is made.
            File outfile = checkEntryFile(file, new File(outPutDirectoryPath_, zipEntry.getName()));
            // The inner if/else pairs with the isDirectory test. An existing directory is left as
            // is when coverData is false; otherwise mkdirs runs. The outer else handles files.
            if (zipEntry.isDirectory()) if (!coverData && outfile.exists()) continue; //判断是否覆盖文件夹路径
            else outfile.mkdirs(); //覆盖路径下的资源

            else
            {
                // Skipping without reading is allowed, because getNextEntry moves past any unread
                // data of the current entry.
                if (!coverData && outfile.exists()) continue; //判断是否可以覆盖

                outfile.getParentFile().mkdirs();  //创建上层目录
                outfile.createNewFile(); //创建文件

                byte[] buff = new byte[4096];
                int len = -1;
                FileOutputStream fos = new FileOutputStream(outfile);
                while ((len = inZip.read(buff)) > 0) fos.write(buff, 0, len);
                fos.close();
            }
        }

        // Closing the ZipInputStream already closes inputStream; the second close comes after
        // that.
        inZip.close();
        inputStream.close();
    }

    /**
     * 确认解压目标位于输出目录之内
     */
    private static File checkEntryFile(File baseDir, File target) throws IOException
    {
        // Canonical paths resolve ".." segments and symbolic links, so the comparison uses real
        // locations.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended so that a base of "/out" does not accept "/outside/x", which
        // starts with "/out" but not with "/out/".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The base itself is allowed, for entries that resolve to the output directory.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix))
            throw new IOException("Zip entry is outside of the target directory: " + target.getPath());
        return target;
    }

    /**
     * 将字符串转换为utf8编码类型文件
     */
    public static String toUTF8(String input) throws UnsupportedEncodingException
    {
        // Encodes to UTF-8 and decodes the bytes back. Valid text returns unchanged; only
        // characters UTF-8 can't encode, such as lone surrogates, come back replaced.
        return new String(input.getBytes("utf-8"), "utf-8");
    }

    /**
     * 通过压缩文件工具获取列表
     */
    public static JvArray<ZipEntry> listEntry(ZipFile zipFile)
    {
        // Entries come back in the order ZipFile.entries yields them. The caller owns zipFile and
        // must keep it open to read entry data.
        JvArray<ZipEntry> re = new JvArray<>();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements())
        {
            ZipEntry next = entries.nextElement();
            re.push(next);
        }
        return re;
    }

    /**
     * 获取压缩文件组
     */
    public static JvArray<ZipEntry> listEntry(String filePath) throws Exception
    {
        // The ZipFile is closed before returning, so the entries serve as metadata only and can't
        // be opened through it.
        ZipFile zipFile = new ZipFile(filePath);
        try
        {
            return listEntry(zipFile);
        } finally
        {
            zipFile.close();
        }
    }

    /**
     * 将ZIP文件解压到指定目录下，每解压完一个文件通知一次监听器
     */
    public static void unzip(String inputFilePath, String outputDir, OnZipListener listener) throws Exception
    {
        ZipFile zf = new ZipFile(inputFilePath);
        try
        {
            // The full list is built first so its length can be reported to the listener as the
            // total.
            JvArray<ZipEntry> list = listEntry(zf);
            for (int x = 0; x < list.length; x++)
            {
                ZipEntry entry = list.get(x);
                // The name goes through toUTF8 before being used as both the file path and the
                // listener's name.
                String filePath = toUTF8(entry.getName());
                // Each target is checked against the output directory before any directory or file
                // is created for it.
                File temp = checkEntryFile(new File(outputDir + File.separator), new File(outputDir + File.separator + filePath));
                temp.getParentFile().mkdirs();
                if (!entry.isDirectory())
                {
                    temp.getParentFile().mkdirs();
                    temp.createNewFile();
                    FileOutputStream os = new FileOutputStream(temp);
                    InputStream in = null;
                    try
                    {
                        in = zf.getInputStream(entry);
                        int count = 0;
                        byte[] buf = new byte[1024 * 2];
                        while ((count = in.read(buf)) != -1)
                        {
                            os.write(buf, 0, count);
                        }
                    } finally
                    {
                        JsFile.closeQuietly(in);
                        os.close();
                    }
                    // Called only for files, but with counts that include directories. For one
                    // directory listed first and then three files, the calls get (…, 4, 2), (…, 4,
                    // 3) and (…, 4, 4).
                    listener.onZip(filePath, list.length, x + 1);
                } else
                {
                    temp.mkdirs();
                }
            }
        } finally
        {
            zf.close();
        }
    }

    /**
     * Progress callback used by unzip and tozip. now is the entry name just written, end is the
     * total count and has is the 1-based position of that item.
     */
    public interface OnZipListener
    {
        /**
         * @param now the Now File
         * @param end the Files count
         * @param has the Has Convert count
         */
        void onZip(String now, int end, int has);
    }

    /**
     * 压缩文件
     *
     * @param srcPath 源文件
     * @param zipPath 压缩包
     */
    public static boolean zipFiles(File srcPath, String zipPath)
    {
        boolean b = false;
        String rootPath;
        ZipOutputStream zos = null;
        try
        {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
            // A directory's own name becomes the prefix, so zipping /data/docs that holds a.txt
            // gives the entry "docs/a.txt". A single file gets no prefix. The platform separator
            // is used.
            if (srcPath.isDirectory()) rootPath = srcPath.getName() + File.separator;
            else rootPath = "";
            recursionZip(zos, srcPath, rootPath);//使用递归进行文件夹内部的递归读取
            // b is set to true before the close in finally, and a failure during that close turns
            // it back to false.
            b = true;
            zos.flush();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (zos != null)
            {
                try
                {
                    // Closes the last entry opened by recursionZip, which otherwise would still be
                    // open.
                    zos.closeEntry();//压缩输出流需要先关闭指针流再关闭整个流
                    zos.close();//最后把整个流关闭掉即可
                } catch (IOException e)
                {
                    b = false;
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * * 压缩Zip文件递归压缩
     *
     * @param zos     ZipOutputStream
     * @param srcPath 待压缩的文件【可以是目录】
     * @param rootPath 当前对像的目录前缀
     */
    private static void recursionZip(ZipOutputStream zos, File srcPath, String rootPath) throws Exception
    {
        // No entries are written for directories themselves, so an empty directory does not appear
        // in the archive.
        if (srcPath.isDirectory())
        {
            File[] listFiles = srcPath.listFiles();    //层级目录
            for (int i = 0; i < listFiles.length; i++)
            {    //进行文件递归
                File temp = listFiles[i];
                if (temp != null)
                {    //如果当前的递归对象不为空
                    if (temp.isDirectory())
                    {
                        // Each subdirectory adds its name and a separator to the prefix, so
                        // nesting depth is kept in the entry names.
                        recursionZip(zos, temp, rootPath + temp.getName() + File.separator);
                    } else recursionZip(zos, temp, rootPath);    //如果不是目录继续向下递归
                }
            }
        } else
        {    //如果是文件则直接写入缓冲流和压缩流
            byte[] bufs = new byte[1024 * 2];
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcPath));
            // The entry is left open. The next putNextEntry closes it, or zipFiles closes the last
            // one.
            ZipEntry zp = new ZipEntry(rootPath + srcPath.getName());
            zos.putNextEntry(zp);
            int read = -1;
            while ((read = bis.read(bufs)) != -1) zos.write(bufs, 0, read);
            bis.close();
        }
    }

    public static boolean gzip(File srcFile, File outFile)
    {
        FileOutputStream fos = null;
        GZIPOutputStream gits = null;
        FileInputStream fis = null;
        try
        {
            fos = new FileOutputStream(outFile);
            gits = new GZIPOutputStream(fos);
            fis = new FileInputStream(srcFile);
            int len;
            // The buffer size only limits how many bytes each read copies; the output does not
            // depend on it.
            byte[] buf = new byte[1024 * 2 - 1];
            while ((len = fis.read(buf)) != -1) gits.write(buf, 0, len);
            // Closing the gzip stream writes the trailer and closes fos with it.
            gits.close();
            fis.close();
            return true;
        } catch (Exception ex)
        {
            JsFile.closeQuietly(gits);
            JsFile.closeQuietly(fos);
            JsFile.closeQuietly(fis);
        }
        return false;
    }

    public static void tozip(String src, String out_path, OnZipListener ozs) throws Exception
    {
        File file = new File(src);
        String fileName = file.getName();
        File[] list = null;
        // A single file is wrapped in a one-element array so that both cases share the loop below.
        if (file.isFile())
        {
            File[] files2 = { file };
            list = files2;
        } else
        {
            list = JsFile.getAllFiles(src);
        }
        // An exception during the loop propagates, and the archive is left incomplete.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out_path));
        for (int p = 0; p < list.length; p++)
        {
            File temp = list[p];
            String path1 = temp.getPath();
            // The entry name starts at the source name, searched from where it ends the source
            // path. For example, src "/sdcard/app" and file "/sdcard/app/res/a.png" give "app/res/a.png".
            String end = path1.substring(path1.indexOf(fileName, file.getPath().length() - fileName.length()));
            zos.putNextEntry(new ZipEntry(end));
            FileInputStream in = new FileInputStream(list[p]);
            int count = 0;
            byte[] buf = new byte[1024 * 4];
            while ((count = in.read(buf)) != -1)
            {
                zos.write(buf, 0, count);
            }
            in.close();
            zos.closeEntry();
            // Called after each file is fully written, with the 1-based position and the total
            // file count.
            ozs.onZip(end, list.length, p + 1);
        }
        zos.finish();
        zos.close();
    }

    /**
     * 对字符串做压缩处理
     */
    public static String zipToBase64(String error)
    {
        // Null or empty input gives null rather than an archive.
        if (TextUtils.isEmpty(error)) return null;
        ByteArrayOutputStream bos = null;
        ZipOutputStream zos = null;
        try
        {
            bos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(bos);
            // The text is stored as the only entry, named "0"; unzipFromBase64 reads just the
            // first entry, whatever its name.
            ZipEntry entry = new ZipEntry("0");
            zos.putNextEntry(entry);
            // getBytes() uses the platform default charset, while unzipFromBase64 decodes as
            // UTF-8.
            zos.write(error.getBytes());
            zos.closeEntry();
            zos.close();
            // The bytes are taken after zos.close so they include the central directory written on
            // close.
            byte[] zipByte = bos.toByteArray();
            bos.flush();
            bos.close();
            return JvBase64.encodeToString(zipByte, 0);
        } catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将base64的内容解压出来
     */
    public static String unzipFromBase64(String base64)
    {
        if (TextUtils.isEmpty(base64)) return null;
        byte[] error = JvBase64.decode(base64, 0);
        ZipInputStream zif = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;

        try
        {
            baos = new ByteArrayOutputStream();
            bais = new ByteArrayInputStream(error);
            zif = new ZipInputStream(bais);
            // Only the first entry is read; any later entries are ignored.
            zif.getNextEntry();
            byte[] buf = new byte[2048];
            int num = -1;
            while ((num = zif.read(buf, 0, buf.length)) > 0) baos.write(buf, 0, num);
            zif.close();
            bais.close();
            baos.close();
            // Decodes the collected bytes as UTF-8; a read error returns null instead.
            return new String(baos.toString("UTF-8"));
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] compress(final byte[] data, int level)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // level is passed straight to Deflater, which accepts 0 to 9 or -1 for its default.
        final Deflater deFlater = new Deflater(level);
        try
        {
            byte[] bytes = new byte[2048];
            deFlater.setInput(data);
            // finish marks the input complete, so deflate keeps producing output until finished()
            // becomes true.
            deFlater.finish();
            while (!deFlater.finished())
            {
                int i = deFlater.deflate(bytes);
                outputStream.write(bytes, 0, i);
            }
        } finally
        {
            // end releases the native zlib memory even if deflating throws.
            deFlater.end();
        }
        return outputStream.toByteArray();
    }

    public static byte[] uncompress(final byte[] data) throws DataFormatException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final Inflater inflater = new Inflater();
        try
        {
            inflater.setInput(data);
            byte[] buffer = new byte[2048];
            while (!inflater.finished())
            {
                int count = inflater.inflate(buffer);
                // For truncated input, inflate returns 0 and needsInput is true, so the method
                // throws instead of looping forever. Data that needs a preset dictionary is
                // rejected the same way.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    throw new DataFormatException("数据不完整");
                outputStream.write(buffer, 0, count);
            }
        } finally
        {
            // end releases the Inflater's native memory on both the normal and the exception
            // paths.
            inflater.end();
        }
        return outputStream.toByteArray();
    }

    public static byte[] compress2(final byte[] data)
    {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gos;
        try
        {
            gos = new GZIPOutputStream(byteOutputStream);
            gos.write(data);
            // close writes the gzip trailer. If writing fails, the bytes gathered so far are
            // returned, possibly empty.
            gos.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return byteOutputStream.toByteArray();
    }

    public static byte[] uncompress2(final byte[] data)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        GZIPInputStream gis;
        try
        {
            gis = new GZIPInputStream(bis);

            byte[] buf = new byte[2048];
            int num = -1;
            while ((num = gis.read(buf)) >= 0) bos.write(buf, 0, num);
        } catch (IOException e)
        {
            // Corrupt or non-gzip data gives null rather than partial bytes.
            e.printStackTrace();
            return null;
        }
        return bos.toByteArray();
    }
}
