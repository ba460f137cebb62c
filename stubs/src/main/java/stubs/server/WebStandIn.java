// A stand-in for the licence server and the update service, on this machine only.
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebStandIn {

	// port 0 takes any free port; the started server is returned so it can be read and stopped
	@SuppressWarnings("unchecked")
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// refuses every key
		server.createContext("/license", exchange -> answer(exchange, "no"));
		// one file per jar in the folder, the newest last
		server.createContext("/servermods/files", exchange -> {
			List<String> names = new ArrayList<>();
			File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
			for (File jar : jars == null ? new File[0] : jars) {
				names.add(jar.getName().substring(0, jar.getName().length() - ".jar".length()));
			}
			names.sort(WebStandIn::byVersion);
			JSONArray files = new JSONArray();
			for (String name : names) {
				// Each entry carries only a name, whereas the ServerMods files list also gives
				// fields such as downloadUrl and releaseType.
				JSONObject file = new JSONObject();
				file.put("name", name);
				files.add(file);
			}
			answer(exchange, files.toJSONString());
		});
		server.start();
		return server;
	}

	// "Name v1.10" comes after "Name v1.9"; equal versions by name
	static int byVersion(String a, String b) {
		String[] x = version(a), y = version(b);
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (c != 0) return c;
		}
		return a.compareTo(b);
	}

	static String[] version(String name) {
		return name.substring(name.lastIndexOf(' ') + 1).replaceFirst("^[vV]", "").split("\\.");
	}

	static long number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() || digits.length() > 18 ? 0 : Long.parseLong(digits);
	}

	static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// args: port, folder
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
	}
}
