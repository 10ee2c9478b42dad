/*
 * Stand-in for the game's server (http://203.0.113.10/gamedata/...), not rebuilt here:
 * a small HTTP server on 127.0.0.1 that answers GET and POST with the file under its data
 * folder at the request's path, and keeps the body of a POST to any other path (the coin
 * sync) to answer later requests for that path. The app reaches it through the JVM's
 * proxy settings (http.proxyHost/http.proxyPort), so nothing is sent to 203.0.113.10.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServer {
	private final File dataDir;
	private final HttpServer server;
	/** Bodies posted to paths that hold no file, by path. */
	public final Map<String, byte[]> posted = new ConcurrentHashMap<String, byte[]>();

	public GameServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		File file = new File(dataDir, path);
		byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : posted.get(path);
		if (answer == null && "POST".equals(exchange.getRequestMethod())) {
			posted.put(path, body);
			answer = new byte[0];
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}

	/** Runs the server on its own: java gameserver.GameServer [data folder]. */
	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(new File(args.length > 0 ? args[0] : "stubs/gameserver/data"));
		System.out.println("game server on 127.0.0.1:" + server.getPort());
	}
}
