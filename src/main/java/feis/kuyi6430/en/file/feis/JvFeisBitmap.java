/*
 * Wraps an image in the feis container: a 20-byte header (mode int, edit-time long, note-length
 * int, data-length int), then a note holding width and height as two ints, then a data block
 * holding the image. fromBytes and fromFile parse that layout, and parseToBitmap rebuilds a
 * mutable Bitmap from it; fromBitmap builds the same layout from a Bitmap. Mode 3 keeps data as
 * encoded image bytes and mode 4 as Base64 text bytes. setType and setPixel re-encode data from
 * the bitmap, so saveFile writes the current image.
 */
package feis.kuyi6430.en.file.feis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import feis.kuyi6430.en.data.JsByte;
import feis.kuyi6430.en.file.JvFileByteBuffer;
import feis.kuyi6430.en.gui.draw.JsBitmap;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.on.JoPuging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class JvFeisBitmap extends JvFeis{

    Bitmap bitmap;//图像
    /**
     * Kept in step with type_mode; setType refuses any mode other than 3 or 4 and leaves both
     * unchanged when it does.
     */
    Type type=Type.FILE_DEFAULT;//类型(注意：只能设置为Bitmap图像类)
    /**
     * Filled only by parseToBitmap from the first two ints of note; they size the blank fallback
     * image when Base64 decoding fails.
     */
    int width=0,height=0;

    /**
     * Used by the static factories, which set the header fields themselves.
     */
    JvFeisBitmap(){

    }

    /**
     * 使用数据文件类型创建文件
     * */
    public JvFeisBitmap(Type type){
        super(Type.get(type));
    }

    /**
     * 获取Bitmap
     * */
    public Bitmap getBitmap(){
        return bitmap;
    }

    /**
     * 设置要保存的类型(注意：只能设置为Bitmap图像类)
     * @param type 类型
     * @exception Exception 非图像类型
     * */
    public void setType(Type type)throws Exception{
        // type and type_mode are assigned after the switch, so they keep the old value when
        // the exception below is thrown.
        int mode= Type.get(type);
        // Mode 3 stores the bitmap's encoded bytes and mode 4 stores Base64 text as UTF-8, so data
        // matches the new type before it is recorded.
        switch(mode){
            case 3:{
                data=JsBitmap.toByteArray(bitmap);
                break;}
            case 4:{
                data=toStringBytes(JsBitmap.toBase64(bitmap));
                break;}
            default:{
                throw new Exception("只能设置为图像文件！");
            }
        }
        this.type=type;
        type_mode=mode;
    }

    /**
     * 获取保存的类型
     * @return 类型
     * */
    public Type getType(){
        return type;
    }

    /**设置图片某一像素色*/
    public void setPixel(int x, int y, int color){
        bitmap.setPixel(x,y,color);
        // Re-encoding after each write keeps data, which is what gets saved, equal to the edited
        // bitmap; the array overload costs one encode for a whole region instead of one per pixel.
        updata();
    }

    public void setPixel(int[] pixels, int offset, int stride, int x, int y, int width, int height){
        bitmap.setPixels(pixels,offset,stride,x,y,width,height);
        updata();
    }
    private void updata(){
        // Modes other than 3 and 4 leave data untouched.
        switch(type_mode){
            case 3:{
                data=JsBitmap.toByteArray(bitmap);
                break;}
            case 4:{
                data=toBase64Bytes(JsBitmap.toByteArray(bitmap));
                break;}
        }
    }

    /**
     * 保存当前文件到某路径
     * @param path 保存的路径
     * @return 保存是否成功
     * */
    public boolean saveFile(String path){
        boolean ok=false;
        File file = new File(path);
        // getParentFile() returns null for a bare file name, so directories are only created
        // when a parent is named.
        File parent = file.getParentFile();
        if(parent!=null) parent.mkdirs();
        byte[] bs = toBytes();
        FileOutputStream fos = null;
        // Any failure while opening or writing is swallowed and reported as false; the close in
        // finally matters only when write threw, and a failure there also turns the result to
        // false.
        try {
            fos = new FileOutputStream(file);
            fos.write(bs, 0, bs.length);
            fos.close();
            ok=true;
        } catch (Exception e) {
        } finally {
            if(fos!=null){
                try { fos.close(); } catch (Exception e) { ok=false; }
            }
        }
        return ok;
    }

    /**
     * 从字节(byte[])文件读取
     * @param fileBytes 字节数据
     * */
    public static JvFeisBitmap fromBytes(byte[] fileBytes){
        JvFeisBitmap file = new JvFeisBitmap();
        JvFileByteBuffer buffer = new JvFileByteBuffer(fileBytes);
        // Header layout is 4 + 8 + 4 + 4 = 20 bytes, so the note starts at offset 20 and data at
        // 20 + note_length; for example, an 8-byte note puts data at offset 28.
        file.type_mode = buffer.nextInt();
        file.type= JvFeis.Type.get(file.type_mode);
        file.edit_time = buffer.nextLong();
        file.note_length = buffer.nextInt();
        file.data_length = buffer.nextInt();
        file.note = buffer.readBytes(20, file.note_length);
        file.data = buffer.readBytes(20+file.note_length, file.data_length);
        file.parseToBitmap();
        return file;
    }

    /**
     * 从保存的文件路径读取
     * @param path 文件路径
     * */
    public static JvFeisBitmap fromFile(String path) throws Exception{
        FileInputStream fis = new FileInputStream(path);
        byte[] fileBytes;
        try {
            // available() is taken as the file length, and the bytes are read in a single call.
            fileBytes = new byte[fis.available()];
            fis.read(fileBytes);
        } finally {
            fis.close();
        }
        return fromBytes(fileBytes);
    }

    /**
     * 从Bitmap获取对象
     * @param bitmap 被转换的图片
     * */
    public static JvFeisBitmap fromBitmap(Bitmap bitmap){
        JvFeisBitmap file = new JvFeisBitmap();
        file.type_mode = 3;
        file.type=Type.get(file.type_mode);
        file.edit_time = System.currentTimeMillis();
        file.note=new byte[0];
        // The note is width then height as two 4-byte ints, the order parseToBitmap reads back.
        file.note = JsArray.concat(file.note, JsByte.intToBytes(bitmap.getWidth()));
        file.note = JsArray.concat(file.note, JsByte.intToBytes(bitmap.getHeight()));
        file.note_length=file.note.length;
        file.data = JsBitmap.toByteArray(bitmap);
        file.data_length=file.data.length;
        // A mutable copy lets setPixel write without touching the caller's bitmap.
        file.bitmap=bitmap.copy(bitmap.getConfig(),true);
        return file;
    }

    public String getDataString(){
        String data_str=null;
        try {
            // Decodes as UTF-8 and falls back to the platform charset if that fails.
            data_str = new String(data,"utf-8");
        } catch (Exception e) {
            data_str = new String(data);
        }
        return data_str;
    }

    public void setDataString(String str){
        data=toStringBytes(str);
    }

    public void base64BytesToMainDataBytes(byte[] base64_bytes){
        try {
            data= Base64.decode(new String(base64_bytes,"utf-8"),Base64.DEFAULT);
        }catch(Exception e){
            // Any decode failure surfaces as the unchecked JoPuging instead of a checked
            // exception.
            throw new JoPuging("base64BytesToMainDataBytes():转换出错-");
        }
    }
    void parseToBitmap(){
        JvFileByteBuffer buffer = new JvFileByteBuffer(note);
        // For modes other than 3 and 4, bitmap stays null.
        switch(type_mode){
            case 3:{
                width = buffer.nextInt();
                height = buffer.nextInt();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Mutable so setPixel can change the loaded image.
                opts.inMutable = true;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                break;}
            case 4:{
                try {
                    width = buffer.nextInt();
                    height = buffer.nextInt();
                    bitmap = JsBitmap.fromBase64(new String(data, "utf-8"));
                }catch(Exception e){
                    // If Base64 decoding fails, a blank ARGB_8888 image sized from the note's
                    // width and height is used instead.
                    bitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
                }
                break;}
        }
    }
    private byte[] toBase64Bytes(byte[] data){
       String bytes = Base64.encodeToString(data,Base64.DEFAULT);
        // Base64.DEFAULT breaks lines, so the newlines are removed to store one unbroken line of
        // text.
        bytes=bytes.replaceAll("\n","");
        return toStringBytes(bytes);
    }
    private byte[] toStringBytes(String data){
        byte[] data_byte_string=null;
        try {
            data_byte_string = data.getBytes("utf-8");
        } catch (Exception e) {
            data_byte_string = data.getBytes();
        }
        return data_byte_string;
    }
}
