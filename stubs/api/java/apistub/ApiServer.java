/*
 * Stand-in for the app's own API server (api.example and api.fuelapp.example), used by the tests
 * and the start command. It serves HTTPS on 127.0.0.1:443 with the certificate that
 * stubs/api/make-cert.sh writes to target/stub-cert; stubs/api/hosts points both hosts here.
 * Answers are computed from the data file given to start() and from what was posted since.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.map.ObjectMapper;

public final class ApiServer {
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final String[] PREFIXES = { "/app/index.php/api/", "/backend/index.php/api/" };
	private static final String[] AUTH = { "X-APPKEY", "X-PARKALOTSG-USERNAME", "X-PARKALOTSG-PASSWORD" };
	private static final String[] KINDS = { "ideas", "announcements", "usefulinfo", "prices", "updates" };

	private static HttpsServer server;
	private static final Map<String, List<Map<String, Object>>> data = new HashMap<>();
	private static final Map<String, List<Map<String, Object>>> posted = new HashMap<>();

	private ApiServer() {
	}

	/** Starts the server on the first call (key store target/stub-cert/server.p12 under the working directory). */
	public static synchronized void start(File dataFile) {
		start(dataFile, new File(System.getProperty("apistub.keystore", "target/stub-cert/server.p12")));
	}

	/** Every call reloads the data file and forgets what was posted. */
	@SuppressWarnings("unchecked")
	public static synchronized void start(File dataFile, File keyStore) {
		try {
			Map<String, Object> file = JSON.readValue(dataFile, Map.class);
			data.clear();
			for (String kind : KINDS) {
				Object list = file.get(kind);
				data.put(kind, list == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) list);
			}
			posted.clear();
			if (server == null) {
				KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
				try (InputStream in = new FileInputStream(keyStore)) {
					ks.load(in, "changeit".toCharArray());
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, "changeit".toCharArray());
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				s.setHttpsConfigurator(new HttpsConfigurator(ssl));
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "api-stub");
					t.setDaemon(true);
					return t;
				}));
				s.createContext("/", ApiServer::handle);
				// The dispatcher thread inherits daemon status, so the stub never keeps a JVM alive.
				Thread starter = new Thread(s::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				server = s;
			}
		} catch (Exception e) {
			throw new IllegalStateException("API stub could not start: " + e, e);
		}
	}

	/** The bodies kept for "feedback", "mailingList" or "tellAFriend", oldest first. */
	public static synchronized List<Map<String, Object>> posted(String endpoint) {
		return new ArrayList<>(posted.getOrDefault(endpoint, Collections.<Map<String, Object>>emptyList()));
	}

	public static void main(String[] args) throws InterruptedException {
		start(new File(args[0]), new File(args.length > 1 ? args[1] : "target/stub-cert/server.p12"));
		System.out.println("API stub listening on https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) {
		int status;
		Object reply;
		try (InputStream in = ex.getRequestBody()) {
			byte[] body = in.readAllBytes();
			String path = ex.getRequestURI().getPath();
			String route = null;
			for (String p : PREFIXES) {
				if (path.startsWith(p)) {
					route = path.substring(p.length()).replaceAll("/+$", "");
				}
			}
			boolean authorised = true;
			for (String h : AUTH) {
				String v = ex.getRequestHeaders().getFirst(h);
				authorised &= v != null && !v.isEmpty();
			}
			if (!authorised) {
				status = 401;
				reply = Collections.singletonMap("error", "missing credentials");
			} else {
				reply = route == null ? null : route(ex.getRequestMethod(), route, body);
				status = reply == null ? 404 : 200;
				if (reply == null) {
					reply = Collections.singletonMap("error", "not found");
				}
			}
		} catch (Exception e) {
			status = 400;
			reply = Collections.singletonMap("error", "bad request: " + e.getMessage());
		}
		try (OutputStream out = ex.getResponseBody()) {
			byte[] bytes = JSON.writeValueAsBytes(reply);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(status, bytes.length);
			out.write(bytes);
		} catch (Exception e) {
			ex.close();
		}
	}

	/** The reply for one request, or null for 404. */
	@SuppressWarnings("unchecked")
	private static synchronized Object route(String method, String route, byte[] body) throws Exception {
		String[] seg = route.split("/");
		if (method.equals("POST")) {
			switch (route) {
			case "announcement/search":
			case "idea/search": {
				Object app = JSON.readValue(body, Map.class).get("application");
				List<Map<String, Object>> found = new ArrayList<>();
				for (Map<String, Object> r : data.get(seg[0].equals("idea") ? "ideas" : "announcements")) {
					if (Objects.equals(r.get("application"), app)) {
						found.add(r);
					}
				}
				return Collections.singletonMap("data", found);
			}
			case "announcement/searchlarger":
			case "idea/searchlarger":
			case "fuelMeUpSgUpdate/searchlarger": {
				Map<String, Object> q = new HashMap<>();
				for (Map<String, Object> part : (List<Map<String, Object>>) JSON.readValue(body, List.class)) {
					q.putAll(part);
				}
				String model = seg[0].equals("idea") ? "Idea" : seg[0].equals("announcement") ? "Announcement" : "FuelMeUpSgUpdate";
				if (!model.equals(q.get("model"))) {
					throw new IllegalArgumentException("model must be " + model);
				}
				boolean updates = model.equals("FuelMeUpSgUpdate");
				String field = updates ? "updated" : "modified";
				String since = String.valueOf(q.get(field));
				int n = 0;
				for (Map<String, Object> r : data.get(updates ? "updates" : model.equals("Idea") ? "ideas" : "announcements")) {
					Object value = r.get(field);
					if ((updates || Objects.equals(r.get("application"), q.get("application")))
							&& value != null && value.toString().compareTo(since) > 0) {
						n++;
					}
				}
				return Collections.singletonMap("data", n);
			}
			case "feedback":
			case "mailingList":
			case "tellAFriend": {
				Map<String, Object> msg = JSON.readValue(body, Map.class);
				String key = route.equals("tellAFriend") ? "to" : "email";
				boolean ok = msg.get(key) != null && !msg.get(key).toString().isEmpty();
				if (ok && route.equals("mailingList")) {
					for (Map<String, Object> earlier : posted(route)) {
						ok &= !msg.get(key).toString().equalsIgnoreCase(String.valueOf(earlier.get(key)));
					}
				}
				if (ok) {
					posted.computeIfAbsent(route, k -> new ArrayList<>()).add(msg);
				}
				return Collections.singletonMap("success", String.valueOf(ok));
			}
			default:
				return null;
			}
		}
		if (!method.equals("GET")) {
			return null;
		}
		if (route.equals("fuelMeUpSgPrices")) {
			return Collections.singletonMap("data", data.get("prices"));
		}
		if (route.equals("usefulInfoFuelMeUp")) {
			return Collections.singletonMap("data", data.get("usefulinfo"));
		}
		if (!seg[0].equals("fuelMeUpSgUpdate") || seg.length < 2) {
			return null;
		}
		List<Map<String, Object>> updates = data.get("updates");
		if (seg.length == 2 && seg[1].equals("count")) {
			return Collections.singletonMap("data", Collections.singletonMap("count", updates.size()));
		}
		if (seg.length == 5 && seg[1].equals("order") && seg[3].matches("asc|desc") && seg[4].matches("\\d{1,9}")) {
			List<Map<String, Object>> sorted = new ArrayList<>(updates);
			sorted.sort((a, b) -> compare(a.get(seg[2]), b.get(seg[2])));
			if (seg[3].equals("desc")) {
				Collections.reverse(sorted);
			}
			return Collections.singletonMap("data", sorted.subList(0, Math.min(Integer.parseInt(seg[4]), sorted.size())));
		}
		if (seg.length == 2 && seg[1].matches("-?\\d{1,9}")) {
			for (Map<String, Object> u : updates) {
				if (u.get("version") != null && u.get("version").toString().equals(String.valueOf(Integer.parseInt(seg[1])))) {
					return Collections.singletonMap("data", u);
				}
			}
		}
		return null;
	}

	/** Numbers numerically, anything else as strings; missing values first. */
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return a.toString().compareTo(b.toString());
	}
}
