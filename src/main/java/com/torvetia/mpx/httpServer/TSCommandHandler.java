/*
 * Serves media segment requests from the local HTTP server by fetching the matching remote segment
 * and streaming it back. The remote URL is either the original playlist's directory joined with
 * the request path or, once the playlist handler has switched the extension into absolute-URL
 * mode, the full URL recorded under the segment's file name. The body goes out through
 * StreamEntity, which copies every byte it writes into memory and then hands the complete segment
 * to the ID3 extractor.
 */
package com.torvetia.mpx.httpServer;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.torvetia.mpx.id3extractor.ID3Extractor;
import com.torvetia.mpx.mediaplayer.MediaPlayerExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class TSCommandHandler implements HttpRequestHandler
{

	private URLConnection connection;
	private URL url;
	private int responseCode;
	private HttpURLConnection httpConnection;
	private String[] fileSequencePathList;
	private StringBuffer fileSequence;
	private String fileSequenceName;
	private RequestLine requestLine;
	private String fileSequenceRequest;
	private StreamEntity streamEntity;
	private String[] urlParts;
	private StringBuffer modifiedURL;
	private final String TAG = TSCommandHandler.class.getSimpleName();
	private ID3Extractor tagExtractor ; 
	private String tsUrl;
	private MediaPlayerExtension mpExtension;
	public TSCommandHandler(MediaPlayerExtension mpExtension)
	{		
		tagExtractor = new ID3Extractor(mpExtension);
		// Split once here; the directory part is rebuilt from these pieces on every request.
		urlParts = mpExtension.getOriginalURL().split("/");		
		this.mpExtension = mpExtension;
    }

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException
	{
		streamEntity = null;
		fileSequenceName = null;
		requestLine = request.getRequestLine();
		fileSequenceRequest = requestLine.getUri();
		modifiedURL = new StringBuffer();

		for (int i = 0; i < urlParts.length - 1; i++)
		{
			modifiedURL.append(urlParts[i]);
			if (i < urlParts.length - 2)
			{
				modifiedURL.append("/");
			}
		}
		fileSequencePathList = fileSequenceRequest.split("/");
		fileSequence = new StringBuffer();

		if (fileSequencePathList.length > 1)
		{
			fileSequence
					.append(fileSequencePathList[fileSequencePathList.length - 1]);

			for (int i = 0; i < fileSequencePathList.length - 1; i++)
			{
				modifiedURL.append(fileSequencePathList[i]);

				modifiedURL.append("/");
			}

			fileSequenceName = fileSequence.toString();
		}

		modifiedURL.append(fileSequenceName);
		if(!mpExtension.isInAbsoluteURL())
		{
			tsUrl = modifiedURL.toString();
		}
		else
		{
			// Names not found in the map fall back to the relative URL, so a playlist with both
			// kinds of entry still resolves.
			tsUrl = mpExtension.getAbsoluteURLMap().get(fileSequenceName);
			if (tsUrl == null)
			{
				tsUrl = modifiedURL.toString();
			}
		}
		url = new URL(tsUrl);

	    connection = url.openConnection();
		connection = HttpInstrumentation.openConnection(connection);
		httpConnection = (HttpURLConnection)connection;
		connection.connect();
		responseCode =  httpConnection.getResponseCode();
		if(responseCode == 200)
		{
			// Only a 200 with a positive length gets a body; every other case leaves streamEntity
			// null.
			if (connection.getContentLength() > 0 )
			{
				streamEntity = new StreamEntity(connection.getInputStream(),
						connection.getContentLength());
				response.setEntity(streamEntity);
			}
		}
		// When an entity was set, the connection stays open because its input stream is read
		// later, in writeTo.
		if (streamEntity == null)
		{
			httpConnection.disconnect();
		}
	}

	/**
	 * Input stream entity that tees the proxied bytes into a buffer, so tag extraction sees the
	 * same bytes the player received.
	 */
	class StreamEntity extends InputStreamEntity
	{
		private final int BUFFER_SIZE = 2048;
		private byte[] data  = null;
		private ByteArrayOutputStream dataStream;
		public StreamEntity(InputStream inputStream, long length)
		{
			super(inputStream, length);
			dataStream = new ByteArrayOutputStream();			
		}

		@Override
		public void writeTo(OutputStream outstream) throws IOException
		{
			if (outstream == null)
			{
				throw new IllegalArgumentException(
						"Output stream may not be null");
			}
			InputStream instream = this.getContent();

			byte[] buffer = new byte[BUFFER_SIZE];
			int l;
			try
			{
			// An unknown length copies until end of stream; a known length copies at most that
			// many bytes and stops early if the stream ends first.
			if (this.getContentLength() < 0)
			{

				while ((l = instream.read(buffer)) != -1)
				{
					outstream.write(buffer, 0, l);
					dataStream.write(buffer, 0, l);
				}
			}

			else
			{
				long remaining = this.getContentLength();
				while (remaining > 0)
				{
					// Reads are capped at the remaining count, e.g. with 3000 bytes left the first
					// read asks for 2048 and the next for at most 952.
					l = instream.read(buffer, 0,
							(int) Math.min(BUFFER_SIZE, remaining));
					if (l == -1)
					{

						break;
					}
					outstream.write(buffer, 0, l);	
					dataStream.write(buffer, 0, l);

					remaining -= l;
				}

			}
			}
			finally
			{
				instream.close();
			}

			this.consumeContent();
			// Extraction runs only after the full copy finished; an exception during copying skips
			// it.
			data = dataStream.toByteArray();
			tagExtractor.extractID3Tags(data);
			
		}
	}
}
