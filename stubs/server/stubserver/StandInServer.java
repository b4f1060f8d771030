/*
 * Stand-in for the three servers the app talks to and that cannot be had here: the settings
 * server MPSearch asks at start, the search server whose address those settings give (with the
 * tracks' artwork) and the notification server ServerUtilities posts registrations to. It runs on
 * the JDK's HTTP server on a free port of 127.0.0.1; the tracks come from stubs/catalog.tsv.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInServer {
	/** The client id the settings hand out; the search server accepts no other. */
	public static final String CLIENT_ID = "stand-in-client";

	private final HttpServer server;
	private final List<String[]> catalog = new ArrayList<String[]>();
	private final List<Map<String, String>> registrations = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());
	private final boolean ads;

	/** ads picks the settings' isads answer: "yes" opens the online screen, "no" the offline one. */
	public StandInServer(Path catalogFile, boolean ads) throws IOException {
		this.ads = ads;
		for (String line : Files.readAllLines(catalogFile, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				catalog.add(line.split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/settings", this::settings);
		server.createContext("/search", this::search);
		server.createContext("/artwork/", this::artwork);
		server.createContext("/register", this::register);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String settingsUrl() {
		return base() + "/settings";
	}

	public String notificationUrl() {
		return base() + "/register";
	}

	/** Each registration posted so far, as its form fields. */
	public List<Map<String, String>> registrations() {
		return new ArrayList<Map<String, String>>(registrations);
	}

	public void stop() {
		server.stop(0);
	}

	private void settings(HttpExchange ex) throws IOException {
		String searchUrl = base() + "/search?q=";
		String body = "[{\"json_value\":\""
				+ Base64.getEncoder().encodeToString(searchUrl.getBytes(StandardCharsets.UTF_8))
				+ "\",\"app_url\":\"ca-app-pub-0000000000000000/stand-in\",\"isads\":\""
				+ (ads ? "yes" : "no") + "/" + CLIENT_ID + "\"}]";
		send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	/** Tracks whose titles hold q, ignoring case, at most limit of them. */
	private void search(HttpExchange ex) throws IOException {
		Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
		if (!CLIENT_ID.equals(query.get("client_id"))) {
			send(ex, 401, "application/json",
					"{\"error\":\"invalid client_id\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String q = query.getOrDefault("q", "").toLowerCase();
		int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
		StringBuilder body = new StringBuilder("[");
		int count = 0;
		for (String[] track : catalog) {
			if (count < limit && track[1].toLowerCase().contains(q)) {
				body.append(count++ == 0 ? "" : ",").append("{\"id\":\"").append(track[0])
						.append("\",\"title\":\"").append(jsonEscape(track[1]))
						.append("\",\"streamable\":true,\"original_content_size\":").append(track[2])
						.append(",\"duration\":").append(track[3])
						.append(",\"stream_url\":\"").append(base()).append("/stream/").append(track[0])
						.append("\",\"artwork_url\":\"").append(base()).append("/artwork/")
						.append(track[0]).append("\"}");
			}
		}
		body.append("]");
		send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A small one-colour picture, its colour taken from the track id. */
	private void artwork(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().substring("/artwork/".length());
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id.hashCode() % 360) / 360f, 0.7f, 0.8f);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	/** Records the form fields regId, name, email and deviceid. */
	private void register(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		InputStream in = ex.getRequestBody();
		registrations.add(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		send(ex, 200, "text/plain", "registered".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), value);
			}
		}
		return fields;
	}

	private static String jsonEscape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
