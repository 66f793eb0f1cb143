/*
 * Opens a connection to the given URL and reports its HTTP status code, returning 0 when no status
 * could be read.
 */
package com.talrilia.newsHD.data.request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * {@link} 此类用于检测Url是否可用
 */
public class HttpGetRequest {
	public static int getStatueCode(String url){
		HttpURLConnection conn = null;
		try{
		URL shareUrl = new URL(url);
		 conn = (HttpURLConnection)shareUrl.openConnection();
		 
		 conn.connect();
		
	}catch(MalformedURLException e){
		e.printStackTrace();
	}
	catch(IOException ex){
		ex.printStackTrace();
	}
		
		int responseCode = 0;
		// no connection could be opened
		if (conn == null) {
			return responseCode;
		}
		try{
			// If connect failed after the connection object was made, this call tries again; an
			// IOException from it also leaves the result at 0.
			responseCode = conn.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return responseCode;
		
		
	}

}
