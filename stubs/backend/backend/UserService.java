package backend;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * userService of the backend stand-in: users (table "users") by account, password and id, their
 * friends ("relUsers"), follows ("regConcerns") and payments ("payRecs").
 */
public class UserService {

	public static JSONObject loginUser(JSONObject p) throws Exception {
		JSONObject user = Db.find("users", "LOGON_ACCT", p.optString("logonAcct"));
		if (user == null || !user.optString("LOGON_PWD").equals(p.optString("logonPwd"))) {
			return Db.error("用户名或密码错误");
		}
		return Db.success("userInfo", user);
	}

	public static JSONObject checkUserOn(JSONObject p) throws Exception {
		return Db.success("userInfo", Db.select("users", p).optJSONObject(0));
	}

	public static JSONObject regUser(JSONObject p) throws Exception {
		if (Db.find("users", "LOGON_ACCT", p.optString("logonAcct")) != null) {
			return Db.error("用户已存在");
		}
		JSONObject user = new JSONObject().put("USER_ID", Db.nextId("users", "USER_ID"));
		copy(p, user);
		Db.table("users").put(user);
		return Db.success("user", user);
	}

	public static JSONObject updateUser(JSONObject p) throws Exception {
		JSONObject user = Db.find("users", "USER_ID", p.optString("userId"));
		if (user == null) {
			return Db.error("用户不存在");
		}
		if (p.has("oldLogonPwd") && !user.optString("LOGON_PWD").equals(p.optString("oldLogonPwd"))) {
			return Db.error("原密码错误");
		}
		copy(p, user);
		return Db.success("user", user);
	}

	/** Every param but service, method, ids and checks goes to its column. */
	private static void copy(JSONObject p, JSONObject user) throws Exception {
		for (Iterator<String> keys = p.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.matches("service|method|userId|userTypeId|oldLogonPwd")) {
				user.put(Db.column(key), p.opt(key));
			}
		}
	}

	/** The friends (relation users, table "relUsers") of userId, as users rows. */
	public static JSONObject getRelUser(JSONObject p) throws Exception {
		JSONArray rels = Db.select("relUsers", p), users = new JSONArray();
		for (int i = 0; i < rels.length(); i++) {
			users.put(Db.find("users", "USER_ID", rels.optJSONObject(i).opt("REL_USER_ID")));
		}
		return Db.success("users", users);
	}

	/**
	 * The user's follows (table "regConcerns") by regConcernType (1 hospital, 3 doctor) and
	 * orgId/staffId, each with the followed hospital's or doctor's columns.
	 */
	public static JSONObject getRegConcern(JSONObject p) throws Exception {
		JSONArray concerns = Db.select("regConcerns", p), list = new JSONArray();
		for (int i = 0; i < concerns.length(); i++) {
			JSONObject concern = concerns.optJSONObject(i);
			JSONObject row = new JSONObject((concern.isNull("STAFF_ID") ? Db.find("orgs", "ORG_ID", concern.opt("ORG_ID"))
					: Db.find("staff", "STAFF_ID", concern.opt("STAFF_ID"))).toString());
			for (Iterator<String> keys = concern.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!concern.isNull(key)) {
					row.put(key, concern.opt(key));
				}
			}
			list.put(row);
		}
		return Db.success("regConcernList", list);
	}

	public static JSONObject addRegConcern(JSONObject p) throws Exception {
		JSONObject concern = new JSONObject().put("REG_CONCERN_ID", Db.nextId("regConcerns", "REG_CONCERN_ID"));
		for (String key : new String[] { "userId", "regConcernType", "orgId", "depId", "staffId" }) {
			concern.put(Db.column(key), p.has(key) ? Integer.valueOf(p.optString(key)) : JSONObject.NULL);
		}
		Db.table("regConcerns").put(concern.put("START_TIME", p.optString("startTime")));
		return Db.success();
	}

	public static JSONObject deleteRegConcern(JSONObject p) throws Exception {
		return Db.remove("regConcerns", p) > 0 ? Db.success() : Db.error("未关注");
	}

	/** Links relUserId to userId as a friend, once. */
	public static JSONObject addRelUser(JSONObject p) throws Exception {
		if (Db.find("users", "USER_ID", p.optString("relUserId")) == null) {
			return Db.error("用户不存在");
		} else if (Db.select("relUsers", p).length() > 0) {
			return Db.error("该亲友已添加");
		}
		Db.table("relUsers").put(new JSONObject().put("USER_ID", Integer.valueOf(p.optString("userId")))
				.put("REL_USER_ID", Integer.valueOf(p.optString("relUserId"))).put("CREATE_TIME", Db.now()));
		return Db.success();
	}

	public static JSONObject deleteRelUser(JSONObject p) throws Exception {
		return Db.remove("relUsers", p) > 0 ? Db.success() : Db.error("该亲友不存在");
	}

	/** The user's payments and refunds (table "payRecs"). */
	public static JSONObject getPayRec(JSONObject p) throws Exception {
		return Db.success("recs", Db.select("payRecs", p));
	}
}
