/*
 * Part of the school server replacement (see SchoolServer): what the screens opened from a
 * schedule row send and read: the comment on a class, the request to change a class, and the
 * class's uploaded cards. All of it is kept on the entry of the shared "schedule" list.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class RowScreenRoutes {
	static void register(SchoolServer s) {
		// POST_PY/UPLOADSTUDENTCOMMENT/{rr};{ScheduleOid};{text}: the teacher's comment.
		s.route("POST_PY", req -> {
			String[] f = rest(req, 1).split(";", 3);
			if (!"UPLOADSTUDENTCOMMENT".equals(req.seg(0))) {
				return SchoolServer.deal("1", "没有找到该课程");
			}
			return ScheduleRoutes.change(s, f, "Comment", null, "点评成功");
		});
		// SQCK/STRINGCLASSAPPLY/{rr};{ScheduleOid};{content}: asks to move the class; the row then
		// offers to withdraw the request (QXCK) instead.
		s.route("SQCK", req -> {
			String[] f = rest(req, 1).split(";", 3);
			JSONObject entry = f.length < 3 ? null : ScheduleRoutes.find(s, f[0], f[1]);
			if (!"STRINGCLASSAPPLY".equals(req.seg(0)) || entry == null) {
				return SchoolServer.deal("1", "没有找到该课程");
			}
			entry.put("ChangeFlag", "1").put("ChangeContent", f[2]);
			return SchoolServer.deal("0", "申请成功");
		});
		// HQKSK/{rr}/{ScheduleOid} or HQKSK/{rr}/ScheduleOid={ScheduleOid}: the class's cards.
		s.route("HQKSK", req -> {
			JSONArray list = new JSONArray();
			JSONObject entry = ScheduleRoutes.find(s, req.seg(0), req.seg(1).replace("ScheduleOid=", ""));
			if (entry != null) {
				JSONArray cards = entry.optJSONArray("ClassCards");
				for (int i = 0; cards != null && i < cards.length(); i++) {
					list.put(new JSONObject().put("Flag", "1").put("CurrentClassCard",
							cards.getString(i)));
				}
			}
			if (list.length() == 0) {
				list.put(new JSONObject().put("Flag", "0"));
			}
			return SchoolServer.result("SchoolClassCardListResult", list);
		});
	}

	/** The path from segment i on, so that a "/" typed in a text stays in it. */
	static String rest(SchoolServer.Request req, int i) {
		return String.join("/", req.segs.subList(Math.min(i, req.segs.size()), req.segs.size()));
	}
}
