/*
 * Loads and shrinks images. getResizeBitmap reads a whole file into memory and decodes it at a
 * reduced sample size. encodeImageBase64 decodes a file to fit near 1440 by 1440, recompresses it
 * as JPEG and returns Base64 text. displayScaledImage hands a URL to the image loader with a
 * listener that sizes the view from the screen width. Each decode path reads only the bounds
 * first, then sets inSampleSize on the same options object, then decodes again. Out-of-memory
 * failures end as null or an empty string instead of a crash.
 */
package com.jd.lib.story.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.secure.Base64;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.utils.Log;
import com.jingdong.common.utils.cache.GlobalImageCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class BitmapUtils {

	/**
	 * Returns null for null or empty bytes, for data BitmapFactory cannot decode, or when decoding
	 * runs out of memory. targetWidth must not be zero, because the division below would throw
	 * ArithmeticException, which is not caught here.
	 */
	private static Bitmap decodeResizedBitmap(final byte[] bytes, final int targetWidth, final Bitmap.Config bitmapConfig) {

		Bitmap bitmap = null;

		if (bytes == null || bytes.length == 0) {
			return bitmap;
		}

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass only fills outWidth and outHeight and allocates no pixels, so the sample
			// size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = bitmapConfig;
			
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			options.inJustDecodeBounds = false;

			// The first guess divides the source height by targetWidth. Results below one become
			// 1, which means full size.
			int be = options.outHeight / targetWidth;
			if (be == 0){
				be = 1;
			}

			final int INIMGSIZE = 640 * 480; // max decoded pixel count
			// Worked example: a 4000x3000 source with targetWidth 1000 gives be = 3. The estimate
			// is 12,000,000 / 9 = 1,333,333 pixels, which is over 307,200, so be becomes
			// ceil(sqrt(12,000,000 / 307,200)) = ceil(6.25) = 7.
			if (((options.outWidth * options.outHeight) / (be * be)) > INIMGSIZE) {
				be = (int) Math.ceil(Math.sqrt((options.outWidth * options.outHeight) / (INIMGSIZE + 0.0)));
			}

			options.inSampleSize = be;
			options.inDither = false;

			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			// A failed decode returns null, and that is passed on as null.
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = null;
			}
		} catch (OutOfMemoryError error) {
			Log.i("Bitmap", "OutOfMemoryError------------------------>getResizeBitmap 1");
			error.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Returns null when the file does not exist, when reading fails, when the image cannot be
	 * decoded, or when memory runs out. The file is read into one byte array so
	 * decodeResizedBitmap can run both of its decode passes on the same bytes.
	 */
	public static Bitmap getResizeBitmap(final String filePath, final int targetWidth, final Bitmap.Config bitmapConfig) {

		Bitmap bitmap = null;
		
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			
			File file = new File(filePath);
			if(!file.exists()) {
				return bitmap;
			}
			fis = new FileInputStream(file);
			// The file length only sets the starting buffer capacity. The loop below copies until
			// read returns -1.
			bos = new ByteArrayOutputStream((int) file.length());

			byte[] buffer = new byte[1024];
			int readCount;
			while (true) {
				readCount = fis.read(buffer, 0, 1024);
				if (-1 == readCount) {
					break;
				}
				bos.write(buffer, 0, readCount);
			}
			bos.flush();

			byte[] bytes = bos.toByteArray();

			bitmap = decodeResizedBitmap(bytes, targetWidth, bitmapConfig);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			Log.i("Bitmap", "OutOfMemoryError------------------------>getResizeBitmap");
			error.printStackTrace();
			bitmap = null;
		} finally {
			// Both streams are closed whatever happened above. A failure while closing is only
			// printed.
			try {
				
				if (null != fis) {
					fis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	//压缩字节流
	public static String encodeImageBase64(String filePath) {
		// 图片最大宽度
		final int maxWidth = 1440;
		// 图片最大高度
		final int maxHeight = 1440;
		// Any Throwable lands in the catch below. That includes the NullPointerException thrown
		// when decodeFile returns null for an unreadable file.
		try {
			//options.inJustDecodeBounds = true只解析宽高，不解析图片
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			
			BitmapFactory.decodeFile(filePath, options);
			// 压缩图片
			options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
			// 再次解析整个图片
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			
			if(Log.D){Log.d("publishstory", filePath+"-->uploadeImg-->width:"+bitmap.getWidth()+" height:"+bitmap.getHeight());}
			
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			// JPEG quality 60 shrinks the upload further on top of the downsampling.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteStream);
			byte[] bytes = byteStream.toByteArray();
			
			if(Log.D){Log.d("publishstory", "uploadeImg-->"+filePath+"-->length-->"+bytes.length);}
			
			String temp = Base64.encodeBytes(bytes);
			return temp;
		} catch (Throwable e) {
			if (Log.E) {
				e.printStackTrace();
			}

			// After a failure, most of the global LRU bitmap cache is cleared to free memory, and
			// the method returns an empty string.
			GlobalImageCache.getLruBitmapCache().cleanMost();
		}

		return "";

	}

	/**
	 * Returns a power of two, at least 1, for use as inSampleSize. It needs outWidth and outHeight
	 * already filled by a bounds-only decode.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int newWidth, int newHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Images that fit within both limits keep a sample size of 1.
		if (height > newHeight || width > newWidth) {

			// 如果Height/newHeight < Width/newWidth,说明newHeight相比newWidth更靠近与图片的实际宽高
			// 如果以newHeight来计算sampleSize,计算出的图片宽度image.widht = image.width/sampleSize >= newWidth
			// 可以保证,使用sampleSize对新旧图片的宽高比例保持不变!!!

			while (height / inSampleSize > newHeight && width / inSampleSize > newWidth) {

				// Worked example: 4000x3000 against 1440x1440 goes 1 → 2 → 4. At 4 the height is
				// 750, which no longer exceeds 1440, so the loop stops.
				inSampleSize *= 2;
			}
			
			// Limits size.
			int size = height/inSampleSize*(width / inSampleSize);
			int maxSize = newHeight*newWidth;
			// This second loop checks the pixel count against newWidth*newHeight. Each round
			// doubles the sample size and divides the running estimate by the square of the new
			// value. In the example, 750*1000 = 750,000 is below 2,073,600, so the value stays 4.
			while (size > maxSize) {
				inSampleSize *= 2;
				size /= (inSampleSize*inSampleSize);
			}
		}

		return inSampleSize;
	}
	
	/**
	 * The in-memory cache is turned off for this load. ResizeImageListener sets the view's size
	 * and bitmap once loading completes.
	 */
	public static void displayScaledImage(final String url,final ImageView imageView,final int gapWidth,final int marginTop) {
		JDDisplayImageOptions options = new JDDisplayImageOptions().cacheInMemory(false);
		JDImageUtils.loadImage(url, options,new ResizeImageListener(gapWidth,marginTop,imageView));
	}
}
