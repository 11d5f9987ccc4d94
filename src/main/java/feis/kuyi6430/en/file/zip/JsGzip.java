/*
 * Compresses a string with GZIP at level 6 and carries the result as Base64 text, and undoes both
 * steps. Null or empty input gives null, and an IOException is printed and also gives null. Both
 * directions convert between text and bytes with the platform default charset, so a round trip
 * depends on both ends sharing that charset.
 */
package feis.kuyi6430.en.file.zip;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP解压压缩
 * */
public class JsGzip {
    /**
     * 字符串压缩为GZIP字节数组，再编码为Base64
     * @param	str 要压缩的字符串
     * @return 压缩后的Base64
     */
    public static String zipToBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            byte[] out = null;
            // 创建一个新的 byte 数组输出流
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            // 创建一个 GZIPOutputStream 输出流
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteOutputStream, 6);
            // 写入数据并关闭流
            gzipOutputStream.write(str.getBytes());
            // Closing the GZIP stream writes its trailer; calling toByteArray before this would
            // return an incomplete stream.
            gzipOutputStream.close();
            // 获取压缩后的字节数组
            out = byteOutputStream.toByteArray();
            byteOutputStream.flush();
            byteOutputStream.close();
            // 将压缩后的字节数组进行Base64编码，得到一个压缩后的字符串
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Base64解压GZIP
     * @param	zipStr 压缩后的Base64
     * @return 原字符串
     */
    public static String unzipFromBase64(String zipStr) {
        byte[] gzipBytes;

        if (TextUtils.isEmpty(zipStr)) {
            return null;
        }

        // Decoding runs outside the try, so malformed Base64 reaches the caller as
        // IllegalArgumentException instead of returning null.
        gzipBytes = Base64.decode(zipStr, Base64.DEFAULT);
        try {
            // 创建一个新的 byte 数组输出流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 创建一个 ByteArrayInputStream 输入流
            ByteArrayInputStream in = new ByteArrayInputStream(
                    gzipBytes);
            // 创建一个 GZIPInputStream 解压缩输入流
            GZIPInputStream gunzip = new GZIPInputStream(in);
            // 创建一个 byte 数组
            byte[] buffer = new byte[2048];
            int n;
            // 将未压缩数据读入字节数组
            while ((n = gunzip.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
            in.close();
            out.close();
            // 转换并返回解压后的字符串
            return out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
