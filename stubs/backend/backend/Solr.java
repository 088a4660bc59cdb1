package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The search server (service "solr", no method) of the backend stand-in: doctors (fq tb:staff,
 * table "staff") or hospitals (fq tb:org, table "orgs") whose df field holds the word q, rows
 * from start; a document leaves out the fields its row has no value for.
 */
public class Solr {
	private static final String[] STAFF = { "staffId", "STAFF_ID", "staffName", "STAFF_NAME", "staffTypeName", "STAFF_TYPE_NAME",
			"orgName", "ORG_NAME", "depName", "DEP_NAME", "staffRemark", "STAFF_REMARK", "img", "STAFF_ICON" };
	private static final String[] ORG = { "orgId", "ORG_ID", "orgName", "ORG_NAME", "orgGradeName", "ORG_GRADE_NAME", "addr", "ORG_ADDR",
			"img", "ORG_IMG1" };

	public static JSONObject select(JSONObject p) throws Exception {
		String tb = p.optString("fq").replace("tb:", "");
		String[] fields = tb.equals("staff") ? STAFF : ORG;
		JSONArray hits = new JSONArray(), rows = Db.table(tb.equals("staff") ? "staff" : "orgs");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i), doc = new JSONObject().put("tb", tb);
			for (int f = 0; f < fields.length; f += 2) {
				if (!row.isNull(fields[f + 1])) {
					doc.put(fields[f], row.opt(fields[f + 1]));
				}
			}
			if (doc.optString(p.optString("df")).contains(p.optString("q"))) {
				hits.put(doc);
			}
		}
		JSONObject page = new JSONObject().put("MIN_ROWS", p.optInt("start")).put("MAX_ROWS", p.optInt("start") + p.optInt("rows"));
		return new JSONObject().put("solrResult", Db.page(hits, page)).put("solrCount", hits.length());
	}
}
