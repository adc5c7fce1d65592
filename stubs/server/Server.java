// Stand-in for the app's server on the JDK's HTTP server; the package that it serves for a clone is a placeholder
// (the real server builds a clone APK). Run by itself: java stubs/server/Server.java [port]   (8086 by default)
package server;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.*;

public class Server {
	static long orders = System.currentTimeMillis();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", Server::handle);
		server.start();
		return server;
	}

	static String param(String query, String name) {
		if (query != null) for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
		}
		return null;
	}

	static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery(), index = param(query, "index");
		String url = "\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/", apk = "placeholder package com.fenletix.wxfssq" + index;
		String body = switch (exchange.getRequestURI().getPath()) {
			case "/order" -> "{\"result_code\":\"000\",\"order_no\":\"" + ++orders + "\",\"order_info\":\"pay_type " + param(query, "pay_type") + "\"}";
			case "/make" -> String.valueOf(index).matches("\\d+")
					? "{\"result_code\":\"000\",\"apk_url" + url + "apk?index=" + index + "\",\"md5file_url" + url + "md5?index=" + index + "\"}"
					: "{\"result_code\":\"001\",\"result_desc\":\"no valid index\"}";
			case "/apk" -> apk;
			case "/md5" -> md5(apk.getBytes("UTF-8"));
			case "/qrcode" -> "<html><meta charset=\"utf-8\"><body><h3>扫码关注</h3><p>保存二维码后在相册中打开</p></body></html>";
			default -> "";
		};
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
