/*
 * Stand-in for the ad server, which can't be had: a small HTTP server on loopback
 * that serves the files of one folder (configure.json, startad.json,
 * apps/<category>.json, images). Used by the example and the tests only.
 * In the .json files, "{server}/" stands for this server's base URL.
 */
package com.ad.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServerStub implements HttpHandler {
	private final File root;
	private final HttpServer server;

	public AdServerStub(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	// the base URL to put in DataConstant.PREFIX_HOSTS
	public String baseUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		boolean found = file.isFile();
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		if (found && file.getName().endsWith(".json")) {
			body = new String(body, "UTF-8").replace("{server}/", baseUrl()).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
