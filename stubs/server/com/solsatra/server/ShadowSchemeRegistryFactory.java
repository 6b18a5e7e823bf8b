package com.solsatra.server;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the default schemes of Android's own Apache HTTP client: http on port 80 and https
 * on 443 through the platform's org.apache.http.conn.ssl.SSLSocketFactory, which android-all
 * still holds and which httpclient 4.5's own default registry cannot take. A test class whose
 * code calls new DefaultHttpClient() names it in @Config(shadows), with
 * instrumentedPackages = "org.apache.http.impl.conn".
 */
@Implements(SchemeRegistryFactory.class)
public class ShadowSchemeRegistryFactory
{
	@Implementation
	protected static SchemeRegistry createDefault()
	{
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return registry;
	}
}
