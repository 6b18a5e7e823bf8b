// Stand-in for the Google games REST endpoint: a small HTTP server on 127.0.0.1 at a free port.
package com.solsatra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers a POST with a JSON body built from the request (method, path, query, body), and 401
 * unless the request carries "Authorization: OAuth <token>" with the token it was started with.
 * A path ending in "/played" (a record-only call) is answered 204 with no body.
 */
public class GamesRestServer
{
	private final HttpServer server;
	private final String token;

	public GamesRestServer(String token) throws IOException
	{
		this.token = token;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::Answer);
		server.start();
	}

	public String Url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void Stop()
	{
		server.stop(0);
	}

	private void Answer(HttpExchange exchange) throws IOException
	{
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		int status;
		// Refuses every non-POST with 405, though the real Games API serves its read calls by GET.
		if (!"POST".equals(exchange.getRequestMethod()))
		{
			status = 405;
			json.put("error", Error(status, "Method Not Allowed"));
		}
		else if (!("OAuth " + token).equals(exchange.getRequestHeaders().getFirst("Authorization")))
		{
			status = 401;
			json.put("error", Error(status, "Invalid Credentials"));
		}
		else if (exchange.getRequestURI().getPath().endsWith("/played"))
		{
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
			return;
		}
		else
		{
			status = 200;
			URI uri = exchange.getRequestURI();
			json.put("method", exchange.getRequestMethod());
			json.put("path", uri.getPath());
			json.put("query", uri.getQuery());
			json.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		byte[] answer = new JSONObject(json).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static Map<String, Object> Error(int code, String message)
	{
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("code", code);
		error.put("message", message);
		return error;
	}
}
