package com.GalraLor;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ServerUtil {
	public String url;
	public List<NameValuePair> postData;
	public Boolean withPost = false;
	
	public ServerUtil( String url ){
		this.url = url;
	}
	
	/**
	 * Sends a POST to url and returns the body as a string, or null when the request fails. It
	 * blocks for up to about 5 s to connect and 5 s per read, so call it off the Android main thread.
	 */
	public String ServerRequest(){
		BasicResponseHandler responseHandler = null;
		String response = null;

		try {
			responseHandler = new BasicResponseHandler() {
			    @Override
			    public String handleResponse(HttpResponse response) throws HttpResponseException, IOException {		    	
		        	String jsonResult = super.handleResponse(response);
		        	// Re-encodes with the platform default charset and decodes as UTF-8. On
		        	// Android the default is UTF-8, so the text comes back unchanged.
		        	return new String(jsonResult.getBytes(),"UTF-8");
			    }
			};

			
			HttpParams params = new BasicHttpParams();
			// Sends the body at once instead of waiting for a 100 Continue reply.
			params.setBooleanParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "utf-8");
			//Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			//Set the default socket timeout (SO_TIMEOUT) 
			//in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		    
		    HttpClient httpclient = new DefaultHttpClient(params);
		    
		    HttpPost httppost = new HttpPost(url);
		    // The body is attached only when withPost is true, and postData must be set then.
		    if(withPost)
				httppost.setEntity(new UrlEncodedFormEntity(this.postData,"UTF-8"));
	
			//Execute the request
			 response = httpclient.execute(httppost, responseHandler);
		
		} catch (Exception e1) {
			// Any failure, including a status of 300 or above, leaves response as null, so callers
			// can tell an error from an empty reply.
			e1.printStackTrace();
		}
		
		return response;
	}
}
