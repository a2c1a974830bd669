// Stand-in for the list servers lists.example and config.example: serves the files of a folder over
// HTTPS on this machine (port 443), for both names. The game reaches it through the hosts file
// stubs/hosts and trusts its certificate through stubs/resources/lists.p12.
package stub;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class ListServer {
	private static final char[] PASSWORD = "igrzyska".toCharArray();

	public static HttpsServer start(Path folder) throws Exception {
		Path root = folder.toAbsolutePath().normalize();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(ListServer.class.getResourceAsStream("/lists.p12"), PASSWORD);
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Path.of(args[0]));
		System.out.println("Serving " + args[0] + " as https://lists.example/ and https://config.example/");
	}
}
