/*
 * Part of the school server replacement (see SchoolServer): the manager's approvals (loans) and
 * audits, the daily sales report, the policy files and the discount lessons.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class ManageRoutes {
	static void register(SchoolServer s) {
		// Loans ("manageLoans") and audits ("manageAudits"): Status "1" done, "0" waiting.
		// GET_SP_LIST1|GET_SP_LIST/{rr}: approved | waiting loans; GET_SJ_LIST|GET_WSJ_LIST the same
		// for audits.
		s.route("GET_SP_LIST1", req -> flows(s, req, "manageLoans", "1",
				"HeadquartersApprovedLoanFlowListResult", "ApprovedTime"));
		s.route("GET_SP_LIST", req -> flows(s, req, "manageLoans", "0",
				"HeadquartersNonApprovedLoanFlowListResult", "ApprovedTime"));
		s.route("GET_SJ_LIST", req -> flows(s, req, "manageAudits", "1",
				"HeadquartersAuditingLstResult", "StepTime"));
		s.route("GET_WSJ_LIST", req -> flows(s, req, "manageAudits", "0",
				"HeadquartersNonAuditingLstResult", "StepTime"));
		// Details, {rr}/{id}: the parameters, and for a done one its result and remark.
		s.route("GET_SP_LIST_HD", req -> detail(s, req, "manageLoans", "1",
				"HeadquartersApprovedFlowDetailListResult", "ApprovedRes"));
		s.route("GET_SP_LIST_WEDETA", req -> detail(s, req, "manageLoans", "0",
				"HeadquartersNonApprovedFlowDetailListResult", null));
		s.route("GET_YSJ_DE", req -> detail(s, req, "manageAudits", "1",
				"HeadquartersAuditingDetailResult", "AuditingRes"));
		s.route("GET_WSJ_DE", req -> detail(s, req, "manageAudits", "0",
				"HeadquartersNonAuditingDetailResult", null));
		// SP_TY/APPROVEFLOW|AUDITINGFLOW/{rr};{id};{1 agree|2 disagree};{remark}: the waiting
		// loan | audit becomes done with that result.
		s.route("SP_TY", req -> {
			String[] f = req.fields(1);
			boolean loan = "APPROVEFLOW".equals(req.seg(0));
			JSONObject flow = f.length < 4 || s.user(f[0]) == null ? null
					: find(s, loan ? "manageLoans" : "manageAudits", f[1], "0");
			if (flow == null || !(f[2].equals("1") || f[2].equals("2"))) {
				return SchoolServer.deal("1", "提交失败");
			}
			flow.put("Status", "1").put(loan ? "ApprovedRes" : "AuditingRes", Integer.parseInt(f[2]))
					.put("Remark", f[3])
					.put(loan ? "ApprovedTime" : "StepTime", now("yyyy-MM-dd HH:mm"));
			return SchoolServer.deal("0", "提交成功");
		});

		// GET_XSRB..GET_XSRB4/{rr}/{start}/{end} (yyyy-MM-dd or yyyyMMdd): per campus the sums of
		// that report's figures over the days of "manageDailyReports" in the range.
		s.route("GET_XSRB", req -> report(s, req, "HeadquartersChargeCollectionListResult",
				"ChargeMoney", "CollectionMoney"));
		s.route("GET_XSRB2", req -> report(s, req, "HeadquartersNewbornRenewListResult",
				"ChargeNewborn", "ChargeRenew"));
		s.route("GET_XSRB3", req -> report(s, req, "HeadquartersVisitConsultationListResult",
				"VisitNums", "ConsultationNums"));
		s.route("GET_XSRB4", req -> report(s, req, "HeadquartersNewsigningListResult",
				"SubscribeNums", "NewsigningNums", "TestNums"));

		// GET_ZDWJ_LIST/{rr}/{category}: the policy files of that category, each with the address
		// that ZDWJ/{name} serves it from.
		s.route("GET_ZDWJ_LIST", req -> {
			JSONArray list = new JSONArray();
			JSONArray files = s.data.getJSONArray("managePolicyFiles");
			for (int i = 0; s.user(req.seg(0)) != null && i < files.length(); i++) {
				JSONObject f = files.getJSONObject(i);
				if (f.getString("Category").equals(req.seg(1))) {
					list.put(new JSONObject().put("Title", f.getString("Title"))
							.put("PolicyStatemenUrl", s.baseUrl() + "ZDWJ/" + f.getString("Name"))
							.put("UploadTime", f.getString("UploadTime")));
				}
			}
			return SchoolServer.result("HeadquartersPolicyStatementsDetailResult", list);
		});
		s.route("ZDWJ", req -> {
			JSONArray files = s.data.getJSONArray("managePolicyFiles");
			for (int i = 0; i < files.length(); i++) {
				if (files.getJSONObject(i).getString("Name").equals(req.seg(0))) {
					return Base64.getDecoder().decode(files.getJSONObject(i).getString("Picture"));
				}
			}
			return null;
		});

		// GET_KMXX/{rr}: the school's subjects ("manageSubjects") with Flag "0"; one Flag "1"
		// item when there are none.
		s.route("GET_KMXX", req -> {
			JSONArray list = new JSONArray();
			JSONArray subjects = s.data.getJSONArray("manageSubjects");
			for (int i = 0; s.user(req.seg(0)) != null && i < subjects.length(); i++) {
				list.put(new JSONObject(subjects.getJSONObject(i).toString()).put("Flag", "0"));
			}
			if (list.length() == 0) {
				list.put(new JSONObject().put("Flag", "1"));
			}
			return SchoolServer.result("SchoolAccountDetialResult", list);
		});
		// POST_YHKS/DISCOUNTCLASS/{rr};name;subject;classHour;yyyyMMddHHmmss;num;giveObj: kept in
		// "manageDiscountClasses".
		s.route("POST_YHKS", req -> {
			String[] f = req.fields(1);
			if (!"DISCOUNTCLASS".equals(req.seg(0)) || f.length < 7 || s.user(f[0]) == null) {
				return SchoolServer.deal("1", "提交失败");
			}
			s.data.getJSONArray("manageDiscountClasses").put(new JSONObject().put("ReturnRes", f[0])
					.put("Name", f[1]).put("Subject", f[2]).put("ClassHour", f[3])
					.put("PayTime", f[4]).put("Num", f[5]).put("GiveObj", f[6]));
			return SchoolServer.deal("0", "提交成功");
		});
	}

	private static JSONObject flows(SchoolServer s, SchoolServer.Request req, String key,
			String status, String resultKey, String timeKey) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = s.data.getJSONArray(key);
		for (int i = 0; s.user(req.seg(0)) != null && i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (f.getString("Status").equals(status)) {
				list.put(new JSONObject().put("LoanId", f.getString("LoanId"))
						.put("Title", f.getString("Title")).put("LoanName", f.getString("LoanName"))
						.put(timeKey, f.getString(timeKey)));
			}
		}
		return SchoolServer.result(resultKey, list);
	}

	private static JSONObject detail(SchoolServer s, SchoolServer.Request req, String key,
			String status, String resultKey, String resKey) throws Exception {
		JSONArray list = new JSONArray();
		JSONObject f = s.user(req.seg(0)) == null ? null : find(s, key, req.seg(1), status);
		if (f != null) {
			JSONArray params = new JSONArray(f.getJSONArray("ParamLst").toString());
			JSONObject item = new JSONObject().put("ParamLst", params);
			if (resKey != null) {
				item.put(resKey, f.getInt(resKey));
				if (!f.optString("Remark").isEmpty()) {
					params.put("意见：" + f.getString("Remark"));
				}
			}
			list.put(item);
		}
		return SchoolServer.result(resultKey, list);
	}

	private static JSONObject find(SchoolServer s, String key, String id, String status)
			throws Exception {
		JSONArray all = s.data.getJSONArray(key);
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (f.getString("LoanId").equals(id) && f.getString("Status").equals(status)) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject report(SchoolServer s, SchoolServer.Request req, String resultKey,
			String... figures) throws Exception {
		String start = req.seg(1).replace("-", ""), end = req.seg(2).replace("-", "");
		Map<String, BigDecimal[]> sums = new LinkedHashMap<String, BigDecimal[]>();
		JSONArray days = s.data.getJSONArray("manageDailyReports");
		for (int i = 0; s.user(req.seg(0)) != null && i < days.length(); i++) {
			JSONObject d = days.getJSONObject(i);
			String date = d.getString("Date").replace("-", "");
			if (date.compareTo(start) < 0 || date.compareTo(end) > 0) {
				continue;
			}
			BigDecimal[] sum = sums.get(d.getString("Campus"));
			if (sum == null) {
				sum = new BigDecimal[figures.length];
				Arrays.fill(sum, BigDecimal.ZERO);
				sums.put(d.getString("Campus"), sum);
			}
			for (int j = 0; j < figures.length; j++) {
				sum[j] = sum[j].add(new BigDecimal(d.getString(figures[j])));
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
			JSONObject item = new JSONObject().put("Campus", e.getKey());
			for (int j = 0; j < figures.length; j++) {
				item.put(figures[j], e.getValue()[j].toPlainString());
			}
			list.put(item);
		}
		return SchoolServer.result(resultKey, list);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
