/*
 * Scans buffered media segments for a private tag text on a dedicated looper thread and reports
 * the result to a listener. The constructor starts that thread, which creates a Handler and then
 * releases a latch. extractID3Tags blocks on the latch before posting, so a post can't race the
 * handler's creation. Each post runs a TAGExtractor, which searches the bytes as text and passes
 * the listener either a one-element list or null.
 */
package com.torvetia.mpx.id3extractor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ID3Extractor 

{
	private Handler handler;
	/**
	 * Counted down once by the pipeline thread, on success or on error, so waiting callers are
	 * released either way.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private ExtractorPipeline id3Thread;
	private final String TAG = ID3Extractor.class.getSimpleName();
	private ID3TAGEventListener listener;
    public ID3Extractor(ID3TAGEventListener listener)
    {
    	this.listener = listener;
    	id3Thread = new ExtractorPipeline();
    	id3Thread.start();
    }
	
    
    public void extractID3Tags(byte [] data)
    {
    	boolean interrupted = false;
    	while (true)
    	{
    		try
    		{
    			handlerReady.await();
    			break;
    		}
    		catch (InterruptedException e)
    		{
    			// An interrupt does not end the wait; the flag is restored afterwards so callers
    			// still see it.
    			interrupted = true;
    		}
    	}
    	if (interrupted)
    	{
    		Thread.currentThread().interrupt();
    	}
    	handler.post(new TAGExtractor(data));
    }

    
    class ExtractorPipeline extends Thread
	{
        private ExtractorPipeline()
        {
        }

        @Override
        public void run() 
        {
			try 
			{
				Looper.prepare();
				// Created after Looper.prepare so it binds to this thread's queue; all posted work
				// runs here, in posting order.
				handler = new Handler();
				handlerReady.countDown();
				Looper.loop();
			}
			catch (Throwable t) 
			{
				Log.e(TAG, " ID3 extractor halted due to an error",t);
				handlerReady.countDown();
			}
		}	
	}
    
    class TAGExtractor  implements Runnable
    {

    	private byte[] buffer;
    	private ArrayList<String> privateTags;
    	public TAGExtractor(byte[] buffer) 
    	{   		
    		this.buffer = buffer;
		}
    	
		@Override
		public void run()
		{
			listener.getID3TagData(getPrivateID3());
		}

        private ArrayList<String> getPrivateID3() 
        {	
           privateTags = new ArrayList<String>();  
           StringBuffer id3Tag  = new StringBuffer();
           StringBuffer prefix = new StringBuffer();
           String audioDataString = new String(buffer);
           // Text marker searched for; if it is absent, or no slash-digits-slash run is found
           // below, the listener receives null.
           int nielsenIndex = audioDataString.indexOf("www.nielsen") ;
           int index = -1; 
           Pattern pattern = Pattern.compile("/(\\d+){3}/");
           Matcher match = pattern.matcher(audioDataString);
           // The pattern needs at least three digits between slashes, so /12/ never matches, and
           // of /345/ and /6789/ the later one's start is kept.
           while (match.find())
           {
              index = match.start();
           }
           if((nielsenIndex != -1) && (index != -1))
           {
              byte[] privateData = audioDataString.substring(nielsenIndex).getBytes();
              int i = 0 ;         
              // The prefix collects bytes after the marker while they lie in 33..126, stopping at
              // the first space, control or non-ASCII byte.
              while (i < privateData.length && privateData[i]>32 && privateData[i]<127)
              {
                 prefix.append((char)privateData[i]);
                 i++;
              }
              if (prefix.length() > 0 && prefix.charAt(prefix.length()-1) == 'G')
              {
                 prefix.deleteCharAt(prefix.length()-1);
              }
              // With prefix length 20 and a match at 500, start is 286 and end 515, so the prefix
              // plus the text before the match always totals 234 characters; windows out of range
              // give null.
              int start = index - ( 234 - prefix.length());
              int end = index + 15;
              if (start < 0 || start > index || end > audioDataString.length())
              {
                 return null;
              }
              id3Tag.append(prefix).append(audioDataString.substring(start, index)).append(audioDataString.substring(index, end));
              // Removes everything except line feed, carriage return and printable ASCII before
              // the tag is stored.
              id3Tag = new StringBuffer( id3Tag.toString().replaceAll("[^\\x0A\\x0D\\x20-\\x7E]", ""));
              privateTags.add(id3Tag.toString());
              return privateTags;
           }
           return null;
        }
    	
    }
    
}
