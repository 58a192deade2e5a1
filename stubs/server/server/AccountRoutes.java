/*
 * Part of the school server replacement (see SchoolServer): changing the password, the campus
 * telephone and coordinates, complaints and special requests.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes {
	static void register(SchoolServer s) {
		// UPDATA_PWD/{name}/{old}/{new}/{repeat} -> ModifyPasswdResult: "0" the new password is
		// kept in "users", "1" no such user, "2" wrong old password, "3" new and repeat differ.
		s.route("UPDATA_PWD", req -> {
			JSONArray users = s.data.getJSONArray("users");
			String flag = "1";
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.getString("name").equals(req.seg(0))) {
					flag = !u.getString("passwd").equals(req.seg(1)) ? "2"
							: !req.seg(2).equals(req.seg(3)) ? "3" : "0";
					if (flag.equals("0")) {
						u.put("passwd", req.seg(2));
					}
				}
			}
			return SchoolServer.result("ModifyPasswdResult", new JSONObject().put("Flag", flag));
		});
		// GET_PHONE/{rr}: the telephone of the user's campus ("accountCampuses"); Flag "0" when
		// it has none.
		s.route("GET_PHONE", req -> {
			JSONObject user = s.user(req.seg(0));
			JSONObject campus = user == null ? null : campus(s, user.getString("Campus"));
			JSONObject item = campus == null ? new JSONObject().put("Flag", "0")
					: new JSONObject().put("Flag", "1").put("Campus", campus.getString("Campus"))
							.put("Telephone", campus.getString("Telephone"));
			return SchoolServer.result("CampusTelephoneResult", new JSONArray().put(item));
		});
		// SBBX/{rr}: every campus with its "longitude,latitude".
		s.route("SBBX", req -> {
			JSONArray list = new JSONArray();
			JSONArray campuses = s.data.getJSONArray("accountCampuses");
			for (int i = 0; s.user(req.seg(0)) != null && i < campuses.length(); i++) {
				JSONObject c = campuses.getJSONObject(i);
				list.put(new JSONObject().put("Flag", "1").put("Coordinate", c.getString("Coordinate"))
						.put("Campus", c.getString("Campus")));
			}
			return SchoolServer.result("CampusCoordinateListResult", list);
		});
		// TSJY/COMPLAINTSSUGGESTIONS//{rr};{text}: kept in "accountComplaints".
		s.route("TSJY", req -> submit(s, req, "COMPLAINTSSUGGESTIONS", 2, "accountComplaints"));
		// POST_TSSQ/SPECIALAPPROVAL/{rr};{text}: kept in "accountSpecialRequests".
		s.route("POST_TSSQ", req -> submit(s, req, "SPECIALAPPROVAL", 1, "accountSpecialRequests"));
	}

	private static JSONObject campus(SchoolServer s, String name) throws Exception {
		JSONArray campuses = s.data.getJSONArray("accountCampuses");
		for (int i = 0; i < campuses.length(); i++) {
			if (campuses.getJSONObject(i).getString("Campus").equals(name)) {
				return campuses.getJSONObject(i);
			}
		}
		return null;
	}

	/** Keeps {rr};{text} from segment `first` on (a "/" in the text splits it into segments). */
	private static JSONObject submit(SchoolServer s, SchoolServer.Request req, String command,
			int first, String key) throws Exception {
		String data = String.join("/", req.segs.subList(Math.min(first, req.segs.size()),
				req.segs.size()));
		int semi = data.indexOf(';');
		if (!command.equals(req.seg(0)) || semi < 0 || s.user(data.substring(0, semi)) == null) {
			return SchoolServer.deal("1", "提交失败");
		}
		s.data.getJSONArray(key).put(new JSONObject().put("ReturnRes", data.substring(0, semi))
				.put("Content", data.substring(semi + 1))
				.put("Time", ManageRoutes.now("yyyy-MM-dd HH:mm")));
		return SchoolServer.deal("0", "提交成功");
	}
}
