/*
 * Downloads a response straight to a file path instead of parsing it. The constructor points the
 * request at that file and forces a network download. A response counts as processed only when the
 * file exists afterwards, and no cached or POJO result is ever returned.
 */
package com.torlator.awe;

import android.content.Context;

import com.torlator.http.BRHttpRequest;
import com.torlator.http.BasePojoLoaderData;

import java.io.File;

public class AweFileLoaderData extends BasePojoLoaderData {
    public static final String TAG = AweFileLoaderData.class.getSimpleName();

    private String mDestinationFile;

    public AweFileLoaderData(BRHttpRequest request, String destinationFile, boolean resolveRedirects) {
        mDestinationFile = destinationFile;
        request.setDownloadFilePath(destinationFile);
        request.setResolveRedirectsAndEscapeUnderscore(resolveRedirects);
        // An answer from the HTTP cache writes no file, and the file may since hold another download.
        request.setForceDownload(true);
        setHttpRequest(request);
    }

    @Override
    public <D> D getResultData(Class<D> pojoType) {
        // Always null whatever type is asked for; callers read the file through
        // getDestinationFilePath.
        return null;
    }

    @Override
    public boolean processResponse(Context c) {
        File f = new File(mDestinationFile);

        // Success means only that a file exists at the path, even if it is left over from an
        // earlier download.
        return f.exists();
    }

    @Override
    public boolean isCacheOk(Context c) {
        // Cache paths are always refused, consistent with the forced download.
        return false;
    }

    @Override
    public boolean loadCachedResultData(Context c) {
        return false;
    }

    @Override
    public void postDeliveryCleanup(Context c) {
    }

    public String getDestinationFilePath() {
        return mDestinationFile;
    }
}
