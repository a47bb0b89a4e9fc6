/*
 * Downloads a video's caption file through a LoaderManager loader, parses it with the injected
 * parser and hands the resulting CaptionsList to the registered listeners. requestInstance starts
 * the load only when the video has a caption URL and no captions are held yet. Otherwise it
 * delivers what is held, which may be an empty list. onCaptionFileLoaded reads and parses the
 * downloaded file and stores the result for later requests.
 */
package com.torlator.awe.video.instanceprovider;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.torlator.awe.AweFileLoaderData;
import com.torlator.awe.caption.CaptionsList;
import com.torlator.awe.caption.ICaptionParser;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.ClosedCaptionInfo;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BaseLoader;
import com.torlator.http.LoaderDataI;
import com.torlator.tools.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Default implementation of {@link CaptionsInstanceProvider}
 */
public class DefaultCaptionsInstanceProvider extends
		BaseInstanceProvider<CaptionsList> implements
		CaptionsInstanceProvider {

	/**
	 * Used by both initLoader and destroyLoader, so both act on the same download loader.
	 */
	private static final int LOADER_ID = 1400100960;
	private static final String FILE_VIDEO_CAPTIONS_SRT = "/video_captions.srt";
	private static final String TAG = DefaultCaptionsInstanceProvider.class
			.getSimpleName();

	private CaptionsList mCaptionList = new CaptionsList();
	private Context mContext;
	private LoaderManager mLoaderManager;
	private Video mVideo;
	private ICaptionParser mParser;

	public DefaultCaptionsInstanceProvider(Context context, LoaderManager lm,
			Video video, ICaptionParser parser) {
		mContext = context;
		mLoaderManager = lm;
		mVideo = video;
		mParser = parser;
	}

	@Override
	public void requestInstance(
			InstanceProvider.InstanceProviderListener<CaptionsList> l) {
		super.requestInstance(l);
		// When the video has no captions, listeners get the empty list at once and not a failure.
		if (isClosedCaptionAvailable() && mCaptionList.isEmpty()) {
			startLoad();
		} else {
			deliverInstance(mCaptionList);
		}
	}

	protected boolean isClosedCaptionAvailable() {
		ClosedCaptionInfo closedCaptionInfo = mVideo.getClosedCaptionInfo();
		// Needs both the flag and a non-null, non-empty URL, because onCreateLoader downloads from
		// that URL.
		return closedCaptionInfo.hasClosedCaption()
				&& !TextUtils.isEmpty(closedCaptionInfo.getClosedCaptionURL());
	}

	@Override
	public void deliverInstance(CaptionsList instance) {
		super.deliverInstance(instance);
		// Destroying the loader after each delivery makes the next initLoader call create a fresh
		// loader and not reuse the finished one.
		mLoaderManager.destroyLoader(LOADER_ID);
	}

	private void startLoad() {
		mLoaderManager.initLoader(LOADER_ID, null,
				mCaptionsFileLoaderCallbacks);
	}

	private LoaderManager.LoaderCallbacks<LoaderDataI> mCaptionsFileLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderDataI>() {

		@Override
		public void onLoaderReset(Loader<LoaderDataI> loader) {

		}

		@Override
		public void onLoadFinished(Loader<LoaderDataI> loader, LoaderDataI data) {

			// Results that are not complete are ignored, so listeners hear nothing until a
			// complete result arrives.
			if (data.isComplete()) {
				AweFileLoaderData loaderData = (AweFileLoaderData) ((BaseLoader) loader)
						.getLoaderData();
				onCaptionFileLoaded(loaderData.getDestinationFilePath());

			}
		}

		@Override
		public Loader<LoaderDataI> onCreateLoader(int id, Bundle args) {
			// Captions for every video go to the same fixed file path under the app's files
			// directory.
			String destinationFilePath = mContext.getFilesDir()
					.getAbsolutePath() + FILE_VIDEO_CAPTIONS_SRT;

			String url = mVideo.getClosedCaptionInfo().getClosedCaptionURL();
			return new BaseLoader(mContext, new AweFileLoaderData(
					new BRHttpRequest(url), destinationFilePath, true));
		}
	};

	private void onCaptionFileLoaded(String destinationFilePath) {
		Log.d(TAG, "[onCaptionsLoaded] destinationFilePath:"
				+ destinationFilePath);

		File captionsFile = new File(destinationFilePath);
		CaptionsList result = new CaptionsList();
		// If the file cannot be read, listeners get onFailed and mCaptionList keeps its earlier
		// value.
		if (!captionsFile.canRead()) {
			Log.e(TAG + "[onCaptionsLoaded]",
					"Cannot read from captions file.");
			failed();
		} else {
			mLoaderManager.destroyLoader(LOADER_ID);
			FileInputStream captionStream = null;
			try {
				captionStream = new FileInputStream(
						captionsFile);
				result = mParser.parse(captionStream);
				deliverInstance(result);
				captionStream.close();
			} catch (XmlPullParserException e) {
				Log.e(TAG, "Error parsing captions.", e);
				failed();
			} catch (FileNotFoundException fne) {
				Log.e(TAG, "Error reading closed caption file from system.",
						fne);
				failed();
			} catch (IOException ioe) {
				Log.e(TAG,
						"Error reading text from closed caption file on local memory",
						ioe);
				failed();
			} catch (Exception e) {
				Log.e(TAG, "There was an unexpected closed caption exception",
						e);
				failed();
			} finally {
				// Runs on success and after every caught error; after a failure result is still
				// the new empty list, so mCaptionList.isEmpty() makes the next request download
				// again.
				mCaptionList = result;
				if (captionStream != null) {
					try {
						captionStream.close();
					} catch (IOException closeException) {
						Log.e(TAG, "Error closing closed caption file.",
								closeException);
					}
				}
			}
		}
	}

}
