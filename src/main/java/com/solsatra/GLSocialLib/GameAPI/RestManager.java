/*
 * Sends one authenticated HTTP POST per getRest call and passes the raw response text to the
 * native game layer. getRest stores the token in the shared authToken field and runs an inner
 * restWorker on the calling thread, so the caller blocks through the token wait and the network
 * call. The worker waits briefly for a token, posts, reads the whole body, and reports through the
 * RestManagerListener callbacks, which this class itself implements. onRestResponse and
 * onRestError each forward one result to the native side, and each normal return from RunQuery
 * goes through one of them.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;
import android.net.http.AndroidHttpClient;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

public class RestManager implements RestManagerListener
{
	private Activity mContext;
	private AccountManager mManager;
	/**
	 * Written by getRest and re-read by the worker's wait loop; null means no token yet.
	 */
	private String authToken = null;
	
    // Scopes required.
    public static final String SIMPLE_SCOPE = "https://www.googleapis.com/auth/games"
            + " https://www.googleapis.com/auth/plus.login";
	
	private static final String TAG = "RestManager";
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	/**
	 * Evaluated once when the class is initialized, so GameAPIAndroidGLSocialLib.s_instance and
	 * its game activity must already exist before RestManager is first used.
	 */
	private static final String CLIENT_ID = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(R.string.app_id) + ".apps.googleusercontent.com";
	/**
	 * Number of 200 ms waits for a token, so a null token is reported as an error after about 2 s
	 * (10 × 200 ms).
	 */
	private static final int RETRY_COUNT = 10;
	
	// GLS REST Manager
    public RestManager(Activity context)
    {
		mContext = context;
    }	
    
    // Rest query
    public void getRest(String urlString, String auth)
    {
    	this.authToken = auth;
    	restWorker worker = new restWorker(this);
        worker.RunQuery(urlString);
    }
    
    // REST delegate callbacks from the REST Worker
	@Override
	public void onRestResponse(String response)
	{		
		// Notify the SDK
        GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(response, false, null);
	}

	@Override
	public void onRestError(String error)
	{
		ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:" + error);
		// Notify the SDK
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("Rest Error:" + error);
	}
	
	// Rest worker
	class restWorker
	{

		private RestManagerListener mDelegate;
		
		public restWorker(RestManagerListener handler)
		{
			mDelegate = handler;
		}
		
		private void RunQuery(String urlString)
		{	
			AndroidHttpClient client = null;
			try
			{			
				int count = RETRY_COUNT;
	            // Re-reads the outer authToken on each pass; when getRest was given a token, the
	            // loop is skipped and no delay occurs.
	            while (null == authToken && count > 0) 
	            {
	            	ConsoleAndroidGLSocialLib.Log_Verbose("A valid OAuth token is required, waiting and retrying " + count + " more times...");
	            	count--;
	                try 
	                {
	                	// Give the OS some time to authorize this user
	                    Thread.sleep(200);
	                } 
	                catch (InterruptedException e) 
	                {
	                    e.printStackTrace();
	                }
	            }
	            if (null == authToken) 
	            {
	            	mDelegate.onRestError("No auth token available");
	            }
	            else
	            {
	                ConsoleAndroidGLSocialLib.Log_Verbose("Access token: <redacted>");
	            	// A new client for each query; it is closed on the 401 return, after the body
	            	// is read, and in the IOException handler.
	            	client = AndroidHttpClient.newInstance("Android");
	                HttpPost request = new HttpPost(urlString);
	                request.setHeader("Authorization", "OAuth "+authToken);
	                HttpResponse response = client.execute(request);
	                StatusLine status = response.getStatusLine();
	                // A missing status line is treated like 200, and only 401 stops here; any
	                // other non-200 status, for example 404, is logged and its body still goes to
	                // onRestResponse as if it had succeeded.
	                if ((null != status) && (HttpStatus.SC_OK != status.getStatusCode())) 
	                {
	                	ConsoleAndroidGLSocialLib.Log_Minor_Error("Error " + status + " when requesting person data from " + request.getURI().toString());
	                	if(status.getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
	                	{
	                		// Invalidates the rejected token through GoogleAuthUtil before the
	                		// error is reported, so the cached copy is not reused.
	                		GoogleAuthUtil.invalidateToken(mContext, authToken);
	                		mDelegate.onRestError("Error " + status + " when requesting person data from " + request.getURI().toString());
	                		client.close();
	                		return;
	                	}
	                }
	
	                // A response without a body, such as 204 No Content, has no entity.
	                HttpEntity entity = response.getEntity();
	                InputStream data = (null != entity) ? entity.getContent() : new ByteArrayInputStream(new byte[0]);
	
	                // Render the JSON response as the original string retrieved from
	                // the server.
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                byte[] buffer = new byte[IO_BUFFER_SIZE];
	                int bytesRead;
	                // Copies the body in 4 KB chunks until read returns -1, holding the whole
	                // response in memory before the UTF-8 decode.
	                while ((bytesRead = data.read(buffer)) != -1) 
	                {
	                    baos.write(buffer, 0, bytesRead);
	                }	                
	
	                client.close();
	
	                String myJSON = new String(baos.toByteArray(),"UTF-8");
	                ConsoleAndroidGLSocialLib.Log_Debug("Response: " + myJSON);
	                
	                mDelegate.onRestResponse(myJSON);             
	            }
            }
			catch (IOException e) 
			{
			      e.printStackTrace();
			      if (null != client)
			      {
			    	  client.close();
			      }
			      // Any network or read failure ends here with a fixed message rather than the
			      // exception text.
			      mDelegate.onRestError("Something went wrong");
			}
		}
	}
}
