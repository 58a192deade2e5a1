/* Part of the school server replacement (see SchoolServer): logging in. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginRoutes {
	static void register(SchoolServer s) {
		// LOGIN/{name}/{passwd} -> VerifyLoginResult: Flag "0" with UserType and the user's
		// token as ReturnRes; "1" no such user; "2" wrong password.
		s.route("LOGIN", req -> {
			JSONArray users = s.data.getJSONArray("users");
			JSONObject answer = new JSONObject().put("Flag", "1").put("UserType", "")
					.put("ReturnRes", "用户不存在");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.getString("name").equals(req.seg(0))) {
					answer = u.getString("passwd").equals(req.seg(1))
							? new JSONObject().put("Flag", "0")
									.put("UserType", u.getString("UserType"))
									.put("ReturnRes", u.getString("ReturnRes"))
							: new JSONObject().put("Flag", "2").put("UserType", "")
									.put("ReturnRes", "密码错误");
				}
			}
			return SchoolServer.result("VerifyLoginResult", answer);
		});
	}
}
