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
 * Stand-in server calls of the to-do counts, the farmers' booster notices and the empty-bottle
 * recycling (hand-ins in table recycle, township tasks in table recycleTask).
 */
public class TodoCalls {

	public static void register(StubServer s) {
		s.on("c.message.num", TodoCalls::messageNum);
		s.on("c.noticefarmer.list", TodoCalls::notices);
		s.on("c.recycle.add", TodoCalls::recycleAdd);
		s.on("c.recycle.list", TodoCalls::recycleTotals);
		s.on("c.recyclelog.list", TodoCalls::recycleLog);
		s.on("c.xiangrecycle.list", TodoCalls::tasks);
		s.on("c.xiangrecycle.add", TodoCalls::taskAdd);
	}

	/** a_id -> the number of the user's open messages (status 0, as c.message.list lists them) of kind 1, 3, 5 and 6. */
	static Object messageNum(Map<String, String> p, Data d) throws Exception {
		JSONObject o = new JSONObject().put("result", "success");
		for (String kind : new String[] {"1", "3", "5", "6"}) {
			o.put(kind, 0);
		}
		for (Map<String, String> m : d.where("message", "userId", p.get("a_id"))) {
			if (o.has(m.get("kind")) && "0".equals(m.get("status"))) {
				o.put(m.get("kind"), o.getInt(m.get("kind")) + 1);
			}
		}
		return o;
	}

	static final String[] KIND_NAMES = {"", "猪", "牛", "羊"};
	/** xqmy columns of the vaccines of eartag type 1 猪, 2 牛, 3 羊. */
	static final String[][] KIND_COLS = {{}, {"zkty", "zw", "zle"}, {"nkty"}, {"ykty", "xfc"}};

	/**
	 * a_id (a vet or a farmer), pn, ps -> "rows" per farmer and kind: the farmer's tagged animals
	 * (statue 0) immunized once since tagging (exactly one registration of their kind on or after
	 * the tag's vcdoctorTime), so due the second immunization.
	 */
	static Object notices(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> farmers = new ArrayList<Map<String, String>>(d.where("farmers", "vetId", p.get("a_id")));
		Map<String, String> self = d.find("farmers", "id", p.get("a_id"));
		if (self != null && !farmers.contains(self)) {
			farmers.add(self);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map<String, String> f : farmers) {
			for (int kind = 1; kind < KIND_NAMES.length; kind++) {
				int due = 0;
				for (Map<String, String> tag : d.where("eartag", "farmerId", f.get("id"))) {
					if (tag.get("type").equals(kind + "") && tag.get("statue").equals("0") && shots(d, f.get("id"), kind, tag.get("vcdoctorTime")) == 1) {
						due++;
					}
				}
				if (due > 0) {
					rows.add(new JSONObject().put("bkId", kind + "").put("farmerId", f.get("id")).put("farmerName", f.get("name"))
							.put("bkCount", due + "").put("bkName", KIND_NAMES[kind]));
				}
			}
		}
		return new JSONObject().put("result", "success").put("rows", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	/** Registrations of the farmer since the time that immunized animals of the kind. */
	static int shots(Data d, String farmerId, int kind, String since) {
		int n = 0;
		for (Map<String, String> r : d.where("xqmy", "farmerId", farmerId)) {
			boolean any = false;
			for (String col : KIND_COLS[kind]) {
				any |= num(r.get(col)) > 0;
			}
			if (any && r.get("opTime").compareTo(since) >= 0) {
				n++;
			}
		}
		return n;
	}

	/** a_id, pingType, surplusNum, vacId, vacSpecId (blank when not picked) -> a pending hand-in to the user's superior. */
	static Object recycleAdd(Map<String, String> p, Data d) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		hand(d, p.get("a_id"), "", now.substring(0, 4), p.getOrDefault("vacId", ""), p.getOrDefault("vacSpecId", ""), p.get("pingType"), Integer.parseInt(p.get("surplusNum")) + "", now,
				superior(d, d.find("users", "id", p.get("a_id"))));
		return new JSONObject().put("result", "success");
	}

	static void hand(Data d, String... v) {
		String[] cols = {"userId", "taskId", "year", "vacId", "specId", "pingType", "num", "sendDate", "toUserId"};
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < cols.length; i++) {
			row.put(cols[i], v[i]);
		}
		row.put("status", "0");
		d.insert("recycle", row);
	}

	/** The first user above the sender's degree, in the sender's area or the areas above it. */
	static String superior(Data d, Map<String, String> u) {
		for (String area = u.get("a_addressId"); area != null; ) {
			for (Map<String, String> s : d.where("users", "a_addressId", area)) {
				if (num(s.get("a_degree")) > num(u.get("a_degree"))) {
					return s.get("id");
				}
			}
			Map<String, String> a = d.find("area", "id", area);
			area = a == null ? null : a.get("parentId");
		}
		return "";
	}

	/**
	 * a_id, pn, ps -> "result_array" per year and vaccine spec of the user's tasks and hand-ins:
	 * recAllNum handed in (cancelled ones aside), surplusNum still owed on the tasks.
	 */
	static Object recycleTotals(Map<String, String> p, Data d) throws Exception {
		Map<String, int[]> sums = new LinkedHashMap<String, int[]>();
		for (Map<String, String> t : d.where("recycleTask", "userId", p.get("a_id"))) {
			sum(sums, t)[0] += num(t.get("specNum"));
		}
		for (Map<String, String> r : d.where("recycle", "userId", p.get("a_id"))) {
			if (!r.get("status").equals("2")) {
				sum(sums, r)[1] += num(r.get("num"));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, int[]> e : sums.entrySet()) {
			String[] k = e.getKey().split("\\|", -1);
			rows.add(vaccine(new JSONObject().put("id", rows.size() + 1 + "").put("year", k[0]), d, k[1], k[2], "vacAllName", "vacSpec")
					.put("recAllNum", e.getValue()[1] + "").put("surplusNum", Math.max(0, e.getValue()[0] - e.getValue()[1]) + ""));
		}
		return new JSONObject().put("result", "success").put("result_array", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	static int[] sum(Map<String, int[]> sums, Map<String, String> r) {
		String key = r.get("year") + "|" + r.get("vacId") + "|" + r.get("specId");
		if (!sums.containsKey(key)) {
			sums.put(key, new int[2]);
		}
		return sums.get(key);
	}

	/** Puts vacKind and the vaccine's name and spec (under the given keys); "" when not known. */
	static JSONObject vaccine(JSONObject o, Data d, String vacId, String specId, String nameKey, String specKey) throws Exception {
		Map<String, String> v = d.find("vaccine", "vacId", vacId);
		Map<String, String> k = v == null ? null : d.find("vaccineKind", "kindId", v.get("kindId"));
		Map<String, String> s = d.find("vaccineSpec", "specId", specId);
		return o.put("vacKind", k == null ? "" : k.get("kindName")).put(nameKey, v == null ? "" : v.get("vacName"))
				.put(specKey, s == null ? "" : s.get("vacSpec"));
	}

	/** a_id, pn, ps -> "result_array" of the hand-ins sent from the user's area (and below) or to the user, newest first. */
	static Object recycleLog(Map<String, String> p, Data d) throws Exception {
		String area = d.find("users", "id", p.get("a_id")).get("a_addressId");
		List<Map<String, String>> hands = new ArrayList<Map<String, String>>(d.rows("recycle"));
		hands.sort((a, b) -> b.get("sendDate").compareTo(a.get("sendDate")));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map<String, String> r : hands) {
			Map<String, String> from = d.find("users", "id", r.get("userId"));
			if (r.get("toUserId").equals(p.get("a_id")) || d.under(from.get("a_addressId"), area)) {
				rows.add(vaccine(new JSONObject().put("sendUserName", from.get("a_realname")), d, r.get("vacId"), r.get("specId"), "vacAllName", "vacSpec")
						.put("sendDate", r.get("sendDate")).put("surplusNum", r.get("num"))
						.put("toUserName", name(d, r.get("toUserId"))).put("status", r.get("status")));
			}
		}
		return new JSONObject().put("result", "success").put("result_array", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	static String name(Data d, String userId) {
		Map<String, String> u = d.find("users", "id", userId);
		return u == null ? "" : u.get("a_realname");
	}

	/**
	 * a_id, name, pn, ps -> "rows" of the township user's tasks whose township, vaccine kind or
	 * vaccine name holds name: specNum to recycle, recAllNum handed in, surplusNum the rest, status "1" at 0.
	 */
	static Object tasks(Map<String, String> p, Data d) throws Exception {
		Map<String, String> area = d.find("area", "id", d.find("users", "id", p.get("a_id")).get("a_addressId"));
		String filter = p.get("name") == null ? "" : p.get("name");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map<String, String> t : d.where("recycleTask", "userId", p.get("a_id"))) {
			JSONObject o = vaccine(new JSONObject().put("year", t.get("year")), d, t.get("vacId"), t.get("specId"), "vacName", "spec");
			if (!(area.get("name") + o.getString("vacKind") + o.getString("vacName")).contains(filter)) {
				continue;
			}
			int done = handedIn(d, t), owed = num(t.get("specNum")) - done;
			rows.add(o.put("specNum", t.get("specNum")).put("toUserName", name(d, t.get("toUserId"))).put("recAllNum", done + "")
					.put("surplusNum", owed + "").put("status", owed <= 0 ? "1" : "0").put("storeId", t.get("storeId"))
					.put("vacId", t.get("vacId")).put("vacSpecId", t.get("specId")));
		}
		return new JSONObject().put("result", "success").put("rows", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	static int handedIn(Data d, Map<String, String> task) {
		int n = 0;
		for (Map<String, String> r : d.where("recycle", "taskId", task.get("id"))) {
			n += r.get("status").equals("2") ? 0 : num(r.get("num"));
		}
		return n;
	}

	/** a_id, storeId, vacId, vacSpecId, pingType, recNum (1..outstanding) -> a hand-in against the task; result "1". */
	static Object taskAdd(Map<String, String> p, Data d) throws Exception {
		Map<String, String> task = null;
		for (Map<String, String> t : d.where("recycleTask", "userId", p.get("a_id"))) {
			if (t.get("storeId").equals(p.get("storeId")) && t.get("vacId").equals(p.get("vacId")) && t.get("specId").equals(p.get("vacSpecId"))) {
				task = t;
			}
		}
		if (task == null) {
			return StubServer.error("没有该回收任务");
		}
		int n = Integer.parseInt(p.get("recNum"));
		if (n < 1 || n > num(task.get("specNum")) - handedIn(d, task)) {
			return StubServer.error("上交数量超出未回收数量");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		hand(d, p.get("a_id"), task.get("id"), task.get("year"), task.get("vacId"), task.get("specId"), p.get("pingType"), n + "", now,
				task.get("toUserId"));
		return new JSONObject().put("result", "1");
	}

	static int num(String s) {
		return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
	}
}
