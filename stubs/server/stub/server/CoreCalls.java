package stub.server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in server calls of the login, the area tree and the vaccine catalogue. */
public class CoreCalls {

	public static void register(StubServer s) {
		s.on("c.login", CoreCalls::login);
		s.on("c.findcunbyxiangid.find", CoreCalls::villages);
		s.onPath("plan/plan_vacData.action", CoreCalls::catalogue);
	}

	/** a_name, a_pwd -> the user's profile; the other params (phone, time) are not kept. */
	static Object login(Map<String, String> p, Data d) throws Exception {
		Map<String, String> u = d.find("users", "a_name", p.get("a_name"));
		if (u == null || !u.get("a_pwd").equals(p.get("a_pwd"))) {
			return StubServer.error("用户名或密码错误");
		}
		JSONObject o = new JSONObject().put("result", "success").put("a_id", u.get("id"));
		for (String k : new String[] {"a_realname", "a_phone", "a_rolename", "a_degree", "a_addressId"}) {
			o.put(k, u.get(k));
		}
		return o;
	}

	/** areaId (a township) -> its villages as "area": [{id, name}]. */
	static Object villages(Map<String, String> p, Data d) throws Exception {
		JSONArray area = new JSONArray();
		for (Map<String, String> a : d.where("area", "parentId", p.get("areaId"))) {
			area.put(new JSONObject().put("id", a.get("id")).put("name", a.get("name")));
		}
		return new JSONObject().put("result", "success").put("area", area);
	}

	/** No params -> the vaccine catalogue: vaccineKind, vaccineName and vaccineSpec arrays of the tables' rows. */
	static Object catalogue(Map<String, String> p, Data d) throws Exception {
		JSONObject o = new JSONObject().put("result", "success");
		o.put("vaccineKind", rows(d, "vaccineKind")).put("vaccineName", rows(d, "vaccine")).put("vaccineSpec", rows(d, "vaccineSpec"));
		return o;
	}

	static JSONArray rows(Data d, String table) {
		JSONArray a = new JSONArray();
		for (Map<String, String> r : d.rows(table)) {
			a.put(new JSONObject(r));
		}
		return a;
	}
}
