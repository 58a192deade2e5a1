/*
 * Part of the school server replacement (see SchoolServer): picture uploads. The pictures come as
 * URL-encoded Base64 in a JSON body; each is kept with storeFile and its URL recorded: class
 * cards and teaching plans on the class's schedule entry, monthly documents in "monthDocs".
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Base64;

class UploadRoutes {
	static void register(SchoolServer s) {
		// POST_KSK {"postDataInfo":{Command UPLOADCLASSCARD, Identification, ClassTable (the
		// ScheduleOid), PicBase64, Modifyclass, ApplySubsidy}}: the class's card.
		s.route("POST_KSK", req -> {
			JSONObject info = req.json().getJSONObject("postDataInfo");
			JSONObject entry = entry(s, info, "UPLOADCLASSCARD");
			if (entry == null) {
				return reply("1", "没有找到该课程");
			}
			add(entry, "ClassCards", store(s, "classcard_" + info.getString("ClassTable"), info));
			entry.put("ClassCardFlag", "1").put("Modifyclass", info.optString("Modifyclass"))
					.put("ApplySubsidy", info.optString("ApplySubsidy"));
			return reply("0", "上传成功");
		});
		// POST_JA {"postDataInfo":{Command UPLOADTEACHINGPLAN, Identification, ClassTable,
		// PicBase64, ...}}: a teaching plan of the class.
		s.route("POST_JA", req -> {
			JSONObject info = req.json().getJSONObject("postDataInfo");
			JSONObject entry = entry(s, info, "UPLOADTEACHINGPLAN");
			if (entry == null) {
				return reply("1", "没有找到该课程");
			}
			add(entry, "TeachingPlans", store(s, "plan_" + info.getString("ClassTable"), info));
			return reply("0", "上传成功");
		});
		// POST_UPLOAD {"postMonthDocInfo":{Command UPLOADMONTHDOC, TeacherOid (the token),
		// ClassGradeOid, ClassStageOid, DocMonth, DocName, PicBase64, Remark}}, the texts
		// URL-encoded: one monthly document.
		s.route("POST_UPLOAD", req -> {
			JSONObject info = req.json().getJSONObject("postMonthDocInfo");
			if (!"UPLOADMONTHDOC".equals(info.optString("Command"))
					|| s.user(info.optString("TeacherOid")) == null) {
				return reply("1", "上传失败");
			}
			JSONObject doc = new JSONObject().put("TeacherOid", info.getString("TeacherOid"))
					.put("ClassGradeOid", info.optString("ClassGradeOid"))
					.put("ClassStageOid", info.optString("ClassStageOid"));
			for (String key : new String[] { "DocMonth", "DocName", "Remark" }) {
				doc.put(key, URLDecoder.decode(info.optString(key), "UTF-8"));
			}
			doc.put("Url", store(s, "doc", info));
			s.data.getJSONArray("monthDocs").put(doc);
			return reply("0", "上传成功");
		});
	}

	/** The schedule entry ClassTable names among the classes of the user Identification. */
	static JSONObject entry(SchoolServer s, JSONObject info, String command) throws Exception {
		if (!command.equals(info.optString("Command"))) {
			return null;
		}
		return ScheduleRoutes.find(s, info.optString("Identification"), info.optString("ClassTable"));
	}

	static String store(SchoolServer s, String name, JSONObject info) throws Exception {
		byte[] jpeg = Base64.getDecoder().decode(URLDecoder.decode(info.getString("PicBase64"), "UTF-8"));
		return s.storeFile(name + ".jpg", jpeg);
	}

	static void add(JSONObject entry, String key, String url) throws Exception {
		if (!entry.has(key)) {
			entry.put(key, new JSONArray());
		}
		entry.getJSONArray(key).put(url);
	}

	/** What a POST upload answers: Flag and ReturnRes at the top level. */
	static JSONObject reply(String flag, String returnRes) throws Exception {
		return new JSONObject().put("Flag", flag).put("ReturnRes", returnRes);
	}
}
