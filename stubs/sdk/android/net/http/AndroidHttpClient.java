// Stand-in for Android's AndroidHttpClient (removed from Android): hands each request on to Apache httpclient 4.5.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Plain http only: httpclient's TLS factory does not load next to the older
 * org.apache.http.conn.ssl classes that android-all still holds, so an https url fails with an
 * IOException.
 */
public final class AndroidHttpClient
{
	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent)
	{
		// Unlike Android's own client, no timeouts are set and one connection is kept, so two
		// threads requesting at once fail here.
		client = HttpClients.custom()
			.setUserAgent(userAgent)
			.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build()))
			.build();
	}

	public static AndroidHttpClient newInstance(String userAgent)
	{
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException
	{
		return client.execute(request);
	}

	public void close()
	{
		try
		{
			client.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
