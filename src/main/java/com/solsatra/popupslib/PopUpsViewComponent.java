/*
 * Shows a pop-up WebView inside a full-screen RelativeLayout container that is added to the
 * manager's root layout, offset by padding and sized from the stored bounds. showComponent
 * rebuilds the WebView on every call that gets past its early return, loads the file when showing,
 * and posts a UI step that shows the view only if a page has already finished. Otherwise
 * handlePageFinished applies wantVisible later. PageClient routes WebView callbacks to handlers
 * that update the shared flags and report state, errors and intercepted URLs to PopUpsBridgeClass.
 * applyBounds must run before the first showComponent, because createContainer and
 * createLayoutParams read rect.
 */
package com.solsatra.popupslib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.Locale;

import com.solsatra.android.ANMP.GloftDPMF.GLUtils.TopLayer;

public class PopUpsViewComponent
{		
	private PopUpsManager manager;
	private RelativeLayout container;
	RelativeLayout.LayoutParams webParams;
	
	private WebView webView;
	private PageClient pageClient;
	
	/**
	 * The last show argument passed to showComponent; handlePageFinished, getViewState and
	 * requestExit read it.
	 */
	private boolean wantVisible = false;
	/**
	 * What the view was last actually set to, as opposed to what was requested in wantVisible.
	 */
	private boolean visible = false;
	private boolean navigating = false;
	/**
	 * True from a successful onPageFinished until the next destroyWebView or load error.
	 */
	private boolean pageFinished = false;
	private boolean errored = false;
	private boolean loaded = false;
	private final boolean ready = true;
	String url = "";
	
	private Bounds rect;
	
	public PopUpsViewComponent(PopUpsManager manager)
	{
		this.manager = manager;
	}
	
	/**
	 * Only stores rect when no container exists yet, and createWebView applies it later; otherwise
	 * the container is replaced and the WebView resized on the UI thread. For example,
	 * applyBounds(40, 80, 300, 200) pads the new container 40 left and 80 top and sizes the
	 * WebView 300x200.
	 */
	public void applyBounds(int x, int y, int width, int height)
	{
		rect = new Bounds(x, y, width, height);
		manager.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {                        	
    		    if (null != container)
    		    {
	    		    manager.getRootLayout().removeView(container);
	    		    // The WebView must leave its old parent before it is added to the new
	    		    // container, since Android rejects adding a view that already has a parent.
	    		    container.removeView(webView);
	    		    
	    		    container = new RelativeLayout(manager.getActivity());
	    		    container.setPadding(rect.left, rect.top, 0, 0);
	    		    	
	    		    android.widget.RelativeLayout.LayoutParams cp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    		    manager.getRootLayout().addView(container, cp);
	    		    
	    		    webParams.width = rect.width;
	    		    webParams.height = rect.height;
	                container.addView(webView, webParams);
	                webView.bringToFront();
    		    }
            }
        });
	}
	
	/**
	 * Runs the script without returning a result, by loading a javascript: URL; the null check
	 * runs on the UI thread because the view may be destroyed before the runnable executes.
	 */
	public void runJavascript(String js)
	{
		js = "javascript:" + js;
		final String j = js;
		manager.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	if (null != webView)
            	{
            		webView.loadUrl(j);
            	}
            }
        });
	}
	
	/**
	 * The null check happens before posting and, as in runJavascript, again on the UI thread. The
	 * result string goes back to native together with callbackId so the caller can match it.
	 */
	public void evaluateScript(String script, final long callbackId) 
	{
		PopUpsBridgeClass.Log(1, "Calling Javascript: " + script, "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 105);

	    if (webView == null) 
	    {
	        return;
	    }

	    final String script2 = "javascript:" + script;
	    // Posting to the view queues the work on its UI thread, where evaluateJavascript must be
	    // called; onReceiveValue is delivered there too.
	    webView.post
	    (
	        new Runnable() 
	        {
	        	@Override
	            public void run() 
	            {
	            	if (null == webView) return;
                    webView.evaluateJavascript
		            (
		                script2,
		                new ValueCallback<String>() 
		                {	                                
		                    @Override
		                    public void onReceiveValue(String answer) 
		                    {
		                        handleResult(answer);
		                    }

		                    public void handleResult(String answer) 
		                    {
		                        PopUpsBridgeClass.OnJavaScriptEvaluation(answer, callbackId);
		                    }
		                }
		            );
	            }
	         }
	    );
	}
	
	/**
	 * Touches webView directly with no null check or thread hop, so it needs an existing view and
	 * a call from the UI thread.
	 */
	public void setBackground(int a, int r, int g, int b)
	{
		webView.setBackgroundColor(Color.argb(a, r, g, b));
	}
	
	public void sendControllerEvent(int bt, double val)
	{
		// Locale.US keeps '.' as the decimal separator whatever the device locale; bt 3, val 0.5
		// gives "onControllerEvent(3, 0.500000)".
		String s = String.format(Locale.US, "onControllerEvent(%d, %f)", bt, val);
		runJavascript(s);
	}
	
	/**
	 * Clearing pageClient and pageFinished lets the next createWebView start with fresh per-page
	 * flags.
	 */
	private void destroyWebView()
	{
		pageFinished = false;
		if (null != webView)
		{
			webView.setVisibility(View.GONE);
			// The whole container leaves the root layout; the WebView is not detached from it
			// first, unlike in destroy().
			manager.getRootLayout().removeView(container);
			container = null;
			webView.destroy();
			webView = null;
		}
		if (null != pageClient)
		{
			pageClient = null;
		}
	}
	
	/**
	 * The WebView gets rect's width and height and is pinned to the container's top-left, so the
	 * container padding supplies the x/y offset.
	 */
	private RelativeLayout.LayoutParams createLayoutParams()
	{
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(rect.width, rect.height);
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		return p;
	}
	
	/**
	 * Order matters: pageClient must exist before configureWebView installs it as the
	 * WebViewClient, and the container must exist before the view is added to it.
	 */
	private void createWebView()
	{
		createContainer();
	
		pageClient = new PageClient();
		webView = new WebView(manager.getActivity());
		configureWebView(webView);

	    webParams = createLayoutParams();
	    container.addView(webView, webParams);
	    TopLayer.Present(container);
	    
	    webView.bringToFront();
	    PopUpsBridgeClass.Log(1, "Creating web view", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 170);
	}
	
	private void createContainer()
	{
		container = new RelativeLayout(manager.getActivity());
	    // Padding start and top carry the x/y offset, while the container itself fills the root
	    // layout.
	    container.setPaddingRelative(rect.left, rect.top, 0, 0);
	    
	    android.widget.RelativeLayout.LayoutParams cp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    manager.getRootLayout().addView(container, cp);
    }
	
	/**
	 * Hiding with no WebView returns E_UNDEFINED at once. Showing returns E_SUCCESSFUL after
	 * loadUrl, or E_FAILED_TO_CREATE_WEBVIEW if no view exists. Hiding returns E_UNDEFINED.
	 */
	public PopUpsManager.PopUpsError showComponent(boolean show, String file)
	{
		wantVisible = show;
		PopUpsManager.PopUpsError err = PopUpsManager.PopUpsError.E_UNDEFINED;
		PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() start", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 183);
		
		if (false == show && null == webView)
		{
			PopUpsBridgeClass.Log(2, "PopUpsViewComponent.ShowComponent() error: (false == bShow && null == webView) is true", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 187);
			return err;
		}
		
		if (show)
		{			
			PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() creating view", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 194);
		    destroyWebView();
		    createWebView();
		    
			if (null != webView)
			{
				PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() loading file", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 198);
				if (manager != null)
				{
	                webView.loadUrl(file);
	                err = PopUpsManager.PopUpsError.E_SUCCESSFUL;
				}
			}
			else
			{
				err = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
			}
		}
	    // Hiding also leaves a fresh, hidden, unloaded WebView in place, so webView is non-null
	    // after any call that gets this far.
	    if (!show)
        {
        	destroyWebView();
            createWebView();
        }
	    
	    manager.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	int vis;
            	// destroyWebView has just cleared pageFinished, so this branch runs only if
            	// onPageFinished for the new view ran before this step did.
            	if(pageFinished)
                {
            		if (true == show)
                	{
            			PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() runOnUiThread: show: true", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 219);                    				 
                	}
                	else
                	{
                		PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() runOnUiThread: show: false", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 221);
                	}
            		vis = show ? View.VISIBLE : View.GONE;
                    webView.setVisibility(vis);
                    visible = show;
                }
                else
                {
                	PopUpsBridgeClass.Log(1, "setting visibility ", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 226);
                	vis = View.GONE;
                    webView.setVisibility(vis);
                    visible = false;
                }
        	}
        });
		return err;
	}
	
	/**
	 * Expects pageClient to be set already, because it is installed here as the WebViewClient.
	 */
	private void configureWebView(WebView w)
	{    
	    // required for JS interaction with hosted htmls
		w.getSettings().setJavaScriptEnabled(true);
		w.getSettings().setAppCacheEnabled(false);
		w.getSettings().setSupportZoom(false);
		w.getSettings().setDefaultTextEncodingName("utf-8");
		w.getSettings().setLightTouchEnabled(true);
		w.getSettings().setLoadsImagesAutomatically(true);

		// set the client and chrome clients
		w.setWebViewClient(pageClient);
		w.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage)
			{
			    PopUpsBridgeClass.Log(1, consoleMessage.message() + " -- From line " + consoleMessage.lineNumber(), "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 246);
		            // Returning true marks the console message as handled after it goes to the
		            // bridge log.
		            return true;
		    }
		});
		
		w.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		w.setHorizontalScrollBarEnabled(false);
		w.setVerticalScrollBarEnabled(false);
		w.setBackgroundColor(Color.TRANSPARENT);

		// hide by default
		w.setVisibility(View.GONE);

		// Software rendering is used only on API levels from HONEYCOMB up to but not including
		// LOLLIPOP, that is 11 to 20.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB & Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
		    w.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}            
	}
	
	/**
	 * Checks run in order, so a requested-visible view reports E_VS_VISIBLE even while it is still
	 * loading. E_VS_UNDEFINED comes back only when nothing is navigating, pageFinished is true,
	 * and either no view exists or it is visible.
	 */
	public int getViewState()
	{
		if (webView != null && wantVisible)
		{
			return PopUpsManager.ViewState.E_VS_VISIBLE.getValue();
		}
		if (webView != null && !visible && pageFinished)
		{
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
		}
		if (navigating)
		{
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
		}
		if (!pageFinished)
		{
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
		}
	
		return PopUpsManager.ViewState.E_VS_UNDEFINED.getValue();
	}
	
	/**
	 * Full teardown that, unlike destroyWebView, leaves pageFinished and the other flags unchanged
	 * and detaches the WebView from its container explicitly.
	 */
	public void destroy()
	{
		if (webView != null)
		{
			webView.setVisibility(View.GONE);
			manager.getRootLayout().removeView(container);
			container.removeView(webView);
			webView.destroy();
			webView = null;
			container = null;
		}
		if (null != pageClient)
		{
			pageClient = null;
		}
	}
	
	/**
	 * Asks the page to run redir('exit:') only while a view is requested visible; both paths
	 * return false.
	 */
	public Boolean requestExit()
	{
		if (webView != null && wantVisible)
		{
			runJavascript("redir('exit:');");		
			return false;
		}
		return false;
	}
	
	/**
	 * Because showComponent(false, "") rebuilds the view, a container normally exists here; the
	 * invisible state is reported whether or not that step succeeded.
	 */
	public void hideComponent()
	{
		showComponent(false, "");
		try
		{	        
			if (container != null)
			{
				container.setClickable(false);
			}
	    }
	    catch (Exception ex)
	    {
	    	PopUpsBridgeClass.Log(3, "HideComponent error: " + ex.getMessage(), "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 311);
	    }
	    PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());                    
	}
    
    /**
     * A new PageClient is made for each WebView, so hasError and skipFinish hold per view, and
     * each load resets them in handlePageStarted.
     */
    private class PageClient extends WebViewClient
    {
    	public boolean hasError = false;
    	public boolean skipFinish = false;
        public PageClient() {}

        /**
         * Every navigation the page starts is intercepted: the component hides, the URL is
         * reported, and true stops the WebView from loading it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
        	return handleUrlOverride(this, view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
        	handleLoadError(this, view, errorCode, description, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // The pseudo-URL "Crash:" reuses the interception path, so a renderer crash hides the
            // component and reaches OnAssetTracking like a navigation.
            super.onRenderProcessGone(view, detail);

            // the web view renderer died: hide the component and report it
            PopUpsViewComponent.this.handleUrlOverride(this, view, "Crash:");

            // return true so the host process is not terminated
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // Defers to the default WebViewClient behaviour, which cancels the load on an SSL
            // error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
        	PopUpsViewComponent.this.handlePageFinished(this, view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        	PopUpsViewComponent.this.handlePageStarted(this, view, url, favicon);
        }
    };
    
    /**
     * Pixel values from applyBounds: left and top become container padding, width and height the
     * WebView's layout size.
     */
    private class Bounds 
    {
        public int left, top, width, height;

        public Bounds(int l, int t, int w, int h) {
            left = l; top = t; width = w; height = h;
        }
    }
    
    private boolean handleUrlOverride(PageClient client, WebView view, String url)
    {
    	
    	hideComponent();
    	PopUpsBridgeClass.OnAssetTracking(url);
    	return true;
    }
    
    /**
     * hasError makes handlePageFinished ignore the finish of the failed load. Clearing
     * pageFinished makes getViewState report invisible, and the component hides only if it is
     * currently shown.
     */
    private void handleLoadError(PageClient client, WebView view, int errorCode, String description, String failingUrl)
    {
    	String msg;
        client.hasError = true;
        pageFinished = false;
        loaded = false;
        errored = true;

        msg = "failed loading url" + failingUrl;
        PopUpsBridgeClass.Log(3, msg, "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 329);
        PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getValue());
        if (visible) hideComponent();
    }
    
    /**
     * Does nothing after an error until handlePageStarted clears hasError for the next load.
     */
    private void handlePageFinished(PageClient client, WebView view, String url)
    {
    	if (client.skipFinish || client.hasError) return;
        
        PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_VISIBLE.getValue());
        PopUpsBridgeClass.Log(1, "Page finished loading " + url, "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 341);
        int vis;
        // wantVisible decides the final visibility, so a hide requested while the page was loading
        // still wins here.
        if (!wantVisible)
        {
            PopUpsBridgeClass.Log(2, "Control not visible", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 346);
            vis = View.GONE;
            visible = false;
        }
        else
        {
            PopUpsBridgeClass.Log(1, "Control visible", "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 350);
            vis = View.VISIBLE;
            visible = true;
        }
        // Until the view is rebuilt, a pending showComponent UI step can make the view visible at
        // once instead of waiting for this callback.
        pageFinished = true;    
        PopUpsBridgeClass.Log(1, "Setting visibility " + vis + " expected " + View.VISIBLE, "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 356);
        view.setVisibility(vis);
        loaded = true;
        errored = false;
    }
    
    /**
     * Resetting the client flags lets a new load finish normally even after a previous one failed.
     */
    private void handlePageStarted(PageClient client, WebView view, String url, Bitmap bm)
    {
    	PopUpsBridgeClass.Log(1, "navigating to " + url, "D:/Projects/DPMQ/trunk/sources/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 363);
        client.hasError = false;
        client.skipFinish = false;
        navigating = true;
    }
}
