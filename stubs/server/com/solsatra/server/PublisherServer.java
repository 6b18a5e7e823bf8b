package com.solsatra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the publisher's services that the push code calls: the config service at
 * eve.publisher.example (datacenters and their urls), pandora's /locate?service=asset and the
 * asset service (custom_pn_setting and images, with ETags). One HTTPS server on 127.0.0.1:443
 * answers each path (query included) with what the run put there, and 404 otherwise. Its key is
 * the keystore that the JVM trusts (javax.net.ssl.trustStore), which the build makes.
 */
public class PublisherServer
{
	private static class Answer
	{
		final byte[] body;
		final String etag;

		Answer(byte[] body, String etag)
		{
			this.body = body;
			this.etag = etag;
		}
	}

	private static final Map<String, Answer> answers = new ConcurrentHashMap<String, Answer>();
	private static HttpsServer server;

	//what GET path answers from now on; no ETag header when etag is null
	public static void Put(String path, byte[] body, String etag)
	{
		answers.put(path, new Answer(body, etag));
	}

	public static synchronized void Start() throws Exception
	{
		if (server != null)
			return;

		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore")))
		{
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", PublisherServer::Answer);
		server.start();
	}

	//the service goes down: connections are refused until the next Start
	public static synchronized void Stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
		answers.clear();
	}

	private static void Answer(HttpExchange exchange) throws IOException
	{
		Answer answer = answers.get(exchange.getRequestURI().toString());
		if (answer == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		if (answer.etag != null)
			exchange.getResponseHeaders().set("ETag", answer.etag);
		exchange.sendResponseHeaders(200, answer.body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(answer.body);
		}
	}
}
