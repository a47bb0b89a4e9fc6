/*
 * Loads an image, either from the disk cache or from the local file path in its URL, into a bitmap
 * downsampled by a power of two. The longer side is shrunk until it fits both the screen's longer
 * side and a size derived from a quarter of available memory. run asks for the decoded bitmap,
 * then hands it to the subclass's onBitmapReady, or calls onFailed when it is null. decodeBitmap
 * reads the image twice: first bounds only, to learn its dimensions, then the real decode with the
 * computed sample size. The context is held weakly, so once it has been collected this class
 * decodes no bitmap.
 */
package com.torlator.aweref.cast.imagerunnable;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import com.torlator.images.ImageDiskCache;
import com.torlator.images.ImageManager;
import com.torlator.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * This ImageRunnable sub class will 
 * 
 * 1. load the image stored on disk into a resized bitmap object  
 * 
 * 2. pass the bitmap object to its subclasses' {@link #onBitmapReady} method.
 * 
 *         
 * @see ImageDiskCache
 */
public abstract class BitmapImageRunnable extends ImageManager.ImageRunnable {

    private static final String LOG_FORMAT = "decodeBitmap() when %s, SAMPLE SIZE: %d, WIDTH: %d, HEIGHT: %d";
    private static final Logger LOGGER = new Logger(BitmapImageRunnable.class.getSimpleName());
    /**
     * Assumed memory cost of one decoded pixel, used to turn a byte budget into a pixel count.
     */
    private static final int BYTES_PER_PIXEL = 4;
    
    /**
     * Only this fraction, a quarter, of the device's available memory may be spent on one bitmap.
     */
    private static final int HARD_MEMORY_LIMIT_FACTOR = 4;

    /**
     * Held weakly so this runnable does not keep the context alive; decodeBitmap returns null once
     * it has been collected.
     */
    private WeakReference<Context> mContext;

    /**
     * 
     * Creates an Bitmap Image Runnable, which will load in an image, resized for the screen and device.
     * 
     * @param url for the image. This is still the target for the resize bitmap.
     * @param context used to determine the screen size 
     */
    public BitmapImageRunnable(String url, Context context) {
        super(url);
        mContext = new WeakReference<Context>(context);
    }
    
    /**
     * 
     * Main method that takes the image stored at the underlying file, resizes it based on the display, and prepares it to be used as a Bitmap.
     * This class will calls {@link #onBitmapReady} after the bitmap has been loaded and resized.
     */
    @Override
    public void run() {
        Bitmap bitmap = getDecodedBitmap();
        // A null result covers a collected context, an unreadable stream or a failed decode alike.
        if (bitmap == null) {
            onFailed();
        } else {
            onBitmapReady(bitmap);
        }
    }
    
    @Override
    protected void setDecodedBitmap(Bitmap cached) {
        super.setDecodedBitmap(cached);
    }

    @Override
    protected Bitmap decodeBitmap() {
        Bitmap bitmap = null;
        Context context = mContext.get();
        if (context != null) {  
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            InputStream boundsStream = getImageFileInputStream();
            BitmapFactory.decodeStream(boundsStream, null, options);
            closeQuietly(boundsStream);
            LOGGER.d(String.format(LOG_FORMAT, "BEFORE RESIZE", options.inSampleSize, options.outWidth, options.outHeight));
            options.inSampleSize = calculateInSampleSize(context, options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            // A fresh stream is opened because the bounds pass has already consumed and closed the
            // first one.
            InputStream imageStream = getImageFileInputStream();
            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            closeQuietly(imageStream);
            LOGGER.d(String.format(LOG_FORMAT, "AFTER RESIZE", options.inSampleSize, options.outWidth, options.outHeight));
        }
        return bitmap;
    }

    private static void closeQuietly(InputStream stream) {
        // getImageFileInputStream returns null when a local file is missing, so a null stream is
        // tolerated here.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LOGGER.w("Failed to close image stream", e);
            }
        }
    }
    
    private InputStream getImageFileInputStream() {
        InputStream inputStream = null;
        // Downloaded images are read from the disk cache by cache key; otherwise the URL is parsed
        // as a URI and only its path is opened as a local file.
        if(shouldDownloadImage()) {
            inputStream = ImageDiskCache.getImageFileInputStream(getCacheKey());
        } else {
        	Uri uri = Uri.parse(getUrl());
        	File file = new File(uri.getPath());
            try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				LOGGER.w("Local File not found", e);
			}
        }
        return inputStream;
    }
    
    public static int calculateInSampleSize(Context context, int imageWidth, int imageHeight) {
        RectangularSize imageSize = new RectangularSize(imageWidth, imageHeight);
        RectangularSize screenSize = getScreenSize(context);
        RectangularSize maxSize = getMaxAllowableSize(context, imageSize);
        
        // The sample size doubles and the sides halve until the longer side fits both limits.
        // Example: a 4000x3000 image on a 1080x1920 screen with a large memory limit goes from
        // 4000 to 2000 (sample 2), then to 1000 (sample 4), so 4 is returned.
        int sampleSize = 1;
        while(imageSize.getLongerSide() > screenSize.getLongerSide() || imageSize.getLongerSide() > maxSize.getLongerSide()) {
            sampleSize *= 2;
            imageSize.decreaseSideByTwo();
        }
        return sampleSize;
    }
    
    private static RectangularSize getScreenSize(Context context) {
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        
        return new RectangularSize(size.x, size.y);
       
    }
    
    private static RectangularSize getMaxAllowableSize(Context context, RectangularSize imageSize) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        
        // Example: with 400,000,000 bytes available the budget is 100,000,000 bytes. For a 4:3
        // landscape image (ratio 0.75), width is sqrt(100,000,000 / 0.75 / 4), about 5773, and
        // height is about 4330. Width times height times four bytes then stays near the budget.
        long avaliableMomery =  memInfo.availMem / HARD_MEMORY_LIMIT_FACTOR;
        int maxWidth = (int)Math.sqrt(1d *avaliableMomery / imageSize.getHeightOverWidth() / BYTES_PER_PIXEL);
        int maxHeight =(int) (maxWidth * imageSize.getHeightOverWidth()); 
        
        LOGGER.d(String.format(LOG_FORMAT, "MEMORY LITITED: " + (avaliableMomery), 0, maxWidth, maxHeight));
        
        return new RectangularSize(maxWidth, maxHeight);
    }
    
    /**
     * Called from run with the decoded, downsampled bitmap.
     */
    protected abstract void onBitmapReady(Bitmap bitmap);
    protected abstract void onFailed();
    
    /**
     * Mutable width and height pair; calculateInSampleSize relies on decreaseSideByTwo changing it
     * in place on each loop pass.
     */
    public static class RectangularSize {
        private int mWidth;
        private int mHeight;
        public RectangularSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
        public int getWidth() {
            return mWidth;
        }
        public int getHeight() {
            return mHeight;
        }
        
        public int getLongerSide() {
            return Math.max(mWidth, mHeight);
        }
        public int getShorterSide() {
            return Math.min(mWidth, mHeight);
        }
        public double getHeightOverWidth() {
            return 1d* mHeight / mWidth;
        }
        /**
         * Integer division, so odd sides round down; for example, 1001 becomes 500.
         */
        public void decreaseSideByTwo() {
            mWidth /= 2;
            mHeight /= 2;
        }
    }
    
}
