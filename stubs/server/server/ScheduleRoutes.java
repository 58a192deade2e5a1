/*
 * Part of the school server replacement (see SchoolServer): the class schedule of ClassPlanActivity
 * and DialogCurriculum, from and into the shared "schedule" list. A teacher's classes are those
 * with his TeacherOid, a parent's those with his ParentOid, a school manager's all of his campus
 * (the Oids are the users' ReturnRes). Make-up bookings go into "pickups".
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ScheduleRoutes {
	static void register(SchoolServer s) {
		month(s, "THIS_MONTH_JS", "TeacherCurrentMonthScheduleListResult");
		month(s, "THIS_MONTH_JZ", "CurrentMonthScheduleListResult");
		month(s, "THIS_MONTH_XG", "SchoolManMonthScheduleListResult");
		day(s, "THIS_DAY_JS", "TeacherCurrentDayScheduleListResult");
		day(s, "THIS_DAY_JZ", "CurrentDayScheduleListResult");
		day(s, "THIS_DAY_XG", "SchoolManCurrentDayScheduleListResult");
		// QXCK/STRINGCLASSCANCEL/{rr};{ScheduleOid};{text}: withdraws a class-change request.
		s.route("QXCK", req -> change(s, req.fields(1), "ChangeFlag", "0", "已取消串课"));
		// PINGJIA/EVALUATEPRO/{rr};{ScheduleOid};1|2: rates a class.
		s.route("PINGJIA", req -> change(s, req.fields(1), "EvaluateFlag", null, "评价成功"));
		// POST_TSSQ_LW/CLASSCONFIRM/{rr};{ScheduleOid};1|0: the school manager confirms a class.
		s.route("POST_TSSQ_LW", req -> change(s, req.fields(1), "Status", null, "审批成功"));
		// GET_CLASS_CANCLE/DELETE_CLASSRECORDS/{ScheduleOid};{rr}: cancels a class.
		s.route("GET_CLASS_CANCLE", req -> {
			String[] f = req.fields(1);
			JSONObject c = find(s, f[1], f[0]);
			if (c == null) {
				return SchoolServer.deal("1", "没有找到该课程");
			}
			JSONArray all = s.data.getJSONArray("schedule");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i) == c) {
					all.remove(i);
				}
			}
			return SchoolServer.deal("0", "课时已取消");
		});
		// GET_PICK_UP/INSERT_PICKLOANINFO/{ScheduleOid};{rr};StudentOid;Teacher;Student;Account;
		// SchoolDate;SchoolTime (":" sent as "¥"): books a make-up class.
		s.route("GET_PICK_UP", req -> {
			String[] f = req.fields(1);
			if (f.length < 8 || find(s, f[1], f[0]) == null) {
				return SchoolServer.deal("1", "没有找到该课程");
			}
			if (!s.data.has("pickups")) {
				s.data.put("pickups", new JSONArray());
			}
			s.data.getJSONArray("pickups").put(new JSONObject().put("ScheduleOid", f[0])
					.put("BookedBy", f[1]).put("StudentOid", f[2]).put("Teacher", f[3])
					.put("Student", f[4]).put("Account", f[5]).put("SchoolDate", f[6])
					.put("SchoolTime", f[7].replace("¥", ":")));
			return SchoolServer.deal("0", "补挑课程已提交");
		});
	}

	/** The classes the user with token rr may see, in SchoolDate and SchoolTime order. */
	static List<JSONObject> classesOf(SchoolServer s, String rr) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject user = s.user(rr);
		if (user == null) {
			return out;
		}
		JSONArray all = s.data.getJSONArray("schedule");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			String type = user.getString("UserType");
			if ("1".equals(type) ? rr.equals(c.optString("ParentOid"))
					: "2".equals(type) ? rr.equals(c.optString("TeacherOid"))
					: user.optString("Campus").equals(c.optString("Campus"))) {
				out.add(c);
			}
		}
		out.sort((a, b) -> (a.optString("SchoolDate") + a.optString("SchoolTime"))
				.compareTo(b.optString("SchoolDate") + b.optString("SchoolTime")));
		return out;
	}

	static JSONObject find(SchoolServer s, String rr, String scheduleOid) throws Exception {
		for (JSONObject c : classesOf(s, rr)) {
			if (c.getString("ScheduleOid").equals(scheduleOid)) {
				return c;
			}
		}
		return null;
	}

	/** {name}/{rr}/{yyyyMM}: one entry a day of the month, IfClass "1" where the user has classes
	 * and Status "1" where all of them are confirmed. */
	static void month(SchoolServer s, String name, String key) {
		s.route(name, req -> {
			String ym = req.seg(1);
			List<JSONObject> mine = classesOf(s, req.seg(0));
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(Integer.parseInt(ym.substring(0, 4)), Integer.parseInt(ym.substring(4)) - 1, 1);
			JSONArray days = new JSONArray();
			for (int d = 1; d <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
				String date = String.format("%s-%s-%02d", ym.substring(0, 4), ym.substring(4), d);
				boolean any = false, confirmed = true;
				for (JSONObject c : mine) {
					if (date.equals(c.getString("SchoolDate"))) {
						any = true;
						confirmed &= "1".equals(c.getString("Status"));
					}
				}
				days.put(new JSONObject().put("OneDay", date).put("IfClass", any ? "1" : "0")
						.put("Status", any && confirmed ? "1" : "0").put("Flag", "1"));
			}
			return SchoolServer.result(key, days);
		});
	}

	/** {name}/{rr}/{yyyyMMdd}: that day's classes with Flag "1", or [{"Flag":"0"}] for none. */
	static void day(SchoolServer s, String name, String key) {
		s.route(name, req -> {
			String d = req.seg(1);
			String date = d.length() < 8 ? d
					: d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
			JSONArray rows = new JSONArray();
			for (JSONObject c : classesOf(s, req.seg(0))) {
				if (date.equals(c.getString("SchoolDate"))) {
					rows.put(new JSONObject(c.toString()).put("Flag", "1"));
				}
			}
			if (rows.length() == 0) {
				rows.put(new JSONObject().put("Flag", "0"));
			}
			return SchoolServer.result(key, rows);
		});
	}

	/** Sets one field of a class the user (f[0] = token, f[1] = ScheduleOid) may see, to value
	 * or, where that is null, to f[2]. */
	static JSONObject change(SchoolServer s, String[] f, String field, String value,
			String done) throws Exception {
		JSONObject c = f.length < 3 ? null : find(s, f[0], f[1]);
		if (c == null) {
			return SchoolServer.deal("1", "没有找到该课程");
		}
		c.put(field, value != null ? value : f[2]);
		return SchoolServer.deal("0", done);
	}
}
