// Stand-in for the pool server (POST /login/check, /pay/order) and the channel's
// server and CDN (GET /static/... from stubs/skin/static/), on 127.0.0.1:8400.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

public class StubServer {

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8400), 0);
		server.createContext("/static/", exchange -> {
			File file = new File("stubs/skin" + exchange.getRequestURI().getPath());
			respond(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
		});
		server.createContext("/login/check", exchange -> {
			JSONObject request = body(exchange);
			respond(exchange, 200, (request.optString("token").isEmpty() || request.optString("openId").isEmpty()
					? "{\"code\":1,\"msg\":\"token or openId missing\"}" : "{\"code\":0}").getBytes("UTF-8"));
		});
		server.createContext("/pay/order", exchange -> {
			JSONObject request = body(exchange);
			respond(exchange, 200, (request.optString("userId").isEmpty() || !(request.optDouble("amount") > 0)
					? "{\"code\":1,\"msg\":\"no user or bad amount\"}"
					: "{\"code\":0,\"queryId\":\"" + UUID.randomUUID() + "\"}").getBytes("UTF-8"));
		});
		server.start();
	}

	private static JSONObject body(HttpExchange exchange) {
		try {
			return new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	private static void respond(HttpExchange exchange, int status, byte[] data) throws IOException {
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start();
	}
}
