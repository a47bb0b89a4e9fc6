/*
 * Streams a request body onto an already opened HttpURLConnection for REST clients. It switches
 * the connection to output mode with chunked transfer and the given Content-Type, then writes the
 * body.
 */
package com.mitetia.sdk.cxReplay.http;

import com.mitetia.sdk.common.Logging;
import com.mitetia.sdk.common.constants.LogTags;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public abstract class AbstractRestServiceClient implements RestServiceClient {

    protected void prepareBody(HttpURLConnection urlConnection, String body, String contentType) {
        OutputStream outputStream;

        try {
            urlConnection.setDoOutput(true);
            // A chunk length of 0 makes the platform use its default chunk size, so the body
            // length need not be known in advance.
            urlConnection.setChunkedStreamingMode(0);
            urlConnection.setRequestProperty("Content-Type", contentType);

            outputStream = new BufferedOutputStream(urlConnection.getOutputStream());

            try {
                outputStream.write(body.getBytes());
            } finally {
                outputStream.close();
            }

        } catch (IOException e) {
            // Write failures are logged and not rethrown, so the caller carries on to read the
            // response as usual.
            Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, e.toString(), e);
        }

    }
}
