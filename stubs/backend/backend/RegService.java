package backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * regService of the backend stand-in: the version config, areas, hospitals (table "orgs"), their
 * departments ("deps"), doctors ("staff"), duties with their periods, prices and the hospitals'
 * configs, the bookings ("regs"), and the standard departments, drugs ("jbDrug"), body parts and
 * illnesses of the encyclopedia and triage.
 */
public class RegService {

	public static JSONObject getVersionConfig(JSONObject p) throws Exception {
		return Db.success("versionConfig", Db.find("versionConfig", "VER_TYPE", p.optString("verType")));
	}

	/** Areas of the city areAreaId; hasOrg=Y keeps those with a hospital, hasOrgZS=Y those with a clinic (types 11-13), hasConsultStaff=Y those with a doctor open to consultation. */
	public static JSONObject getArea(JSONObject p) throws Exception {
		JSONArray areas = Db.keep(Db.table("areas"), area -> (!p.has("areAreaId")
				|| p.optString("areAreaId").equals(area.optString("ARE_AREA_ID")))
				&& (!"Y".equals(p.optString("hasOrg")) || Db.find("orgs", "AREA_ID", area.opt("AREA_ID")) != null)
				&& (!"Y".equals(p.optString("hasOrgZS")) || Db.keep(Db.select("orgs", new JSONObject().put("areaId", area.opt("AREA_ID"))),
						org -> org.optString("ORG_TYPE_ID").matches("1[123]")).length() > 0)
				&& (!"Y".equals(p.optString("hasConsultStaff")) || ConsultService.consultStaff(new JSONObject().put("areaId", area.opt("AREA_ID"))).length() > 0));
		return Db.success("areaList", areas, "areaCount", areas.length());
	}

	/**
	 * Hospitals by their columns (orgId, status, orgNature, isRegOrg), by areaId (the area, its
	 * city or the city's region), orgTypeIdList, concernUserId (followed by that user), sorted by orderBy, paged.
	 */
	public static JSONObject getOrg(JSONObject p) throws Exception {
		JSONArray orgs = Db.keep(Db.select("orgs", Db.without(p, "areaId", "orgTypeIdList", "concernUserId", "MAX_ROWS")), org -> {
			JSONObject area = Db.find("areas", "AREA_ID", org.opt("AREA_ID"));
			return (!p.has("areaId") || p.optString("areaId").equals(org.optString("AREA_ID"))
					|| area != null && p.optString("areaId").equals(area.optString("ARE_AREA_ID"))
					|| area != null && Db.select("areas", new JSONObject().put("areaId", area.opt("ARE_AREA_ID")).put("areAreaId", p.opt("areaId"))).length() > 0)
					&& (!p.has("orgTypeIdList") || p.optJSONArray("orgTypeIdList").toString().contains(JSONObject.quote(org.optString("ORG_TYPE_ID"))))
					&& (!p.has("concernUserId") || Db.select("regConcerns", new JSONObject().put("userId", p.opt("concernUserId"))
							.put("regConcernType", 1).put("orgId", org.opt("ORG_ID"))).length() > 0);
		});
		return Db.success("orgList", Db.page(Db.sort(orgs, p), p), "orgCount", orgs.length());
	}

	/**
	 * Departments of a hospital: divisions (parentIdIsNull=Y) with departments (hasDep=Y), or a
	 * division's departments with doctors (hasStaff=Y).
	 */
	public static JSONObject getDep(JSONObject p) throws Exception {
		return Db.success("depList", Db.keep(Db.select("deps", p), dep -> (!p.has("parentIdIsNull")
				|| dep.isNull("PARENT_ID") == "Y".equals(p.optString("parentIdIsNull")))
				&& (!"Y".equals(p.optString("hasDep")) || Db.find("deps", "PARENT_ID", dep.opt("DEP_ID")) != null)
				&& (!"Y".equals(p.optString("hasStaff")) || Db.find("staff", "DEP_ID", dep.opt("DEP_ID")) != null)
				&& (!p.has("illId") || ("," + Db.find("jbIllness", "ILL_ID", p.opt("illId")).optJSONArray("STANDARD_IDS").join(",") + ",").contains("," + dep.opt("STANDARD_ID") + ","))));
	}

	/** Doctors by their columns, on duty on dutyDate when sent, sorted by orderBy. */
	public static JSONObject getStaff(JSONObject p) throws Exception {
		JSONArray staff = Db.keep(Db.select("staff", Db.without(p, "MAX_ROWS")), doctor -> !p.has("dutyDate")
				|| Db.keep(Db.select("duties", new JSONObject().put("staffId", doctor.opt("STAFF_ID"))),
						duty -> dated(duty).optString("DUTY_DATE").equals(DAY.format(DAY.parse(p.optString("dutyDate"))))).length() > 0);
		return Db.success("staffList", Db.page(Db.sort(staff, p), p), "doctorCount", staff.length());
	}

	/** A doctor's duty days in order, with their dates; hasDuty=Y keeps the published ones. */
	public static JSONObject getDuty(JSONObject p) throws Exception {
		JSONArray duties = Db.keep(Db.select("duties", p), duty -> "C".equals(dated(duty).optString("STATUS")) || !"Y".equals(p.optString("hasDuty")));
		return Db.success("dutyList", Db.sort(duties, new JSONObject().put("orderBy", "-day")), "dutyCount", duties.length());
	}

	/** The periods (or numbered slots) of a duty, with their times on the duty's date. */
	public static JSONObject getDutyPeriodNew(JSONObject p) throws Exception {
		String date = dated(Db.find("duties", "DUTY_ID", p.optString("dutyId"))).optString("DUTY_DATE");
		JSONArray periods = Db.select("dutyPeriods", p), list = new JSONArray();
		for (int i = 0; i < periods.length(); i++) {
			JSONObject period = periods.optJSONObject(i);
			list.put(new JSONObject().put("startTime", date + " " + period.optString("START_TIME")).put("endTime", date + " " + period.optString("END_TIME"))
					.put("regNumRemain", period.opt("REG_NUM_REMAIN")).put("status", period.opt("STATUS")).put("regNum", period.opt("REG_NUM"))
					.put("regTime", period.opt("REG_TIME")).put("periodUniqueID", period.opt("PERIOD_UNIQUE_ID")));
		}
		return Db.success("list", list, "dutyperiodCount", list.length());
	}

	public static JSONObject getDutyPrice(JSONObject p) throws Exception {
		return Db.success("dutyPriceList", Db.select("dutyPrices", p));
	}

	public static JSONObject getOrgConfig(JSONObject p) throws Exception {
		return Db.success("orgConfigList", Db.select("orgConfigs", p));
	}

	/**
	 * Books a duty (and its period when periodUniqueId is sent) for userId: a full period is
	 * refused with code PERIOD_OUT, a full or stopped duty with a message; otherwise the counts go
	 * down (a period left with none is full, status U), the booking joins the registration records
	 * (table "regs") and, unless free, its payment the consume record.
	 */
	public static JSONObject regNew(JSONObject p) throws Exception {
		JSONObject duty = Db.find("duties", "DUTY_ID", p.optString("dutyId"));
		JSONObject period = Db.find("dutyPeriods", "PERIOD_UNIQUE_ID", p.optString("periodUniqueId", null));
		JSONObject user = Db.find("users", "USER_ID", p.optString("userId"));
		if (duty == null || user == null) {
			return Db.error("预约信息有误");
		} else if (period != null && (period.optInt("REG_NUM_REMAIN") <= 0 || !"C".equals(period.optString("STATUS")))) {
			return Db.error("该时段号源已满").put("code", "PERIOD_OUT");
		} else if (duty.optInt("REG_NUM_REMAIN") <= 0 || "Y".equals(duty.optString("HAS_STOP"))) {
			return Db.error("该排班已约满或暂停预约");
		}
		JSONObject org = Db.find("orgs", "ORG_ID", duty.opt("ORG_ID")), staff = Db.find("staff", "STAFF_ID", duty.opt("STAFF_ID"));
		JSONArray prices = Db.select("dutyPrices", new JSONObject().put("dutyId", duty.opt("DUTY_ID")));
		double hs = 0, ad = 0;
		for (int i = 0; i < prices.length(); i++) {
			double price = prices.optJSONObject(i).optDouble("PRICE_AMOUNT");
			if ("Y".equals(prices.optJSONObject(i).optString("IS_SYSTEM"))) {
				ad += price;
			} else {
				hs += price;
			}
		}
		duty.put("REG_NUM_REMAIN", duty.optInt("REG_NUM_REMAIN") - 1);
		if (period != null) {
			period.put("REG_NUM_REMAIN", period.optInt("REG_NUM_REMAIN") - 1);
			if (period.optInt("REG_NUM_REMAIN") <= 0) {
				period.put("STATUS", "U");
			}
		}
		int n = Db.table("regs").length() + 1;
		String code = p.optString("payWayCode");
		JSONObject reg = new JSONObject().put("REG_UNIQUE_ID", String.format("R%04d", n)).put("PAY_NUM", String.format("PAY%04d", n))
				.put("DUTY_ID", duty.opt("DUTY_ID")).put("PERIOD_UNIQUE_ID", period == null ? null : period.opt("PERIOD_UNIQUE_ID"))
				.put("USER_ID", user.opt("USER_ID")).put("OP_USER_ID", Integer.valueOf(p.optString("opUserId")))
				.put("USER_NAME", user.opt("NAME_CN")).put("SEX", user.opt("SEX")).put("ICON_URL", user.opt("ICON_URL"))
				.put("WARRANT_NUM", user.opt("ID_CARD")).put("CALL_PHONE", user.opt("MOBILE")).put("CARD_NUM", p.opt("cardNum"))
				.put("ORG_ID", org.opt("ORG_ID")).put("ORG_NAME", org.opt("ORG_NAME")).put("DEP_ID", staff.opt("DEP_ID")).put("DEP_NAME", staff.opt("DEP_NAME"))
				.put("STAFF_ID", staff.opt("STAFF_ID")).put("STAFF_NAME", staff.opt("STAFF_NAME"))
				.put("ORDER_TIME", dated(duty).opt("DUTY_DATE")).put("PERIOD_NAME", duty.opt("PERIOD_NAME"))
				.put("PERIOD_START_TIME", p.opt("startTime")).put("PERIOD_END_TIME", p.opt("endTime")).put("PERIOD_REG_TIME", p.opt("regTime"))
				.put("IS_USED", "0").put("CREATE_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
				.put("OP_USER_NAME", Db.find("users", "USER_ID", p.optString("opUserId")).opt("NAME_CN"))
				.put("REG_WAY_CODE", p.opt("regWayCode")).put("REG_WAY_NAME", "安卓客户端").put("REG_WAY_RANK", "2")
				.put("PAY_WAY_CODE", code).put("PAY_WAY_NAME", new JSONObject("{free:'免费预约',zfb:'支付宝',weixin:'微信支付'}").optString(code))
				.put("HS_FEE", hs).put("AD_FEE", ad).put("AMOUNT", ad + ("1".equals(org.optString("RECOUP_WAY")) ? hs : 0));
		Db.table("regs").put(reg);
		if (!"free".equals(code)) {
			Db.paid(reg.opt("OP_USER_ID"), reg.optString("PAY_NUM"), p, reg.optDouble("AMOUNT"), "REG");
		}
		return Db.success("payNum", reg.opt("PAY_NUM"), "regUniqueId", reg.opt("REG_UNIQUE_ID"), "amount", reg.opt("AMOUNT"));
	}

	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	/** A seed duty is DAY days from today: its DUTY_DATE and WEEKDAY_ID (0 = Sunday) follow. */
	static JSONObject dated(JSONObject duty) throws Exception {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, duty.optInt("DAY"));
		return duty.put("DUTY_DATE", DAY.format(date.getTime())).put("WEEKDAY_ID", date.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/**
	 * The registration records of conditionUser: condition 1 booked by the user for the user, 2 by
	 * the user for a friend, 3 by a friend for the user, 4 all of them; by isUsed; paged, with
	 * regCount.
	 */
	public static JSONObject getReg(JSONObject p) throws Exception {
		String me = p.optString("conditionUser"), condition = p.optString("condition");
		JSONArray regs = Db.keep(Db.select("regs", Db.without(p, "MAX_ROWS")), reg -> {
			boolean forMe = me.equals(reg.optString("USER_ID")), byMe = me.equals(reg.optString("OP_USER_ID"));
			return condition.equals("1") ? forMe && byMe : condition.equals("2") ? byMe && !forMe
					: condition.equals("3") ? forMe && !byMe : forMe || byMe;
		});
		return Db.success("regList", Db.page(regs, p), "regCount", regs.length());
	}

	/**
	 * Cancels a booking not yet taken: it shows as cancelled (IS_USED 2) with the time, its number
	 * goes back to the duty and its period (a full period opens again), and the reply carries the
	 * SMS for the patient.
	 */
	public static JSONObject cancelReg(JSONObject p) throws Exception {
		JSONObject reg = Db.find("regs", "REG_UNIQUE_ID", p.optString("regUniqueId"));
		if (reg == null || !"0".equals(reg.optString("IS_USED"))) {
			return Db.error("该预约不能退号");
		}
		reg.put("IS_USED", "2").put("CANCEL_TIME", Db.now());
		for (JSONObject slot : new JSONObject[] { Db.find("duties", "DUTY_ID", reg.opt("DUTY_ID")), Db.find("dutyPeriods", "PERIOD_UNIQUE_ID", reg.opt("PERIOD_UNIQUE_ID")) }) {
			if (slot != null) {
				slot.put("REG_NUM_REMAIN", slot.optInt("REG_NUM_REMAIN") + 1);
				if ("U".equals(slot.optString("STATUS"))) {
					slot.put("STATUS", "C");
				}
			}
		}
		return Db.success("mobile", reg.opt("CALL_PHONE"), "content", "您预约的" + reg.opt("ORG_NAME") + reg.opt("DEP_NAME") + reg.opt("STAFF_NAME")
				+ reg.opt("ORDER_TIME") + reg.opt("PERIOD_NAME") + "的号已退号成功。");
	}

	/** Standard departments: sub-departments (parentIdIsNull=N) or top ones (Y); hasConsultStaff=Y keeps those with a doctor open to consultation. */
	public static JSONObject getStandardDep(JSONObject p) throws Exception {
		return Db.success("standardDepList", Db.keep(Db.table("standardDeps"), dep -> (!p.has("parentIdIsNull")
				|| dep.isNull("PARENT_ID") == "Y".equals(p.optString("parentIdIsNull")))
				&& (!"Y".equals(p.optString("hasConsultStaff")) || ConsultService.consultStaff(new JSONObject().put("standardId", dep.opt("STANDARD_ID"))).length() > 0)));
	}

	/** Drugs whose name holds drugName, paged, with their count. */
	public static JSONObject getJbDrug(JSONObject p) throws Exception {
		JSONArray drugs = Db.keep(Db.table("jbDrug"), drug -> drug.optString("DRUG_NAME").contains(p.optString("drugName")));
		return Db.success("drugList", Db.page(drugs, p), "total", drugs.length());
	}

	/** The body parts under parentId, or the top ones when none is sent. */
	public static JSONObject getJbBodyPart(JSONObject p) throws Exception {
		return Db.success("jbBodyPartList", Db.keep(Db.table("jbBodyPart"), part -> p.optString("parentId").equals(part.optString("PARENT_ID"))));
	}

	/** Illnesses of body part bpId or of its sub-parts, paged, with their count. */
	public static JSONObject getJbIllness(JSONObject p) throws Exception {
		JSONArray ills = Db.keep(Db.table("jbIllness"), ill -> p.optString("bpId").equals(ill.optString("BP_ID"))
				|| p.optString("bpId").equals(Db.find("jbBodyPart", "BP_ID", ill.opt("BP_ID")).optString("PARENT_ID")));
		return Db.success("jbIllnessList", Db.page(ills, p), "jbIllnessCount", ills.length());
	}
}
