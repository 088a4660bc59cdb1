package backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * hisService of the backend stand-in: the hospitals' own systems (HIS) as the app reaches them,
 * answering in their camel-case keys: the patients' queue records (table "queueRecs"), lab reports
 * (table "hisReports", their items in "hisReportItems") and exam reports (table "hisExams"). A
 * patient is known by HIS_ID (patient id), CARD_NO (card number) and PATIENT_NAME; a report is
 * dated DAY days from today.
 */
public class HisService {

	/** The queue records of the patient of hisId or cardNo (the one sent not empty) and patientName. */
	public static JSONObject getQueueRec(JSONObject p) throws Exception {
		JSONObject by = Db.without(p, "channel", p.optString("hisId").isEmpty() ? "hisId" : "cardNo");
		return Db.success("queueRecList", camel(Db.select("queueRecs", by)));
	}

	public static JSONObject getReport(JSONObject p) throws Exception {
		return Db.success("reportList", ofPatient("hisReports", "REPORT_ID", "REPORT_DATE", p));
	}

	/** The report's dates, doctors and diagnosis, and its item results. */
	public static JSONObject getReportResult(JSONObject p) throws Exception {
		JSONObject report = Db.select("hisReports", new JSONObject().put("key", p.opt("key")).put("reportId", p.opt("reportId"))).optJSONObject(0);
		if (report == null) {
			return Db.error("未找到该报告");
		}
		String day = dated(report, "REPORT_DATE");
		return Db.success("outReportDate", day, "outTestDate", day, "outSamplingDate", day, "outSendDoctor", report.opt("SEND_DOCTOR"),
				"outDiagnose", report.opt("DIAGNOSE"), "outCheckDoctor", report.opt("CHECK_DOCTOR"), "outReportDoctor", report.opt("REPORT_DOCTOR"),
				"reportResultList", camel(Db.select("hisReportItems", new JSONObject().put("reportId", p.opt("reportId")))));
	}

	public static JSONObject getExam(JSONObject p) throws Exception {
		return Db.success("examList", ofPatient("hisExams", "EXAM_NO", "EXAM_DATE", p));
	}

	public static JSONObject getExamResult(JSONObject p) throws Exception {
		JSONObject exam = Db.select("hisExams", new JSONObject().put("key", p.opt("key")).put("examNo", p.opt("examNo"))).optJSONObject(0);
		return exam == null ? Db.error("未找到该报告") : Db.success("description", exam.opt("DESCRIPTION"), "impression", exam.opt("IMPRESSION"));
	}

	/**
	 * The hospital's (key) reports of the patient named name whose cardNum is, by cardType, the
	 * patient id (4), the card number (7) or the report's own number (6), dated from startTime to
	 * endTime.
	 */
	private static JSONArray ofPatient(String table, String number, String date, JSONObject p) throws Exception {
		String column = new JSONObject().put("4", "HIS_ID").put("7", "CARD_NO").put("6", number).optString(p.optString("cardType"));
		return camel(Db.keep(Db.select(table, new JSONObject().put("key", p.opt("key")).put("patientName", p.opt("name"))),
				row -> p.optString("cardNum").equals(row.optString(column)) && dated(row, date).compareTo(p.optString("startTime")) >= 0
						&& row.optString(date).compareTo(p.optString("endTime")) <= 0));
	}

	/** The row's day (DAY days from today, yyyy-MM-dd), also put in the column. */
	private static String dated(JSONObject row, String column) throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, row.optInt("DAY"));
		row.put(column, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
		return row.optString(column);
	}

	/** The rows with their columns by the HIS's names: REG_NUM -> regNum. */
	private static JSONArray camel(JSONArray rows) throws Exception {
		JSONArray named = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i), his = new JSONObject();
			for (Iterator<String> columns = row.keys(); columns.hasNext();) {
				String column = columns.next(), name = column.toLowerCase();
				while (name.contains("_")) {
					int at = name.indexOf('_');
					name = name.substring(0, at) + Character.toUpperCase(name.charAt(at + 1)) + name.substring(at + 2);
				}
				his.put(name, row.opt(column));
			}
			named.put(his);
		}
		return named;
	}
}
