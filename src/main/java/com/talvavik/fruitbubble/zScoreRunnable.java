/*
 * Fetches score data with an HTTP GET on whatever thread runs it, and hands the result to a
 * zScoreListener. run only calls fetchScores, which appends params to scoresUrl, reads the whole
 * body and passes on the text between "####" markers. On any other outcome it passes an empty
 * string. The HTTP client is created per call and shut down when the call ends.
 */
package com.talvavik.fruitbubble;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class zScoreRunnable implements Runnable {
	Context context;
	zScoreListener listener;
	String params;
	
	public zScoreRunnable(Context c, zScoreListener _listener, String _v)
	{
	
		listener = _listener;
		context = c;
        params = _v;
	}
	
	// The system property scores.url points the game at another score server.
	public String scoresUrl = System.getProperty("scores.url", "http://scores.example/get.php?");
	
	boolean testMode = true;
	
	
	public void run() {
		fetchScores();
	}
	
	public void fetchScores() {
		
		HttpClient httpClient = new DefaultHttpClient();
		try {
		    // params is appended exactly as given. No separator or encoding is added here.
		    String url = scoresUrl+params;
		    
		    HttpGet httpGet = new HttpGet(url);
		    httpGet.setHeader("user-agent", "blbDroid");
		    
		    HttpResponse httpResonse = httpClient.execute(httpGet);
		    HttpEntity he= httpResonse.getEntity();
		    
		    if(he!=null){
		    	InputStream inputStream = he.getContent();
		    	String reply =  convertStreamToString(inputStream);
		    	
		    	// response payload is the middle part of "...####data####..."
		    	String[] parts = reply.split("####");
		    	// Example: "x####abc####y" splits into three parts and "abc" is delivered. Any
		    	// other part count falls through to the empty result.
		    	if (listener!=null && parts.length==3 ) {
		    		listener.onReciveData(parts[1]);
		    		return;
		    	}
		    }
		    listener.onReciveData("");

	    } 
	    catch(Exception e){
	    	// Any exception from the request or from reading the reply is reported to the listener
	    	// as an empty string.
	    	if (listener!=null) listener.onReciveData("");
	        e.printStackTrace();
	    } finally {
	    	// Runs after the early return as well, so connections are released on every path.
	    	httpClient.getConnectionManager().shutdown();
	    }
	}
	
	/**
	 * Rejoins the lines with "\n", so even the last line gets a trailing newline. Returns null if
	 * reading or closing the stream throws.
	 */
	private String convertStreamToString(InputStream is) {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        return null;
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            return null;
	        }
	    }
	    return sb.toString();
	}	
}
