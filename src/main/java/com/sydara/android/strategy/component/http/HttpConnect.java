/*
 * Sends form-encoded POST or plain GET requests through one shared static Apache HTTP client and
 * returns the response body as a UTF-8 reader, or null when the call fails or the status is not
 * 200. Each send method builds its request, creates the shared client if none exists yet, turns
 * off expect-continue and passes the request to getResponseApache. Because the client is reused,
 * cookies set by one response, such as a login, stay in its cookie store and go out with later
 * requests. GetResponseWithHttpClient reads sendDataResource's reader into one string.
 */
package com.sydara.android.strategy.component.http;

import com.sydara.android.strategy.base.HsApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConnect {
	/**
	 * Shared by every request method here and created on first use, so its cookie store carries
	 * session cookies from one call to the next.
	 */
	public static DefaultHttpClient httpClient;
	/**
	 * Reassigned from the client after each 200 response, so it is the same store the client
	 * itself uses.
	 */
	public static CookieStore cookieStore;


	public static HsApp appCookie;
	
	
	 /**
	  * Posts to the url exactly as given, with no host prefix; with null params the POST goes out
	  * with no body.
	  */
	 public static BufferedReader sendDataResourceAddHost(String url,List<NameValuePair> params){  
	        HttpPost httpRequest = new HttpPost(url);  
	          
	        if(params!=null){
	            try {  
	                //设置一个请求的实体  
	                httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
	            } catch (UnsupportedEncodingException e) {  
	                // On an encoding failure the request is still sent, just without a body.
	                e.printStackTrace();  
	            } 
	        }
	         
	 
	        if(httpClient == null){  
	        	httpClient = new DefaultHttpClient();
	        }
	        
	        // Turns off the Expect: 100-continue handshake, so a POST body goes with the headers
	        // instead of waiting for an interim reply.
	        httpClient.getParams().setParameter("http.protocol.expect-continue",false);
	        
	       
	       
	        return getResponseApache(httpRequest);
	    } 
	 
	 /**
	  * GET variant: any query string must already be part of url.
	  */
	 public static BufferedReader sendDataResourceAddHostByGet(String url){  
		 	HttpGet get = new HttpGet(url);
	       
	        if(httpClient == null){  
	        	httpClient = new DefaultHttpClient();
	        }
	        
	        httpClient.getParams().setParameter("http.protocol.expect-continue",false);
	        
	       
	       
	        return getResponseApache(get);
	    } 
	 
	
	public static BufferedReader sendDataResource(String url,List<NameValuePair> params){  
	        // Here url is only a path appended to a fixed host, for example a constant such as
	        // HttpIpAddress.LOGIN_ADDRESS.
	        HttpPost httpRequest = new HttpPost("http://mobile.strategy.example"+url);  
	          
	        if(params!=null){
	            try {  
	                //设置一个请求的实体  
	                httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
	            } catch (UnsupportedEncodingException e) {  
	                e.printStackTrace();  
	            }  
	            
	        }
	         
	 
	        if(httpClient == null){  
	        	httpClient = new DefaultHttpClient();
	        }
	        
	        httpClient.getParams().setParameter("http.protocol.expect-continue",false);
	        
	       
	       
	        return getResponseApache(httpRequest);
	    } 
	
	
	
	
	/**
	 * Uses the shared client, so one of the send methods must have created it first; otherwise the
	 * NullPointerException is caught and null comes back. Network errors and non-200 statuses also
	 * give null, so callers cannot tell these cases apart.
	 */
	public static BufferedReader getResponseApache(HttpUriRequest request){  
	        HttpResponse response = null;  
	        try {  
	            response = httpClient.execute(request);  
	        } catch (ClientProtocolException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } catch(NullPointerException e){
	        	e.printStackTrace();
	        	response = null;
	        }
	       
	        BufferedReader br = null;   
	        // The reader wraps the live entity stream; the caller owns it and must read and close
	        // it.
	        if(response!=null&&response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	        	
	            try {  
	            	br=new BufferedReader(new InputStreamReader(response.getEntity().getContent(),"UTF-8"));

	            } catch (Exception e) {  
	                e.printStackTrace();  
	            } 
	            
	            // Only cookie names are printed to standard output, not their values.
	            cookieStore = httpClient.getCookieStore();
	            List<Cookie> cks = cookieStore.getCookies();  
	            if (cks == null || cks.size() == 0) { 
	            	
		          	 System.out.println("cookie null######");
		           }  
		           else{  
	            for (Cookie ck : cks) {  
	                System.out.println(ck.getName()); 
	              
	            }  
		           }
	        }
	        return br;
	    }  
	
	/**
	 * 请求登录
	 * 
	 * @param url 请求地址
	 * @param params post参数
	 * @return 服务器返回信息
	 */
	public static BufferedReader loginRequest(String url, List<NameValuePair> params) {
		// Login goes through sendDataResource, so url is a path under the fixed host, and the
		// session cookie it receives stays in the shared client.
		if(httpClient == null) httpClient = new DefaultHttpClient();
		return sendDataResource(url, params);
	}
	
	/**
	 * Returns null when no 200 response arrives or when reading fails partway, because result is
	 * set only after the loop ends; otherwise every line gets a trailing "\n", so body lines "a"
	 * and "b" give "a\nb\n".
	 */
	public static String GetResponseWithHttpClient(String url, List<NameValuePair> params){
		String result = null;
		StringBuffer resultBuffer = new StringBuffer();

		BufferedReader in=sendDataResource(url, params);
		if (in == null) {
			return result;
		}
		
		try {
			while (true) {
				String inputLine = in.readLine();
				if (inputLine == null) {
					break;
				} else {
					resultBuffer.append(inputLine);
					resultBuffer.append("\n");
				}
			}
			result = resultBuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the reader whether or not reading succeeded.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
}
