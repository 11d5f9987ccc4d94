/*
 * Keeps an original bitmap and a mutable working copy, loaded from colors, pixel arrays, files,
 * Base64, streams, assets, resources, drawables or the wallpaper. Edits run on the working copy:
 * the class is itself a Matrix, so rotate, scale, mirror and crop build that matrix and redraw
 * through Bitmap.createBitmap. Blur and round-corner edits draw into new bitmaps. Every edit
 * replaces dstBmp, and size-changing ones refresh width and height, which later edits use as their
 * source extents. reload restores the original, and the to/save methods export the current working
 * image.
 */
package feis.kuyi6430.en.gui.draw;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// 图片处理库
public class JvBitmap extends Matrix
{
    /**
     * The same object as the loaded bitmap. Edits never touch it, so reload can copy it back.
     */
    Bitmap srcBmp;  // 原始图片(复位时用)
    /**
     * Each edit replaces this bitmap, and all export methods read from it.
     */
    Bitmap dstBmp;  // 处理后的图片
    /**
     * Tracks dstBmp's size and is passed as the source extent to each createBitmap call, so an
     * edit that changes the size must update it.
     */
    int width;      // 宽度
    int height;     // 高度

    public JvBitmap() 
    {
        // Defaults to a 256x256 opaque white image.
        load(256, 256, 0xFFFFFFFF);
    }
    
    public JvBitmap(Bitmap bitmap) 
    {
        load(bitmap);
    }
    
    public JvBitmap(Drawable drawable) 
    {
        load(drawable);
    }
    
    public JvBitmap(int width, int height, int color) 
    {
        load(width, height, color);
    }
    
    public JvBitmap(String pathOrBase64) 
    {
        load(pathOrBase64);
    }
    
    public JvBitmap(Context c, String assetsUrl)
    {
        load(c, assetsUrl);
    }
    
    public JvBitmap(Context c, int resId) 
    {
        load(c, resId);
    }
    
    public JvBitmap(Context c) 
    {
        load(c);
    }
    
    public JvBitmap(int[][] pixels2D) 
    {
        load(pixels2D);
    }
    
    public JvBitmap(int width, int height, int[] pixels1D)
    {
        load(width, height, pixels1D);
    }
    public JvBitmap(InputStream is) 
    {
        load(is);
    }
    
    public void load(int[][] pixels2D) 
    {
        // The first index is x: length gives the width and [0].length gives the height, so
        // int[3][2] yields a 3-wide, 2-tall image. An empty outer array throws here.
        load(pixels2D.length, pixels2D[0].length, 0x00000000);
        
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                dstBmp.setPixel(x, y, pixels2D[x][y]);
    }

    public void load(int width, int height, int[] pixels1D)
    {
        load(width, height, 0x00000000);
        // Expects row-major data with stride width, holding at least width*height entries.
        dstBmp.setPixels(pixels1D, 0, width, 0, 0, width, height);
    }
    
    public void load(Bitmap bitmap) 
    {
        srcBmp = bitmap;
        // Copies to a mutable ARGB_8888 bitmap so that setPixel and setPixels work and srcBmp
        // stays unchanged.
        dstBmp = srcBmp.copy(Bitmap.Config.ARGB_8888, true);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }
    
    public void load(Drawable drawable) 
    {
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size report a value below 1 and fall back to 256.
        width = width < 1 ? 256 : width;
        height= height < 1 ? 256 : height;
        
        if (drawable instanceof BitmapDrawable)
        {
            srcBmp = ((BitmapDrawable) drawable).getBitmap();
            dstBmp = Bitmap.createScaledBitmap(srcBmp, width, height, false);
        }
        
        // An opaque drawable gets RGB_565 with no alpha channel; anything else keeps alpha in
        // ARGB_8888. The drawable is then rendered at width x height, and that render becomes both
        // srcBmp and dstBmp.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        
        srcBmp = bitmap;
        dstBmp = bitmap.copy(config, true);
    }
    
    public void load(int width, int height, int color) 
    {
        this.width = width;
        this.height = height;

        srcBmp = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap with the given ARGB color, so 0x00000000 gives a fully
        // transparent image.
        new Canvas(srcBmp).drawColor(color);
        dstBmp = srcBmp.copy(srcBmp.getConfig(), true);
    } 
    
    public void load(String pathOrBase64) 
    {
        // The string is first tested as a file path. Any string that does not name an existing
        // file is decoded as Base64, and invalid Base64 throws IllegalArgumentException.
        if (new File(pathOrBase64).exists())
        {
            load(BitmapFactory.decodeFile(pathOrBase64));
        }
        else
        {
            load(Base64.decode(pathOrBase64, Base64.DEFAULT));
        }
    }
    
    public void load(byte[] bytes)
    {
        // BitmapFactory returns null for undecodable bytes, which then fails in load(Bitmap) at
        // the copy call.
        load(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
    
    public void load(Context c, String assetsUrl)
    {
        try
        {
            // The stream is closed in finally even when decoding throws. Any exception, such as a
            // missing asset, is shown as a long Toast rather than rethrown.
            InputStream is = c.getAssets().open(assetsUrl);
            try
            {
                load(is);
            }
            finally
            {
                is.close();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(c, e.toString(), Toast.LENGTH_LONG).show();
        }
    }   
    
    public void load(Context c, int resId) 
    {
        try
        {
            // Uses the same close-and-Toast handling as asset loading, here for a raw resource id.
            InputStream is = c.getResources().openRawResource(resId);
            try
            {
                load(is);
            }
            finally
            {
                is.close();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(c, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    
    public void load(Context c) 
    {
        // Renders the current system wallpaper drawable through load(Drawable).
        load(WallpaperManager.getInstance(c).getDrawable());
    }
    
    public void load(InputStream is)
    {
        load(BitmapFactory.decodeStream(is));
    }
    
    // 存储了原始图片，因此可以恢复到原始图片(但只是重置变换图片，存储的原始图片不变)
    public void reload()
    {
        // Also resets the matrix, so the next transform starts from identity rather than composing
        // with earlier ones.
        dstBmp = srcBmp.copy(Bitmap.Config.ARGB_8888, true);
        width = srcBmp.getWidth();
        height = srcBmp.getHeight();
        super.reset();
    }

    // 宽度
    public int getWidth()
    {
        return width;
    }

    // 高度 
    public int getHeight()
    {
        return height;
    }
    
    // 旋转
    @Override  // 绕0，0点旋转
    public void setRotate(float degrees)
    {
        // Matrix.setRotate replaces any earlier matrix content. createBitmap sizes the result to
        // the rotated bounds, so a 100x50 image turned 90 degrees becomes 50x100, and width and
        // height follow.
        super.setRotate(degrees);
        
        dstBmp = Bitmap.createBitmap(dstBmp, 0, 0, width, height, this, true);
        width = dstBmp.getWidth();
        height = dstBmp.getHeight();
    }
    
    @Override  // 绕graffitiX，graffitiY点旋转
    public void setRotate(float degrees, float graffitiX, float graffitiY)
    {
        super.setRotate(degrees, graffitiX, graffitiY);
        
        dstBmp = Bitmap.createBitmap(dstBmp, 0, 0, width, height, this, true);
        width = dstBmp.getWidth();
        height = dstBmp.getHeight();
    }
    
    public void setRotate(float degrees, boolean reset)
    {
        if(reset)
            super.reset();
        
        // The pivot is the current center, for example (50, 25) for a 100x50 image.
        super.setRotate(degrees, width * 0.5f, height * 0.5f);
        
        dstBmp = Bitmap.createBitmap(dstBmp, 0, 0, width, height, this, true);
        width = dstBmp.getWidth();
        height = dstBmp.getHeight();
    }
    
    // 缩放
    public void setScale(int width, int height, boolean reset)
    {
        if(reset)
            super.reset();
        
        // Scale factors are target over current size: 200x100 to 100x100 gives 0.5 and 1.0. With
        // reset false, whatever the matrix already holds is applied too, before the scale.
        postScale((float) width / this.width, (float) height / this.height);

        dstBmp = Bitmap.createBitmap(dstBmp, 0, 0, this.width, this.height, this, true);
        this.width = dstBmp.getWidth();
        this.height = dstBmp.getHeight();
    }
    
    // 镜像
    public void setMirror(boolean flipHorizontal, boolean flipVertical, boolean reset)
    {
        if (reset)
            super.reset();
        
        // A factor of -1 flips along that axis. The size is unchanged, so width and height need no
        // update.
        postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        
        dstBmp = Bitmap.createBitmap(dstBmp, 0, 0, width, height, this, true);
    }
    
    // 剪切
    public void setCut(int cutBeginLeft, int cutBeginTop, int cutEndRight, int cutEndBottom)
    {
        // Clearing the matrix makes this a plain crop. The arguments are edges, so (10, 20, 110,
        // 70) takes a 100x50 region at (10, 20), and the region must lie inside the bitmap or
        // createBitmap throws.
        super.reset();
        
        dstBmp = Bitmap.createBitmap(dstBmp, cutBeginLeft, cutBeginTop, cutEndRight - cutBeginLeft, cutEndBottom - cutBeginTop, this, true);        
        width = dstBmp.getWidth();
        height = dstBmp.getHeight();
    }
    
    public void setCut(int cutBeginLeft, int cutBeginTop, int cutWidth, int cutHeight, boolean reset)
    {
        if(reset)
            super.reset();
        
        // Here the arguments are origin and size. With reset false, the current matrix is also
        // applied to the cropped region.
        dstBmp = Bitmap.createBitmap(dstBmp, cutBeginLeft, cutBeginTop, cutWidth, cutHeight, this, true);        
        width = dstBmp.getWidth();
        height = dstBmp.getHeight();
    }
        
    // 圆角 (路径遮罩)
    // x圆角半径，y圆角半径
    public void setRoundRect(int x, int y)
    {
        // Draws a rounded-rect mask and then composites dstBmp with SRC_IN, so pixels survive only
        // inside the mask and corners become transparent. x and y are the corner radii.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        
        paint.setAntiAlias(true);
    	canvas.drawRoundRect(new RectF(0, 0, width, height), x, y, paint);
    	// The mask must be drawn before the xfermode is set, or it would itself be composited
    	// instead of acting as the destination.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	
    	canvas.drawBitmap(dstBmp, 0, 0, paint);
    	
    	dstBmp = bitmap;
    }
    
    // 圆角 (xfermode混合模式) (paint setColor颜色为alpha 100%)
    public void setRoundRect(int size)
    {
        int w = width;
        int h = height;
    	Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output); 

    	final int color = 0xff424242; 
    	final Paint paint = new Paint(); 
    	final Rect rect = new Rect(0, 0, w, h); 

    	paint.setAntiAlias(true); 
    	// Starts from a fully transparent canvas, so everything outside the rounded rect stays
    	// clear after SRC_IN.
    	canvas.drawARGB(0, 0, 0, 0); 
    	paint.setColor(color); 
    	canvas.drawRoundRect(new RectF(rect), size, size, paint); 

    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
    	// The same rect is used as source and destination, so the image is copied 1:1 without
    	// scaling.
    	canvas.drawBitmap(dstBmp, rect, rect, paint);
    	
    	
    	dstBmp = output;
    }
    
    // 高斯模糊
    public void setBlur(Context c, int resolution, int blurRatio)
    {
        // 模糊程度按百分比换算成半径，限制在1~25之间
        int blurR = Math.round(25 * (blurRatio * 0.01f));
        // blurRatio is a percentage of the maximum radius 25, so 50 gives round(12.5) = 13.
        // resolution is a percentage of the current size, so a 400-wide image at 25 is blurred at
        // 100 pixels wide, which widens the visible blur.
        resolution = resolution < 1 ? 1 : resolution;
        int width = Math.round(this.width * (resolution * 0.01f));
        int height = Math.round(this.height * (resolution * 0.01f));
        Bitmap bitmap = Bitmap.createScaledBitmap(dstBmp, width, height, false);

        RenderScript rs = RenderScript.create(c);
        // The output allocation shares the input's type, so the blurred pixels can be copied
        // straight back into the same scaled bitmap.
        Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Allocation.createFromBitmap(rs, bitmap).getElement());
        // ScriptIntrinsicBlur accepts radii from 1 to 25, so blurRatio 200 (radius 50) becomes 25
        // and blurRatio 0 becomes 1.
        script.setRadius(blurR < 1 ? 1 : blurR > 25 ? 25 : blurR);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
        // Releases the RenderScript context once the result is in the bitmap.
        rs.destroy();

        // 调回原始尺寸
        dstBmp = Bitmap.createScaledBitmap(bitmap, this.width, this.height, false);
        bitmap.recycle();
    }
    
    // 二维颜色数组
    public int[][] getPixelArrays()
    {
        // Indexed [x][y], the same layout load(int[][]) reads, so the two round-trip.
        int[][] arrays = new int[width][height];

        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                arrays[x][y] = dstBmp.getPixel(x, y);
            }
        }

        return arrays;
    }
    
    // 1d颜色数组
    public int[] toPixelArrays()
	{
		int[] pixels = new int[width * height];
		
		// Row-major with stride width, so pixel (x, y) is at y*width + x, matching load(width,
		// height, int[]).
		dstBmp.getPixels(pixels, 0, width, 0, 0, width, height);
		
		return pixels;
	}
    
    // Bitmap class
    public Bitmap toBitmap() 
    {
        // Returns a copy, so the caller's changes do not reach dstBmp.
        return dstBmp.copy(dstBmp.getConfig(), true);
    }
    
    // Drawable class
    public Drawable toDrawable() 
    {
        // Wraps the current dstBmp itself. Later edits assign a new dstBmp, so the drawable keeps
        // showing the image as it was.
        return new BitmapDrawable(dstBmp);
    }
    
    // Base64字符串
    public String toBase64()
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not affect the output.
            dstBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            // DEFAULT inserts line breaks into long output, and the next step strips them to give
            // a single line.
            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            
            // 去掉换行
            return base64.replaceAll("\n", "");
        }
        catch (Exception e)
        {
            // On failure it returns the exception text instead of Base64.
            return e.toString();
        }
    }
    
    public InputStream toInputStream() 
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        dstBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        
        // Serves PNG bytes from memory, so no file or device handle is held.
        return new BufferedInputStream(bais);
    }
    
    // 字节数组
    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        dstBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        
        return baos.toByteArray();
    }
    
    public boolean saveTo(String path) 
    {
        try 
        {
            boolean jpgFlag = false;
            File out = new File(path);
            // Creates missing parent directories. A bare file name has no parent, throws here, and
            // the method returns false.
            if (!out.getParentFile().exists()) {
                out.getParentFile().mkdirs();
            }
            // Matches ".jpg" anywhere in the path, so "a.jpg.png" is saved as JPEG, while ".jpeg"
            // or ".JPG" is saved as PNG.
            if (path.indexOf(".jpg") != -1) {
                jpgFlag = true;
            }
            Bitmap.CompressFormat format = jpgFlag ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            FileOutputStream fos = new FileOutputStream(out);
            try {
                // Returns compress's own result, and any exception makes the method return false.
                boolean flag = dstBmp.compress(format, 100, fos);
                return flag;
            } finally {
                fos.close();
            }
        } catch (Exception e) 
        {
            return false;
        }
    }
}
