package backend;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's data: the tables of stubs/backend/data/, in memory.
 */
public class Db {
	static JSONObject data;

	/** Each file stubs/backend/data/NAME.json holds the rows of table NAME. */
	static void reset() throws Exception {
		data = new JSONObject();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/backend/data"), "*.json")) {
			for (Path file : files) {
				String name = file.getFileName().toString().replace(".json", "");
				data.put(name, new JSONArray(new String(Files.readAllBytes(file), "UTF-8")));
			}
		}
	}

	static JSONArray table(String name) throws Exception {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.optJSONArray(name);
	}

	/** The first row whose column has the value (compared as text), or null. */
	static JSONObject find(String table, String column, Object value) throws Exception {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (String.valueOf(value).equals(row.opt(column) + "")) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The rows whose columns equal the request's params of the same name (nameCn -> NAME_CN,
	 * compared as text; params naming no column of the table are not filters, and a row without
	 * the column, its field empty, does not match), from MIN_ROWS to MAX_ROWS when the request pages.
	 */
	static JSONArray select(String table, JSONObject p) throws Exception {
		JSONArray rows = table(table), found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			boolean match = true;
			for (Iterator<String> keys = p.keys(); keys.hasNext();) {
				String key = keys.next();
				String column = column(key);
				if (keep(rows, other -> other.has(column)).length() > 0 && !p.opt(key).toString().equals(row.opt(column) + "")) {
					match = false;
				}
			}
			if (match) {
				found.put(row);
			}
		}
		return page(found, p);
	}

	/** Rows MIN_ROWS (inclusive) to MAX_ROWS (exclusive) when the request has them. */
	static JSONArray page(JSONArray rows, JSONObject p) throws Exception {
		if (!p.has("MAX_ROWS")) {
			return rows;
		}
		JSONArray part = new JSONArray();
		for (int i = p.optInt("MIN_ROWS"); i < Math.min(rows.length(), p.optInt("MAX_ROWS")); i++) {
			part.put(rows.opt(i));
		}
		return part;
	}

	static int nextId(String table, String column) throws Exception {
		int max = 0;
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, rows.optJSONObject(i).optInt(column));
		}
		return max + 1;
	}

	/** The request's camel-case name as the column name: nameCn -> NAME_CN. */
	static String column(String param) throws Exception {
		return param.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
	}

	/** {"result":"success"} with the given keys and values. */
	static JSONObject success(Object... keysAndValues) throws Exception {
		JSONObject reply = new JSONObject().put("result", "success");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			reply.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
		}
		return reply;
	}

	static JSONObject error(String info) throws Exception {
		return new JSONObject().put("result", "error").put("info", info);
	}

	interface Test {
		boolean keep(JSONObject row) throws Exception;
	}

	/** The rows that pass the test. */
	static JSONArray keep(JSONArray rows, Test test) throws Exception {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (test.keep(rows.optJSONObject(i))) {
				kept.put(rows.opt(i));
			}
		}
		return kept;
	}

	/** The params but the given ones. */
	static JSONObject without(JSONObject p, String... names) throws Exception {
		JSONObject rest = new JSONObject(p.toString());
		for (String name : names) {
			rest.remove(name);
		}
		return rest;
	}

	/** Rows by the column orderBy names, largest first ("-name": smallest first); as they are without orderBy. */
	static JSONArray sort(JSONArray rows, JSONObject p) throws Exception {
		String by = p.optString("orderBy");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.optJSONObject(i));
		}
		if (!by.isEmpty()) {
			String column = Db.column(by.replace("-", ""));
			list.sort((a, b) -> (by.startsWith("-") ? 1 : -1) * Double.compare(a.optDouble(column), b.optDouble(column)));
		}
		return new JSONArray(list);
	}

	/** A new row of the table: the next id, then each param in its column (service and method left out). */
	static JSONObject insert(String table, String idColumn, JSONObject p) throws Exception {
		JSONObject row = new JSONObject().put(idColumn, nextId(table, idColumn));
		for (Iterator<String> keys = p.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.matches("service|method")) {
				row.put(column(key), p.opt(key));
			}
		}
		table(table).put(row);
		return row;
	}

	/** Each row over a copy of its doctor's columns (table "staff"), the doctor's USER_ID as STAFF_USER_ID. */
	static JSONArray withStaff(JSONArray rows) throws Exception {
		JSONArray joined = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i), staff = find("staff", "STAFF_ID", row.opt("STAFF_ID"));
			JSONObject both = staff == null ? new JSONObject() : new JSONObject(staff.toString()).put("STAFF_USER_ID", staff.opt("USER_ID"));
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				both.put(key, row.opt(key));
			}
			joined.put(both);
		}
		return joined;
	}

	/** Deletes the rows select finds for the params; how many went. */
	static int remove(String table, JSONObject p) throws Exception {
		JSONArray gone = select(table, p), rows = table(table);
		for (int i = rows.length() - 1; i >= 0; i--) {
			for (int j = 0; j < gone.length(); j++) {
				if (rows.opt(i) == gone.opt(j)) {
					rows.remove(i);
					break;
				}
			}
		}
		return gone.length();
	}

	/** A paid call's payment joins the consume record (table "payRecs"): whose, how much, how, when and for what (REG, DZ). */
	static void paid(Object userId, String payNum, JSONObject p, double amount, String srcType) throws Exception {
		JSONArray recs = table("payRecs");
		recs.put(new JSONObject().put("USER_ID", userId).put("PAY_NUM", payNum != null ? payNum : String.format("DZ%04d", recs.length() + 1))
				.put("PAY_WAY", "weixin".equals(p.optString("payWayCode")) ? "wxpay" : p.optString("payWayCode")).put("AMOUNT", amount).put("TRANS_STATUS", "S").put("TRANS_DATE", now())
				.put("TRANS_TYPE", "1").put("TRANS_SRC_TYPE", srcType));
	}

	/** The time now, as the tables write it. */
	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
}
