package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * consultService of the backend stand-in: news articles (table "news") by channel and area, paged;
 * the doctors (table "staff") open to consultation, their evaluations and evaluation types, VoIP
 * accounts ("ytxAccts"), phone packages ("expertUserRels"), phone hours and calls ("callPeriods",
 * "callRecs"), and the free questions with their replies ("consults", "consultSubs").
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

	/** A doctor's evaluations (table "evaluations") by the params' columns, with the user's name and picture (if any). */
	public static JSONObject getEvaluation(JSONObject p) throws Exception {
		JSONArray evaluations = Db.select("evaluations", p), list = new JSONArray();
		for (int i = 0; i < evaluations.length(); i++) {
			JSONObject evaluation = new JSONObject(evaluations.optJSONObject(i).toString());
			JSONObject user = Db.find("users", "USER_ID", evaluation.opt("USER_ID"));
			list.put(evaluation.put("USER_NAME", user.opt("NAME_CN")).putOpt("ICON_URL", user.isNull("ICON_URL") ? null : user.opt("ICON_URL")));
		}
		return Db.success("evaluations", list);
	}

	public static JSONObject getEvaluationType(JSONObject p) throws Exception {
		return Db.success("evaluationTypes", Db.select("evaluationTypes", p));
	}

	/** Each evaluation of a known type, with its stars as a whole number, dated now and shown (status P). */
	public static JSONObject addEvaluations(JSONObject p) throws Exception {
		JSONArray evaluations = p.optJSONArray("evaluations");
		for (int i = 0; i < evaluations.length(); i++) {
			if (Db.find("evaluationTypes", "EVALUATION_TYPE_ID", evaluations.optJSONObject(i).opt("typeDetealsId")) == null) {
				return Db.error("评价类型不存在");
			}
		}
		for (int i = 0; i < evaluations.length(); i++) {
			JSONObject evaluation = Db.insert("evaluations", "EVALUATION_ID", evaluations.optJSONObject(i));
			evaluation.put("EVALUATION_NUM", (int) Math.round(evaluation.optDouble("EVALUATION_NUM")))
					.put("EVALUATION_TIME", Db.now()).put("STATUS", "P");
		}
		return Db.success();
	}

	/** The VoIP account (table "ytxAccts") of a user, patient or doctor. */
	public static JSONObject ytxAcct(JSONObject p) throws Exception {
		JSONObject acct = Db.find("ytxAccts", "USER_ID", p.optString("userId"));
		return acct == null ? Db.error("该用户未开通云通讯账号")
				: Db.success("subAccountSid", acct.opt("SUB_ACCOUNT_SID"), "subToken", acct.opt("SUB_TOKEN"),
						"voipAccount", acct.opt("VOIP_ACCOUNT"), "voipPwd", acct.opt("VOIP_PWD"));
	}

	/** The user's consultation packages with doctors (table "expertUserRels", relType 2 phone), with the doctors' columns. */
	public static JSONObject getExpertUserRel(JSONObject p) throws Exception {
		JSONArray rels = Db.withStaff(Db.select("expertUserRels", p));
		return Db.success("rels", rels, "count", rels.length());
	}

	/**
	 * A paid phone package: callMin minutes (in seconds) added to the user's package with the doctor,
	 * opened (status 4) if new; the payment joins the consume record.
	 */
	public static JSONObject addExpertUserRel(JSONObject p) throws Exception {
		JSONObject staff = Db.find("staff", "STAFF_ID", p.optString("staffId"));
		if (staff == null || !"C".equals(staff.optString("STATUS_1"))) {
			return Db.error("医生电话咨询暂未开通");
		}
		JSONObject key = Db.without(p, "callMin", "amount", "payWayCode");
		JSONObject rel = Db.select("expertUserRels", key).optJSONObject(0);
		if (rel == null) {
			rel = Db.insert("expertUserRels", "REL_ID", key).put("STATUS", "4").put("CALL_SEC_REMAIN", 0);
		}
		rel.put("CALL_SEC_REMAIN", rel.optInt("CALL_SEC_REMAIN") + 60 * p.optInt("callMin"));
		Db.paid(rel.opt("USER_ID"), null, p, p.optDouble("amount"), "DZ");
		return Db.success("rel", rel);
	}

	/** Calls the user and the doctor back, while the user's package with the doctor has time left. */
	public static JSONObject ytxCallback(JSONObject p) throws Exception {
		JSONArray rels = Db.keep(Db.select("expertUserRels", p), rel -> rel.optInt("CALL_SEC_REMAIN") > 0);
		return rels.length() > 0 ? Db.success() : Db.error("剩余通话时间不足");
	}

	/** A doctor's weekly phone hours (table "callPeriods"). */
	public static JSONObject getCallPeriod(JSONObject p) throws Exception {
		return Db.success("callPeriodList", Db.select("callPeriods", p));
	}

	/** The user's past calls with a doctor (table "callRecs"). */
	public static JSONObject getCallRec(JSONObject p) throws Exception {
		return Db.success("callRec", Db.select("callRecs", p));
	}

	/** Doctors by the columns given who are open to phone or picture consultation. */
	static JSONArray consultStaff(JSONObject columns) throws Exception {
		return Db.keep(Db.select("staff", columns), doctor -> doctor.optString("STATUS_1").equals("C") || doctor.optString("STATUS_2").equals("C"));
	}

	/** A user's question (table "consults", not replied yet) with its text as the first message (table "consultSubs"). */
	public static JSONObject addConsult(JSONObject p) throws Exception {
		JSONObject consult = Db.insert("consults", "CONSULT_ID", Db.without(p, "consultCon")).put("STATUS", "1").put("CONSULT_TIME", Db.now());
		Db.insert("consultSubs", "CONSULT_SUB_ID", new JSONObject().put("consultId", consult.opt("CONSULT_ID")).put("consultType", "1")
				.put("consultContent", p.opt("consultCon")).put("createTime", consult.opt("CONSULT_TIME")));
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
