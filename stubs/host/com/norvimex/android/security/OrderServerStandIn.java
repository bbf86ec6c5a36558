/*
 * Stand-in for the order and payment server that ApiClient talks to, which this project does not
 * hold. It runs on this machine's loopback and answers every request unpaid: it issues no order
 * and completes no payment.
 */
package com.norvimex.android.security;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderServerStandIn implements Closeable {
	static final String NOT_PAID = "未开通在线支付，没有生成订单";

	/** Each request as "path body", in the order received. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public OrderServerStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The address to give the app's "orderServer" setting. */
	public String address() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path + " " + read(exchange.getRequestBody()));
		String answer;
		if (path.endsWith("/order")) {
			answer = "success=false\nerror=" + NOT_PAID;
		} else if (path.endsWith("/pay")) {
			answer = "resultStatus={4000};memo={" + NOT_PAID + "};result={}";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			text.write(buffer, 0, count);
		}
		return text.toString("UTF-8");
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
