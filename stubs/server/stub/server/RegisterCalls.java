package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server calls of the online immunization register: the register tables, recording immunized counts,
 * a farmer's own stock, and the figures. Reads and writes the shared tables farmers (stock), xqmy (counts) and
 * eartag (tags worn: statue 0 on a farmer).
 */
public class RegisterCalls {

	static final String[] CL = {"clzhu", "clniu", "clyang", "clji", "clya", "cle", "clqt"};
	static final String[] XQMY = {"zkty", "nkty", "ykty", "zw", "zle", "xfc", "xcy", "jiqlg", "yaqlg", "eqlg", "qitaqlg"};

	public static void register(StubServer s) {
		s.on("c.xqMianYiList.list", RegisterCalls::farmerTable);
		s.on("c.xqMianYiListAll.list", RegisterCalls::vetTable);
		s.on("c.xqmianyiMulti.add", RegisterCalls::addCounts);
		s.on("c.updateCllInfo.update", RegisterCalls::ownStock);
		s.on("c.farmBreedInfo.list", RegisterCalls::ownFigures);
		s.on("c.xqmyCount.list", RegisterCalls::figures);
	}

	/** The farmers a user sees: a vet's own, a farmer himself, an area user's by village under his area. */
	static List<Map<String, String>> farmersOf(Data d, String userId) {
		Map<String, String> u = d.find("users", "id", userId);
		if (u == null) {
			return new ArrayList<Map<String, String>>();
		}
		if ("防疫员".equals(u.get("a_rolename"))) {
			return d.where("farmers", "vetId", userId);
		}
		if ("1".equals(u.get("a_degree"))) {
			return d.where("farmers", "id", userId);
		}
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : d.rows("farmers")) {
			if (d.under(f.get("cunId"), u.get("a_addressId"))) {
				out.add(f);
			}
		}
		return out;
	}

	static int num(String s) {
		return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** Sums over the farmers: stock cl*, xqmy counts, and tags worn per type (eb1..eb3). */
	static Map<String, Integer> sums(Data d, List<Map<String, String>> farmers) {
		Map<String, Integer> t = new LinkedHashMap<String, Integer>();
		for (String k : CL) {
			t.put(k, 0);
		}
		for (String k : XQMY) {
			t.put(k, 0);
		}
		for (String k : new String[] {"eb1", "eb2", "eb3"}) {
			t.put(k, 0);
		}
		for (Map<String, String> f : farmers) {
			for (String k : CL) {
				t.put(k, t.get(k) + num(f.get(k)));
			}
			for (Map<String, String> r : d.where("xqmy", "farmerId", f.get("id"))) {
				for (String k : XQMY) {
					t.put(k, t.get(k) + num(r.get(k)));
				}
			}
			for (Map<String, String> e : d.where("eartag", "farmerId", f.get("id"))) {
				if ("0".equals(e.get("statue"))) {
					t.put("eb" + e.get("type"), t.get("eb" + e.get("type")) + 1);
				}
			}
		}
		return t;
	}

	static int qlg(Map<String, Integer> t) {
		return t.get("jiqlg") + t.get("yaqlg") + t.get("eqlg") + t.get("qitaqlg");
	}

	/** A row of the vet's table (xqmyList) or its total: stock, counts (note "kk") and tags, all strings. */
	static JSONObject tableRow(Map<String, Integer> t, String eb) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : CL) {
			o.put(k, "" + t.get(k));
		}
		o.put("zhukktycount", "" + t.get("zkty")).put("niukktycount", "" + t.get("nkty")).put("yangkktycount", "" + t.get("ykty"));
		o.put("zwcount", "" + t.get("zw")).put("lecount", "" + t.get("zle")).put("qlgcount", "" + qlg(t));
		o.put("xcycount", "" + t.get("xcy")).put("xfccount", "" + t.get("xfc"));
		return o.put(eb + "zhuEb", "" + t.get("eb1")).put(eb + "niuEb", "" + t.get("eb2")).put(eb + "yangEb", "" + t.get("eb3"));
	}

	/**
	 * a_id (a vet), farmerName (part of the name), cunId, farmerZu, pn, ps -> the vet's farmers of that page as
	 * xqmyList, the number found as totals, and on page 1 their sums as total[0].
	 */
	static Object farmerTable(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : farmersOf(d, p.get("a_id"))) {
			String name = p.get("farmerName"), cun = p.get("cunId"), zu = p.get("farmerZu");
			if ((name == null || f.get("name").contains(name)) && (cun == null || cun.equals(f.get("cunId")))
					&& (zu == null || zu.isEmpty() || zu.equals(f.get("zu")))) {
				found.add(f);
			}
		}
		int pn = Integer.parseInt(p.get("pn")), ps = Integer.parseInt(p.get("ps"));
		JSONArray list = new JSONArray();
		for (int i = (pn - 1) * ps; i < Math.min(found.size(), pn * ps); i++) {
			Map<String, String> f = found.get(i);
			List<Map<String, String>> one = new ArrayList<Map<String, String>>();
			one.add(f);
			Map<String, String> cun = d.find("area", "id", f.get("cunId"));
			list.put(tableRow(sums(d, one), "").put("farmerId", f.get("id")).put("farmerNum", f.get("id"))
					.put("farmerName", f.get("name")).put("cunId", f.get("cunId")).put("cun", cun == null ? "" : cun.get("name"))
					.put("zu", f.get("zu")).put("telePhone", f.get("telePhone")));
		}
		JSONObject o = new JSONObject().put("result", "success").put("totals", found.size()).put("xqmyList", list);
		if (pn == 1) {
			o.put("total", new JSONArray().put(tableRow(sums(d, found), "t")));
		}
		return o;
	}

	/**
	 * a_id (an area user), pn, ps -> rows: a 合计 row over all, then one row per vet under the user's area with the
	 * sums over that vet's farmers; the 合计 row heads every page.
	 */
	static Object vetTable(Map<String, String> p, Data d) throws Exception {
		Map<String, String> u = d.find("users", "id", p.get("a_id"));
		List<Map<String, String>> vets = new ArrayList<Map<String, String>>();
		for (Map<String, String> v : d.where("users", "a_rolename", "防疫员")) {
			if (u != null && d.under(v.get("a_addressId"), u.get("a_addressId"))) {
				vets.add(v);
			}
		}
		int pn = Integer.parseInt(p.get("pn")), ps = Integer.parseInt(p.get("ps"));
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> v : vets) {
			all.addAll(d.where("farmers", "vetId", v.get("id")));
		}
		JSONArray rows = new JSONArray().put(vetRow(sums(d, all)).put("id", "").put("name", "合计"));
		for (int i = (pn - 1) * ps; i < Math.min(vets.size(), pn * ps); i++) {
			Map<String, String> v = vets.get(i);
			Map<String, String> area = d.find("area", "id", v.get("a_addressId"));
			rows.put(vetRow(sums(d, d.where("farmers", "vetId", v.get("id")))).put("id", v.get("id"))
					.put("name", v.get("a_realname")).put("telePhone", v.get("a_phone")).put("cun", area == null ? "" : area.get("name")));
		}
		return new JSONObject().put("result", "success").put("rows", rows);
	}

	static JSONObject vetRow(Map<String, Integer> t) throws Exception {
		JSONObject o = new JSONObject().put("farmerNum", "").put("cun", "").put("zu", "").put("telePhone", "");
		String[] keys = {"zhu", "niu", "yang", "ji", "ya", "er", "qtq"};
		for (int i = 0; i < keys.length; i++) {
			o.put(keys[i], "" + t.get(CL[i]));
		}
		o.put("zhuKtyCount", "" + t.get("zkty")).put("niuKtyCount", "" + t.get("nkty")).put("yangKtyCount", "" + t.get("ykty"));
		o.put("zwCount", "" + t.get("zw")).put("leCount", "" + t.get("zle")).put("qlgCount", "" + qlg(t));
		return o.put("xcyCount", "" + t.get("xcy")).put("xfcCount", "" + t.get("xfc"));
	}

	/**
	 * a_id, jsArray {farmerId, zktyCount, ..., qitaqlgCount} (absent counts are 0) -> a new xqmy row for the farmer,
	 * registered by a_id today.
	 */
	static Object addCounts(Map<String, String> p, Data d) throws Exception {
		JSONObject js = new JSONObject(p.get("jsArray"));
		if (!js.optString("id").isEmpty()) {
			return LogCalls.ownEdit(p, d);
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("farmerId", js.getString("farmerId"));
		row.put("vetId", p.get("a_id"));
		row.put("opTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		for (String k : XQMY) {
			row.put(k, "" + num(js.optString(k + "Count")));
		}
		d.insert("xqmy", row);
		return new JSONObject().put("result", "1");
	}

	/** a_id (a farmer), jsArray {zhuCll, niuCll, yangCll, jiCll, yaCll, eCll, qtqCll} -> the farmer's stock set. */
	static Object ownStock(Map<String, String> p, Data d) throws Exception {
		Map<String, String> f = d.find("farmers", "id", p.get("a_id"));
		if (f == null) {
			return StubServer.error("没有该养殖户");
		}
		JSONObject js = new JSONObject(p.get("jsArray"));
		String[] keys = {"zhuCll", "niuCll", "yangCll", "jiCll", "yaCll", "eCll", "qtqCll"};
		for (int i = 0; i < keys.length; i++) {
			f.put(CL[i], "" + num(js.optString(keys[i])));
		}
		return new JSONObject().put("result", "1");
	}

	/** a_id (a farmer) -> his stock and tags worn (breedInfoVo) and his immunized counts (mianYiMultiVo). */
	static Object ownFigures(Map<String, String> p, Data d) throws Exception {
		Map<String, Integer> t = sums(d, d.where("farmers", "id", p.get("a_id")));
		String[] keys = {"zhuCll", "niuCll", "yangCll", "jiCll", "yaCll", "eCll", "qtqCll"};
		JSONObject breed = new JSONObject().put("zhuEb", t.get("eb1")).put("niuEb", t.get("eb2")).put("yangEb", t.get("eb3"));
		for (int i = 0; i < keys.length; i++) {
			breed.put(keys[i], "" + t.get(CL[i]));
		}
		JSONObject my = new JSONObject();
		for (String k : XQMY) {
			my.put(k + "Count", "" + t.get(k));
		}
		return new JSONObject().put("result", "success").put("breedInfoVo", breed).put("mianYiMultiVo", my);
	}

	/** a_id (a vet or an area user) -> stock, immunized counts and tags worn over the user's farmers, flat. */
	static Object figures(Map<String, String> p, Data d) throws Exception {
		Map<String, Integer> t = sums(d, farmersOf(d, p.get("a_id")));
		JSONObject o = new JSONObject().put("result", "success");
		String[] stock = {"zhunum", "niunum", "yangnum", "jinum", "yanum", "eenum", "qitanum"};
		for (int i = 0; i < stock.length; i++) {
			o.put(stock[i], "" + t.get(CL[i]));
		}
		o.put("zhuktynum", "" + t.get("zkty")).put("zwnum", "" + t.get("zw")).put("zlenum", "" + t.get("zle"));
		o.put("niuktynum", "" + t.get("nkty")).put("yangktynum", "" + t.get("ykty")).put("xfcnum", "" + t.get("xfc"));
		o.put("xcynum", "" + t.get("xcy")).put("qlgnum", "" + qlg(t));
		String[] nums = {"zhuktynum", "zwnum", "zlenum", "niuktynum", "yangktynum", "xfcnum", "qlgnum", "xcynum"};
		String[] lists = {"zhuktyList", "zhuwenList", "zhuleList", "niuktyList", "yangktyList", "yangxfcsList", "qinqlgList", "jixcyList"};
		for (int i = 0; i < nums.length; i++) {
			o.put(lists[i], new JSONArray().put(Long.parseLong(o.getString(nums[i]))));
		}
		return o.put("tzhuEb", t.get("eb1")).put("tniuEb", t.get("eb2")).put("tyangEb", t.get("eb3"));
	}
}
