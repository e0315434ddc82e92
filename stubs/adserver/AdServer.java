package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server, on 127.0.0.1 at a free port. A POST to / is an ad request: the
 * reply holds one ad built from it, or none when its app key (ap) is empty. /pic/WxH.png is that
 * ad's picture, one solid colour. Every request is recorded as "METHOD uri body".
 */
public class AdServer {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
		byte[] reply = new byte[0];
		if (path.startsWith("/pic/")) {
			String[] size = path.substring(5, path.length() - 4).split("x");
			BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
					BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) {
					image.setRGB(x, y, Color.ORANGE.getRGB());
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			reply = png.toByteArray();
		} else if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String ad = String.format("{\"id\":\"%s\",\"ic\":\"%s\",\"pn\":\"com.example.advertised\","
					+ "\"pi\":\"%s/pic/%s.png\",\"cu\":\"%s/click/%s\"}", form.get("as"), form.get("at"), address(),
					"1".equals(form.get("at")) ? "640x100" : "300x250", address(), form.get("as"));
			boolean empty = form.getOrDefault("ap", "").isEmpty();
			reply = ("{\"ap\":0,\"al\":[" + (empty ? "" : ad) + "]}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
