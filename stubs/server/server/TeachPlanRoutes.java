/*
 * Part of the school server replacement (see SchoolServer): the teacher's own plan screens: the
 * month and day lists of ADD_LOAN, the review of a class and its teaching plans (CDP) and the
 * review's submit (TJDP), from and into the shared "schedule" list (ScheduleRoutes says whose
 * classes a user sees).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class TeachPlanRoutes {
	static void register(SchoolServer s) {
		// ADD_LOAN?Code={rr}&CurrentMonth={yyyyMM}&UserType=..: the days with classes;
		// ADD_LOAN?Code={rr}&CurrentDay={yyyyMMdd}&UserType=..: that day's classes, or
		// [{"Flag":"0"}] for none.
		s.route("ADD_LOAN", req -> {
			String day = req.query.get("CurrentDay");
			String month = req.query.getOrDefault("CurrentMonth", "");
			JSONArray list = new JSONArray();
			String last = "";
			for (JSONObject c : ScheduleRoutes.classesOf(s, req.query.getOrDefault("Code", ""))) {
				String date = c.getString("SchoolDate");
				if (day == null && date.replace("-", "").startsWith(month) && !date.equals(last)) {
					list.put(new JSONObject().put("OneDay", date).put("IfClass", "1").put("Flag", "1"));
					last = date;
				} else if (date.replace("-", "").equals(day)) {
					list.put(new JSONObject(c.toString()).put("Flag", "1"));
				}
			}
			if (day == null) {
				return SchoolServer.result("CurrentMonthScheduleListResult", list);
			}
			if (list.length() == 0) {
				list.put(new JSONObject().put("Flag", "0"));
			}
			return SchoolServer.result("CurrentDayScheduleListResult", list);
		});
		// CDP?Code={rr}&{class}&Status=0: the class's review (Comment) and teaching plans.
		s.route("CDP", req -> {
			JSONObject c = find(s, req);
			JSONObject item = new JSONObject().put("Flag", c == null ? "0" : "1");
			if (c != null) {
				item.put("Comment", c.optString("Comment")).put("TeachingPlans",
						c.has("TeachingPlans") ? c.getJSONArray("TeachingPlans") : new JSONArray());
			}
			return SchoolServer.result("TeachingPlanListResult", new JSONArray().put(item));
		});
		// TJDP/UPLOADSTUDENTCOMMENT/{rr};{StudentOid};{TeacherOid};{AccountOid};{start};{end};{text}
		s.route("TJDP", req -> {
			String[] f = RowScreenRoutes.rest(req, 1).split(";", 7);
			JSONObject c = f.length < 7 ? null : match(s, f[0], f[2], f[3], f[4], f[1]);
			if (!"UPLOADSTUDENTCOMMENT".equals(req.seg(0)) || c == null) {
				return SchoolServer.deal("1", "没有找到该课程");
			}
			c.put("Comment", f[6]);
			return SchoolServer.deal("0", "提交成功");
		});
	}

	/**
	 * The class that CDP names, in one of the forms the screens send: ScheduleOid=..&..;
	 * TeacherOid=..&AccountOid=..&SchoolDate=yyyyMMdd&SchoolTime=HHmmss-HHmmss; or a bare
	 * TeacherOid;AccountOid;start;end or StudentOid;TeacherOid;AccountOid;start;end, the times
	 * as yyyyMMddHHmm[ss].
	 */
	static JSONObject find(SchoolServer s, SchoolServer.Request req) throws Exception {
		String rr = req.query.getOrDefault("Code", "");
		if (req.query.containsKey("ScheduleOid")) {
			return ScheduleRoutes.find(s, rr, req.query.get("ScheduleOid"));
		}
		if (req.query.containsKey("TeacherOid")) {
			return match(s, rr, req.query.get("TeacherOid"), req.query.get("AccountOid"),
					req.query.get("SchoolDate").replace("-", "")
							+ req.query.get("SchoolTime").replace(":", ""), null);
		}
		for (String key : req.query.keySet()) {
			String[] f = key.split(";");
			if (f.length == 4) {
				return match(s, rr, f[0], f[1], f[2], null);
			}
			if (f.length == 5) {
				return match(s, rr, f[1], f[2], f[3], f[0]);
			}
		}
		return null;
	}

	/** The user's class of this teacher and subject that starts at start (yyyyMMddHHmm...). */
	static JSONObject match(SchoolServer s, String rr, String teacher, String account,
			String start, String student) throws Exception {
		List<JSONObject> mine = ScheduleRoutes.classesOf(s, rr);
		for (JSONObject c : mine) {
			String at = c.getString("SchoolDate").replace("-", "")
					+ c.getString("SchoolTime").replace(":", "");
			if (c.getString("TeacherOid").equals(teacher) && c.getString("AccountOid").equals(account)
					&& start.length() >= 12 && at.startsWith(start.substring(0, 12))
					&& (student == null || c.getString("StudentOid").equals(student))) {
				return c;
			}
		}
		return null;
	}
}
