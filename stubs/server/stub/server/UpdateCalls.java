package stub.server;

import java.util.Map;

import org.json.JSONObject;

/** Stand-in for the app-update server: the version check of one app id, pointing at an APK under files/. */
public class UpdateCalls {

	public static void register(StubServer s) {
		s.onPath("appupdate_hqobj.action", (p, d) -> check(p, d, s.host));
	}

	/** id (app id) -> upstat "1" and the newest version of the appupdate row (bbh, bbmc, gxnr, xzdz), or upstat "0". */
	static Object check(Map<String, String> p, Data d, String host) throws Exception {
		Map<String, String> v = d.find("appupdate", "id", p.get("id"));
		if (v == null) {
			return new JSONObject().put("upstat", "0");
		}
		return new JSONObject().put("upstat", "1").put("bbh", Integer.parseInt(v.get("versionCode")))
				.put("bbmc", v.get("name")).put("gxnr", v.get("notes"))
				.put("xzdz", "http://" + host + "/files/" + v.get("file"));
	}
}
