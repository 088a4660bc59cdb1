package backend;

import org.json.JSONObject;

/**
 * regService of the backend stand-in.
 */
public class RegService {

	public static JSONObject getVersionConfig(JSONObject p) throws Exception {
		return Db.success("versionConfig", Db.find("versionConfig", "VER_TYPE", p.optString("verType")));
	}
}
