package stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server calls of the immunization logs (table xqmy), the usage registrations (own table
 * usage), the vet's offline counts (xqmy), the area tree and the statistics counts (farmers' stock, xqmy,
 * stock).
 */
public class LogCalls {

	/** A registration older than this many days can no longer be edited (c.xqmianyilog.edit). */
	static final int EDIT_DAYS = 30;
	/** xqmy count columns, their names in the vet's log / edit and in the farmer's log. */
	static final String[] COLS = {"zkty", "nkty", "ykty", "zw", "zle", "xfc", "xcy"};
	static final String[] LOG_KEYS = {"zhuKtyCount", "niuKtyCount", "yangKtyCount", "zwCount", "leCount", "xfcCount", "xcyCount"};
	static final String[] QLG = {"jiqlg", "yaqlg", "eqlg", "qitaqlg"};
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public static void register(StubServer s) {
		s.on("c.xqmianyilog.list", LogCalls::log);
		s.on("c.mianYiInfoList.list", LogCalls::ownLog);
		s.on("c.xqmianyilog.edit", LogCalls::edit);
		s.on("c.xqmianyi.add", LogCalls::addUsage);
		s.on("c.xqmianyimiao.list", LogCalls::usage);
		s.on("c.area.list", LogCalls::areas);
		s.on("c.clCount.list", LogCalls::stockCount);
		s.on("c.storeCount.count", LogCalls::storeCount);
	}

	/** farmerId, pn, ps -> the vets' registrations of the farmer, newest first, with a "合计" row first on every page. */
	static Object log(Map<String, String> p, Data d) throws Exception {
		String farmerId = p.get("farmerId");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : d.where("xqmy", "farmerId", farmerId)) {
			if (!farmerId.equals(r.get("vetId"))) {
				all.add(r);
			}
		}
		Map<String, String> farmer = d.find("farmers", "id", farmerId);
		JSONObject total = logRow(sum(all), farmerId, farmer).put("id", "").put("optimeVo", "合计");
		JSONArray rows = new JSONArray().put(total);
		for (Map<String, String> r : Data.page(newestFirst(all), p.get("pn"), p.get("ps"))) {
			rows.put(logRow(r, farmerId, farmer).put("id", r.get("id")).put("optimeVo", r.get("opTime").substring(0, 10)));
		}
		return new JSONObject().put("result", "success").put("rows", rows);
	}

	static JSONObject logRow(Map<String, String> r, String farmerId, Map<String, String> farmer) throws Exception {
		JSONObject o = new JSONObject().put("userId", farmerId).put("userName", farmer == null ? "" : farmer.get("name"));
		for (int i = 0; i < COLS.length; i++) {
			o.put(LOG_KEYS[i], r.get(COLS[i]));
		}
		return o.put("qlgCount", String.valueOf(qlg(r)));
	}

	/** farmerId, page, rows -> the farmer's own registrations, newest first, under pageInfo.list. */
	static Object ownLog(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> own = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : d.where("xqmy", "farmerId", p.get("farmerId"))) {
			if (r.get("farmerId").equals(r.get("vetId"))) {
				own.add(r);
			}
		}
		JSONArray list = new JSONArray();
		for (Map<String, String> r : Data.page(newestFirst(own), p.get("page"), p.get("rows"))) {
			JSONObject o = new JSONObject().put("id", r.get("id")).put("opTime", r.get("opTime"));
			for (String c : COLS) {
				o.put(c + "Count", r.get(c));
			}
			for (String c : QLG) {
				o.put(c + "Count", r.get(c));
			}
			list.put(o);
		}
		return new JSONObject().put("result", "success").put("pageInfo", new JSONObject().put("list", list).put("total", own.size()));
	}

	/**
	 * Query params xqMianYiBase.id ("" adds), xqMianYiBase.*Count, farmer.id, a_id. The 禽流感 count goes
	 * to jiqlg (the other three 0). An edit of another farmer's or an unknown row, or of one older than
	 * EDIT_DAYS, is refused. Success is msg "success".
	 */
	static Object edit(Map<String, String> p, Data d) throws Exception {
		String id = p.get("xqMianYiBase.id");
		Map<String, String> row;
		if (id == null || id.isEmpty()) {
			row = new LinkedHashMap<String, String>();
			row.put("id", "");
			row.put("farmerId", p.get("farmer.id"));
			row.put("vetId", p.get("a_id"));
			row.put("opTime", LocalDateTime.now().format(TIME));
			d.insert("xqmy", row);
		} else {
			row = d.find("xqmy", "id", id);
			if (row == null || !row.get("farmerId").equals(p.get("farmer.id"))
					|| LocalDate.parse(row.get("opTime").substring(0, 10)).isBefore(LocalDate.now().minusDays(EDIT_DAYS))) {
				return new JSONObject().put("result", "0").put("msg", "超过修改期限");
			}
		}
		for (int i = 0; i < COLS.length; i++) {
			row.put(COLS[i], count(p.get("xqMianYiBase." + LOG_KEYS[i])));
		}
		row.put("jiqlg", count(p.get("xqMianYiBase.qlgCount")));
		row.put("yaqlg", "0");
		row.put("eqlg", "0");
		row.put("qitaqlg", "0");
		return new JSONObject().put("result", "1").put("msg", "success");
	}

	/** jsArray = one registration object with id and farmerId: its counts replace the farmer's own row's; success is result "1". */
	static Object ownEdit(Map<String, String> p, Data d) throws Exception {
		JSONObject o = new JSONObject(p.get("jsArray"));
		Map<String, String> row = d.find("xqmy", "id", o.optString("id"));
		if (row == null || !row.get("farmerId").equals(o.optString("farmerId"))) {
			return new JSONObject().put("result", "0").put("msg", "没有这条免疫记录");
		}
		for (String c : COLS) {
			row.put(c, count(o.optString(c + "Count")));
		}
		for (String c : QLG) {
			row.put(c, count(o.optString(c + "Count")));
		}
		return new JSONObject().put("result", "1").put("msg", "success");
	}

	/**
	 * jsArray = {"jsArray":[registration, ...]} -> each stored as the a_id user's, with addtime today.
	 * jsArray = [phone register row, ...] (the vet's offline counts) -> see offlineCounts.
	 */
	static Object addUsage(Map<String, String> p, Data d) throws Exception {
		if (p.get("jsArray").startsWith("[")) {
			return offlineCounts(p, d);
		}
		JSONArray a = new JSONObject(p.get("jsArray")).getJSONArray("jsArray");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", "");
			row.put("userId", p.get("a_id"));
			for (String k : new String[] {"farmerId", "farmerName", "bkName", "myKind", "vacKindId", "vacKind", "vacId",
					"vacAllName", "vacCount", "myCount"}) {
				row.put(k, o.optString(k));
			}
			row.put("mytime", o.optString("myTime"));
			row.put("addtime", LocalDate.now().toString());
			d.insert("usage", row);
		}
		return new JSONObject().put("result", "success").put("msg", "提交成功");
	}

	/**
	 * jsArray = [{id (the farmer), zhuKtyCount, ..., qlgCount}, ...] counted offline by the a_id vet -> one xqmy
	 * row each (禽流感 to jiqlg), dated now; rows without any count (tags only) store nothing.
	 */
	static Object offlineCounts(Map<String, String> p, Data d) throws Exception {
		JSONArray a = new JSONArray(p.get("jsArray"));
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", "");
			row.put("farmerId", o.getString("id"));
			row.put("vetId", p.get("a_id"));
			row.put("opTime", LocalDateTime.now().format(TIME));
			long n = 0;
			for (int k = 0; k < COLS.length; k++) {
				row.put(COLS[k], count(o.optString(LOG_KEYS[k])));
				n += Long.parseLong(row.get(COLS[k]));
			}
			row.put("jiqlg", count(o.optString("qlgCount")));
			row.put("yaqlg", "0");
			row.put("eqlg", "0");
			row.put("qitaqlg", "0");
			if (n + Long.parseLong(row.get("jiqlg")) > 0) {
				d.insert("xqmy", row);
			}
		}
		return new JSONObject().put("result", "success");
	}

	/** farmerName (part of the name, "" all), pn, ps -> the a_id user's registrations, newest first. */
	static Object usage(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : d.where("usage", "userId", p.get("a_id"))) {
			if (r.get("farmerName").contains(p.get("farmerName"))) {
				found.add(0, r);
			}
		}
		JSONArray rows = new JSONArray();
		for (Map<String, String> r : Data.page(found, p.get("pn"), p.get("ps"))) {
			rows.put(new JSONObject(r));
		}
		return new JSONObject().put("result", "success").put("rows", rows).put("total", found.size());
	}

	/** areaId, pn, ps -> its child areas as "area": [{id, name}]. */
	static Object areas(Map<String, String> p, Data d) throws Exception {
		JSONArray area = new JSONArray();
		for (Map<String, String> a : Data.page(d.where("area", "parentId", p.get("areaId")), p.get("pn"), p.get("ps"))) {
			area.put(new JSONObject().put("id", a.get("id")).put("name", a.get("name")));
		}
		return new JSONObject().put("result", "success").put("area", area);
	}

	/** a_id -> stock (cl*) of the farmers in the user's area per species, as numbers. */
	static Object stockCount(Map<String, String> p, Data d) throws Exception {
		long[] n = stock(d, p.get("a_id"));
		JSONObject o = new JSONObject().put("result", "success");
		String[] keys = {"zhunum", "niunum", "yangnum", "jinum", "yanum", "eenum", "qitanum"};
		for (int i = 0; i < keys.length; i++) {
			o.put(keys[i], n[i]);
		}
		return o;
	}

	/**
	 * a_id -> "rows": the stock held by the users of the user's area per vaccine kind (catalogue order),
	 * in 万毫升: number of packs times the spec's leading number.
	 */
	static Object storeCount(Map<String, String> p, Data d) throws Exception {
		String area = areaOf(d, p.get("a_id"));
		List<Map<String, String>> kinds = d.rows("vaccineKind");
		double[] n = new double[kinds.size()];
		for (Map<String, String> s : d.rows("stock")) {
			Map<String, String> holder = d.find("users", "id", s.get("userId"));
			if (holder == null || !d.under(holder.get("a_addressId"), area)) {
				continue;
			}
			String kindId = d.find("vaccine", "vacId", s.get("vacId")).get("kindId");
			String spec = d.find("vaccineSpec", "specId", s.get("specId")).get("vacSpec").replaceAll("^(\\d+).*", "$1");
			for (int i = 0; i < kinds.size(); i++) {
				if (kinds.get(i).get("kindId").equals(kindId)) {
					n[i] += Double.parseDouble(s.get("num")) * Double.parseDouble(spec) / 10000;
				}
			}
		}
		JSONArray rows = new JSONArray();
		for (double v : n) {
			rows.put(v);
		}
		return new JSONObject().put("result", "success").put("rows", rows);
	}

	static long[] stock(Data d, String userId) {
		String area = areaOf(d, userId);
		String[] cols = {"clzhu", "clniu", "clyang", "clji", "clya", "cle", "clqt"};
		long[] n = new long[cols.length];
		for (Map<String, String> f : d.rows("farmers")) {
			if (d.under(f.get("cunId"), area)) {
				for (int i = 0; i < cols.length; i++) {
					n[i] += Long.parseLong(count(f.get(cols[i])));
				}
			}
		}
		return n;
	}

	static String areaOf(Data d, String userId) {
		Map<String, String> u = d.find("users", "id", userId);
		return u == null ? null : u.get("a_addressId");
	}

	static long qlg(Map<String, String> r) {
		long n = 0;
		for (String c : QLG) {
			n += Long.parseLong(count(r.get(c)));
		}
		return n;
	}

	static Map<String, String> sum(List<Map<String, String>> rows) {
		Map<String, String> s = new LinkedHashMap<String, String>();
		for (String c : COLS) {
			long n = 0;
			for (Map<String, String> r : rows) {
				n += Long.parseLong(r.get(c));
			}
			s.put(c, String.valueOf(n));
		}
		long q = 0;
		for (Map<String, String> r : rows) {
			q += qlg(r);
		}
		s.put("jiqlg", String.valueOf(q));
		return s;
	}

	static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		Collections.sort(sorted, (a, b) -> b.get("opTime").compareTo(a.get("opTime")));
		return sorted;
	}

	static String count(String s) {
		return s == null || s.trim().isEmpty() ? "0" : s.trim();
	}
}
