package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend server: answers the web service's service/method calls from the
 * seed data in stubs/backend/data/ (kept in memory, changed by the calls) on port 80 of this
 * machine, where stubs/hosts sends the hosts the app names. One class per service, one static
 * method per method, each taking the request's params. Any other path is a file under
 * stubs/backend/files (ads, announcement, update package, images).
 */
public class BackendServer {
	private static HttpServer server;

	/** Starts the server once per JVM and puts the seed data back. */
	public static synchronized void start() throws Exception {
		Db.reset();
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 80), 0);
			server.createContext("/", BackendServer::handle);
			server.start();
		}
	}

	/** The text of the last SMS the app had the backend send (what the user reads on the phone). */
	public static synchronized String lastSms() throws Exception {
		return Db.table("sms").optJSONObject(Db.table("sms").length() - 1).optString("CONTENT");
	}

	private static void handle(HttpExchange exchange) {
		try {
			byte[] body = readAll(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/ystweb/service")) {
				send(exchange, 200, call(new JSONObject(new String(body, "UTF-8"))).toString().getBytes("UTF-8"));
			} else if (path.equals("/ystresource/img_upload_json.jsp")) {
				send(exchange, 200, upload(exchange.getRequestURI().getQuery(), body));
			} else {
				byte[] file = file(path);
				send(exchange, file != null ? 200 : 404, file != null ? file : new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, new byte[0]);
			} catch (Exception ignored) {
			}
		}
	}

	/** Runs service.method with the request's params; a null param is left out, as an empty field is in the tables. */
	static synchronized JSONObject call(JSONObject params) throws Exception {
		JSONArray names = params.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			if (params.isNull(names.optString(i))) {
				params.remove(names.optString(i));
			}
		}
		String service = params.optString("service");
		String name = Character.toUpperCase(service.charAt(0)) + service.substring(1);
		try {
			return (JSONObject) Class.forName("backend." + name)
					.getMethod(service.equals("solr") ? "select" : params.optString("method"), JSONObject.class).invoke(null, params);
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			return Db.error("unknown call " + service + "." + params.optString("method"));
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, byte[] data) throws Exception {
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	/** The rows of a table as the app's calls left them (what the back office sees). */
	public static synchronized JSONArray rows(String table) throws Exception {
		return Db.table(table);
	}

	/**
	 * The image upload (a multipart post of one file): the file is kept in memory (table "uploads")
	 * under /ystresource/upload/DIRTYPE/N.jpg, the url of the reply, and is then served from there.
	 */
	private static synchronized byte[] upload(String query, byte[] body) throws Exception {
		String text = new String(body, "ISO-8859-1");
		String data = Base64.getEncoder().encodeToString(text.substring(text.indexOf("\r\n\r\n") + 4, text.lastIndexOf("\r\n--")).getBytes("ISO-8859-1"));
		String url = "/ystresource/upload/" + query.replaceAll(".*dirtype=([^&]*).*", "$1") + "/" + (Db.table("uploads").length() + 1) + ".jpg";
		Db.table("uploads").put(new JSONObject().put("URL", url).put("DATA", data));
		return new JSONObject().put("url", url).toString().getBytes("UTF-8");
	}

	/** An uploaded file, else the file under stubs/backend/files, else null. */
	private static synchronized byte[] file(String path) throws Exception {
		JSONObject upload = Db.find("uploads", "URL", path);
		File file = new File("stubs/backend/files", path);
		return upload != null ? Base64.getDecoder().decode(upload.optString("DATA")) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}
}
