/*
 * Decodes images from a file path or an input stream into bitmaps, either at full size with a
 * screen-based guard or downsampled toward a requested size. Every decodeBitmap overload ends in
 * decodeBitmapInternal, which may read the image bounds first and double the sample size when the
 * image exceeds limits derived once from the screen and kept in static fields. The near-size path
 * reads bounds, computes target dimensions from a resize mode and a power-of-two sample size, then
 * decodes through decodeBitmap with a null context. decodeScaledBitmap then scales that result to
 * the exact target stored in the shared Options object.
 */
package com.torlator.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapDecode
{
	private static final String				TAG						= "BitmapDecode";

	/**
	 * Screen dimensions are multiplied by this to get the size limits, so a 1080x1920 screen gives
	 * limits of 1512x2688.
	 */
	private static final float				LARGER_THAN_SCREEN_TOLERANCE	= 1.4f;

	/**
	 * Volatile so that the unsynchronized null check in decodeBitmapInternal sees the value
	 * published by initDisplayMetrics, which assigns it last, after the limits.
	 */
	private static volatile DisplayMetrics	sDisplayMetrics			= null;
	/**
	 * Stays 0 until initDisplayMetrics runs, but it is only read after sDisplayMetrics has been
	 * checked as non-null.
	 */
	private static int						sMaxWidth				= 0;
	private static int						sMaxHeight				= 0;

	public static Bitmap decodeBitmap(final Context context,
	        final String inFile)
	{
		return decodeBitmap(context, inFile, null);
	}

	public static Bitmap decodeBitmap(final Context context,
	        final String inFile, final Options options)
	{
		return decodeBitmap(context, inFile, options, null);
	}

	/**
	 * The file path doubles as the debug label in log messages.
	 */
	public static Bitmap decodeBitmap(final Context context,
	        final String inFile, final Options options, final Bitmap toRecycle)
	{
		return decodeBitmapInternal(context, inFile, null, options, toRecycle,
		        inFile);
	}

	public static Bitmap decodeBitmap(final Context context,
	        final InputStream inputStream)
	{
		return decodeBitmap(context, inputStream, null, null);
	}

	public static Bitmap decodeBitmap(final Context context,
	        final InputStream inputStream, final Options options,
	        final String dbgUrl)
	{
		return decodeBitmap(context, inputStream, options, null, dbgUrl);
	}

	public static Bitmap decodeBitmap(final Context context,
	        final InputStream inputStream, final Options options,
	        final Bitmap toRecycle, final String dbgUrl)
	{
		return decodeBitmapInternal(context, null, inputStream, options,
		        toRecycle, dbgUrl);
	}

	/**
	 * Works on the caller's Options object in place, so inSampleSize and the out fields it changes
	 * remain on that object after the call. Returns null when BitmapFactory cannot decode or
	 * memory runs out.
	 */
	private static Bitmap decodeBitmapInternal(final Context context,
	        final String inFile, final InputStream inputStream,
	        final Options options, final Bitmap toRecycle, final String dbgUrl)
	{
		// Only a non-null context can initialize the limits; calls made with a null context before
		// any other call skip the screen check entirely.
		if (sDisplayMetrics == null)
		{
			initDisplayMetrics(context);
		}

		Bitmap result = null;
		Options internalOptions = options;
		if (internalOptions == null)
		{
			internalOptions = new Options();
		}

		try
		{
			// The extra bounds pass runs only when oversized bitmaps are disallowed and screen
			// limits are known.
			if ((!internalOptions.allowBitmapsToBeBiggerThanScreen) && (
			        	sDisplayMetrics != null))
			{
				// Get the bounds of the image without decoding it
				justDecodeBounds(inFile, inputStream, null, internalOptions);

				// Example: a 4000x3000 image on a 1080x1920 screen has 4000 > 1512, so the sample
				// size is doubled once, whatever the amount of overshoot.
				if (sDisplayMetrics != null && (internalOptions.outWidth > sMaxWidth || internalOptions.outHeight > sMaxHeight))
				{
					Log.w(TAG, "limiting bitmap size");
					// Doubles the sample size and never goes below 2. A value of 0 or 1
					// becomes 2, and 2 becomes 4.
					internalOptions.inSampleSize = Math.max(internalOptions.inSampleSize * 2, 2);
				}
			}

			// Now get the bitmap for real
			if (inFile != null)
			{
				result = BitmapFactory.decodeFile(inFile, internalOptions);
			}
			else
			{
				// A stream can be decoded a second time only because justDecodeBounds rewound it
				// after reading the header.
				result = BitmapFactory.decodeStream(inputStream, null,
				        internalOptions);
			}

			// Keep the decoded image, but log that it is much larger than the screen.
			if (result != null && sDisplayMetrics != null && (internalOptions.outWidth > sMaxWidth || internalOptions.outHeight > sMaxHeight))
			{
				// After a real decode the out fields hold the sampled size, so this logs only when
				// one halving was not enough, e.g. 4000 wide becomes 2000, which is still above
				// 1512.
				Log.w(TAG,
				        "DECODED IMAGE MUCH LARGER THAN THE SCREEN ITSELF: "
				                + internalOptions.outWidth + " by "
				                + internalOptions.outHeight + " - " + dbgUrl);
			}
		}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError is caught here and turned into a null result, so callers must
			// handle null.
			Log.w(TAG,
			        "OutOfMemory while decoding a bitmap inputstream " + dbgUrl);
			result = null;
		}
		return result;
	}

	/**
	 * Synchronized, and the null check is repeated inside, so concurrent first callers compute the
	 * limits only once.
	 */
	private static synchronized void initDisplayMetrics(final Context context)
	{
		if (context != null && sDisplayMetrics == null)
		{
			final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			// Store some limits for later
			sMaxWidth = (int) (metrics.widthPixels * LARGER_THAN_SCREEN_TOLERANCE);
			sMaxHeight = (int) (metrics.heightPixels * LARGER_THAN_SCREEN_TOLERANCE);
			// Assigned after both limits so any thread that sees non-null metrics also sees the
			// limits.
			sDisplayMetrics = metrics;
		}
	}

	public static Bitmap getNearSizeBitmap(final String filename,
	        final int width, final int height)
	{
		return decodeNearSizeBitmap(filename, width, height, null, null);
	}

	public static Bitmap getNearSizeBitmap(final String filename,
	        final int width, final int height, final Bitmap toRecycle)
	{
		return decodeNearSizeBitmap(filename, width, height, (Options) null,
		        toRecycle);
	}

	public static Bitmap decodeNearSizeBitmap(final String filename,
	        final int width, final int height, final Options options,
	        final Bitmap toRecycle)
	{
		return decodeNearSizeBitmapInternal(filename, null, width, height,
		        options, toRecycle);
	}

	public static Bitmap decodeNearSizeBitmap(final InputStream instr,
	        final int width, final int height)
	{
		return decodeNearSizeBitmapInternal(null, instr, width, height, null,
		        null);
	}

	public static Bitmap decodeNearSizeBitmap(final InputStream instr,
	        final int width, final int height, final Options options,
	        final Bitmap toRecycle)
	{
		return decodeNearSizeBitmapInternal(null, instr, width, height, options,
		        toRecycle);
	}

	/**
	 * Reads the bounds, picks target dimensions from inResizeType, derives a power-of-two sample
	 * size, and decodes with that size; the targets stay in the options for decodeScaledBitmap.
	 */
	private static Bitmap decodeNearSizeBitmapInternal(final String filename,
	        final InputStream instr, final int width, final int height,
	        final Options options, final Bitmap toRecycle)
	{
		Bitmap result = null;
		Options internalOptions = options;
		if (internalOptions == null)
		{
			internalOptions = new Options();
		}

		// Get the bounds of the image without decoding it
		justDecodeBounds(filename, instr, null, internalOptions);

		// BitmapFactory reports -1 when it cannot read the header; the method then returns null,
		// and the logged name is null for streams.
		if (internalOptions.outHeight == -1 || internalOptions.outWidth == -1)
		{
			Log.w(TAG, "corrupt bitmap " + filename);
		}
		else
		{
			// Compute the ratios
			final double ratioWidth = (double) internalOptions.outWidth
			        / width;

			final double ratioHeight = (double) internalOptions.outHeight
			        / height;

			// Width-only and height-only modes keep the aspect ratio by dividing the other side by
			// the same ratio; RESIZE_TO_BOTH may distort it.
			switch (internalOptions.inResizeType)
			{
				case Options.RESIZE_TO_WIDTH:
					internalOptions.targetWidth = width;
					internalOptions.targetHeight = internalOptions.outHeight
					        / ratioWidth;
					break;
				case Options.RESIZE_TO_HEIGHT:
					internalOptions.targetHeight = height;
					internalOptions.targetWidth = internalOptions.outWidth
					        / ratioHeight;
					break;
				case Options.RESIZE_TO_BOTH:
					internalOptions.targetHeight = height;
					internalOptions.targetWidth = width;
					break;

				// Unknown resize types are handled as RESIZE_TO_MAX.
				default:
				case Options.RESIZE_TO_MAX:
					// Fits the image inside the box: a 4000x3000 source into 800x800 gives ratios
					// 5 and 3.75, so the target is 800x600.
					if (ratioWidth > ratioHeight)
					{
						internalOptions.targetWidth = width;
						internalOptions.targetHeight = internalOptions.outHeight
						        / ratioWidth;
					}
					else
					{
						internalOptions.targetHeight = height;
						internalOptions.targetWidth = internalOptions.outWidth
						        / ratioHeight;
					}
					break;
			}

			// floor(log2(source/target)) through the int cast, so the decode never drops below the
			// target width: 4000/800 = 5, log2 is about 2.32, giving 2 and inSampleSize 4, which
			// decodes 1000x750. A source already smaller than the target yields 0 or 1, meaning no
			// downsampling.
			final int sampleWidth = (int) (Math.log(internalOptions.outWidth
			        / internalOptions.targetWidth) / Math.log(2));

			internalOptions.inSampleSize = (int) Math.pow(2, sampleWidth);

			if (filename != null)
			{
				// With a null context the screen check applies only if an earlier call already set
				// the limits, and it may double the sample size computed above.
				result = decodeBitmap(null, filename, internalOptions);
			}
			else
			{
				result = decodeBitmap(null, instr, internalOptions, null);
			}
		}

		return result;
	}

	/**
	 * Fills the out fields of options without allocating pixels and restores the caller's
	 * inJustDecodeBounds flag. It returns false when no bounds pass could run, which happens for
	 * streams that neither support mark nor are file streams. For a file path it returns true even
	 * when decoding the header failed.
	 */
	private static boolean justDecodeBounds(final String inFile,
	        final InputStream inputStream, final Rect padding,
	        final Options options)
	{
		boolean success = false;

		final boolean originalJustDecodeBounds = options.inJustDecodeBounds;

		options.inJustDecodeBounds = true;
		if (inFile != null)
		{
			BitmapFactory.decodeFile(inFile, options);
			success = true;
		}
		else
		{
			if (inputStream != null)
			{
				if (inputStream.markSupported())
				{
					// The mark limit is Integer.MAX_VALUE so that reset still works however many
					// bytes the header decode consumes.
					inputStream.mark(Integer.MAX_VALUE);
					BitmapFactory.decodeStream(inputStream, padding, options);
					try
					{
						// Rewinds the stream so that the full decode starts again at the first
						// byte.
						inputStream.reset();
						success = true;
					}
					catch (final IOException e)
					{
						Log.w(TAG, "could not reset stream after reading bounds", e);
					}
				}
				else if (inputStream instanceof FileInputStream)
				{
					final FileInputStream fis = (FileInputStream) inputStream;
					try
					{
						// File streams without mark support are measured through their file
						// descriptor.
						BitmapFactory.decodeFileDescriptor(fis.getFD(), padding,
						        options);
						success = true;
					}
					catch (final IOException e)
					{
						Log.w(TAG, "could not decode file bounds", e);
					}
				}
			}

		}

		options.inJustDecodeBounds = originalJustDecodeBounds;
		return success;
	}

	public static Bitmap decodeScaledBitmap(final String fileName,
	        final int width, final int height)
	{
		return decodeScaledBitmap(fileName, width, height, null);
	}

	public static Bitmap decodeScaledBitmap(final String fileName,
	        final int width, final int height, final Options options)
	{
		return decodeScaledBitmap(fileName, width, height, options, null);
	}

	/**
	 * Decodes near the target size first, so the scale step works on a small bitmap. The result is
	 * null only when that first decode fails.
	 */
	public static Bitmap decodeScaledBitmap(final String fileName,
	        final int width, final int height, final Options options,
	        final Bitmap toRecycle)
	{
		Bitmap result = null;
		Options internalOptions = options;

		if (internalOptions == null)
		{
			internalOptions = new Options();
		}

		// First, decode the bitmap to your near resize dimensions
		final Bitmap initialDecode = decodeNearSizeBitmap(fileName, width,
		        height, internalOptions, toRecycle);

		if (initialDecode != null)
		{
			// Scales with filtering to the target computed in decodeNearSizeBitmapInternal,
			// truncated to int, e.g. the 1000x750 decode becomes 800x600.
			result = Bitmap.createScaledBitmap(initialDecode,
			        (int) internalOptions.targetWidth,
			        (int) internalOptions.targetHeight, true);
		}

		// Fall back to the unscaled decode if scaling failed
		if (result == null && initialDecode != null)
		{
			result = initialDecode;
		}

		return result;
	}

	/**
	 * Extends the platform options with a resize mode, a switch for the screen limit, and target
	 * sizes that one decode writes and decodeScaledBitmap reads.
	 */
	public static class Options extends BitmapFactory.Options
	{
		public static final int	RESIZE_TO_MAX	= 0;
		public static final int	RESIZE_TO_WIDTH	= 1;
		public static final int	RESIZE_TO_HEIGHT	= 2;
		public static final int	RESIZE_TO_BOTH	= 3;

		public int				inResizeType	= RESIZE_TO_MAX;
		/**
		 * When false, a decode larger than 1.4 times the screen has its sample size doubled.
		 */
		public boolean			allowBitmapsToBeBiggerThanScreen	= false;

		/**
		 * Kept as a double so fractional heights such as 3000/5.0 survive until the final int
		 * cast.
		 */
		private double			targetWidth;
		private double			targetHeight;
	}
}
