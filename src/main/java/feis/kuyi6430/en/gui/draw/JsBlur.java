/*
 * Blurs Android bitmaps in two ways: with RenderScript's ScriptIntrinsicBlur (blurScript, script,
 * rsBlur), or with plain Java loops over an int pixel array read by getPixels and written back by
 * setPixels. The Java loops are gaussianBlur with a full 2D kernel, toBlur with a separable 1D
 * kernel, boxBlur with running window sums, and fastBlur with a stack blur. Every method is static
 * and stands alone, and the two private kernel builders serve gaussianBlur and toBlur. blurScript
 * with a radius, rsBlur, and fastBlur with isreplace write into the bitmap they are given, so that
 * bitmap must be mutable; the other methods return a new bitmap.
 */
package feis.kuyi6430.en.gui.draw;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

public class JsBlur{
	public static Bitmap blurScript(
		Context ctx,
		Bitmap img
	){
		Bitmap result=null;
		// Below API 19 no blur is done and the same img object is returned, not a copy; otherwise
		// a blank bitmap of the same size and config receives the result.
		if(Build.VERSION.SDK_INT>=19){
			result=Bitmap.createBitmap(
				img.getWidth(),
				img.getHeight(),
				img.getConfig());
			RenderScript rs=RenderScript.create(ctx);
			ScriptIntrinsicBlur blur=ScriptIntrinsicBlur.create(rs,Element.U8_4(rs));
			Allocation allIn=Allocation.createFromBitmap(rs, img);
			Allocation allOut=Allocation.createFromBitmap(rs, result);
			// 25 is the largest radius ScriptIntrinsicBlur accepts, so this overload always blurs
			// at full strength.
			blur.setRadius(25f);
			blur.setInput(allIn);
			blur.forEach(allOut);
			allOut.copyTo(result);
			rs.destroy();
		}else{
			result=img;
		}
		return result;
	}
	public static Bitmap blurScript(
		Context ctx,
		Bitmap img,
		float radius
	){
		// Unlike the overload above, this one copies the output back into img, so img changes in
		// place and must be mutable; radius must lie in the intrinsic's range above 0 and up to
		// 25.
		if(Build.VERSION.SDK_INT>=19){
			RenderScript rs=RenderScript.create(ctx);
			Allocation input = Allocation.createFromBitmap(rs, img);
			Type t = input.getType();
			// The output allocation reuses the input's Type, so both have the same dimensions and
			// element layout.
			Allocation output = Allocation.createTyped(rs, t);
			ScriptIntrinsicBlur lBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			lBlur.setRadius(radius);
			lBlur.setInput(input);
			lBlur.forEach(output);
			output.copyTo(img);
			// Every RenderScript object created here is destroyed after the copy, with the context
			// last.
			input.destroy();
			output.destroy();
			lBlur.destroy();
			t.destroy();
			rs.destroy();
		}
		return img;
	}
	public static Bitmap script(
		Context ctx,
		Bitmap src,
        float radius
    ){
		// There is no API-level check here; src is left unchanged and a new bitmap of the same
		// size and config is returned.
		RenderScript mRenderScript = RenderScript.create(ctx);
        final Bitmap result = Bitmap.createBitmap(src.getWidth()
				, src.getHeight()
				, src.getConfig());
        final Allocation input = Allocation.createFromBitmap(mRenderScript, src);
        final Allocation output = Allocation.createFromBitmap(mRenderScript, result);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(result);
        mRenderScript.destroy();
        return result;
    }
	/**
	 * Builds a square Gaussian kernel with 2*radius+1 cells on each side, indexed by offset plus
	 * radius; radius 1 gives a 3x3 array whose centre holds offset (0,0).
	 */
	private static float[][] makeGaussianBlurKernel(int radius, float sigma) {
		int rows = 2 * radius + 1;
		int cols = 2 * radius + 1;
		float sigmaPiEtc = (float) (2.0f * Math.PI * sigma * sigma);
		float sigma22 = 2.0f * sigma * sigma;
		float total = 0.0f;
		int row, col;
		float[][] kernel = new float[rows][cols];
		for (int i = 0, x = -radius; x <= radius; x++, i++) {
			row = x + radius;
			for (int j = 0, y = -radius; y <= radius; y++, j++) {
				col = y + radius;
				float dis = x * x + y * y;
				float value = (float) (1 / sigmaPiEtc * Math.exp(-dis / sigma22));
				kernel[row][col] = value;
				total += value;
				// 高斯函数二维列表
			}
		}
		// Dividing by the total makes the weights add up to 1, so the 1/(2πσ²) factor above
		// cancels out and the blur keeps the overall brightness.
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++)
				kernel[i][j] = kernel[i][j] / total;
			// 总合调整为1
		}
		return kernel;
	}

	/**
	 * sigma is r/2.5, so r=5 gives sigma 2 and an 11x11 kernel; the work is width*height*(2r+1)^2
	 * weighted samples per channel.
	 */
	public static Bitmap gaussianBlur(Bitmap bm,int r) {
		int rows = 2 * r + 1;
		int mWidth = bm.getWidth();
		int mHeight = bm.getHeight();
		int[] mInPixels = new int[mWidth * mHeight];
		int[] mOutPixels = new int[mWidth * mHeight];
		Bitmap btsr=Bitmap.createBitmap(mWidth, mHeight, bm.getConfig());
		float[][] kernel = makeGaussianBlurKernel(r, (float)r/2.5f);
		bm.getPixels(mInPixels, 0, mWidth, 0, 0, mWidth, mHeight);
		int index = 0;
		int indexR, indexC, i, j;
		// Despite the names, row walks the x axis across mWidth and col walks the y axis across
		// mHeight; the output index col*mWidth+row matches that.
		for (int row = 0; row < mWidth; row++) {
			for (int col = 0; col < mHeight; col++) {
				index = 0;
				indexR = row - r;
				indexC = col - r;
				float nr = 0.0f;
				float ng = 0.0f;
				float nb = 0.0f;
				for (i = indexC; i <= col + r; i++) {
					for (j = indexR; j <= row + r; j++) {
						// Samples past an edge are mirrored back inside: with mHeight 10, index 11
						// becomes 8 and index -2 becomes 2, which stays in bounds only while r is
						// smaller than the dimension.
						int nrow = i;
						if(nrow >= mHeight)
							nrow = mHeight - 1 - (nrow - mHeight);
						if(nrow < 0)
							nrow = 0-nrow;
						int ncol = j;
						if(ncol >= mWidth)
							ncol = mWidth - 1 - (ncol - mWidth);
						if(ncol < 0)
							ncol = 0-ncol;
						int index2 = nrow * mWidth + ncol;
						int pixel = mInPixels[index2];
						// index counts the taps in visiting order and is split into a kernel row
						// and column; the kernel is symmetric, so which axis maps to which does
						// not change the weights.
						nr += (kernel[index/rows][index%rows] * Color.red(pixel));
						ng += (kernel[index/rows][index%rows] * Color.green(pixel));
						nb += (kernel[index/rows][index%rows] * Color.blue(pixel));
						index++;
					}
				}

				// Color.rgb writes full alpha, so any transparency in bm is lost.
				mOutPixels[col * mWidth + row] = Color.rgb((int)nr,(int) ng,(int) nb);
			}
		}
		btsr.setPixels(mOutPixels, 0, mWidth, 0, 0, mWidth, mHeight);
		// The input bitmap is recycled, so the caller must not use bm after this call.
		bm.recycle();
		return btsr;
	}

	/**
	 * One-dimensional Gaussian of 2*radius+1 taps, where sigmaPiEtc is 2σ²; after normalising to a
	 * sum of 1, the leading 1/(sqrt(2π)σ) factor has no effect.
	 */
	private static float[] makeGaussianBlur1DKernel(int radius, float sigma) {
		float sigmaPiEtc;
		sigmaPiEtc = (float) (2.0f * sigma * sigma);
		float total = 0.0f;
		int s = 2 * radius + 1;
		float[] kernel = new float[s];
		for (int i = 0, x = -radius; x <= radius; x++, i++) {
			float dis = x * x;
			float value = (float) (1 / (Math.sqrt(2.0f * Math.PI) * sigma) * Math.exp(-dis / sigmaPiEtc));
			kernel[i] = value;
			total += kernel[i];
		}
		for (int i = 0; i < s; i++)
		{
			kernel[i] /= total;
		}
		return kernel;
	}

	/**
	 * Separable Gaussian with sigma = r/2: a horizontal pass from pix into row, then a vertical
	 * pass from row back into pix. bm is not modified. The output is opaque, and r must be < min(width, height) for the
	 * mirroring to stay in bounds.
	 */
	public static Bitmap toBlur(Bitmap bm,int r) {
		int mWidth = bm.getWidth();
		int mHeight = bm.getHeight();
		int i, j;
		// sigma is r/2, so r=4 gives sigma 2 over 9 taps.
		float[] kernel = makeGaussianBlur1DKernel(r,r/2f);
		Bitmap btsr=Bitmap.createBitmap(mWidth, mHeight, bm.getConfig());
		int[] pix=new int[mWidth * mHeight];
		bm.getPixels(pix, 0, mWidth, 0, 0, mWidth, mHeight);
		int[] row=new int[mWidth * mHeight];
		for (i = 0; i < mHeight; i++) {
			for (j = 0; j < mWidth; j++) {
				int startRow = j - r;
				int endRow = j + r;
				int index = 0;
				float mr = 0.0f;
				float mg = 0.0f;
				float mb = 0.0f;
				// Horizontal pass: each output pixel sums the 2r+1 mirrored neighbours in its row,
				// weighted by kernel[index].
				for (int k = startRow; k <= endRow; k++) {
					int atX = k;
					if (atX >= mWidth)
						atX = mWidth - 1 - (atX - mWidth);
					if (atX < 0)
						atX = 0 - atX;
					int pixel = pix[i * mWidth + atX];
					mr += kernel[index] * Color.red(pixel);
					mg += kernel[index] * Color.green(pixel);
					mb += kernel[index] * Color.blue(pixel);
					index++;
				}
				// The casts truncate each weighted channel toward zero.
				row[i * mWidth + j] = Color.rgb((int)mr, (int)mg, (int)mb);
			}
		}
		// The vertical pass reads only the horizontally blurred row array, so the two passes
		// together give the 2D Gaussian at 2(2r+1) samples per pixel instead of (2r+1)^2.
		for (j = 0; j < mWidth; j++) {
			for (i = 0; i < mHeight; i++) {
				int startRow = i - r;
				int endRow = i + r;
				int index = 0;
				float mr = 0.0f;
				float mg = 0.0f;
				float mb = 0.0f;
				for (int k = startRow; k <= endRow; k++) {
					int atY = k;
					if (atY >= mHeight)
						atY = mHeight - 1 - (atY - mHeight);
					if (atY < 0)
						atY = 0 - atY;
					int pixel = row[atY * mWidth + j];
					mr += kernel[index] * Color.red(pixel);
					mg += kernel[index] * Color.green(pixel);
					mb += kernel[index] * Color.blue(pixel);
					index++;
				}
				// The original pixels are no longer needed here, since this pass reads only from
				// row.
				pix[i * mWidth + j] = Color.rgb((int)mr, (int)mg, (int)mb);
			}
		}
		btsr.setPixels(pix, 0, mWidth, 0, 0, mWidth, mHeight);
		return btsr;
	}

	/**
	 * Keeps running channel sums over a window of 2rs+1 pixels for each column, writing the means
	 * into column, then for each row of column, writing them back into pix. rs must not exceed the
	 * width or height, because the priming loops read the first rs pixels.
	 */
	public static Bitmap boxBlur(Bitmap img,int rs){
		int mWidth = img.getWidth();
		int mHeight = img.getHeight();
		Bitmap result=Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());
		int[] pix = new int[mHeight*mWidth];
		img.getPixels(pix,0,mWidth,0,0,mWidth,mHeight);
		int[] column=new int[mHeight*mWidth];
		int red=0;
		int gre=0;
		int blu=0;
		int size=0;
		int startAt=0;
		// Vertical pass for column x. The window is centred on y and clipped at both ends, and
		// size counts the pixels it holds. With rs=2 and mHeight 10, y=0 adds pixel 2 for window
		// 0..2, and y=2 reaches 0..4. y=3 slides to 1..5. From y=8, plus is past the end, so only
		// the oldest pixel is dropped, giving 6..9 and then 7..9.
		for(int x=0;x<mWidth;x++){
			red=0;
			gre=0;
			blu=0;
			size=0;
			startAt=0;
			// Primes the sums with pixels 0..rs-1, so the first step only has to add pixel rs.
			for(int z=0;z<rs;z++){
				int pixel=pix[z*mWidth+x];
				red+=Color.red(pixel);
				gre+=Color.green(pixel);
				blu+=Color.blue(pixel);
				size++;
			}
			for(int y=0;y<mHeight;y++){
				int plus=y+rs;
				if(plus>=mHeight){
					int pixel=pix[startAt*mWidth+x];
					red-=Color.red(pixel);
					gre-=Color.green(pixel);
					blu-=Color.blue(pixel);
					size--;
					startAt++;
				}else{
					// Once the window is full at 2rs+1 pixels it slides: the pixel at startAt
					// leaves, the one at plus enters, and size stays fixed.
					if(size>=rs*2+1){
						int pixel=pix[startAt*mWidth+x];
						int pixel2=pix[plus*mWidth+x];
						red=red-Color.red(pixel)+Color.red(pixel2);
						gre=gre-Color.green(pixel)+Color.green(pixel2);
						blu=blu-Color.blue(pixel)+Color.blue(pixel2);
						startAt++;
					}else{
						int pixel=pix[plus*mWidth+x];
						red+=Color.red(pixel);
						gre+=Color.green(pixel);
						blu+=Color.blue(pixel);
						size++;
					}
				}
				// Integer division truncates each mean, and the written pixel is opaque.
				column[y*mWidth+x]=Color.rgb(
					red/size,
					gre/size,
					blu/size
				);
			}
		}
		// Horizontal pass over column: here x is the row index and y the column index, with the
		// same window logic applied along each row.
		for(int x=0;x<mHeight;x++){
			red=0;
			gre=0;
			blu=0;
			size=0;
			startAt=0;
			for(int z=0;z<rs;z++){
				int pixel=column[x*mWidth+z];
				red+=Color.red(pixel);
				gre+=Color.green(pixel);
				blu+=Color.blue(pixel);
				size++;
			}
			for(int y=0;y<mWidth;y++){
				int plus=y+rs;
				if(plus>=mWidth){
					int pixel=column[x*mWidth+startAt];
					red-=Color.red(pixel);
					gre-=Color.green(pixel);
					blu-=Color.blue(pixel);
					size--;
					startAt++;
				}else{
					if(size>=rs*2+1){
						int pixel=column[x*mWidth+startAt];
						int pixel2=column[x*mWidth+plus];
						red=red-Color.red(pixel)+Color.red(pixel2);
						gre=gre-Color.green(pixel)+Color.green(pixel2);
						blu=blu-Color.blue(pixel)+Color.blue(pixel2);
						startAt++;
					}else{
						int pixel=column[x*mWidth+plus];
						red+=Color.red(pixel);
						gre+=Color.green(pixel);
						blu+=Color.blue(pixel);
						size++;
					}
				}
				pix[x*mWidth+y]=Color.rgb(
					red/size,
					gre/size,
					blu/size
				);
			}
		}
		result.setPixels(pix,0,mWidth,0,0,mWidth,mHeight);
		return result;
	}
	/**
	 * Stack blur: each pass keeps a circular stack of the 2*radius+1 window pixels with triangular
	 * weights radius+1-|offset| and updates the sums per pixel. With isreplace true, src itself is
	 * blurred and returned; otherwise a mutable copy is. A radius below 1 returns null.
	 */
	public static Bitmap fastBlur(Bitmap src,int radius,boolean isreplace){
		Bitmap bm=null;
		if(isreplace)bm=src;
		else bm=src.copy(src.getConfig(), true);
		if(radius<1)return null;
		int w=bm.getWidth();
		int h=bm.getHeight();
		int []pix=new int[w*h];
		bm.getPixels(pix, 0,w, 0,0,w, h);
		int wm=w-1;
		int hm=h-1;
		int wh=w*h;
		// The weights peak at radius+1 in the centre and sum to (radius+1)^2, kept in divsum;
		// radius 2 gives weights 1,2,3,2,1, which sum to 9.
		int div=radius+radius+1;
		int r[]=new int[wh];
		int g[]=new int[wh];
		int b[]=new int[wh];
		int rsum,gsum,bsum,x,y,i,p,yp,yi,yw;
		int vmin[]=new int[Math.max(w,h)];
		int divsum=(div+1)>>1;
		divsum*=divsum;
		int temp=256*divsum;
		// Lookup table giving sum/divsum for every weighted sum up to 255*divsum, so each division
		// becomes an array read.
		int dv[]=new int[temp];
		for(i=0;i<temp;i++){
			dv[i]=(i/divsum);
		}
		yw=yi=0;
		int[][] stack=new int[div][3];
		int stackpointer;
		int stackstart;
		int[] sir;
		int rbs;
		int r1=radius+1;
		int routsum,goutsum,boutsum;
		int rinsum,ginsum,binsum;
		// Horizontal pass: r, g and b receive the row-blurred channels of every pixel, which the
		// vertical pass then reads.
		for(y=0;y<h;y++){
			rinsum=ginsum=binsum=routsum=goutsum=boutsum=rsum=gsum=bsum=0;
			// Primes the stack with offsets -radius..radius, clamped to the first and last column
			// so edge pixels repeat; offsets up to 0 go into the out sums (left half and centre),
			// positive ones into the in sums.
			for(i=-radius;i<=radius;i++){
				p=pix[yi+Math.min(wm,Math.max(i,0))];
				sir=stack[i+radius];
				sir[0]=(p & 0xff0000)>>16;
				sir[1]=(p & 0x00ff00)>>8;
				sir[2]=p & 0x0000ff;
				rbs=r1-Math.abs(i);
				rsum+=sir[0]*rbs;
				gsum+=sir[1]*rbs;
				bsum+=sir[2]*rbs;
				if(i>0){
					rinsum+=sir[0];
					ginsum+=sir[1];
					binsum+=sir[2];
				}else{
					routsum+=sir[0];
					goutsum+=sir[1];
					boutsum+=sir[2];
				}
			}
			stackpointer=radius;
			for(x=0;x<w;x++){
				r[yi]=dv[rsum];
				g[yi]=dv[gsum];
				b[yi]=dv[bsum];
				// To advance one pixel, subtracting outsum lowers each left-side weight by one and
				// the oldest stack entry is replaced by the pixel entering on the right. Adding
				// insum then raises the right-side weights, and the new centre entry moves from
				// the in sums to the out sums.
				rsum-=routsum;
				gsum-=goutsum;
				bsum-=boutsum;
				stackstart=stackpointer-radius+div;
				sir=stack[stackstart%div];
				routsum-=sir[0];
				goutsum-=sir[1];
				boutsum-=sir[2];
				// The entering column, clamped to the last column, is computed on the first row
				// and reused for every later row.
				if(y==0){
					vmin[x]=Math.min(x+radius+1,wm);
				}
				p=pix[yw+vmin[x]];
				sir[0]=(p & 0xff0000)>>16;
				sir[1]=(p & 0x00ff00)>>8;
				sir[2]=(p & 0x0000ff);
				rinsum+=sir[0];
				ginsum+=sir[1];
				binsum+=sir[2];
				rsum+=rinsum;
				gsum+=ginsum;
				bsum+=binsum;
				stackpointer=(stackpointer+1)%div;
				sir=stack[(stackpointer)%div];
				routsum+=sir[0];
				goutsum+=sir[1];
				boutsum+=sir[2];
				rinsum-=sir[0];
				ginsum-=sir[1];
				binsum-=sir[2];
				yi++;
			}
			yw+=w;
		}
		for(x=0;x<w;x++){
			rinsum=ginsum=binsum=routsum=goutsum=boutsum=rsum=gsum=bsum=0;
			// The vertical pass starts -radius rows up; yp stays negative above the top, and
			// Math.max(0,yp) repeats row 0 there.
			yp=-radius*w;
			for(i=-radius;i<=radius;i++){
				yi=Math.max(0,yp)+x;
				sir=stack[i+radius];
				sir[0]=r[yi];
				sir[1]=g[yi];
				sir[2]=b[yi];
				rbs=r1-Math.abs(i);
				rsum+=r[yi]*rbs;
				gsum+=g[yi]*rbs;
				bsum+=b[yi]*rbs;
				if(i>0){
					rinsum+=sir[0];
					ginsum+=sir[1];
					binsum+=sir[2];
				}else{
					routsum+=sir[0];
					goutsum+=sir[1];
					boutsum+=sir[2];
				}
				// yp stops advancing once i reaches hm, so when the image is shorter than the
				// window the stack repeats the last row.
				if(i<hm){
					yp+=w;
				}
			}
			yi=x;
			stackpointer=radius;
			for(y=0;y<h;y++){
				// The alpha byte of each original pixel is kept, and the blurred channels are
				// packed beneath it.
				pix[yi]=(0xff000000 & pix[yi])
							  |((dv[rsum]<<16))
							  |((dv[gsum]<<8))
							  |dv[bsum];
				rsum-=routsum;
				gsum-=goutsum;
				bsum-=boutsum;
				stackstart=stackpointer-radius+div;
				sir=stack[stackstart%div];
				routsum-=sir[0];
				goutsum-=sir[1];
				boutsum-=sir[2];
				if(x==0){
					// vmin now holds the row offset (row times w) of the pixel entering below,
					// clamped to the last row and computed only for the first column.
					vmin[y]=Math.min(y+r1,hm)*w;
				}
				p=x+vmin[y];
				sir[0]=r[p];
				sir[1]=g[p];
				sir[2]=b[p];
				rinsum+=sir[0];
				ginsum+=sir[1];
				binsum+=sir[2];
				rsum+=rinsum;
				gsum+=ginsum;
				bsum+=binsum;
				stackpointer=(stackpointer+1)%div;
				sir=stack[stackpointer];
				routsum+=sir[0];
				goutsum+=sir[1];
				boutsum+=sir[2];
				rinsum-=sir[0];
				ginsum-=sir[1];
				binsum-=sir[2];
				yi+=w;
			}
		}
		// Writes into bm, which is src itself when isreplace is true.
		bm.setPixels(pix, 0,w, 0,0,w, h);
		return bm;
	}
	/**
	 * Same intrinsic blur, but every RenderScript object is released in finally even if a step
	 * throws; the result is copied into source, so source must be mutable and radius must be
	 * within 1..25.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        Allocation input = null;
		Allocation output = null;
        ScriptIntrinsicBlur blurScript = null;
        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            // Create the input Allocation
            input = Allocation.createFromBitmap(renderScript, source,
                    Allocation.MipmapControl.MIPMAP_NONE,
				Allocation.USAGE_SCRIPT);
            // Create the output Allocation
            output = Allocation.createTyped(renderScript, input.getType());
            // Create an Intrinsic Blur Script using the Renderscript
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blurScript.setInput(input);
            blurScript.setRadius(radius);
            blurScript.forEach(output);
            output.copyTo(source);
        } finally {
            if (input != null)
                input.destroy();
            if (output != null)
                output.destroy();
            if (blurScript != null)
                blurScript.destroy();
            if (renderScript != null)
                renderScript.destroy();
        }
		return source;
    }
}
