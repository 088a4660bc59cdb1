package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * consultService of the backend stand-in: news articles (table "news") by channel and area, paged;
 * the doctors (table "staff") open to consultation.
 */
public class ConsultService {

	public static JSONObject getMcNews(JSONObject p) throws Exception {
		return Db.success("news", Db.select("news", p));
	}

	/**
	 * Doctors by the params' columns, paged; callOrTxt: phone or picture consultation open,
	 * callStatus / txtStatus: the state of phone (STATUS_1) / picture (STATUS_2) consultation.
	 */
	public static JSONObject getDoctorList(JSONObject p) throws Exception {
		JSONArray doctors = Db.keep(Db.select("staff", Db.without(p, "MAX_ROWS", "callOrTxt", "callStatus", "txtStatus")),
				doctor -> (!p.has("callOrTxt") || doctor.optString("STATUS_1").equals("C") || doctor.optString("STATUS_2").equals("C"))
						&& (!p.has("callStatus") || doctor.optString("STATUS_1").equals(p.optString("callStatus")))
						&& (!p.has("txtStatus") || doctor.optString("STATUS_2").equals(p.optString("txtStatus"))));
		return Db.success("doctors", Db.page(doctors, p), "doctorCount", doctors.length());
	}
}
