package com.torlator.tools;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * A static utility class to support in Java serialization of objects to and
 * from a byte array.

 */
public class BRSerializer {

	public static final String TAG = BRSerializer.class.getSimpleName();
	
	/**
	 * Method for serializing an object to a byte array.
	 * 
	 * @param o the object to serialize.
	 * @return the object data serialized to a byte array, or null if the
	 * serialization failed.
	 */
	public static byte[] serializeToByteArray(Object o) {
		
		// Stays null for null input or when writing fails.
		byte[] data = null;
		
		// Ensure the object is not null.
		if (o != null) {
			
			// Create a new output stream.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			try {
				
				// Create an object output stream and write the object to it.
				ObjectOutput out = new ObjectOutputStream(bos);
				out.writeObject(o);
				// Closing flushes the ObjectOutputStream's buffered data into bos. Reading the
				// bytes before this could give incomplete data.
				out.close();
				// Create a byte array from the output.
				data = bos.toByteArray();
				
			} catch (IOException ioe) {
				// A non-Serializable object raises NotSerializableException, an IOException, so it
				// ends here and null is returned.
				Log.e(TAG, "Unable to serialize: ", ioe);
			}
		}
		
		return data;
	}

	/**
	 * Method for de-serializing an object from a byte array.
	 * 
	 * @param b a byte array containing serialized object data.
	 * @return an {@link Object} containing the de-serialized data, or null
	 * if the contents could not be de-serialized.
	 */
	public static Object deserializeFromByteArray(byte[] b) {

		Object o = null;

		// Ensure the data is not null
		if (b != null) {
			
			try {
				// Create a new input stream.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
				// A serialized null also reads back as null, so a null result does not by itself
				// mean failure.
				o = in.readObject();
				in.close();
				
			} catch (ClassNotFoundException cnfe) {
				Log.e(TAG, "Unable to deserialize: ", cnfe);
			} catch (IOException ioe){
				Log.e(TAG, "Unable to deserialize: ", ioe);
			}
		}

		return o;
	}
	
	/**
	 * Method for encoding a Bitmap to a JPEG encoded byte[].
	 * 
	 * @param bmp the Bitmap image to encode.
	 * @return byte[] the resulting byte array for the image.
	 */
	public static byte[] encodeBitmapToJpegByteArray(Bitmap bmp){
		byte[] imageBody = null;
		if(bmp != null) {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// JPEG quality 95 on the 0–100 scale. The format is lossy, so decoding will not give
			// back the exact pixels.
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, bao);
			imageBody = bao.toByteArray();
		}
		return imageBody;
	}
	
	/**
	 * Method for encoding a Bitmap to a PNG encoded byte[].
	 * 
	 * @param bmp the Bitmap image to encode.
	 * @return byte[] the resulting byte array for the image.
	 */
	public static byte[] encodeBitmapToPngByteArray(Bitmap bmp){
		byte[] imageBody = null;
		if(bmp != null) {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bao);
			imageBody = bao.toByteArray();
		}
		return imageBody;
	}	

	/**
	 * Method for reading a file from disk to a byte array.
	 * 
	 * @param filePath a String with the entire path and file extension of the
	 * file to load.
	 * @return the file contents as a byte array or null if the file was not 
	 * found or the contents could not be translated to a byte array.
	 */
	public static byte[] serializeFileToByteArray(String filePath){
		
		byte[] data = null;

		if(filePath != null){
		
			// Create a new file reference.
			File file = new File(filePath);
		
			// Create a byte array buffer the length of the file.
			data = new byte[(int) file.length()];
		
			// Create a file input stream for the file.
				
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				int off = 0;
				int n;
				while (off < data.length && (n = fis.read(data, off, data.length - off)) != -1) {
					off += n;
				}
				if (off < data.length) {
					throw new IOException("Unexpected end of file");
				}
			} catch (FileNotFoundException fnfe) {
				Log.e(TAG, "File not found: " + filePath, fnfe);
				data = null;
			} catch (IOException ioe) {
				Log.e(TAG, "Error reading the file: " + filePath, ioe);
				data = null;
			} finally {
				// fis stays null when opening failed, so only a stream that was opened gets
				// closed.
				if(fis != null) {
					try {
						fis.close();
					} catch (IOException ioe2) {
						Log.e(TAG, "Exception closing file: " + filePath, ioe2);
					}
				}
			}
		}
		
		return data;
	}

}
