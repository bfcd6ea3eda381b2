/*
 * Sends HTTP POST requests and returns the response body as a string; the three public methods
 * differ only in the body and content type they hand to one shared routine. That routine opens a
 * POST connection with 5000 ms connect and read timeouts, writes the optional body, then reads the
 * reply. Failures are logged and yield an empty string instead of an exception, whether the
 * connection cannot be opened, an I/O error occurs or the status is not 200.
 */
package ncar.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SendRequest.class);
	/**
	 * Throwing blocks instantiation even through reflection, since every member is static.
	 */
	private SendRequest(){
		throw new IllegalStateException("Send requests Utility class");
	}
	
	public static  String sendPost(String url){
		// Send a POST request with no parameters
		return sendPostRequest(url,null,null);
	}
		
	public static String sendPostWithParam(String url, String param){
		// Send a POST request with the given parameters as body
		return sendPostRequest(url,param,null);
	}
		
	public static String sendPostWithJson(String url, String jsonStr){
		// Send a POST request, adding Json content
		return sendPostRequest(url,jsonStr,"application/json");
	}

	
	private static String sendPostRequest(String url, String requestStr,String mediaType) {
		  String result ="";
		  HttpURLConnection con = createConnection(url);
		  // A null connection means createConnection already logged its failure, so the empty
		  // default result is returned.
		  if (con != null){
			  if(mediaType!=null){
				  // Set the content type header
				  con.setRequestProperty(Constants.CONTENT_TYPE,mediaType );
			  }
			  try(OutputStreamWriter os = new OutputStreamWriter(con.getOutputStream());){
				  if (requestStr!=null){
					  os.write(requestStr);
				  }
				  os.flush();
				  result = getResponse(con);
			  }catch (IOException e) {
				  log.error(e.getMessage()); 
				  		
			  }finally{
				  con.disconnect();
			  }

		  }
		  return result ;	
	 }

	private static HttpURLConnection createConnection(String url){
		 HttpURLConnection con = null;		 
		  try{
			  con = (HttpURLConnection) new URL(url).openConnection();
			  con.setRequestMethod(Constants.POST);
			  // Required so that sendPostRequest can call getOutputStream to write the body.
			  con.setDoOutput(true);
			  con.setConnectTimeout(5000);
			  con.setReadTimeout(5000);
		  }catch(IOException e){
			  log.error(e.getMessage());
		  }
		 return con;
	  }
	
	private static String getResponse(HttpURLConnection connection) throws IOException{
		StringBuilder result	 = new StringBuilder();
		int responseCode = connection.getResponseCode();
	  // Only status 200 is read; a 201 or 204, for example, is logged and returns an empty string.
	  if (responseCode==HttpURLConnection.HTTP_OK) {
		  try(	
				  InputStream inputStream = connection.getInputStream();
				  InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				  BufferedReader in = new BufferedReader(inputStreamReader);   
				  ){
			  	String inputLine;
			  	while ((inputLine = in.readLine()) != null) {
			  		// readLine strips line terminators, so a two-line body "a\nb" comes back as
			  		// "ab".
			  		result.append(inputLine);
			  	}			 
		  }
	  } else {
		  log.error("POST Response Code : {}", responseCode);
		  log.error("URL: {} ",connection.getURL());
	  }
	  return  result.toString();
	}
	

}
