/* Part of the school server replacement (see SchoolServer). */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageRoutes {
	static void register(SchoolServer s) {
		// BAIDU_TS/{rr}/{channelId}/{userId}: keeps the user's push ids under "pushBindings".
		s.route("BAIDU_TS", req -> {
			if (s.user(req.seg(0)) == null) {
				return SchoolServer.result("AppChannelUserIdResult",
						new JSONObject().put("Flag", "1").put("ReturnRes", "用户不存在"));
			}
			s.data.getJSONObject("pushBindings").put(req.seg(0), new JSONObject().put("ChannelId", req.seg(1))
					.put("UserId", req.seg(2)));
			return SchoolServer.result("AppChannelUserIdResult",
					new JSONObject().put("Flag", "0").put("ReturnRes", "绑定成功"));
		});
		// TS_MESSAGE/{rr}/{title}: the stored message of that title ("messages"); Flag "0" when
		// there is none, so the app shows the message as it keeps it.
		s.route("TS_MESSAGE", req -> {
			JSONArray messages = s.data.optJSONArray("messages");
			for (int i = 0; messages != null && i < messages.length(); i++) {
				JSONObject m = messages.getJSONObject(i);
				if (m.getString("Title").equals(req.seg(1)) && s.user(req.seg(0)) != null) {
					return SchoolServer.result("MessageDetailResult",
							new JSONArray().put(new JSONObject(m.toString()).put("Flag", "1")));
				}
			}
			return SchoolServer.result("MessageDetailResult", new JSONArray().put(new JSONObject()
					.put("Flag", "0").put("MsgType", "0").put("LoanId", "").put("Title", "")
					.put("Remark", "").put("MonthMaterialDetailLst", new JSONArray())));
		});
	}
}
