/*
 * Stand-in for the account-verify server that Activity_Verify_Account asks
 * (http://verify.example/user.php?email=..&random=). It is not compiled into the app. Start it with
 *   java stubs/verify/VerifyServer.java PORT      (0 takes a free port)
 * and point the app's JVM at it as its HTTP proxy: http.proxyHost=127.0.0.1, http.proxyPort=PORT.
 * Each email gets a random code the first time it is asked for; the code is printed (this
 * stand-in's mail) and answered as {"randomnumber":"<code>"}.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VerifyServer {
	public static void main(String[] args) throws Exception {
		Map<String, String> codes = new ConcurrentHashMap<>();
		SecureRandom random = new SecureRandom();
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/user.php", exchange -> {
			String email = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("email=")) {
					email = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
				}
			}
			String code = codes.computeIfAbsent(email, e -> {
				String c = String.format("%06d", random.nextInt(1000000));
				System.out.println("code for " + e + ": " + c);
				return c;
			});
			byte[] body = ("{\"randomnumber\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("verify server on port " + server.getAddress().getPort());
	}
}
