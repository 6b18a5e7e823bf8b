/*
 * Resolves an asset host through a chain of network lookups and uses it to fetch a custom
 * push-notification background and text color. GetDatacenter feeds GetEnvironment, which feeds
 * GetIrisService; the host it returns is used to build asset URLs. Each fetch runs on a worker
 * thread while the calling thread polls static flags, sleeping 500 ms per check, up to a fixed
 * count. Downloads happen only when the server's ETag differs from the stored one.
 * GetBackgroundSettingAsset stores the background name that GetRemoteAsset and LoadDefaultImage
 * then use, so it is normally called first.
 */
package com.solsatra.android.ANMP.GloftDPMF.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteImageManager
{	
	/**
	 * Latest loaded background, written by the worker threads and read by the polling loops and by
	 * GetAsset; null means nothing is loaded.
	 */
	private static Bitmap assetBitmap;
	/**
	 * Set by the GetRemoteAsset worker so the wait loop can stop early on failure.
	 */
	private static Boolean assetFailed = false;
	private static String assetUrl = null;
	private static String lastUrl = null;

	/**
	 * Settings URL built inside the worker, reset to null once GetBackgroundSettingAsset returns.
	 */
	private static String settingUrl = null;
	/**
	 * Set by the settings worker on any failure; it is the only signal that ends that method's
	 * wait loop early.
	 */
	private static boolean settingFailed = false;

	/**
	 * In-process cache of the "pandora" host, created lazily by GetEnvironment and kept for the
	 * life of the class.
	 */
	private static HashMap<String, String> environmentCache;
	
	/**
	 * Returns true unless the worker reported failure before the wait ended. When it succeeds, it
	 * copies the stored background name and text color into SimplifiedAndroidUtils and, if a
	 * background name is set, loads the image through GetRemoteAsset.
	 */
	public static boolean GetBackgroundSettingAsset(final Context context)
	{
		int counter = 0;
		settingUrl = null;
		settingFailed =false;
		
		Thread t = new Thread() 
		{
		      public void run() 
		      {
		    	  	String irisService = GetIrisService(context); 
		    	  	// With no iris host, the URL stays null and the worker ends without setting
		    	  	// settingFailed, so the method still returns true.
		    	  	if(irisService != null)
		    	  		settingUrl = "https://" + irisService + "/assets/" + GetClientId() +"/custom_pn_setting";
		    	  	
		    	  	if(settingUrl != null && !settingUrl.isEmpty())
		    	  	{
		    	  
		    	      try
		    	  	    {
		    	  			  HttpURLConnection conn = (HttpURLConnection)new URL(settingUrl).openConnection();
		    	  		      conn.setReadTimeout(5000);
		    	  		      // browser-like request headers
		    	  		      conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
		    	  		      conn.addRequestProperty("User-Agent", "Mozilla");
		    	  		      conn.addRequestProperty("Referer", "google.com");
		
		    	  			  int responseCode = conn.getResponseCode();
		
		    	  			  if (responseCode != HttpURLConnection.HTTP_OK)
		    	  			  {
		    	  			      // Follows a single redirect hop by opening the Location URL. Any
		    	  			      // other non-200 status keeps the first connection and still
		    	  			      // reads its ETag.
		    	  			      if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
		    	  			          responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
		    	  			          responseCode == HttpURLConnection.HTTP_SEE_OTHER)
		    	  			      {
		    	  			  		String redirectUrl = conn.getHeaderField("Location");
		    	  			  		conn = (HttpURLConnection)new URL(redirectUrl).openConnection();
		    	  			      }
		    	  			  }
		
		    	  			  String networkEtag = conn.getHeaderField("ETag");//get file network etag from header
		    	  			  
		    	  			  SharedPreferences prefs = Prefs.get(context);
		    	  			  // An empty default makes a first run differ from any non-empty
		    	  			  // server ETag, so the file is downloaded.
		    	  			  String prefsetag = prefs.getString("custom_pn_etag" , "");
		    	  			  
		    	  			  // A missing ETag counts as failure, so the cached settings are not
		    	  			  // trusted for this call.
		    	  			  if(networkEtag == null || networkEtag.isEmpty())//no etag from server
		    	  			  {
		    	  				  settingFailed = true;
		    	  			  }
		    	  			  else if(!networkEtag.equals(prefsetag))
		    	  			  {
		    	  				// Reached only when the ETag changed. With an equal ETag nothing
		    	  				// is written and the values from the last download stay in
		    	  				// preferences.
		    	  				try 
			    	  			{
			    	  				InputStream is = conn.getInputStream();
			    	  				InputStreamReader isr  = new InputStreamReader(is);
			    	  				BufferedReader br = new BufferedReader(isr);
			    	  				// The file is read as two lines: line one is the background
			    	  				// name and line two is the text color, for example "bg_a" then
			    	  				// "#FFFFFF".
			    	  				String bg = br.readLine();
			    	  				String txc = br.readLine();
			    	  				
			    	  				SharedPreferences.Editor editor = prefs.edit();
			    	  				editor.putString("custom_pn_background" , bg);
			    	  				editor.putString("custom_pn_text_color" , txc);
			    	  				editor.putString("custom_pn_etag" , networkEtag);
			    	  				editor.commit();

			    	  			} 
		    	  				catch (IOException e1) 
		    	  				{
		    	  					settingFailed = true;
		    	  				}
		    	  			  }
		    	  			  conn.disconnect();
			    	  		  
		    	  		}
		    	  		catch (Exception e)
					    {
							settingFailed = true;
					    }
		    	  	}
		      }
		    };
		    t.start();
		    // counter runs from 1 to 11, so with no failure the loop sleeps 11 times, about 5.5
		    // seconds. Success does not end it early; only settingFailed does.
		    do
			{
		    	counter++;
		    	boolean stop = settingFailed;
		    	
		    	if(stop)
		    		break;
		    	
				try 
				{
					Thread.sleep(500);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}	
			while(counter <= 10/*timeout*/);
			
			// settingFailed is read as it stands when the wait ends, and the values come from
			// whatever preferences last committed.
			if(!settingFailed)
			{
				SharedPreferences prefs = Prefs.get(context);
				SimplifiedAndroidUtils.customBackgroundName = prefs.getString("custom_pn_background" , "");
				SimplifiedAndroidUtils.customTextColor = prefs.getString("custom_pn_text_color" , "");
				// A custom text color is enabled only when the stored color is non-empty.
				SimplifiedAndroidUtils.useCustomTextColor = !"".equals(SimplifiedAndroidUtils.customTextColor);
				
				if(!"".equals(SimplifiedAndroidUtils.customBackgroundName))
					GetRemoteAsset(context);
			}
			
			settingUrl = null;
			return !settingFailed;
	}
	
	public static boolean IsImageNull()
	{
		return assetBitmap == null;
	}
	
	/**
	 * Clears the current image, then loads the file saved under the stored background name,
	 * blocking until the worker finishes.
	 */
	public static void LoadDefaultImage(final Context context)
	{
		assetBitmap = null;
		
		Thread t = new Thread() 
		{
		      public void run() 
		      {
		    	SharedPreferences prefs = Prefs.get(context);  
				String filePath = prefs.getString("custom_pn_background" , "");
				
				assetBitmap = PNImageHelper.LoadBitmapImageFromStorage(context, filePath);
		      }
		}; 
		t.start();
		try 
		{
			// Joins the thread, so the load has ended when this returns.
			t.join();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
	public static Bitmap GetAsset()
	{
		return assetBitmap;
	}
	
	/**
	 * getIdentifier returns 0 when no raw resource has that name; any exception from decoding
	 * leaves assetBitmap null.
	 */
	public static boolean GetLocalAsset(Context context)
	{
		boolean ret = false;
		assetBitmap = null;
		int resId = 0;
		try
		{
			resId = context.getResources().getIdentifier(SimplifiedAndroidUtils.customBackgroundName, "raw",
		            context.getPackageName());
			
			assetBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}
		catch(Exception e)
		{
			assetBitmap = null;
		}
		
		// Success needs both a decoded bitmap and a real resource id.
		ret = assetBitmap != null && resId > 0;
		
		return ret;
	}
	
	/**
	 * Fetches the background named by SimplifiedAndroidUtils.customBackgroundName, reusing the
	 * stored copy when the ETag matches. It waits up to about 10.5 seconds, then falls back to
	 * LoadDefaultImage if no bitmap arrived. Returns whether assetBitmap ends non-null.
	 */
	public static boolean GetRemoteAsset(final Context context)
	{
		boolean ret = false;
		assetBitmap = null;
		assetUrl = null;
		assetFailed =false;
		
		Thread t = new Thread() 
		{
		      public void run() 
		      {
		    	  	String id = GetAssetURL(context);
		    	  	assetUrl = id;
		    	  	// An empty URL triggers one fresh host lookup, which also refreshes the cached
		    	  	// "iris_service" preference, before giving up with assetFailed.
		    	  	if(id == null || id.isEmpty())
		    	  	{
		    	  		GetIrisService(context);
			    	  	id = GetAssetURL(context);
			    	  	assetUrl = id;
			    	  	if(id == null || id.isEmpty())
			    	  	{
			    	  		assetFailed = true;
			    	  		return;
			    	  	}
		    	  	}
		    	  	
		    	      try
		    	  	    {
		    	  			  HttpURLConnection conn = (HttpURLConnection)new URL(assetUrl).openConnection();
		    	  		      conn.setReadTimeout(5000);
		    	  		      // browser-like request headers
		    	  		      conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
		    	  		      conn.addRequestProperty("User-Agent", "Mozilla");
		    	  		      conn.addRequestProperty("Referer", "google.com");
		
		    	  			  int responseCode = conn.getResponseCode();
		
		    	  			  if (responseCode != HttpURLConnection.HTTP_OK)
		    	  			  {
		    	  			      if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
		    	  			          responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
		    	  			          responseCode == HttpURLConnection.HTTP_SEE_OTHER)
		    	  			      {
		    	  			  		String redirectUrl = conn.getHeaderField("Location");
		    	  			  		conn = (HttpURLConnection)new URL(redirectUrl).openConnection();
		    	  			      }
		    	  			  }
		    	  				    	  			  
		    	  			  String networkEtag = conn.getHeaderField("ETag");//get file network etag from header
		    	  			  
		    	  			  // The stored ETag for this background name is what a matching server
		    	  			  // ETag is compared against.
		    	  			  String existedEtag = PNImageHelper.getEtagAssetFromFile(context, SimplifiedAndroidUtils.customBackgroundName);
		    	  			  		    	  			  
		    	  			  // Without an ETag, falls back to the bundled raw resource named by
		    	  			  // SimplifiedAndroidUtils.customBackgroundName.
		    	  			  if(networkEtag == null || networkEtag.isEmpty())//no etag from server
		    	  			  {
		    	  				  	// GetLocalAsset may leave assetBitmap null without setting
		    	  				  	// assetFailed, and then the wait below runs to its full
		    	  				  	// timeout.
		    	  				  	GetLocalAsset(context);
		    	  			  }
		    	  			  else if(!networkEtag.equals(existedEtag))//file changed
		    	  			  {
		    	  				try 
			    	  			{
			    	  				Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
			    	  				
				    	  			String path = PNImageHelper.SaveBitmapImageToExternalStorage(context, bitmap, SimplifiedAndroidUtils.customBackgroundName);
				    	  			if(path != null)
				    	  			{
				    	  				// The ETag and the map entry are recorded only when the
				    	  				// save returned a path, so a failed save leaves the new
				    	  				// ETag unrecorded.
				    	  				PNImageHelper.saveAssetEtag(context, SimplifiedAndroidUtils.customBackgroundName, networkEtag);
				    	  				
				    	  				PNImageHelper.loadMap(context);
				    	  				
				    	  				PNImageHelper.addAsset(context, SimplifiedAndroidUtils.customBackgroundName, System.currentTimeMillis());
				    	  				PNImageHelper.saveMap(context);
				    	  			}
			    	  				
		    	  					assetBitmap = bitmap;
			    	  			} 
		    	  				catch (IOException e1) 
		    	  				{
		    	  					assetFailed = true;
		    	  				}
		    	  			  }
		    	  			  else//file not changed
		    	  			  {
		    	  				  // An equal ETag means the saved file is current, so no body is
		    	  				  // read.
		    	  				  assetBitmap = PNImageHelper.LoadBitmapImageFromStorage(context, SimplifiedAndroidUtils.customBackgroundName);
		    	  			  }
		    	  			  conn.disconnect();
		    		    }
		    	  		catch (Exception e)
					    {
		    	  			assetFailed = true;
		    	  			assetBitmap = null;
					    }
		      }
		 };

		 t.start();
		 int counter = 0;

		 // Stops on a bitmap or on assetFailed. counter runs from 1 to 21, giving at most 21
		 // sleeps of 500 ms, about 10.5 seconds.
		 do
		 {
		    	counter++;
		    	boolean stop = assetBitmap != null;
		    	
		    	if(assetFailed)
		    	{
		    		stop = true;
		    	}
		    	
		    	if(stop)
		    		break;
		    	
				try 
				{
					Thread.sleep(500);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
		}	
		while(counter <= 20/*10 second timeout*/);
		
		// Falls back to the stored background file, waiting for it to load.
		if(assetBitmap == null)
		{
			//load default setting image if no new image
			LoadDefaultImage(context);
		}
			
		// assetUrl is cleared here, so it is non-null only while a fetch is in progress.
		assetUrl = null;
		ret = assetBitmap != null;
		return ret;
	}
	
	private static String GetAssetURL(Context context)
	{
		String irisService = GetIrisServiceFromPreference(context);
		if (irisService == null)
		{
			irisService = GetIrisService(context);
		}

		return irisService != null ?
				"https://" + irisService + "/assets/" + GetClientId() + "/" + SimplifiedAndroidUtils.customBackgroundName :
					null;
	}

	/**
	 * Returns null only when the key is absent; a stored value is returned as is.
	 */
	private static String GetIrisServiceFromPreference(Context context)
	{
		String irisService = null;
		SharedPreferences preferences = Prefs.get(context);

		if (preferences.contains("iris_service"))
			irisService = preferences.getString("iris_service", "");

		return irisService;
	}


	/**
	 * Asks the environment host where the asset service is and caches a non-empty answer under
	 * "iris_service". Returns null when there is no environment host, no response entity, or any
	 * request error.
	 */
	public static String GetIrisService(Context context)
	{
		String irisService = null;
		String host = GetEnvironment();
		
		if(host != null && !host.isEmpty())
		{
		try 
		{
			String url = host + "/locate?service=asset";
			HttpClient client = new DefaultHttpClient();
			HttpEntity entity = client.execute(new HttpGet(url)).getEntity();
			if (entity == null)
				return irisService;

			// The whole response body is taken as the host name.
			irisService = EntityUtils.toString(entity);
			client.getConnectionManager().shutdown();
		}
		catch (Exception e)
		{
			return irisService;
		}
		
		try
		{
			//cache irisService
			if(irisService != null && !irisService.isEmpty())
			{
				SharedPreferences prefs = Prefs.get(context);  
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("iris_service", irisService);
				editor.commit();
			}
		}
		catch (Exception e2)
		{
		}
		}
		
		return irisService;
	}
	
	/**
	 * Returns null without a client id. Otherwise it serves "pandora" from the in-memory cache or
	 * resolves it through the datacenter's URL config and caches only a non-empty result.
	 */
	private static String GetEnvironment()
	{
		String ip = null;
		
		String id = GetClientId();
		
		if(id == null || id.isEmpty())
		{
			return ip;
		}
		
		String ret = null;
		
		if(environmentCache == null)
			environmentCache = new HashMap<String, String>();
		
		ip = environmentCache.get("pandora");
		
		if(ip != null && !ip.isEmpty())
		{
			ret = ip;
			return ret;
		}
		else
		{
			try 
			{
				String dc = GetDatacenter();
				if(dc == null)
					return ret;
				
				// The config request needs a datacenter name; without one the method returns
				// before any request.
				URL url = new URL("https://eve.publisher.example:443/config/" + id
						+ "/datacenters/" + dc + "/urls");
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				int status = c.getResponseCode();
				
				switch (status)
				{
				case HttpURLConnection.HTTP_OK:
				{
					
					InputStream stream = c.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(stream));
					StringBuffer buf = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						// Joining lines with '\r' keeps the text valid JSON, since the parser
						// treats it as whitespace.
						buf.append(line).append('\r');
					}
					reader.close();

					try
					{
						JSONObject jo = new JSONObject(buf.toString());
						ip = jo.getString("pandora");
					}
					catch (JSONException e)
					{
						// If the body is not an object, it is parsed as an array and "pandora" is
						// read from its first element.
						try
						{
							JSONArray jsonPandoraArray = new JSONArray(buf.toString());
							Object pandoraObject = jsonPandoraArray.get(0);
							String pandoraStr = pandoraObject.toString();
							JSONObject jo = new JSONObject(pandoraStr);
							ip = jo.getString("pandora");
						}
						catch(JSONException g)
						{
						}
					}

					// A missing or empty value is not cached, so the next call tries the network
					// again.
					if (ip != null && !ip.isEmpty())
					{
						environmentCache.put("pandora", ip);
						ret = ip;
					}
					break;
				}
				}
				c.disconnect();
			} 
			catch (Exception e)
			{
			}
		}
		return ip;
	}
	
	/**
	 * Returns the datacenter name from the config service, or null on any non-200 status, error or
	 * unmatched data.
	 */
	private static String GetDatacenter()
	{
		String ret = null;
		try 
		{
			URL url = new URL("https://eve.publisher.example:443/config/" + GetClientId() + "/datacenters");
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			int status = c.getResponseCode();
			switch (status)
			{
			case HttpURLConnection.HTTP_OK:
			{
				InputStream stream = c.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				StringBuffer buf = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					buf.append(line).append('\r');
				}
				
				reader.close();

				try
				{
					JSONObject jo = new JSONObject(buf.toString());
					ret = jo.getString("name");
				}
				catch (JSONException e)
				{

					try
					{
					// In array form, the first entry that is "active" and preferred wins; for
					// [{name:a,status:down,preferred:true},{name:b,status:active,preferred:true}]
					// it returns "b". An entry missing any of the three keys throws, ending the
					// scan with null.
					JSONArray all = new JSONArray(buf.toString());

					for (int i = 0; i < all.length(); ++i)
					{
						JSONObject entry = all.getJSONObject(i);
						String name = entry.getString("name");
						String status2 = entry.getString("status");
						boolean preferred = entry.getBoolean("preferred");
						if (status2.equals("active") && preferred)
						{
							return name;
						}
					}
					
					}
					catch(JSONException k)
					{
					}
				}
				break;
			}
			}
			c.disconnect();
		}
		catch (Exception e)
		{
		}
		return ret;
	}
	
	/**
	 * Returns a fixed string that every config and asset URL here embeds.
	 */
	public static String GetClientId()
	{
		String clientId = "CLIENT_ID_PLACEHOLDER";
		
		return clientId;
	}
}
