package feis.kuyi6430.en.file.apk;

import android.content.Context;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.zip.JsZip;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**APK文件应用工具Js*/
public class JsApk {
    /**
     * 从Assets路径把APK(Zip)文件解压到指定目录
     * @param context <font color=#FF0000>在BaseActivity中为activity</font>
     * @param assetsApkZipPath Assets中的APK路径（为后缀名为.apk的Zip文件）
     * @param outPath 解压到的目录
     * @return 返回执行情况：true为执行成功
     * */
    public static boolean fromAssetsUnzipApk(Context context, String assetsApkZipPath, String outPath) {
        boolean exec;
        try {
            InputStream stream = JsFile.fromAssetsToStream(context,assetsApkZipPath);
            // mkdirs creates outPath as a directory. If outPath already exists as a file, the
            // isFile check below unzips into its parent directory instead.
            File file = new File(outPath);
            file.mkdirs();
            JsZip.fromStreamUnZip(stream, file.isFile() ? file.getParent() : outPath, true);
            exec = true;
        }catch(Exception e){
            // Any failure, including a missing asset, yields false and the exception itself is
            // discarded.
            exec=false;
        }
        return exec;
    }

    /**
     * 从Assets路径把APK(Zip)文件添加文件后保存
     * @param context <font color=#FF0000>在BaseActivity中为activity</font>
     * @param assetsApkPath Assets中的APK(Zip)路径（为后缀名为.apk的Zip文件）
     * @param path APK路径内的路径(不带"/"),添加在APK路径内的路径后
     * @param filePath 添加的本地文件路径
     * @param fileName 文件名
     * @return 返回错误(不为空),无错误则null
     * */
    public static Exception fromAssetZipJoinFileToApk(Context context, String assetsApkPath, String path, String filePath, String fileName){
        Exception exception;
        try{
            // An error JsZip returns and an exception thrown while opening the asset or the local
            // file both come back as the return value. null means success.
            InputStream assetStream = JsFile.fromAssetsToStream(context,assetsApkPath);
            InputStream fileStream;
            try{
                fileStream = new FileInputStream(filePath);
            }catch(IOException e){
                if(assetStream != null) assetStream.close();
                throw e;
            }
            exception = JsZip.joinFile(assetStream, path, fileStream, fileName, true);
        }catch(Exception e){
            exception = e;
        }
        return exception;
    }

    /**
     * 从Assets路径把APK(Zip)文件添加文件后保存
     * @param context <font color=#FF0000>在BaseActivity中为activity</font>
     * @param assetsApkPath Assets中的APK(Zip)路径（为后缀名为.apk的Zip文件）
     * @param path APK路径内的路径(不带"/"),添加在APK路径内的路径后
     * @param stream 添加的数据流
     * @param fileName 文件名
     * @return 返回错误(不为空),无错误则null
     * */
    public static Exception fromAssetZipJoinFileToApk(Context context, String assetsApkPath, String path, InputStream stream, String fileName) throws IOException {
        // Unlike the String overload, an IOException from opening the asset propagates here. Only
        // the error JsZip returns is given back.
        return JsZip.joinFile(JsFile.fromAssetsToStream(context,assetsApkPath), path, stream, fileName, true);
    }

    /**
     * 从Assets路径把APK(Zip)文件添加文件后保存
     * @param context <font color=#FF0000>在BaseActivity中为activity</font>
     * @param assetsApkPath Assets中的APK(Zip)路径（为后缀名为.apk的Zip文件）
     * @param path APK路径内的路径(不带"/"),添加在APK路径内的路径下
     * @param fileStreams 添加的数据流
     * @param fileNames 对应的文件名
     * @return 返回错误(不为空),无错误则null
     * */
    public static Exception fromAssetZipJoinFilesToApk(Context context, String assetsApkPath, String path, String[] fileNames, InputStream... fileStreams) throws IOException {
        // Streams and names are paired by position, so both arrays must list their entries in the
        // same order.
        JvArray<InputStream> fileStreamsList = new JvArray<>(fileStreams);
        JvArray<String> fileNamesList=new JvArray<>(fileNames);
        return JsZip.joinFiles(JsFile.fromAssetsToStream(context, assetsApkPath), path, fileStreamsList, fileNamesList, true);
    }

    /**
     * 从SD卡上添加文件到本地Apk(Zip)文件
     * @param sdCardApkPath SD卡上的APK(Zip)路径（为后缀名为.apk的Zip文件）
     * @param path APK路径内的路径(不带"/"),添加在APK路径内的路径后
     * @param filePath 添加的本地文件路径
     * @param fileName 文件名
     * @return 返回错误(不为空),无错误则null
     * */
    public static Exception fromSdcradZipJoinFileToApk(String sdCardApkPath, String path, String filePath, String fileName){
        Exception exception;
        try{
            // A missing filePath throws FileNotFoundException here, which is returned rather than
            // thrown.
            exception = JsZip.joinFile(sdCardApkPath, path, new FileInputStream(filePath), fileName, true);
        }catch(Exception e){
            exception = e;
        }
        return exception;
    }

    /**
     * 从SD卡上添加文件到本地Apk(Zip)文件
     * @param sdCardApkPath SD卡上的APK(Zip)路径（为后缀名为.apk的Zip文件）
     * @param path APK路径内的路径(不带"/"),添加在APK路径内的路径后
     * @param fileStream 添加的数据流
     * @param fileName 文件名
     * @return 返回错误(不为空),无错误则null
     * */
    public static Exception fromSdcradZipJoinFileToApk(String sdCardApkPath, String path, InputStream fileStream, String fileName){
        return JsZip.joinFile(sdCardApkPath, path, fileStream, fileName, true);
    }
}
