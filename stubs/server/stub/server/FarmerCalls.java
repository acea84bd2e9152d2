package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server calls of the vet's farmer screens: the farmer list (or one farmer), adding and
 * editing a farmer, and one farmer's stock, immunization counts and ear tags. Reads the shared
 * tables farmers, area, eartag and xqmy. Counts go out as strings.
 */
public class FarmerCalls {

	static final String[] CL = {"clzhu", "clniu", "clyang", "clji", "clya", "cle", "clqt"};
	static final String[] PARAM = {"zhu", "niu", "yang", "ji", "ya", "er", "qita"};
	static final String[] KIND = {"猪", "牛", "羊", "鸡", "鸭", "鹅", "其它禽"};

	public static void register(StubServer s) {
		s.on("c.farmerListOrFOne.list", FarmerCalls::list);
		s.on("c.xqmianyifarmer.edit", FarmerCalls::edit);
		s.on("c.findFarmerEartagXqmyClByFarmerid.list", FarmerCalls::detail);
	}

	/**
	 * a_id (the vet), farmerId: with a farmerId that farmer as "farmer" object plus "kyeb" (the vet's
	 * tags not yet given out, per type); else a page (pn, ps) of the vet's farmers whose name contains
	 * farmerName, in village cunId and group farmerZu when given, as "farmer" array with "totals".
	 */
	static Object list(Map<String, String> p, Data d) throws Exception {
		JSONObject o = new JSONObject().put("result", "success");
		String farmerId = p.get("farmerId");
		if (farmerId != null && !farmerId.isEmpty()) {
			Map<String, String> f = d.find("farmers", "id", farmerId);
			if (f == null) {
				return StubServer.error("养殖户不存在");
			}
			int[] kyeb = new int[3];
			for (Map<String, String> t : d.where("eartag", "doctorId", p.get("a_id"))) {
				if ("-1".equals(t.get("statue"))) {
					kyeb[Integer.parseInt(t.get("type")) - 1]++;
				}
			}
			o.put("farmer", row(f, d));
			return o.put("kyeb", new JSONObject().put("zhu", kyeb[0]).put("niu", kyeb[1]).put("yang", kyeb[2]));
		}
		String name = p.get("farmerName") == null ? "" : p.get("farmerName");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : d.where("farmers", "vetId", p.get("a_id"))) {
			if (f.get("name").contains(name) && (p.get("cunId") == null || p.get("cunId").equals(f.get("cunId")))
					&& (p.get("farmerZu") == null || p.get("farmerZu").equals(f.get("zu")))) {
				found.add(f);
			}
		}
		int ps = Integer.parseInt(p.get("ps"));
		int from = (Integer.parseInt(p.get("pn")) - 1) * ps;
		JSONArray farmer = new JSONArray();
		for (int i = from; i < found.size() && i < from + ps; i++) {
			farmer.put(row(found.get(i), d));
		}
		return o.put("totals", found.size()).put("farmer", farmer);
	}

	/** One farmer's list keys; erZhu/erNiu/erYang count the tags the farmer wears (statue 0) per type. */
	static JSONObject row(Map<String, String> f, Data d) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : new String[] {"id", "name", "telePhone", "cunId", "zu"}) {
			r.put(k, f.get(k));
		}
		r.put("cun", cun(f, d));
		for (String k : CL) {
			r.put(k, f.get(k));
		}
		int[] er = new int[3];
		for (Map<String, String> t : d.where("eartag", "farmerId", f.get("id"))) {
			if ("0".equals(t.get("statue"))) {
				er[Integer.parseInt(t.get("type")) - 1]++;
			}
		}
		return r.put("erZhu", "" + er[0]).put("erNiu", "" + er[1]).put("erYang", "" + er[2]);
	}

	static String cun(Map<String, String> f, Data d) {
		Map<String, String> a = d.find("area", "id", f.get("cunId"));
		return a == null ? "" : a.get("name");
	}

	/** a_id (the vet), name, telePhone, cunId, zu, the seven stock counts; with id that farmer is updated, else one is added. */
	static Object edit(Map<String, String> p, Data d) throws Exception {
		Map<String, String> f;
		String id = p.get("id");
		if (id == null || id.isEmpty()) {
			f = new LinkedHashMap<String, String>();
			f.put("vetId", p.get("a_id"));
		} else {
			f = d.find("farmers", "id", id);
			if (f == null) {
				return StubServer.error("养殖户不存在");
			}
		}
		for (String k : new String[] {"name", "telePhone", "cunId", "zu"}) {
			f.put(k, p.get(k) == null ? "" : p.get(k));
		}
		for (int i = 0; i < CL.length; i++) {
			f.put(CL[i], p.get(PARAM[i]) == null ? "" : p.get(PARAM[i]));
		}
		if (id == null || id.isEmpty()) {
			d.insert("farmers", f);
		}
		return new JSONObject().put("result", "1");
	}

	/**
	 * farmerId -> "farmer" (basics), "breedNum" (stock per kind), "xqmy" (the farmer's immunized
	 * counts summed over all registrations; qinLg sums the four bird flu counts) and "eartag" (every
	 * tag given to the farmer, with vcdoctorXftime.time in ms, "" when never given out).
	 */
	static Object detail(Map<String, String> p, Data d) throws Exception {
		Map<String, String> f = d.find("farmers", "id", p.get("farmerId"));
		if (f == null) {
			return StubServer.error("养殖户不存在");
		}
		JSONObject farmer = new JSONObject().put("cun", cun(f, d));
		for (String k : new String[] {"id", "name", "telePhone", "cunId", "zu"}) {
			farmer.put(k, f.get(k));
		}
		JSONArray breed = new JSONArray();
		for (int i = 0; i < CL.length; i++) {
			breed.put(new JSONObject().put("bkName", KIND[i]).put("bkCount", f.get(CL[i])));
		}
		long[] n = new long[8];
		String[][] cols = {{"zkty"}, {"nkty"}, {"ykty"}, {"zw"}, {"zle"}, {"jiqlg", "yaqlg", "eqlg", "qitaqlg"}, {"xcy"}, {"xfc"}};
		for (Map<String, String> x : d.where("xqmy", "farmerId", f.get("id"))) {
			for (int i = 0; i < cols.length; i++) {
				for (String c : cols[i]) {
					n[i] += x.get(c).isEmpty() ? 0 : Long.parseLong(x.get(c));
				}
			}
		}
		String[] keys = {"zhuKty", "niuKty", "yangKty", "zhuWen", "LanEr", "qinLg", "xinCy", "xiaoFc"};
		JSONObject xqmy = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			xqmy.put(keys[i], "" + n[i]);
		}
		JSONArray eartag = new JSONArray();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Map<String, String> t : d.where("eartag", "farmerId", f.get("id"))) {
			String time = t.get("vcdoctorTime").isEmpty() ? "" : "" + fmt.parse(t.get("vcdoctorTime")).getTime();
			eartag.put(new JSONObject().put("id", t.get("id")).put("bh", t.get("bh")).put("type", t.get("type"))
					.put("statue", t.get("statue")).put("farmerId", t.get("farmerId"))
					.put("vcdoctorXftime", new JSONObject().put("time", time)));
		}
		return new JSONObject().put("result", "success").put("farmer", farmer).put("breedNum", breed)
				.put("xqmy", xqmy).put("eartag", eartag);
	}
}
