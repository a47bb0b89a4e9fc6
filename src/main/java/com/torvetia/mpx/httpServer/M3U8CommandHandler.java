/*
 * Acts as a local HTTP handler that serves an HLS playlist fetched from the player's original URL,
 * rewriting it on the way. Absolute segment URLs are shortened to their file names and recorded in
 * the extension's map, which switches the extension into absolute-URL mode so segment requests can
 * be resolved later. State carries across calls: when a fetched playlist names exactly one child
 * .m3u8 entry, the next request fetches that child from the same directory instead. A body is set
 * only for a 200 response with a positive content length.
 */
package com.torvetia.mpx.httpServer;

import android.os.Build;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.torvetia.mpx.mediaplayer.MediaPlayerExtension;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class M3U8CommandHandler implements HttpRequestHandler
{

   private String                   m3u8URL;
   private InputStream              inputStream;
   private InputStreamReader        inputStreamReader;
   private BufferedReader           bufferedReader;
   private InputStream              responseStream;
   private StringBuffer             urlRoot;
   private MediaPlayerExtension     mpExtension;
   private final String             TAG              = M3U8CommandHandler.class
         .getSimpleName();
   /**
    * Set while parsing when any line names a .m3u8 file, and cleared again once that playlist has
    * been sent.
    */
   private boolean                  isMasterPlaylist = false;
   private String                   childPlaylistName;
   /**
    * Counts .m3u8 lines across parses; only a value of exactly one redirects the next call to the
    * child playlist.
    */
   private int                      numberOfm3u8Files = 0;

   public M3U8CommandHandler(MediaPlayerExtension mpExtension)
   {
      this.mpExtension = mpExtension;
      this.m3u8URL = mpExtension.getOriginalURL();
      String[] urlParts = m3u8URL.split("/");
      urlRoot = new StringBuffer();
      
      // Stops before the last part so the file name is dropped; each kept part gets a trailing
      // slash, restoring the separators removed by split, including the empty part between the two
      // scheme slashes.
      for (int i = 0; i < urlParts.length - 1; i++)
      {
         urlRoot.append(urlParts[i]);
         urlRoot.append("/");
      }

   }

   @Override
   public void handle(HttpRequest request, HttpResponse response,
         HttpContext context) throws HttpException, IOException
   {
      
      if(numberOfm3u8Files == 1 )
      {
          m3u8URL = urlRoot.toString() + childPlaylistName;
          numberOfm3u8Files = 0;
      }
      URL url;
      int responseCode;
      url = new URL(m3u8URL);
      URLConnection connection = url.openConnection();
      connection = HttpInstrumentation.openConnection(connection);
      HttpURLConnection httpConnection = (HttpURLConnection) connection;
      connection.connect();
      responseCode = httpConnection.getResponseCode();
      if (responseCode == 200)
      {
         // A zero or unknown (-1) length leaves the response without an entity, as does any
         // non-200 code.
         if (connection.getContentLength() > 0)
         {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
               if(!isMasterPlaylist )
               {
                  inputStream = connection.getInputStream();
                  inputStreamReader = new InputStreamReader(inputStream);                 
                  // The reader's charset is reused when the rewritten text is turned back into
                  // bytes, so the output uses the same encoding as the input.
                  String encoding = inputStreamReader.getEncoding();               
                  bufferedReader = new BufferedReader(inputStreamReader);
                  StringBuffer modifiedM3U8Playlist = new StringBuffer();
                  String playlistEntry;
                  try
                  {
                  while ((playlistEntry = bufferedReader.readLine()) != null)
                  {  
                      // Child playlist lines are kept unchanged; the last one seen becomes the
                      // name fetched on the next call.
                      if(playlistEntry.contains(".m3u8"))
                      {
                        isMasterPlaylist = true;
                        numberOfm3u8Files++;
                        childPlaylistName = playlistEntry;
                        modifiedM3U8Playlist.append(playlistEntry);   
                      }
                      else
                      {
                         if(playlistEntry.contains("http://"))
                         {
                         // Absolute segment URLs are replaced by their file name and remembered for lookup
                         String[] tsPlaylistParts = playlistEntry.split("/");
                         mpExtension.getAbsoluteURLMap().put(tsPlaylistParts[tsPlaylistParts.length-1], playlistEntry);
                         modifiedM3U8Playlist.append(tsPlaylistParts[tsPlaylistParts.length-1]);
                         mpExtension.setInAbsoluteURL(true);                     
                         }
                         else
                         {
                            modifiedM3U8Playlist.append(playlistEntry);
                         }
                                             
                      }
                                            
                      // Lines are rejoined with the platform separator, so the original line
                      // endings are not kept byte for byte.
                      modifiedM3U8Playlist.append(System.getProperty("line.separator"));
                     }
                  }
                  finally
                  {
                     bufferedReader.close();
                  }
                  // The whole rewritten playlist is held in memory and served from a byte stream
                  // of unknown length (-1).
                  responseStream = new ByteArrayInputStream(modifiedM3U8Playlist.toString().getBytes(Charset.forName(encoding)));
                  if(!isMasterPlaylist)
                  {
                     response.setEntity(new InputStreamEntity(responseStream,-1));   
                     bufferedReader.close();
                     inputStreamReader.close();
                  }
                  
               }
               
               // With a master playlist the body is the in-memory text built above. With exactly
               // one child, the next call fetches the child.
               if(isMasterPlaylist)
               {
                  // Clearing the flag lets the next call parse again; otherwise that call would
                  // skip parsing and re-send the old, already read stream.
                  response.setEntity(new InputStreamEntity(responseStream,-1));
                  isMasterPlaylist = false;
               }

            }
            else
            {
               // Before Ice Cream Sandwich the body is proxied unchanged with its reported length,
               // so no rewriting or child tracking happens.
               InputStreamEntity e = new InputStreamEntity(connection.getInputStream(), connection.getContentLength());
               response.setEntity(e);
            }
         }

      }
      else
      {
         // Nothing is set on the response here, so the reply carries no entity.
         Log.w(TAG, "Invalid http response " + responseCode);
      }
   }
}
