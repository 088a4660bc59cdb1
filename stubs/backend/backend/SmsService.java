package backend;

import org.json.JSONObject;

/**
 * smsService of the backend stand-in: keeps each sent message (table "sms") instead of sending it.
 */
public class SmsService {

	public static JSONObject inputSms(JSONObject p) throws Exception {
		Db.table("sms").put(new JSONObject().put("TELEPHONE", p.optString("TELEPHONE")).put("CONTENT", p.optString("CONTENT")));
		return Db.success();
	}
}
