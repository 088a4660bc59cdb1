package backend;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * userService of the backend stand-in: users (table "users") by account, password and id.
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
		return Db.success("userInfo", Db.find("users", "LOGON_ACCT", p.optString("logonAcct")));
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
}
