/*
 * Part of the school server replacement (see SchoolServer): notices, questionnaires, month
 * materials (and their pictures), test scores and network-course hours.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class InfoRoutes {
	static void register(SchoolServer s) throws Exception {
		// NOTIFY/{rr} (parents) and NOTIFY1/{rr} (staff): the notices for that audience.
		s.route("NOTIFY", req -> notices(s, req.seg(0), "parents", "ParentsGetNotifyResult"));
		s.route("NOTIFY1", req -> notices(s, req.seg(0), "teachers", "TeacherGetNotifyResult"));
		// NOTIFY_INFO|NOTIFY_INFO1/{rr}/{title}: that notice; the list sends the title without
		// spaces, a message as it is.
		s.route("NOTIFY_INFO", req -> notice(s, req, "parents", "ParentsGetNotifyDetailResult"));
		s.route("NOTIFY_INFO1", req -> notice(s, req, "teachers", "TeacherGetNotifyDetailResult"));

		// QNLINE/{rr}: the questionnaires this user has not answered yet.
		s.route("QNLINE", req -> {
			JSONArray list = new JSONArray();
			if (s.user(req.seg(0)) != null) {
				JSONArray qs = s.data.getJSONArray("infoQuestionnaires");
				for (int i = 0; i < qs.length(); i++) {
					JSONObject q = qs.getJSONObject(i);
					if (!answered(s, req.seg(0), q.getString("ID"))) {
						list.put(new JSONObject().put("Flag", "1").put("Title", q.getString("Title"))
								.put("ID", q.getString("ID")));
					}
				}
			}
			return SchoolServer.result("ParentsOnlineQuestionListResult", orNone(list));
		});
		// QUESTION/{rr}/{id}: its questions in order.
		s.route("QUESTION", req -> {
			JSONArray list = new JSONArray();
			JSONObject q = questionnaire(s, req.seg(1));
			if (s.user(req.seg(0)) != null && q != null) {
				JSONArray qs = q.getJSONArray("Questions");
				for (int i = 0; i < qs.length(); i++) {
					list.put(new JSONObject(qs.getJSONObject(i).toString()).put("Flag", "1"));
				}
			}
			return SchoolServer.result("ParentsOnlineQuestionResult", orNone(list));
		});
		// POST_ANSWER/UPLOADONLINEANSWER/{rr};{id};1;A;2;C;... : keeps the answers.
		s.route("POST_ANSWER", req -> {
			String[] f = req.fields(1);
			if (!"UPLOADONLINEANSWER".equals(req.seg(0)) || s.user(f[0]) == null || f.length < 2
					|| questionnaire(s, f[1]) == null) {
				return SchoolServer.deal("1", "问卷不存在");
			}
			JSONArray answers = new JSONArray();
			for (int i = 2; i + 1 < f.length; i += 2) {
				answers.put(new JSONObject().put("No", f[i]).put("Answer", f[i + 1]));
			}
			s.data.getJSONArray("infoQuestionnaireAnswers").put(new JSONObject()
					.put("ReturnRes", f[0]).put("ID", f[1]).put("Answers", answers));
			return SchoolServer.deal("0", "提交成功");
		});

		// The month pictures are kept as files, served by URL.
		List<List<String>> pictureUrls = new ArrayList<List<String>>();
		JSONArray months = s.data.getJSONArray("infoMonthMaterials");
		for (int i = 0; i < months.length(); i++) {
			JSONArray pics = months.getJSONObject(i).getJSONArray("Pictures");
			List<String> urls = new ArrayList<String>();
			for (int j = 0; j < pics.length(); j++) {
				urls.add(s.storeFile("month" + i + "_" + j + ".png",
						Base64.getDecoder().decode(pics.getString(j))));
			}
			pictureUrls.add(urls);
		}
		// MONTH_MEAMATERIAL/{rr}: the months with materials, each with its first picture.
		s.route("MONTH_MEAMATERIAL", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < months.length(); i++) {
				JSONObject m = months.getJSONObject(i);
				List<String> urls = pictureUrls.get(i);
				if (m.getString("ParentOid").equals(req.seg(0)) && !urls.isEmpty()) {
					list.put(new JSONObject().put("Flag", "1").put("Month", m.getString("Month"))
							.put("Sheets", String.valueOf(urls.size()))
							.put("PhaseMaterialUrl", urls.get(0)));
				}
			}
			return SchoolServer.result("MonthMeaMaterialResult", orNone(list));
		});
		// MONTH_MEAMATERIAL_DTAIL/{rr};{month}: that month's pictures.
		s.route("MONTH_MEAMATERIAL_DTAIL", req -> {
			String[] f = req.fields(0);
			JSONArray list = new JSONArray();
			for (int i = 0; i < months.length(); i++) {
				JSONObject m = months.getJSONObject(i);
				if (f.length > 1 && m.getString("ParentOid").equals(f[0])
						&& m.getString("Month").equals(f[1])) {
					for (String url : pictureUrls.get(i)) {
						list.put(new JSONObject().put("Flag", "1").put("PhaseMaterialUrl", url));
					}
				}
			}
			return SchoolServer.result("MonthMeaMaterialDetailResult", orNone(list));
		});

		// GET_TESTCURVE/{rr}: the student's subjects with their number of tests.
		s.route("GET_TESTCURVE", req -> {
			JSONArray list = new JSONArray();
			JSONArray subjects = s.data.getJSONArray("infoTestScores");
			for (int i = 0; i < subjects.length(); i++) {
				JSONObject sub = subjects.getJSONObject(i);
				if (sub.getString("ParentOid").equals(req.seg(0))) {
					list.put(new JSONObject().put("Flag", "1")
							.put("AccountName", sub.getString("AccountName"))
							.put("TestingNums", String.valueOf(sub.getJSONArray("Tests").length()))
							.put("AccountOid", sub.getString("AccountOid")));
				}
			}
			return SchoolServer.result("StudentTestingListResult", orNone(list));
		});
		// GET_GETTEST/{rr}/{accountOid}: that subject's scores by date.
		s.route("GET_GETTEST", req -> {
			JSONArray list = new JSONArray();
			JSONArray subjects = s.data.getJSONArray("infoTestScores");
			for (int i = 0; i < subjects.length(); i++) {
				JSONObject sub = subjects.getJSONObject(i);
				if (sub.getString("ParentOid").equals(req.seg(0))
						&& sub.getString("AccountOid").equals(req.seg(1))) {
					JSONArray tests = sub.getJSONArray("Tests");
					for (int j = 0; j < tests.length(); j++) {
						list.put(new JSONObject(tests.getJSONObject(j).toString()).put("Flag", "1")
								.put("Account", sub.getString("AccountName")));
					}
				}
			}
			return SchoolServer.result("StudentSingleTestingScoreResult", orNone(list));
		});

		// INTER_NET/{rr}: the network-course hours.
		s.route("INTER_NET", req -> {
			JSONArray list = new JSONArray();
			JSONArray nets = s.data.getJSONArray("infoNetClasses");
			for (int i = 0; i < nets.length(); i++) {
				JSONObject n = nets.getJSONObject(i);
				if (n.getString("ParentOid").equals(req.seg(0))) {
					list.put(new JSONObject().put("Flag", "1").put("NetClassID", n.getString("NetClassID"))
							.put("TotalClass", n.getString("TotalClass"))
							.put("UseClass", n.getString("UseClass")));
				}
			}
			return SchoolServer.result("NetClassInfoListResult", orNone(list));
		});
	}

	/** An empty list is answered as one item with Flag "0". */
	private static JSONArray orNone(JSONArray list) throws Exception {
		return list.length() > 0 ? list : new JSONArray().put(new JSONObject().put("Flag", "0"));
	}

	private static boolean forAudience(JSONObject n, String audience) throws Exception {
		return n.getString("Audience").equals("all") || n.getString("Audience").equals(audience);
	}

	private static JSONObject notices(SchoolServer s, String rr, String audience, String key)
			throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = s.data.getJSONArray("infoNotices");
		for (int i = 0; s.user(rr) != null && i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (forAudience(n, audience)) {
				list.put(new JSONObject().put("Flag", "1").put("Title", n.getString("Title"))
						.put("ReleaseTime", n.getString("ReleaseTime"))
						.put("Content", n.getString("Content")));
			}
		}
		return SchoolServer.result(key, orNone(list));
	}

	private static JSONObject notice(SchoolServer s, SchoolServer.Request req, String audience,
			String key) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = s.data.getJSONArray("infoNotices");
		for (int i = 0; s.user(req.seg(0)) != null && i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (forAudience(n, audience)
					&& n.getString("Title").replace(" ", "").equals(req.seg(1).replace(" ", ""))) {
				list.put(new JSONObject().put("Flag", "1").put("Title", n.getString("Title"))
						.put("ReleaseTime", n.getString("ReleaseTime"))
						.put("Content", n.getString("Content")));
			}
		}
		return SchoolServer.result(key, orNone(list));
	}

	private static JSONObject questionnaire(SchoolServer s, String id) throws Exception {
		JSONArray qs = s.data.getJSONArray("infoQuestionnaires");
		for (int i = 0; i < qs.length(); i++) {
			if (qs.getJSONObject(i).getString("ID").equals(id)) {
				return qs.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean answered(SchoolServer s, String rr, String id) throws Exception {
		JSONArray as = s.data.getJSONArray("infoQuestionnaireAnswers");
		for (int i = 0; i < as.length(); i++) {
			JSONObject a = as.getJSONObject(i);
			if (a.getString("ReturnRes").equals(rr) && a.getString("ID").equals(id)) {
				return true;
			}
		}
		return false;
	}
}
