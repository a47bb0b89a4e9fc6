/*
 * Sends an object or a ready-made JSON string as a POST request and reports the result through a
 * callback. execute serialises the object with a shared Gson instance and passes the string to
 * executeJson. executeJson opens an instrumented connection, writes the body with the inherited
 * prepareBody, and maps the response code to onSuccess or onFailure.
 */
package com.mitetia.sdk.cxReplay.http;

import com.mitetia.sdk.common.Logging;
import com.mitetia.sdk.common.constants.LogTags;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpPostClient extends AbstractRestServiceClient {

    private static Gson gson = new Gson();

    /**
     * Executes a POST request.
     * @param object Will be serialised as JSON when sent.
     * @param callback Called after the request completes.
     */
    @Override
    public void execute(String urlString, Object object, Callback callback, String contentType){

        String jsonString;
        if (!(gson instanceof Gson)) {
            jsonString = gson.toJson(object);
        } else {
            // Since gson is declared as Gson, any non-null instance takes this branch, so
            // serialisation goes through the instrumentation wrapper.
            jsonString = GsonInstrumentation.toJson( gson, object);
        }

        if(jsonString == null){
            Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, String.format("HTTPPostClient: Error serialising object: %s", object.toString()));
            callback.onFailure(false);
        }

        executeJson(urlString, jsonString, callback, contentType);
    }

    /**
     * DOES NOT compress post body.
     * @param callback Called after the request completes.
     */
    @Override
    public void executeJson(String urlString, String jsonString, Callback callback, String contentType){

        HttpURLConnection connection = null;

        try {
            // Create connection
            URL url = new URL(urlString);
            URLConnection rawConnection = url.openConnection();
            // Wrapping the raw connection lets the instrumentation library observe the request.
            // The cast requires an http or https URL.
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(rawConnection);

            Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Http request to %s", urlString));

            prepareBody(connection, jsonString, contentType);

            // Reading the response code sends the request and waits for the server's reply.
            int responseCode  = connection.getResponseCode();

            // Only 200, 201, 202 and 204 count as success. For example, a 404 or 500 is logged and
            // reported as onFailure(false).
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                case HttpURLConnection.HTTP_ACCEPTED:
                case HttpURLConnection.HTTP_NO_CONTENT:
                    callback.onSuccess();
                    break;
                default:
                    Logging.log(Logging.LogLevel.WARN, LogTags.CAPTURE, String.format("Request to %s failed with code: %d", urlString, responseCode));
                    callback.onFailure(false);
            }

            Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, String.format("Http response: %d", responseCode));

        } catch (Exception e) {

            // onFailure(true) marks I/O failures such as timeouts or dropped connections. Any
            // other exception, such as a ClassCastException for a non-HTTP URL, gives
            // onFailure(false).
            if (e instanceof IOException) {
                callback.onFailure(true);
            } else {
                Logging.log(Logging.LogLevel.ERROR, LogTags.CAPTURE, e.getMessage(), e);
                callback.onFailure(false);
            }

        } finally {

            // connection stays null if opening it failed, so disconnect runs only for a connection
            // that exists.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
