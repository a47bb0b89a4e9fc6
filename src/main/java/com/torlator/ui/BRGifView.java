package com.torlator.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torlator.shared.R;
import com.torlator.tools.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * This class displays GIF images on screen. By default GIF images play automatically as soon as
 * they are loaded. When the View is resized or the GIF image is changed, the scale matrix is
 * recalculated for the configured scale type.
 * 
 */
public class BRGifView extends View {

    /**
     * The integer index is the value the playMode XML attribute stores; getTypeFromIndex maps it
     * back to an entry.
     */
    public static enum GifPlaybackMode {
        LOOP_FOREVER(0), 
        PLAY_ONCE_REWIND(1), 
        PLAY_ONCE_STOP(2), 
        PLAY_BOUNCE(3);

        private int mIndex;

        private GifPlaybackMode(int idx) {
            mIndex = idx;
        }

        /**
         * Returns null when no entry has this index. A null mode falls into the play-once branch
         * of onDraw, stops after one pass and keeps the last drawn position.
         */
        public static GifPlaybackMode getTypeFromIndex(int index) {
            // Search the enum entries and find the one whose index matches the index passed in.
            for (GifPlaybackMode type : values()) {
                if (type.getIndex() == index) {
                    return type;
                }
            }
            return null;
        }

        int getIndex() {
            return mIndex;
        }
    }

    private static final String TAG = BRGifView.class.getSimpleName();

    // Default Settings
    private ScaleMatrix.BRScaleType mScaleType;
    private int mSrcDrawableId;
    private GifPlaybackMode mGifPlaybackMode;
    private boolean mPlaying;

    // Maintained variables
    private long mMovieStart;
    private int mLastWidth;
    private int mLastHeight;
    private Movie mMovie;
    private Matrix mMatrix;
    private int mPausePosition;
    private int mPosition;
    private boolean mForward;

    public BRGifView(Context context) {
        super(context);

        init(null);
    }

    public BRGifView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public BRGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    @SuppressLint("NewApi")
    public void init(AttributeSet attrs) {
        // Movie frames are drawn through a software layer. setLayerType exists only from API 11,
        // hence the version check and the NewApi suppression.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Bounce playback always starts in the forward direction.
        mForward = true;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BRGifView);

        int scaleTypeIndex = a.getInt(R.styleable.BRGifView_scaleType,
                ScaleMatrix.BRScaleType.FIT_CENTER.getIndex());
        mScaleType = ScaleMatrix.BRScaleType.getTypeFromIndex(scaleTypeIndex);
        // An id of 0 means no src attribute was given, and only positive ids are decoded below.
        mSrcDrawableId = a.getResourceId(R.styleable.BRGifView_src, 0);
        int playModeIndex = a.getInt(R.styleable.BRGifView_playMode,
                GifPlaybackMode.LOOP_FOREVER.getIndex());
        mGifPlaybackMode = GifPlaybackMode.getTypeFromIndex(playModeIndex);
        mPlaying = a.getBoolean(R.styleable.BRGifView_autoPlay, true);

        a.recycle();

        if (mSrcDrawableId > 0) {
            setGifResource(mSrcDrawableId);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Clear the canvas
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);

        long now = SystemClock.uptimeMillis();

        // Nothing is drawn until a movie is decoded and the view has a size. The nonzero duration
        // check also keeps the modulo below from dividing by zero.
        if (mMovie != null && getWidth() > 0 && getHeight() > 0 && mMovie.duration() != 0) {
            // The scale matrix is rebuilt only when the size changes, and zeroing
            // mLastWidth/mLastHeight forces a rebuild. In MATRIX mode the matrix from setMatrix is
            // used as is.
            if (mScaleType != ScaleMatrix.BRScaleType.MATRIX
                    && (mLastWidth != getWidth() || mLastHeight != getHeight())) {
                mLastWidth = getWidth();
                mLastHeight = getHeight();

                mMatrix = ScaleMatrix.createScaleMatrix(mMovie.width(), mMovie.height(), mLastWidth,
                        mLastHeight, mScaleType);
            }

            if (mPlaying) {
                // A start of 0 means the clock is not running, so the first drawn frame anchors
                // it. resetLoad and play clear it to restart from the beginning.
                if (mMovieStart == 0) {
                    mMovieStart = now;
                }
                // Elapsed time wraps into [0, duration): with a 1000 ms movie, 2350 ms elapsed
                // gives relTime 350.
                final long duration = now - mMovieStart;
                // Keep the origional relative time to have absolute position available
                final int relTime = (int) (duration % mMovie.duration());

                if (mGifPlaybackMode == GifPlaybackMode.LOOP_FOREVER) {
                    // This is effectively looping forever
                    mPosition = relTime;
                } else if (mGifPlaybackMode == GifPlaybackMode.PLAY_BOUNCE) {
                    // Bounce to allow infinite playback while not having a sharp change
                    if (mForward && mPosition > relTime) {
                        // Forward playback wrapped past the end, switch to reverse
                        Log.d(TAG, "Reversing position: " + mPosition + " relTime: " + relTime);
                        mForward = false;
                    } else if (!mForward && mPosition < mMovie.duration() - relTime) {
                        // Reverse playback wrapped past the beginning, switch to forward
                        Log.d(TAG, "Forward position: " + mPosition + " relTime: " + relTime);
                        mForward = true;
                    }

                    // The direction switch keeps frames continuous. With a 1000 ms movie, forward
                    // 980 then relTime 20 gives reverse position 1000 - 20 = 980. Reverse 20 then
                    // relTime 30 gives forward 30.
                    if (mForward) {
                        // Playing forward
                        mPosition = relTime;
                    } else {
                        // Playing back, subtract absolute position
                        mPosition = mMovie.duration() - relTime;
                    }

                } else {
                    // This compares total elapsed time, not relTime, so the end of the single pass
                    // is seen even after wrapping. Clearing mPlaying ends the invalidate loop.
                    if (duration > mMovie.duration()) {
                        // Playing once, reverse to beginning
                        if (mGifPlaybackMode == GifPlaybackMode.PLAY_ONCE_REWIND) {
                            mPosition = 0;

                        } else if (mGifPlaybackMode == GifPlaybackMode.PLAY_ONCE_STOP) {
                            // duration - 1 is the largest value relTime can take, so this shows
                            // the final frame.
                            mPosition = Math.max(0, mMovie.duration() - 1);
                        }
                        // Stop playback
                        mPlaying = false;
                    } else {
                        // Playing once, set position
                        mPosition = relTime;
                    }
                }
            }
            // The position is applied even when paused, so setPosition and stop take effect on the
            // next draw.
            mMovie.setTime(mPosition);
            // save/restore keeps the scale matrix from affecting anything drawn on this canvas
            // afterwards.
            canvas.save();

            if (mMatrix != null) {
                canvas.concat(mMatrix);
            }

            mMovie.draw(canvas, 0, 0);
            canvas.restore();

            // Each frame schedules the next; the animation runs only through this
            // self-invalidation while playing.
            if (mPlaying) {
                invalidate();
            }
        }
    }

    /**
     * @return The position of the movie currently playing.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Set the position of the Movie. To set the position to "rewind", set the position to 0.
     * 
     * @param position The new position of the Movie
     */
    public void setPosition(int position) {
        // The value is milliseconds into the movie. While playing, onDraw overwrites it from the
        // clock, so it only sticks while paused or stopped.
        mPosition = position;
        invalidate();
    }

    /**
     * 
     * @return The total duration of the movie
     */
    public int getDuration() {
        return mMovie != null ? mMovie.duration() : 0;
    }

    /**
     * 
     * @return Whether or not the movie is currently "Playing"
     */
    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Set the playing state of the movie to "true"
     */
    public void play() {
        if (mMovie != null) {
            mPlaying = true;

            // Shifts the start back so the clock resumes at the paused frame: paused at 400 ms and
            // resumed at uptime 10000 gives start 9600. A pause at position 0 leaves the start
            // unchanged.
            if (mPausePosition > 0) {
                int elapsed = mPausePosition;
                if (mGifPlaybackMode == GifPlaybackMode.PLAY_BOUNCE && !mForward) {
                    // In reverse the position is mirrored from the elapsed time
                    elapsed = mMovie.duration() - mPausePosition;
                }
                mMovieStart = SystemClock.uptimeMillis() - elapsed;
                mPausePosition = 0;
            }

            // Check to see if future invocations of play should start immediately
            if ((mGifPlaybackMode == GifPlaybackMode.PLAY_ONCE_REWIND || mGifPlaybackMode == GifPlaybackMode.PLAY_ONCE_STOP)
                    && SystemClock.uptimeMillis() - mMovieStart > mMovie.duration()) {
                // Update the mMovieStart, the last time the play was called exceeded the duration
                mMovieStart = 0;
            }

            // Set an invalidate to have the draw happen on the next pass
            invalidate();
        }
    }

    /**
     * Pause the currently playing movie. This will store the current position as well, so they
     * resume action is seamless.
     */
    public void pause() {
        if (mMovie != null) {
            mPlaying = false;

            // play() consumes this stored position and then clears it.
            mPausePosition = getPosition();
        }
    }

    /**
     * Stops the currently playing movie. This will reset the position to 0 as well.
     */
    public void stop() {
        if (mMovie != null) {
            mPlaying = false;

            setPosition(0);
        }
    }

    /**
     * Zeroing the last size makes the next onDraw rebuild the matrix. No invalidate is issued, so
     * the change shows on the next draw.
     */
    public void setScaleType(ScaleMatrix.BRScaleType scaleType) {
        mScaleType = scaleType;

        // Reset the last width an height for a recalulation
        mLastWidth = 0;
        mLastHeight = 0;

    }

    /**
     * The order matters. Setting MATRIX mode first makes onDraw stop recomputing, so the matrix
     * assigned next is kept.
     */
    public void setMatrix(Matrix matrix) {
        setScaleType(ScaleMatrix.BRScaleType.MATRIX);
        mMatrix = matrix;
    }

    /**
     * The async variants decode on an AsyncTask background thread and invalidate the view only on
     * success.
     */
    public void loadGifFromFileAsync(String filePath) {
        AsyncDecodeTask task = new AsyncDecodeTask(this);
        task.execute(new AsyncDecodeRequest(filePath));
    }

    /**
     * Returns false only when decoding throws. If the decoder returns null instead, this still
     * returns true and onDraw draws nothing.
     */
    public boolean loadGifFromFile(String filePath) {
        boolean success = false;
        try {
            Movie movie = Movie.decodeFile(filePath);

            // Restarts the clock and forces a new scale matrix for the new movie's dimensions.
            synchronized (this) {
                mMovie = movie;
                resetLoad();
            }
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception while decoding gif", e);
        }
        return success;
    }

    public void setGifResourceAsync(int resourceId) {
        AsyncDecodeTask task = new AsyncDecodeTask(this);
        task.execute(new AsyncDecodeRequest(resourceId));
    }

    /**
     * Used by init for the src attribute and by the async task.
     */
    private boolean setGifResource(int resourceId) {
        boolean success = false;
        try {
            Movie movie;
            InputStream is = getResources().openRawResource(resourceId);
            try {
                movie = Movie.decodeStream(is);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing gif resource", e);
                }
            }
            synchronized (this) {
                mMovie = movie;
                resetLoad();
            }
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception while decoding gif", e);
        }

        return success;
    }

    public boolean loadGifFromInputStream(InputStream is) {
        boolean success = false;
        try {
            mMovie = Movie.decodeStream(is);

            resetLoad();
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception while decoding gif", e);
        }
        return success;
    }

    public void loadGifFromByteArrayAsync(byte[] data, int offset, int len) {
        AsyncDecodeTask task = new AsyncDecodeTask(this);
        task.execute(new AsyncDecodeRequest(data, offset, len));
    }

    public boolean loadGifFromByteArray(byte[] data, int offset, int len) {
        boolean success = false;
        try {
            Movie movie = Movie.decodeByteArray(data, offset, len);

            synchronized (this) {
                mMovie = movie;
                resetLoad();
            }
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "Exception while decoding gif", e);
        }
        return success;
    }

    /**
     * Position and playing state are kept; only the clock and the cached size are cleared.
     */
    public void resetLoad() {
        mMovieStart = 0;
        mLastWidth = 0;
        mLastHeight = 0;
    }

    /**
     * Only one source is filled in. The task checks the path first, then a positive resource id,
     * then the byte array.
     */
    private static class AsyncDecodeRequest {

        String path;
        byte[] byteArray;
        int resourceId;
        private int byteArrayReadLength;
        private int byteArrayOffset;

        public AsyncDecodeRequest(String path) {
            this.path = path;
        }

        public AsyncDecodeRequest(int resourceId) {
            this.resourceId = resourceId;
        }

        public AsyncDecodeRequest(byte[] byteArray, int offset, int readLength) {
            this.byteArray = byteArray;
            this.byteArrayOffset = offset;
            this.byteArrayReadLength = readLength;
        }
    }

    /**
     * The weak reference keeps a pending decode from holding the view. If the view is gone,
     * nothing is decoded and false is returned.
     */
    private static class AsyncDecodeTask extends AsyncTask<AsyncDecodeRequest, Integer, Boolean> {
        private WeakReference<BRGifView> mGifViewRef;

        public AsyncDecodeTask(BRGifView view) {
            mGifViewRef = new WeakReference<BRGifView>(view);
        }

        @Override
        protected Boolean doInBackground(AsyncDecodeRequest... params) {
            boolean success = false;
            BRGifView view = mGifViewRef.get();

            if (view != null && params != null && params.length > 0) {

                AsyncDecodeRequest request = params[0];

                if (!TextUtils.isEmpty(request.path)) {
                    success = view.loadGifFromFile(request.path);
                } else if (request.resourceId > 0) {
                    success = view.setGifResource(request.resourceId);
                } else if (request.byteArray != null) {
                    success = view.loadGifFromByteArray(request.byteArray, request.byteArrayOffset,
                            request.byteArrayReadLength);
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // doInBackground never returns null, so unboxing here cannot fail.
            if (success) {
                BRGifView view = mGifViewRef.get();

                if (view != null) {
                    view.invalidate();
                }
            }
        }
    }
}
