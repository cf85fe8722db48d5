/*
 * Converts drawables to bitmaps, decodes image files with memory-saving defaults, maps between
 * image files and MediaStore content URIs, saves bitmaps as JPEG and reads the EXIF rotation. All
 * four decode helpers go through decodeFileWithOptions, which owns the file stream and turns a
 * missing file or an out-of-memory error into a null result.
 */
package com.draroro.lib.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class ImageUtil {
	private static String TAG = "ImageUtil";

	/**
	 * Drawable转化成Bitmap
	 * 
	 * @param d
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable d) {
		// Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use RGB_565, which takes 2
		// bytes per pixel instead of 4.
		Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(),
				d.getIntrinsicHeight(),
				d.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(b);
		// Bounds must be set before drawing, or the drawable paints at whatever bounds it had
		// before instead of filling the new bitmap.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		return b;
	}

	/**
	 * 将文件${file}加载进一个Bitmap对象，并设置默认值，加载失败的时候
	 * 
	 * @param file
	 * @return 返回一个Bitmap对象
	 */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 halves memory compared with ARGB_8888 but drops alpha; the purgeable flags let
		// older Android versions reclaim the pixel memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		return decodeFileWithOptions(file, options);

	}

	/**
	 * 将文件${file}加载进一个Bitmap对象，并设置属性
	 * 
	 * @param file
	 * @param options
	 * @return 返回一个Bitmap对象
	 */
	public static Bitmap decodeFileWithOptions(File file,// 文件对象
			BitmapFactory.Options options) {
		FileInputStream fis = null;
		Bitmap bitmap = null;

		try
		{
			fis = new FileInputStream(file);

			// Gives null when the data cannot be decoded; a missing file or an OutOfMemoryError is
			// printed and also gives null, and the finally block closes the stream whenever it was
			// opened.
			bitmap = BitmapFactory.decodeStream(fis, null, options);

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		} finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				} catch (Exception e2)
				{

				}
			}

		}

		return bitmap;
	}

	/**
	 * 将路径为${filePath}的文件加载进一个Bitmap对象，并设置默认值，加载失败的时候
	 * 
	 * @param filePath
	 * @return 返回一个Bitmap对象
	 */
	public static Bitmap decodeFilePath(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		return decodeFilePathWithOptions(filePath, options);
	}

	/**
	 * 将路径为${filePath}的文件加载进一个Bitmap对象，并设置属性
	 * 
	 * @param filePath
	 * @param options
	 * @return 返回一个Bitmap对象
	 */
	public static Bitmap decodeFilePathWithOptions(String filePath,// 文件路径
			BitmapFactory.Options options) {
		File file = new File(filePath);
		return decodeFileWithOptions(file, options);
	}

	public static Uri getImageUriFromFile(Context context, File file) {
		String filePath = file.getAbsolutePath();
		// Looks up the MediaStore row whose DATA column equals the file's absolute path.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID },
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { filePath }, null);

		Uri uri = null;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor
					.getInt(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID));

			cursor.close();
			// Builds the content URI by appending the row id to the external images base URI.
			uri = Uri.withAppendedPath(
					Uri.parse("content://media/external/images/media"), id + "");

		} else {
			if (cursor != null) {
				cursor.close();
			}
			// When the path is not indexed, the file is created empty if needed and a new row is
			// inserted for it; the returned URI comes from that insert.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException exception) {
				}
			}

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		return uri;
	}

	public static String getTimestampFileName() {
		// Uses the current time down to milliseconds, with underscores and hyphens in place of
		// spaces and colons, so the result can serve as a file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SS");
		Timestamp stamp = new Timestamp(System.currentTimeMillis());
		return sdf.format(stamp);
	}

	/**
	 * 获取指定Uri的真实的图片文件的路径
	 * 
	 * @param uri
	 * @return
	 */
	public static String getRealPathFromUri(Activity activity, Uri uri) {
		if (uri != null) {
			String filePath = uri.getPath();
			// Only paths starting with "/external" are resolved through the managed query; any
			// other URI returns its own path unchanged.
			if (filePath.startsWith("/external")) {
				Cursor cursor = activity.managedQuery(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (cursor != null) {
					int imageDataColumn = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// An empty cursor leaves filePath as the URI's own path.
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						filePath = cursor.getString(imageDataColumn);

					}

					if (Build.VERSION.SDK_INT < 14) {
						cursor.close();
					}
				} else {
					// A null cursor gives a null result.
					filePath = null;
				}
			}

			return filePath;
		}

		return null;
	}

	public static int maxWidth = 320;
	public static int maxHeight = 480;

	public static boolean saveBitmap(Bitmap bitmap, String outPath) {
		boolean saved = false;

		OutputStream os = null;

		if (bitmap != null) {
			try {
				os = new FileOutputStream(outPath);
				// Quality 100 is the highest JPEG setting; the result is compress's return value,
				// and false when the bitmap is null or the file cannot be opened.
				saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

			} catch (FileNotFoundException e) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e1) {
					}
				}
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return saved;
	}

	public static int getExifRotation(String imgPath) {
		try {
			ExifInterface exifInterface = new ExifInterface(imgPath);
			// A missing orientation tag reads as ORIENTATION_NORMAL, which gives 0.
			int rotation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int degree = 0;
			// Only the three plain rotations map to degrees; flips, transposes and unknown values
			// give 0, as do read failures caught below.
			switch (rotation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}

			return degree;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}

		return 0;
	}
}
