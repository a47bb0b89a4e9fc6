package com.torlator.images;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torlator.images.ir.BRImageRunnable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main class for handling image decoding and caching from remote and local sources
 */
public class ImageManager implements ImageDownloadService.ImageDownloadListener {
	
	/**
	 * A random value in 1..50000, or the value restored from saved state, so a recreated screen
	 * keeps the same id with the download service.
	 */
	private int mScreenId;
	private static final String TAG = ImageManager.class.getSimpleName();

    /**
     * Weak, so the manager does not keep a Context alive; every use has to cope with null.
     */
    WeakReference<Context> mContext;
	/**
	 * Runnables waiting on a download, keyed by cache key. Several requests for the same image
	 * share one list and are all released by a single result.
	 */
	private HashMap<CacheKey, ArrayList<ImageRunnable>> mDownloadQueue;
	private DecodedBitmapCache mDecodedCache;
	private DecodeQueue mDecodeQueue;
	private Handler mMainThreadHandler;

	public static final boolean sVerboseImageLogging = false;
	
	/**
	 * Buildup a screen
	 */
	public ImageManager(Context context, DecodedBitmapCache cache, Bundle savedInstanceState){
		mDownloadQueue = new HashMap<CacheKey, ArrayList<ImageManager.ImageRunnable>>();
		mContext = new WeakReference<Context>(context);
		mDecodedCache = cache;

		if (savedInstanceState == null) {
			// Each image downloader class will create a new instance of this
			// manager class.
			// There may be more than one screen that needs to be downloaded in
			// progress.
			//
			// This screen id helps the download service prioritize which
			// screens/requests
			// should finish downloading first
			mScreenId = (int) (Math.random() * 50000) + 1;

		} else {
			mScreenId = savedInstanceState.getInt("ImageManager.mScreenId");
		}
		
		// we use the main handler when passing complete messages back out from the ASyncTaskLoader to help clear the task
		if(Looper.getMainLooper() != Looper.myLooper()) {
			throw new RuntimeException("ImageManager must be created on main thread");
		}
		mMainThreadHandler = new Handler();
	}
	
	public ImageManager(Context context, DecodedBitmapCache cache){
		this(context, cache, null);
	}

	/**
	 * Call this from your Activity or Fragment's onSaveInstanceState method to
	 * retain the unique screen id
	 * 
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("ImageManager.mScreenId", mScreenId);
	}

	/**
	 * Mark this screen as one that needs to finish downloading all images
	 */
	public void setAsPriorityScreen() {
		Context context = mContext.get();
		if (context != null) {
			Intent intent = new Intent(mContext.get(), ImageDownloadService.class);
			intent.putExtra(ImageDownloadService.EXTRA_CMD_PRIORITIZE_SCREEN, mScreenId);
			context.startService(intent);
		}
	}
	
	

	/**
	 * Sets the path on the runnable, then starts the request
	 */
	public void getImage(String path, final ImageRunnable imageRunnable){
		imageRunnable.setPath(path);
		getImage(imageRunnable);
	}


	/**
	 * Start a Decode of the from a downloaded or from a bitmap in cache
	 * 
	 * 
	 * @param imageRunnable
	 */
	public void getImage(final ImageRunnable imageRunnable) {
		
		// Invalid requests are flagged cancelled and run() is never called for them.
		if (!imageRunnable.isValidRequest()) {
			Log.w(TAG, "tried to download empty image url");
			imageRunnable.cancel();
			return;
		}
		
		
		final Context context = mContext.get();
		if(context == null){
			Log.e(TAG, "Context has been garbage collected");
			return;
		}

		// skip the request if the image is already displayed
		if (imageRunnable instanceof BRImageRunnable) {
			if (((BRImageRunnable) imageRunnable).isImageAlreadyDisplayed()) {
				Log.v(TAG, "image was already set in image view, skipping");
				return;
			}
		}
		
		// The cache key has to be set before the runnable is queued, since decode sharing and
		// getDecodedCacheKey both read it.
		imageRunnable.preRun();
		ImageDownloadRequest request = ImageDownloadRequest.from(context, imageRunnable, imageRunnable.getUrl());
		imageRunnable.setCacheKey(request.getCacheKey());


		BRImageRunnable bRunnable = null;
		if ((imageRunnable instanceof BRImageRunnable)) {
			bRunnable = (BRImageRunnable) imageRunnable;
		}

		// Absolute urls take the cache-then-download path. Anything else, including the bare path
		// UrlHelper makes from a file: url, is decoded directly.
		if(imageRunnable.shouldDownloadImage()){
			downloadRemoteImage(imageRunnable, request);
		} else {
			addToDecodeQueue(request.getCacheKey(), imageRunnable);
			if(bRunnable != null) {
				bRunnable.willDecodeFromLocalStorage();
			}
		}
	}

	private void downloadRemoteImage(final ImageRunnable runnable, final ImageDownloadRequest request) {

		// Lookup order is the decoded memory cache, then the disk cache, then the network. A
		// memory hit calls back synchronously on the caller's thread.
		Bitmap decodedBitmap = null;
		if(mDecodedCache != null) {
			decodedBitmap = mDecodedCache.getBitmap(runnable.getDecodedCacheKey());
		}

		BRImageRunnable brRunnable = null;
		if(runnable instanceof BRImageRunnable) {
			brRunnable = (BRImageRunnable)runnable;
		}


		if(decodedBitmap != null) {
			runnable.setDecodedBitmap(decodedBitmap);
			runnable.decodeStatusCode = ImageRunnable.DECODED;
			// we just pass the data back immediately since the bitmap is likely already decoded
			runnable.runFromCache();
		} else if(ImageDiskCache.isCacheOk(request)){

			addToDecodeQueue(request.getCacheKey(), runnable);
			if(brRunnable != null){
				brRunnable.willDecodeFromLocalCache();
			}

		} else {
			addToDownloadQueue(request, runnable);
			if(brRunnable != null){
				brRunnable.willDownload();
			}
		}
	}

	private void addToDownloadQueue(ImageDownloadRequest request, ImageRunnable imageRunnable) {
		// Runnables for one key are appended to a shared list, but every call still asks the
		// service for the download.
		ArrayList<ImageRunnable> queue = mDownloadQueue.get(request.getCacheKey());
		if(queue == null){
			queue = new ArrayList<ImageRunnable>();
		}
		queue.add(imageRunnable);
		mDownloadQueue.put(request.getCacheKey(), queue);

		// FLAG_MAIN_IMAGE_ON_SCREEN at construction selects the immediate download.
		if (imageRunnable.isPriorityDownload) {
			ImageDownloadService.downloadImageNow(mContext.get(), request, this);
		} else {
			ImageDownloadService.downloadImage(mContext.get(), request, this);
		}
	}

	private void addToDecodeQueue(CacheKey cacheKey, ImageRunnable runnable) {
		// Created lazily, so its decode executor exists only once something needs decoding.
		if (mDecodeQueue == null || mDecodeQueue.mExecutorService.isShutdown()) {
			mDecodeQueue = new DecodeQueue();
		}

		mDecodeQueue.add(runnable);
	}

	
	/**
	 * All requests are cancelled to ensure that they don't get run after the 
	 * activity has been killed
	 * TODO: If there's ever a case that we need to save the decoded images,
	 * then it would be nice to make this schedule a cleanup process that checks
	 * to see if the decoder is done and invokes their run when done
	 * (that pushes all the image loading data to a main thread decoupling them from the view)
	 */
	public void onDestroy() {
		
		// Only queued decodes are dropped. A decode already on the executor still finishes and
		// calls run(). Download waiters are just flagged, and run() has to check isCanceled().
		if(mDecodeQueue != null) {
			mDecodeQueue.cancelAll();
			mDecodeQueue.mExecutorService.shutdown();
		}
		
		for(CacheKey key : mDownloadQueue.keySet()) {
			for(ImageRunnable runnable : mDownloadQueue.get(key)){
				runnable.cancel();
			}
		}
		mDownloadQueue.clear();
	}
	

	class DecodeImageTask extends AsyncTask<String, Integer, Bitmap> {

		private WeakReference<DecodeQueue> mQueue = new WeakReference<ImageManager.DecodeQueue>(null);
		protected ImageRunnable mImageRunnable;

		public DecodeImageTask(DecodeQueue queue, ImageRunnable runnable) {
			mQueue = new WeakReference<DecodeQueue>(queue);
			mImageRunnable = runnable;
		}
		
		/**
		 * Runs off the main thread, so decodeBitmap must not touch views.
		 */
		protected Bitmap doInBackground(String... inputs) {
			return mImageRunnable.decodeBitmapAndStore();
		}
		
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Status is set before the runnables run, so failed() sees the result.
			if(result == null) {
				mImageRunnable.decodeStatusCode = ImageRunnable.DECODE_FAILED;
			} else {
				mImageRunnable.decodeStatusCode = ImageRunnable.DECODED;
			}
			// Only successful decodes are cached, under the use-case key.
			if(mDecodedCache != null && result != null) {
				mDecodedCache.offerBitmap(mImageRunnable.getDecodedCacheKey(), result);
			}
			DecodeQueue queue = mQueue.get();
			if(queue != null) {
				queue.decodeFinished(this);
			}
		}
		
	}
	
	private class DecodeQueue {

		Queue<ImageRunnable> mOpenRunnables = new LinkedList<ImageRunnable>();
		private ExecutorService mExecutorService;

		public DecodeQueue(){
			mExecutorService = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
		}
		
		public void add(final ImageRunnable runnable) {
			mOpenRunnables.add(runnable);
			// Scheduling is posted to the main thread because AsyncTask has to be started there.
			// Each add posts exactly one scheduleTask, which takes one entry, or nothing if that
			// entry was already served by decodeFinished.
			mMainThreadHandler.post(new Runnable() {
				public void run() {
					scheduleTask();
				}
			});
		}
		
		private void scheduleTask(){
			
			ImageRunnable runnable = mOpenRunnables.poll();

			if (runnable != null) {
				DecodeImageTask decoderTask = new DecodeImageTask(this, runnable);
				
				// On Honeycomb and later, decodes run one at a time on this queue's own thread;
				// older versions use the platform pool.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					decoderTask.executeOnExecutor(mExecutorService, (String[])null);
				} else {
					decoderTask.execute(new String[]{});
				}
				
			}
		}

		public void cancelAll(){
			mOpenRunnables.clear();
		}
		
		/**
		 * Queued runnables with the same cache key reuse this bitmap and its status codes instead
		 * of decoding again.
		 */
		public void decodeFinished(DecodeImageTask task){
			
			// run the current image task
			task.mImageRunnable.run();
			
			// now look through the queue to find any other runnables that match
			// so that they can be run without having to do another decode
			LinkedList<ImageRunnable> toRemove = new LinkedList<ImageManager.ImageRunnable>();
			for(ImageRunnable otherRunnable : mOpenRunnables) {
				if(otherRunnable.mCacheKey.equals(task.mImageRunnable.mCacheKey)){
					otherRunnable.mBitmap = task.mImageRunnable.mBitmap;
					otherRunnable.decodeStatusCode = task.mImageRunnable.decodeStatusCode;
					otherRunnable.downloadStatusCode = task.mImageRunnable.downloadStatusCode;
					otherRunnable.run();
					toRemove.add(otherRunnable);
				}
			}
			
			// remove all the other images that just finished
			mOpenRunnables.removeAll(toRemove);
			// Lets the finished task release the runnable.
			task.mImageRunnable = null;
		}
	}
	
	/**
	 * The ImageManager uses a Runnable to call back into your process once 
	 * The image download is done.
	 * 
	 * Simply create a Runnable and override the run method
	 * Then call ImageManager.getImage(url, new YourRunnable())
	 * 
	 * Within the run method, you can use the getDecodedBitmap method
	 *
	 */
	public static abstract class ImageRunnable implements Runnable {

		private Bitmap mBitmap;
		private boolean mIsCanceled = false;
		private UrlHelper mUrl = new UrlHelper();
		private CacheKey mCacheKey;
		private String mUseCase;

		public static final int FLAG_MAIN_IMAGE_ON_SCREEN = 0x100;
		public static final int NO_FLAGS = 0;

		private static final int DECODED = 0x01;
		private static final int DECODE_FAILED = 0x02;
		private static final int NOT_DECODED = 0x00;

		
		private boolean isPriorityDownload = false;

		/**
		 * Starts at 1, the value failed() treats as success, so a runnable that never downloads
		 * can only fail on decode.
		 */
		private int downloadStatusCode = 1;
		private int decodeStatusCode = NOT_DECODED;


		public ImageRunnable(String path, int flags) {
			mUrl.set(path);
			// Flags form a bit set; only FLAG_MAIN_IMAGE_ON_SCREEN is read.
			if((flags & FLAG_MAIN_IMAGE_ON_SCREEN) != 0) {
				isPriorityDownload = true;
			}
		}

		public ImageRunnable(){
			this(null, NO_FLAGS);
		}
		
		public ImageRunnable(String url){
			this(url, NO_FLAGS);
		}
		
		/**
		 * The cache key combined with the use case
		 */
		public CacheKey getDecodedCacheKey(){
			// For example, use case "grid" gives "<lru key>/grid". With no use case set, the
			// suffix is "/null".
			return getCacheKey() == null ? null : 
				new CacheKey(getCacheKey().asLruKey() + "/" + mUseCase);
		}
		
		public void setCacheKey(CacheKey cacheKey) {
			mCacheKey = cacheKey;
		}

		/**
		 * Override this method to check if the URL is empty
		 * Useful if you have a list of objects that happen to be empty
		 * If this happens, we don't want to attempt to injest
		 */
		public boolean isValidRequest() {
			// The literal text "null" counts as empty.
			return 
					mUrl.get() != null 
					&& !TextUtils.isEmpty(mUrl.get())
					&& !"null".equals(mUrl.get());
		}

		public boolean shouldDownloadImage(){
			Uri uri = Uri.parse(getUrl());
			return !uri.isRelative() || TextUtils.equals("file", uri.getScheme());
		}
		
		
		/**
		 * This is executed on the Main thread when a request 
		 * is actually picked up by the ImageManager.  
		 * 
		 * Good place to show loading spinners in UI elements
		 */
		public void preRun(){
			// blank for subclasses to implement
		}
		
		/**
		 * Ran from the cache.  By default, simply call run() ourselves
		 */
		protected void runFromCache() {
			this.run();
		}
		
		protected void setDecodedBitmap(Bitmap bmap){
			mBitmap = bmap;
		}

		/**
		 * Sets the use case, which is appended to the decoded cache key
		 * so that the same image can be cached once per use case
		 */
		public ImageRunnable setUseCase(String useCase){
			mUseCase = useCase;
			return this;
		}
		
		public void cancel(){
			mIsCanceled = true;
		}
		
		public boolean isCanceled() {
			return mIsCanceled;
		}


		@Deprecated
		public void setRemotePath(String path) {
			setPath(path);
		}

		private void setPath(String path) {
			mUrl.set(path);
		}

		@Deprecated
		public String getRemoteUrl() {
			return getUrl();
		}

		public String getUrl(){
			return mUrl.get();
		}

		
		/**
		 * @return true if the download or the decode failed, false o'wise
		 */
		protected boolean failed() {
			// Anything but download status 1 together with DECODED counts as failure, including
			// NOT_DECODED.
			return downloadStatusCode != 1 || decodeStatusCode != DECODED;
		}
		
		public int getStatusCode(){
			return downloadStatusCode;
		}

		public void setStatusCode(int code){
			downloadStatusCode = code;
		}
		
		
		/**
		 * Executes a decode bitmap and saves it locally 
		 * so multiple requests can grab it
		 */
		private Bitmap decodeBitmapAndStore() {
			// Kept on the runnable so decodeFinished can hand the same bitmap to matching
			// runnables.
			mBitmap = decodeBitmap();
			return mBitmap;
		}

		/**
		 * Override this method if you want control of the decoding process
		 * Returning null marks the decode as failed
		 */
		protected abstract Bitmap decodeBitmap();

		protected CacheKey getCacheKey(){
			return mCacheKey;
		}

		
		protected synchronized Bitmap getDecodedBitmap() {
			return mBitmap;
		}
		
		@Deprecated
		protected Bitmap getBitmap() {
			return getBitmap(null, null);
		}

		@Deprecated
		protected Bitmap getBitmap(Context context) {
			return getBitmap(context, null);
		}
		
		/**
		 * Grab the Bitmap from the disk cache and decode it using BitmapDecode.decodeBitmap
		 * @param options - override any values here before passing in
		 */
		@Deprecated
		final protected Bitmap getBitmap(final BitmapDecode.Options options) {
			return getBitmap(null, options);
		}
		
		@Deprecated
		final protected Bitmap getBitmap(Context context, final BitmapDecode.Options options) {
			// Decodes once; later calls return the stored bitmap.
			if(mBitmap == null) {
				InputStream is = ImageDiskCache.getImageFileInputStream(mCacheKey);
				mBitmap = BitmapDecode.decodeBitmap(context, is, options, mUrl.get());
			}
			
			return mBitmap;
		}
		
		
		
		protected class UrlHelper {
			
			String data = null;
			public void set(String value){
				if(!TextUtils.isEmpty(value)){
					Uri uri = Uri.parse(value);
					if(uri.isAbsolute() && "file".equals(uri.getScheme())){
						data = uri.getPath();
					} else {
						data = value;
					}
				}
			}
			
			public String get(){
				return data;
			}
		}
		
		/**
		 * Set this to be a filter that is executed after the image is downloaded
		 */
		public Class<? extends PostDownloadFilterI> getFilterClass(){
			return null;
		}
		
		
		public Bundle getFilterArgs(){
			return null;
		}
	}

	@Override
	public int getScreenId() {
		return mScreenId;
	}

	@Override
	public void onImageDownloadResult(boolean success, int resultCode, Bundle resultData) {

		ImageDownloadRequest request = resultData
				.getParcelable(ImageDownloadService.EXTRA_REQUEST);

		// The parcelled request's CacheKey must equal the one used when queuing. Removal means a
		// second result for the same key only logs a warning.
		ArrayList<ImageRunnable> queue = mDownloadQueue.remove(request.getCacheKey());
		if (queue != null) {
			for(ImageRunnable runnable : queue) {
				runnable.setStatusCode(resultCode);
				// Every waiter is queued for decode, but the first decode serves the rest through
				// decodeFinished.
				addToDecodeQueue(request.getCacheKey(), runnable);
			}
		} else {
			Log.w(TAG, "No runnables match key: " + request.getCacheKey().asLogString());
		}
	}
	
	
	
}
