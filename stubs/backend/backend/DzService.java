package backend;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * dzService of the backend stand-in: the custom services on sale (table "tcProduct", one row a
 * product code) and the orders placed for them (table "mcDz").
 */
public class DzService {

	public static JSONObject getTcProduct(JSONObject p) throws Exception {
		JSONArray list = Db.select("tcProduct", p);
		return list.length() == 0 ? Db.error("该服务暂未开通") : Db.success("list", list);
	}

	/** A paid order, kept as sent (each param in its column), for the product of its code; its payment joins the consume record. */
	public static JSONObject addMcDz(JSONObject p) throws Exception {
		if (Db.find("tcProduct", "PRODUCT_CODE", p.optString("productCode")) == null) {
			return Db.error("该服务暂未开通");
		}
		JSONObject dz = new JSONObject().put("DZ_ID", Db.nextId("mcDz", "DZ_ID")).put("STATUS", "C").put("TRANS_STATUS", "S");
		for (Iterator<String> keys = p.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.matches("service|method")) {
				dz.put(Db.column(key), p.opt(key));
			}
		}
		Db.table("mcDz").put(dz);
		Db.paid(dz.opt("USER_ID"), null, p, p.optDouble("amount"), "DZ");
		return Db.success("dz", dz);
	}

	/**
	 * The orders by the params' columns, each with its doctor's columns; IS_CONSULT "Y" while the
	 * order has consultations left (TIMES over USED_TIMES).
	 */
	public static JSONObject getMcDz(JSONObject p) throws Exception {
		JSONArray list = Db.withStaff(Db.select("mcDz", p));
		for (int i = 0; i < list.length(); i++) {
			JSONObject dz = list.optJSONObject(i);
			dz.put("IS_CONSULT", dz.optInt("TIMES") > dz.optInt("USED_TIMES") ? "Y" : "N");
		}
		return Db.success("dzList", list, "dzCount", list.length());
	}
}
