/*
 * Handles images for the app: taking a photo or picking one through another activity, resolving
 * the returned Uri to a file path and writing a downscaled JPEG copy. It also shows or prefetches
 * images stored by name in the app's external Pictures folder, downloading them from the image
 * server when absent. Picked images go through handlePickedImage, which calls getPathFromUri, then
 * compressImage, then exportFile. Shared state lives in public static fields: startCamera sets
 * cameraUri, the caller sets fileSuffix, and compressImage sets imagePath.
 */
package cn.com.beltano.logistics.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.beltano.logistics.driver.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class ImageUtils {
	/**
	 * cameraUri is the only record of where a captured photo lands, since the capture intent is
	 * given it as output.
	 */
	public static Uri cameraUri, cropUri;
    public static String imagePath = null;
    public static boolean cropping = false;
    /**
     * Base name for compressImage's output; while it is null the file is named null.jpg.
     */
    public static String fileSuffix = null;
    
    private static boolean initialized = false;

    /**
     * Inserts a MediaStore row, typed image/jpeg and named from the current time as
     * yyyyMMdd_HHmmss, and returns its Uri. The row goes to external storage when it is mounted
     * and to internal storage otherwise; two calls in the same second get the same name.
     */
    private static Uri createImageUri(Context context) {    	
		String status = Environment.getExternalStorageState();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
		long currentTimeMillis = System.currentTimeMillis();
		Date date = new Date(currentTimeMillis);
		String filename = format.format(date);
		ContentValues values = new ContentValues(3);

		values.put("_display_name", filename);
		values.put("datetaken", Long.valueOf(currentTimeMillis));
		values.put("mime_type", "image/jpeg");
		
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		}
	}
    
    public static String getPathFromUri(Context context, Uri uri) {
    	boolean afterKitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    	String docId, path = null;
    	String[] split;
        
    	// Each document provider encodes its id differently, so the authority picks the decoding.
    	// An external-storage id such as primary:DCIM/a.jpg becomes the storage root plus
    	// /DCIM/a.jpg; ids on other volumes leave the path null.
    	if (afterKitkat && DocumentsContract.isDocumentUri(context, uri)) {
    		// DocumentProvider
    		if (isExternalStorageDocument(uri)) {
    			// ExternalStorageProvider
    			docId = DocumentsContract.getDocumentId(uri);
    			split = docId.split(":");
    			
    			if ("primary".equalsIgnoreCase(split[0])) {
    				path = Environment.getExternalStorageDirectory() + "/" + split[1];
    			}
    		} else if (isDownloadsDocument(uri)) {
    			// DownloadsProvider
    			docId = DocumentsContract.getDocumentId(uri);
    			// The downloads id must be numeric; anything else makes Long.valueOf throw
    			// NumberFormatException out of this method.
    			Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
    			path = queryDataPath(context, contentUri, null, null);
    		} else if (isMediaDocument(uri)) {
    			// MediaProvider
    			docId = DocumentsContract.getDocumentId(uri);
    			split = docId.split(":");
    			// A media id such as image:42 selects the images table and looks up row _id 42.
    			String type = split[0];
    			Uri contentUri = null;
    			
    			if ("image".equals(type)) {
    				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    			} else if ("video".equals(type)) {
    				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    			} else if ("audio".equals(type)) {
    				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    			}

    			String selection = "_id=?";
    			String[] selectionArgs = new String[] { split[1] };
    			path = queryDataPath(context, contentUri, selection, selectionArgs);
    		}
    	} else if ("content".equalsIgnoreCase(uri.getScheme())) {
    		// MediaStore (and general)
    		path = isGooglePhotosUri(uri) ? uri.getLastPathSegment() : queryDataPath(context, uri, null, null);
    	} else if ("file".equalsIgnoreCase(uri.getScheme())) {
    		// File
    		path = uri.getPath();
    	}    	
    	
    	// Uris matched by isGooglePhotosUri return their last path segment instead of a queried
    	// path; a Uri with any other scheme returns null.
    	return path;
    }
    
    /**
     * Returns the _data column of the first row, or null when there is no cursor or no row; a
     * cursor without _data makes getColumnIndexOrThrow throw. The cursor is closed on every path.
     */
    public static String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = { column };
		
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			
			if (cursor == null) {
				return null;
			} else if (!cursor.moveToFirst()) {
				return null;
			}
			
			return cursor.getString(cursor.getColumnIndexOrThrow(column));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
    
    /**
     * Uses request code 0, which tells its result apart from pickImage's 1.
     */
    public static void startCamera(Activity context) {
    	cameraUri = createImageUri(context);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		context.startActivityForResult(intent, 0);
    }
    
    /**
     * Does nothing for a null Uri or an unresolved path. compressImage logs its own failures, so
     * exportFile still runs after a failed compression; errors from the path lookup or the copy
     * are caught here.
     */
    @SuppressLint("NewApi")
	public static void handlePickedImage(Activity context, Uri returnUri) {
    	if (returnUri != null) {
			try {
				String imagePath = ImageUtils.getPathFromUri(context, returnUri);					
			    
			    if (!TextUtils.isEmpty(imagePath)) {
					compressImage(context, imagePath);
			    	exportFile(context, imagePath);
			    }
			} catch (Exception e) {
				LogUtils.i(e.toString());
			}
		}
    }

	public static void compressImage(Activity context, String imagePath) {
		try {
			// The JPEG goes in the source's own folder, so the path needs a '/':
			// /sdcard/DCIM/a.jpg with fileSuffix s gives /sdcard/DCIM/s.jpg.
			String currentPath = imagePath.substring(0, imagePath.lastIndexOf("/")) + "/";
			ImageUtils.imagePath = currentPath + ImageUtils.fileSuffix + ".jpg";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap image = BitmapFactory.decodeFile(imagePath, options);

			float imgWidth = options.outWidth;
			float imgHeight = options.outHeight;
			options.inJustDecodeBounds = false;

			// The shorter side divided by 192 and rounded gives the sample size: 3000x4000 gives
			// 16 and decodes to about 188x250. A side under 96 rounds to 0, which the decoder
			// treats as 1.
			if (imgWidth > imgHeight) {
				options.inSampleSize = Math.round(imgHeight / 192);
			} else {
				options.inSampleSize = Math.round(imgWidth / 192);
			}
			
			image = BitmapFactory.decodeFile(imagePath, options);
			
			File tempFile = new File(ImageUtils.imagePath);
			FileOutputStream outputStream = new FileOutputStream(tempFile);
			try {
			// 将BitMap对象压缩为jpg格式保存
			image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			} finally {
			outputStream.close();
			}
			
			if (!image.isRecycled()) {
				image.recycle();
			}
		} catch (Exception e) {
			LogUtils.i(e.toString());
		}
	}
	
    /**
     * A file already in the Pictures folder is decoded at full size on the calling thread.
     * Otherwise it is fetched from the server's upload/ path and shown by ImageLoadCallback once
     * saved. An empty imageSrc does nothing.
     */
    public static void showImage(Context context, ImageView imageView, String imageSrc) {
		if (!TextUtils.isEmpty(imageSrc)) {
			String imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + imageSrc;
			
			File imageFile = new File(imagePath);
			
			if (imageFile.exists()) {
				imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			} else {
				String url = context.getString(R.string.server_imgurl) + "upload/" + imageSrc;
				
				HttpUtils http = new HttpUtils(60000);
			    http.configCurrentHttpCacheExpiry(10000L);
			    // Resumes a partial download and keeps the file at imagePath, where later calls look
			    // for it, whatever name the response gives.
			    http.download(url, imagePath, true, false, new ImageLoadCallback(imageView, imagePath));
			}
		}
    }
    
    /**
     * Same lookup as showImage but only saves the file; an existing file is never fetched again.
     */
    public static void downloadImage(Context context, String imageSrc) {
		if (!TextUtils.isEmpty(imageSrc)) {
			String imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + imageSrc;
			
			File imageFile = new File(imagePath);
			
			if (!imageFile.exists()) {
				String url = context.getString(R.string.server_imgurl) + "upload/" + imageSrc;
				
				HttpUtils http = new HttpUtils(60000);
			    http.configCurrentHttpCacheExpiry(10000L);
			    http.download(url, imagePath, true, false, new LogOnlyCallback());
			}
		}
    }

    /**
     * Empty paths and missing files are ignored.
     */
    public static void deleteFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			
			if (file.exists()) {
				file.delete();
			}
		}
    }
    
    /**
     * Deletes each regular file in the source file's folder whose absolute path contains namePart,
     * and does nothing if the source is missing. The match covers the whole path, so an empty
     * namePart or text from the folder name matches every file: for /a/img/x.jpg, namePart img
     * clears /a/img.
     */
    public static void deleteMatchingFiles(String namePart, String sourceFilePath) {
		if (!TextUtils.isEmpty(sourceFilePath) && new File(sourceFilePath).exists()) {
			String folder = sourceFilePath.substring(0, sourceFilePath.lastIndexOf("/") + 1);
			File pathFile = new File(folder);
			File[] files = pathFile.listFiles();
			
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					String fileAbsolutePath = files[i].getAbsolutePath();
					
					if (fileAbsolutePath.contains(namePart)) {
						System.out.println("删除文件：" + fileAbsolutePath);
						File deletingFile = files[i];
						
						if (deletingFile.exists()) {
							deletingFile.delete();
						}
					}
				}
			}
		}
    }

	public static boolean isExternalStorageDocument(Uri uri) {
	    return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	
	/**
	 * Decodes at roughly 1000 pixels on the shorter side. If the image is under 500 pixels, the
	 * rounded sample size is 0 and it decodes at full size.
	 */
	public static Bitmap decodeSampledBitmap(String filePath){
		Bitmap image = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			image = BitmapFactory.decodeFile(filePath, options);
	
			float imgWidth = options.outWidth;
			float imgHeight = options.outHeight;
			options.inJustDecodeBounds = false;
	
			// For 3000x4000 this gives round(3.0) = 3, which the decoder rounds down to 2, giving
			// 1500x2000; a missing or undecodable file yields null.
			if (imgWidth > imgHeight) {
				options.inSampleSize = Math.round(imgHeight / 1000);
			} else {
				options.inSampleSize = Math.round(imgWidth / 1000);
			}
	
			image = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			LogUtils.e(e.toString());
			return image;
		}
		
		return image;
	}
    
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

	public static boolean isGooglePhotosUri(Uri uri) {
	    return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	/**
	 * Requests any image through ACTION_GET_CONTENT with request code 1, distinct from
	 * startCamera's 0.
	 */
	@SuppressLint("InlinedApi")
	public static void pickImage(Activity context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			context.startActivityForResult(intent, 1);
		} else {
			context.startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Copies the original picked file, not the compressed JPEG, into the Pictures folder where
	 * showImage looks, replacing any file of the same name. The name is cut from the last '/'
	 * inclusive, which File joins under that folder.
	 */
	private static void exportFile(Context context, String imagePath) throws IOException {
		File destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), 
				imagePath.substring(imagePath.lastIndexOf("/"), imagePath.length()));
		
		if (destFile.exists()) {
			destFile.delete();
		}
		
		FileInputStream fis = new FileInputStream(imagePath);
		try {
		FileOutputStream fos = new FileOutputStream(destFile);
		try {
		byte[] buffer = new byte[1024];  
		int length;
		
	    while((length = fis.read(buffer)) != -1) {  
	    	fos.write(buffer, 0, length);  
	    }

		} finally {
	    fos.close();
		}
		} finally {
	    fis.close();
		}
	}
}
