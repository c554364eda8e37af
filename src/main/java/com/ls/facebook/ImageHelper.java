/*
 * Static image and file helpers: load a Drawable from a URL, decode Bitmaps from files, paths or
 * bytes, scale or rotate them with a Matrix, encode them as JPEG, and write bytes or streams to
 * files. Resizing by path or by bytes first decodes through getPhoto and then scales through
 * createBitmap. Every JPEG encode here uses quality 100. Most I/O failures are printed and
 * returned as null or false rather than thrown. FacebookHelper uses the decodeFile overloads to
 * turn paths and Bitmaps into upload bytes.
 */
package com.ls.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageHelper {

	public static Drawable loadDrowable(String theUrlName) {
		Drawable result = null;

		try {
			URL url = new URL(theUrlName);
			URLConnection ucon = url.openConnection();
			// Connect timeout of 30000 ms, i.e. 30 seconds. A malformed URL or a failed read
			// returns null.
			ucon.setConnectTimeout(30000);
			try (InputStream is = ucon.getInputStream()) {
				result = Drawable.createFromStream(is, null);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static Bitmap resizeBitmap(Bitmap theImage, final int thNewWidth,
			final int theNewHeight) {

		int width = theImage.getWidth();
		int height = theImage.getHeight();

		// calculate the scale
		float scaleWidth = ((float) thNewWidth) / width;
		// Each scale factor is target size over source size on its own axis, so the aspect ratio
		// can change: 200x100 to 100x100 gives 0.5 and 1.0.
		float scaleHeight = ((float) theNewHeight) / height;

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();

		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// The whole source area is transformed, with filtering enabled for smoother scaling.
		Bitmap resizedBitmap = createBitmap(theImage, 0, 0, width, height,
				matrix, true);

		return resizedBitmap;
	}

	public static Bitmap resizeBitmap(final String thePathName,
			int theNewWidth, final int theNewHeight) {

		// Precondition: thePathName must decode to an image. Otherwise getPhoto returns null and
		// getWidth() throws.
		Bitmap image = getPhoto(thePathName);
		int width = image.getWidth();
		int height = image.getHeight();
		float scaleWidth = ((float) theNewWidth) / width;
		float scaleHeight = ((float) theNewHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		SoftReference<Bitmap> resizedBitmap = new SoftReference<Bitmap>(
				createBitmap(image, 0, 0, width, height, matrix, true));
		return resizedBitmap.get();
	}

	public static Bitmap resizeBitmap(final byte[] theImage, int theNewWidth,
			final int theNewHeight) {
		// Same precondition as the path overload: theImage must decode to an image, or image is
		// null here.
		Bitmap image = getPhoto(theImage);
		int width = image.getWidth();
		int height = image.getHeight();
		float scaleWidth = ((float) theNewWidth) / width;
		float scaleHeight = ((float) theNewHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		SoftReference<Bitmap> resizedBitmap = new SoftReference<Bitmap>(
				createBitmap(image, 0, 0, width, height, matrix, true));
		return resizedBitmap.get();
	}

	private static Bitmap createBitmap(final Bitmap theBitmap, final int theX,
			final int theY, final int theWidth, final int theHeight,
			final Matrix theMatrix, final boolean theFilter) {

		SoftReference<Bitmap> resizedBitmap = new SoftReference<Bitmap>(
				Bitmap.createBitmap(theBitmap, theX, theY, theWidth, theHeight,
						theMatrix, theFilter));
		return resizedBitmap.get();
	}

	/**
	 * Copies the stream into the file in 50-byte chunks and closes theImageInputStream, so the
	 * caller must not use it afterwards. Both streams are closed on failure too.
	 *
	 * @return true if the photo is saved, false otherwise.
	 */
	public static boolean savePhoto(final FileInputStream theImageInputStream,
			final String thePathFileName) {
		try (theImageInputStream; FileOutputStream fileOutputStream = new FileOutputStream(
					thePathFileName)) {

			byte[] buf = new byte[50];
			int count;
			// read returns -1 at end of stream. A 120-byte file is copied as 50, 50 and 20 bytes.
			while ((count = theImageInputStream.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, count);
			}

			theImageInputStream.close();

			fileOutputStream.flush();
			fileOutputStream.close();
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/** @return true if the photo is saved, false otherwise. */
	public static boolean savePhoto(final byte[] theImageData,
			final String thePathFileName) {
		try (FileOutputStream fileOutputStream = new FileOutputStream(
					thePathFileName)) {
			// The whole array is written in one call. A path that cannot be opened, such as one in
			// a missing directory, returns false.
			fileOutputStream.write(theImageData);
			fileOutputStream.close();
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Saves byte array buffer as jpg file.
	 * 
	 * @param theImageData
	 *            The byte array buffer to save.
	 * @param thePathFileName
	 *            The full name of the image that will be saved.
	 * @return true if the image is saved, false otherwise.
	 */
	public static boolean savePhotoAsJpg(final byte[] theImageData,
			final String thePathFileName) {

		boolean saved = false;
		try {
			// decodeByteArray returns null for data that is not an image. That leaves saved false
			// and no file is created.
			Bitmap myImage = BitmapFactory.decodeByteArray(theImageData, 0,
					theImageData.length, null);
			if (myImage != null) {
				try (FileOutputStream fileOutputStream = new FileOutputStream(
						thePathFileName);
						BufferedOutputStream bos = new BufferedOutputStream(
								fileOutputStream)) {
					// The result of compress becomes the return value.
					saved = myImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				}
			}
		} catch (IOException e) {
			saved = false;
			e.printStackTrace();
		}
		return saved;

	}

	/**
	 * Saves buffer as jpg file.
	 * 
	 * @param theMyImage
	 *            The bitmap buffer to save.
	 * @param thePathFileName
	 *            The full name of the image that will be saved.
	 * @return true if the image is saved, false otherwise.
	 */
	public static boolean savePhotoAsJpg(final Bitmap theMyImage,
			final String thePathFileName) {

		boolean saved = false;

		if (theMyImage != null) {
			try (FileOutputStream fileOutputStream = new FileOutputStream(
						thePathFileName);
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream)) {
				saved = theMyImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				saved = false;
				e.printStackTrace();
			}
		}
		return saved;
	}

	/**
	 * Each getPhoto overload returns null for a null argument or for data BitmapFactory cannot
	 * decode.
	 */
	public static Bitmap getPhoto(File theFile) {
		SoftReference<Bitmap> photo = null;

		if (theFile != null) {
			photo = new SoftReference<Bitmap>(BitmapFactory.decodeFile(theFile
					.getAbsolutePath()));
		}

		return photo != null ? photo.get() : null;
	}

	public static Bitmap getPhoto(final String thePathName) {
		SoftReference<Bitmap> photo = null;

		if (thePathName != null) {
			photo = new SoftReference<Bitmap>(
					BitmapFactory.decodeFile(thePathName));
		}

		return photo != null ? photo.get() : null;
	}

	public static Bitmap getPhoto(final byte[] theImageData) {
		SoftReference<Bitmap> photo = null;

		if (theImageData != null) {
			photo = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(
					theImageData, 0, theImageData.length));
		}

		return photo != null ? photo.get() : null;

	}

	public static boolean deleteFile(final File theFile) {
		boolean result = false;
		if (theFile != null) {
			result = theFile.delete();
		}

		return result;
	};

	public static boolean deleteFilesFromDir(final File theDir) {
		boolean result = false;

		// A true result only means the directory existed. The outcome of each file deletion is not
		// reported.
		if (theDir != null && theDir.exists() && theDir.isDirectory()) {
			doDeleteFilesFromDir(theDir);
			result = true;
		}

		return result;
	}

	public static File[] getFiles(final File theDir) {
		File[] files = (File[]) null;
		// Returns null when theDir is not a directory, so callers must check before iterating.
		if (theDir.isDirectory()) {
			files = theDir.listFiles();
		}
		return files;
	}

	/**
	 * Rotates the image by the given degrees and returns it as JPEG data.
	 */
	public static byte[] setSide(byte[] theImageData, int theDegrees) {

		// A rotation of 90 degrees turns a 640x480 image into 480x640. The result is re-encoded as
		// JPEG at quality 100 whatever the input format was.
		Bitmap bitmap = BitmapFactory.decodeByteArray(theImageData, 0,
				theImageData.length);

		Matrix matrix = new Matrix();

		matrix.postRotate(theDegrees);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}

	public static byte[] decodeFile(final String thePathName) {
		// Returns the file's bytes unchanged, with no image decoding. The result is null when the
		// file cannot be opened or read.
		byte[] result = (byte[]) null;

		try (FileInputStream fileInputStream = new FileInputStream(thePathName)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The file is copied in 50-byte chunks into an in-memory buffer, so the whole file
			// ends up in memory.
			byte[] buf = new byte[50];
			int count;
			while ((count = fileInputStream.read(buf)) != -1) {
				baos.write(buf, 0, count);
			}
			fileInputStream.close();
			result = baos.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static byte[] decodeFile(final Bitmap theBitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Encodes as JPEG at quality 100. The bytes are compressed image data, not raw pixels.
		theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		byte[] byteArray = baos.toByteArray();

		return byteArray;
	}

	private static void doDeleteFilesFromDir(File theDir) {
		// Only regular files directly inside theDir are deleted. Subdirectories and their contents
		// remain.
		File[] files = theDir.listFiles();

		for (int i = 0; i < files.length; i++) {
			File cur = files[i];

			if ((cur != null) && files[i].isFile()) {
				cur.delete();
			}
		}
	}
	
	public static boolean isSdPresent() {
		// True only when external storage is mounted with read and write access.
		// MEDIA_MOUNTED_READ_ONLY counts as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
