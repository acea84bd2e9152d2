package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server calls of the ear tags (tables eartag, farmers, users, area) and of the send records
 * (table earTagRange: a range beginNum..endNum of one type handed from user fromId to user toId at addtime).
 */
public class EarTagCalls {

	public static void register(StubServer s) {
		s.on("c.getEarTagByVacDoctor.list", EarTagCalls::byHolder);
		s.on("c.getEarTagByFarmer.list", EarTagCalls::byFarmer);
		s.on("c.getEarTagByTag.list", EarTagCalls::byTag);
		s.on("c.sendEarTags.list", EarTagCalls::send);
		s.on("c.sendEarTagsByNum.list", EarTagCalls::sendByNum);
		s.on("c.EarTagClOrWhh.list", EarTagCalls::outOrDisposal);
		s.on("c.EarTagChange.list", EarTagCalls::change);
		s.on("c.findTagByBh.list", EarTagCalls::trace);
		s.on("c.EarTagSendRecord.list", EarTagCalls::sendRecords);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Whether tag t is in userId's custody: xianId for a county, xiangId for a township, else doctorId; a province
	 * or city holds the tags whose county holder lies in its area.
	 */
	static boolean holds(Data d, Map<String, String> t, String userId) {
		Map<String, String> u = d.find("users", "id", userId);
		String degree = u == null ? "" : u.get("a_degree");
		if ("5".equals(degree) || "4".equals(degree)) {
			Map<String, String> county = d.find("users", "id", t.get("xianId"));
			return county != null && d.under(county.get("a_addressId"), u.get("a_addressId"));
		}
		return userId.equals(t.get("3".equals(degree) ? "xianId" : "2".equals(degree) ? "xiangId" : "doctorId"));
	}

	static JSONObject tag(Data d, Map<String, String> t) throws Exception {
		Map<String, String> f = d.find("farmers", "id", t.get("farmerId"));
		return new JSONObject().put("id", t.get("id")).put("bh", t.get("bh")).put("type", t.get("type"))
				.put("statue", t.get("statue")).put("farmerId", t.get("farmerId"))
				.put("farmerName", f == null ? "" : f.get("name")).put("VcdoctorXftime", t.get("vcdoctorTime"));
	}

	/** Page pn (from 1) of ps rows of the tags as "eartag", with "totals" = all matches. */
	static JSONObject page(Data d, List<Map<String, String>> tags, Map<String, String> p) throws Exception {
		JSONArray a = new JSONArray();
		for (Map<String, String> t : Data.page(tags, p.get("pn"), p.get("ps"))) {
			a.put(tag(d, t));
		}
		return new JSONObject().put("result", "success").put("totals", String.valueOf(tags.size())).put("eartag", a);
	}

	/** a_id, type, status -> a_id's tags (as province or city by area, county, township or vet) of that type and status. */
	static Object byHolder(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : d.rows("eartag")) {
			if (holds(d, t, p.get("a_id")) && t.get("type").equals(p.get("type")) && t.get("statue").equals(p.get("status"))) {
				tags.add(t);
			}
		}
		return page(d, tags, p);
	}

	/** farmerId, type, statue -> the farmer's tags of that type and status. */
	static Object byFarmer(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : d.where("eartag", "farmerId", p.get("farmerId"))) {
			if (t.get("type").equals(p.get("type")) && t.get("statue").equals(p.get("statue"))) {
				tags.add(t);
			}
		}
		return page(d, tags, p);
	}

	/** a_id, type, status, earTag -> a_id's tags of that type and status whose number contains earTag. */
	static Object byTag(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : d.where("eartag", "doctorId", p.get("a_id"))) {
			if (t.get("type").equals(p.get("type")) && t.get("statue").equals(p.get("status"))
					&& t.get("bh").contains(p.get("earTag"))) {
				tags.add(t);
			}
		}
		return page(d, tags, p);
	}

	/** The tags of the ids, or null when one is not in the given state (statue, and the column = value). */
	static List<Map<String, String>> tags(Data d, String[] ids, String statue, String col, String value) {
		List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
		for (String id : ids) {
			Map<String, String> t = d.find("eartag", "id", id.trim());
			if (t == null || !t.get("statue").equals(statue) || !t.get(col).equals(value)) {
				return null;
			}
			tags.add(t);
		}
		return tags;
	}

	static Object issue(Data d, List<Map<String, String>> tags, Map<String, String> p) throws Exception {
		if (tags == null || tags.isEmpty() || d.find("farmers", "id", p.get("farmerId")) == null) {
			return StubServer.error("耳标不在库存中");
		}
		for (Map<String, String> t : tags) {
			t.put("statue", "0");
			t.put("farmerId", p.get("farmerId"));
			t.put("vcdoctorTime", now());
		}
		return new JSONObject().put("result", "success");
	}

	/** a_id, farmerId, earTags (ids) -> a_id's stock tags go to the farmer; refused if one is not in stock. */
	static Object send(Map<String, String> p, Data d) throws Exception {
		return issue(d, tags(d, p.get("earTags").split(","), "-1", "doctorId", p.get("a_id")), p);
	}

	/** a_id, farmerId, earTagBegin, earTagEnd (numbers, inclusive) -> as send, for the range. */
	static Object sendByNum(Map<String, String> p, Data d) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (long n = Long.parseLong(p.get("earTagBegin")); n <= Long.parseLong(p.get("earTagEnd")); n++) {
			Map<String, String> t = d.find("eartag", "bh", String.valueOf(n));
			ids.add(t == null ? "" : t.get("id"));
		}
		return issue(d, tags(d, ids.toArray(new String[0]), "-1", "doctorId", p.get("a_id")), p);
	}

	/** farmerId, earTags (ids), statue 1 出栏 | 2 无害化 -> the farmer's in-use tags get it, with dealTime. */
	static Object outOrDisposal(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> tags = tags(d, p.get("earTags").split(","), "0", "farmerId", p.get("farmerId"));
		if (tags == null) {
			return StubServer.error("耳标不在该养殖户名下");
		}
		for (Map<String, String> t : tags) {
			t.put("statue", p.get("statue"));
			t.put("dealTime", now());
		}
		return new JSONObject().put("result", "success");
	}

	/** a_id, farmerId, oldTagId, newTagId -> the old tag becomes 3 破损替换, the stock tag goes on the farmer. */
	static Object change(Map<String, String> p, Data d) throws Exception {
		List<Map<String, String>> old = tags(d, new String[] {p.get("oldTagId")}, "0", "farmerId", p.get("farmerId"));
		List<Map<String, String>> nu = tags(d, new String[] {p.get("newTagId")}, "-1", "doctorId", p.get("a_id"));
		if (old == null || nu == null) {
			return StubServer.error("耳标不可更换");
		}
		old.get(0).put("statue", "3");
		old.get(0).put("dealTime", now());
		return issue(d, nu, p);
	}

	static String areaName(Data d, String id) {
		Map<String, String> a = d.find("area", "id", id);
		return a == null ? "" : a.get("name");
	}

	static String realName(Data d, String id) {
		Map<String, String> u = d.find("users", "id", id);
		return u == null ? "" : u.get("a_realname");
	}

	/** bh -> "tag": [the tag's custody chain], empty when no such tag. */
	static Object trace(Map<String, String> p, Data d) throws Exception {
		JSONArray a = new JSONArray();
		Map<String, String> t = d.find("eartag", "bh", p.get("bh"));
		if (t != null) {
			Map<String, String> f = d.find("farmers", "id", t.get("farmerId"));
			a.put(new JSONObject().put("id", t.get("id")).put("type", t.get("type")).put("statue", t.get("statue"))
					.put("XianName", areaName(d, d.find("users", "id", t.get("xianId")).get("a_addressId")))
					.put("XianOpName", t.get("xianOp")).put("XianXftime", t.get("xianTime"))
					.put("XiangName", areaName(d, d.find("users", "id", t.get("xiangId")).get("a_addressId")))
					.put("XiangOpName", t.get("xiangOp")).put("XiangXftime", t.get("xiangTime"))
					.put("doctorName", realName(d, t.get("doctorId"))).put("VcdoctorXftime", t.get("vcdoctorTime"))
					.put("farmerName", f == null ? "" : f.get("name")).put("dealTime", t.get("dealTime")));
		}
		return new JSONObject().put("result", "success").put("tag", a);
	}

	/**
	 * a_id, type, flag 2 (ranges a_id received) | 1 (ranges a_id handed down), pn, ps -> "list" of ranges.
	 * nowNum = the range's tags still in stock or in use; the hand-down times come from the range's tags.
	 */
	static Object sendRecords(Map<String, String> p, Data d) throws Exception {
		String col = "2".equals(p.get("flag")) ? "toId" : "fromId";
		List<Map<String, String>> ranges = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : d.where("earTagRange", col, p.get("a_id"))) {
			if (r.get("type").equals(p.get("type"))) {
				ranges.add(r);
			}
		}
		int ps = Integer.parseInt(p.get("ps"));
		int from = (Integer.parseInt(p.get("pn")) - 1) * ps;
		JSONArray a = new JSONArray();
		for (int i = from; i < ranges.size() && i < from + ps; i++) {
			Map<String, String> r = ranges.get(i);
			long begin = Long.parseLong(r.get("beginNum"));
			long end = Long.parseLong(r.get("endNum"));
			int nowNum = 0;
			String xianTime = r.get("addtime");
			String xiangTime = r.get("addtime");
			for (Map<String, String> t : d.rows("eartag")) {
				long bh = Long.parseLong(t.get("bh"));
				if (bh >= begin && bh <= end && t.get("type").equals(r.get("type"))) {
					nowNum += "-1".equals(t.get("statue")) || "0".equals(t.get("statue")) ? 1 : 0;
					xianTime = t.get("xianTime");
					xiangTime = t.get("xiangTime");
				}
			}
			Map<String, String> to = d.find("users", "id", r.get("toId"));
			a.put(new JSONObject().put("type", r.get("type")).put("beginNum", r.get("beginNum"))
					.put("endNum", r.get("endNum")).put("num", r.get("num")).put("nowNum", String.valueOf(nowNum))
					.put("addtime", r.get("addtime")).put("XianXftime", xianTime).put("XiangXftime", xiangTime)
					.put("addArea", areaName(d, to.get("a_addressId"))).put("xiangName", areaName(d, to.get("a_addressId")))
					.put("doctorName", to.get("a_realname")));
		}
		return new JSONObject().put("result", "success").put("list", a);
	}
}
