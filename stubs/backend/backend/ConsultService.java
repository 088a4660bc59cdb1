package backend;

import java.text.SimpleDateFormat;
import java.util.Date;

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

	/** Doctors by the columns given who are open to phone or picture consultation. */
	static JSONArray consultStaff(JSONObject columns) throws Exception {
		return Db.keep(Db.select("staff", columns), doctor -> doctor.optString("STATUS_1").equals("C") || doctor.optString("STATUS_2").equals("C"));
	}

	/** A user's question (table "consults", not replied yet) with its text as the first message (table "consultSubs"). */
	public static JSONObject addConsult(JSONObject p) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject consult = new JSONObject().put("CONSULT_ID", Db.nextId("consults", "CONSULT_ID")).put("USER_ID", Integer.valueOf(p.optString("userId")))
				.put("USER_NAME", p.opt("userName")).put("CONSULT_TYPE", p.opt("consultType")).put("STATUS", "1")
				.put("CONSULT_TITLE", p.opt("consultTitle")).put("CONSULT_TIME", now);
		Db.table("consults").put(consult);
		Db.table("consultSubs").put(new JSONObject().put("CONSULT_SUB_ID", Db.nextId("consultSubs", "CONSULT_SUB_ID"))
				.put("CONSULT_ID", consult.opt("CONSULT_ID")).put("CONSULT_TYPE", "1").put("CONSULT_CONTENT", p.opt("consultCon")).put("CREATE_TIME", now));
		return Db.success("consult", consult);
	}

	/** A user's questions by type and status (1 not replied, 2 replied). */
	public static JSONObject getConsult(JSONObject p) throws Exception {
		return Db.success("consultList", Db.select("consults", p));
	}

	/** The messages of a question: the question (CONSULT_TYPE 1) and the doctor's replies (2). */
	public static JSONObject getConsultSub(JSONObject p) throws Exception {
		return Db.success("consultSubList", Db.select("consultSubs", p));
	}
}
