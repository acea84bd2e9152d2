package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server calls of the vaccine logistics screens: bills and their sign-off, store records
 * (stock from the shared stock table, stock-in and stock-out from the bills, write-offs from the loss
 * table), stock per vaccine, expiry warnings, demand declarations and the to-do messages.
 */
public class VaccineCalls {

	public static void register(StubServer s) {
		s.on("c.bill.list", VaccineCalls::billList);
		s.on("c.bill.add", VaccineCalls::billAdd);
		s.on("c.store.list", VaccineCalls::storeList);
		s.on("c.storeListApp.list", VaccineCalls::storeListApp);
		s.on("c.storedestory.list", VaccineCalls::storeDestoryList);
		s.on("c.apply.list", VaccineCalls::applyList);
		s.on("c.message.list", VaccineCalls::messageList);
	}

	/** status "-1": bills to a_id still to sign (bill status 2); "2": bills a_id signed (status 4). */
	static Object billList(Map<String, String> p, Data d) throws Exception {
		String status = "-1".equals(p.get("status")) ? "2" : "4";
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map<String, String> b : d.where("bill", "toUserId", p.get("a_id"))) {
			if (status.equals(b.get("status"))) {
				rows.add(bill(d, b));
			}
		}
		return new JSONObject().put("result", "success").put("rows", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	/** billId "1,2": a_id's bills awaiting sign-off become received today; their vaccine enters a_id's stock. */
	static Object billAdd(Map<String, String> p, Data d) throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String id : p.get("billId").split(",")) {
			Map<String, String> b = d.find("bill", "id", id);
			if (b == null || !"2".equals(b.get("status")) || !b.get("toUserId").equals(p.get("a_id"))) {
				return StubServer.error("单据" + id + "不可签收");
			}
			b.put("status", "4");
			b.put("toDate", now);
			Map<String, String> s = null;
			for (Map<String, String> r : d.where("stock", "userId", b.get("toUserId"))) {
				if (r.get("specId").equals(b.get("specId")) && r.get("batchNo").equals(b.get("batchNo"))) {
					s = r;
				}
			}
			if (s == null) {
				s = new LinkedHashMap<String, String>();
				s.put("userId", b.get("toUserId"));
				s.put("vacId", b.get("vacId"));
				s.put("specId", b.get("specId"));
				s.put("batchNo", b.get("batchNo"));
				s.put("num", "0");
				s.put("produceDate", b.get("produceDate"));
				s.put("expiryDate", b.get("expiryDate"));
				d.insert("stock", s);
			}
			s.put("num", String.valueOf(Integer.parseInt(s.get("num")) + Integer.parseInt(b.get("sendCount"))));
		}
		return new JSONObject().put("result", "success");
	}

	/** storeKind 0 stock batches, 1 received bills, 2 bills sent (issued or received), 3 write-offs, 5 all of 1-3; paged pn/ps. */
	static Object storeList(Map<String, String> p, Data d) throws Exception {
		String user = p.get("a_id");
		String kind = p.get("storeKind");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("0".equals(kind)) {
			for (Map<String, String> s : d.where("stock", "userId", user)) {
				JSONObject o = batch(d, s.get("vacId"), s.get("specId"), s.get("expiryDate"));
				rows.add(o.put("billNum", s.get("batchNo")).put("year", s.get("produceDate").substring(0, 4)).put("type", "")
						.put("allCount", s.get("num")).put("surplusCount", s.get("num")).put("vacFac", "")
						.put("sendDate", "").put("toDate", "").put("sendCount", ""));
			}
		}
		if ("1".equals(kind) || "5".equals(kind)) {
			for (Map<String, String> b : d.where("bill", "toUserId", user)) {
				if ("4".equals(b.get("status"))) {
					rows.add(bill(d, b).put("allCount", b.get("sendCount")));
				}
			}
		}
		if ("2".equals(kind) || "5".equals(kind)) {
			for (Map<String, String> b : d.where("bill", "sendUserId", user)) {
				if ("2".equals(b.get("status")) || "4".equals(b.get("status"))) {
					rows.add(bill(d, b).put("allCount", b.get("sendCount")));
				}
			}
		}
		if ("3".equals(kind) || "5".equals(kind)) {
			for (Map<String, String> l : d.where("loss", "userId", user)) {
				Map<String, String> s = stockOf(d, user, l.get("specId"), l.get("batchNo"));
				JSONObject o = batch(d, l.get("vacId"), l.get("specId"), s == null ? "" : s.get("expiryDate"));
				rows.add(o.put("billNum", l.get("billNum")).put("year", l.get("lossDate").substring(0, 4)).put("type", "")
						.put("allCount", l.get("num")).put("surplusCount", s == null ? "0" : s.get("num")).put("vacFac", "")
						.put("sendDate", l.get("lossDate")).put("toDate", l.get("lossDate")).put("sendCount", l.get("num")));
			}
		}
		return new JSONObject().put("result", "success").put("result_array", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	/** flag 1: a_id's stock per vaccine and spec (specNum bottles, specCount in the vaccine's unit); flag 2: bills a_id sent. Paged. */
	static Object storeListApp(Map<String, String> p, Data d) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("1".equals(p.get("flag"))) {
			Map<String, JSONObject> bySpec = new LinkedHashMap<String, JSONObject>();
			for (Map<String, String> s : d.where("stock", "userId", p.get("a_id"))) {
				JSONObject o = bySpec.get(s.get("specId"));
				if (o == null) {
					o = batch(d, s.get("vacId"), s.get("specId"), "").put("id", s.get("specId")).put("specNum", "0");
					bySpec.put(s.get("specId"), o);
				}
				o.put("specNum", String.valueOf(Integer.parseInt(o.getString("specNum")) + Integer.parseInt(s.get("num"))));
				o.put("specCount", String.valueOf(Integer.parseInt(o.getString("specNum")) * perBottle(o.getString("spec"))));
			}
			rows.addAll(bySpec.values());
		} else {
			for (Map<String, String> b : d.where("bill", "sendUserId", p.get("a_id"))) {
				rows.add(bill(d, b));
			}
		}
		return new JSONObject().put("result", "success").put("rows", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	/** a_id's stock batches and those of the users below in its area, each with warnFlag from expiryDate against today. */
	static Object storeDestoryList(Map<String, String> p, Data d) throws Exception {
		Map<String, String> me = d.find("users", "id", p.get("a_id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map<String, String> u : d.rows("users")) {
			if (u != me && (Integer.parseInt(u.get("a_degree")) >= Integer.parseInt(me.get("a_degree"))
					|| !d.under(u.get("a_addressId"), me.get("a_addressId")))) {
				continue;
			}
			for (Map<String, String> s : d.where("stock", "userId", u.get("id"))) {
				JSONObject o = batch(d, s.get("vacId"), s.get("specId"), s.get("expiryDate"));
				rows.add(o.put("batchno", s.get("batchNo")).put("specNum", s.get("num"))
						.put("specCount", String.valueOf(Integer.parseInt(s.get("num")) * perBottle(o.getString("spec"))))
						.put("areaName", d.find("area", "id", u.get("a_addressId")).get("name"))
						.put("warnFlag", warnFlag(s.get("expiryDate"), new Date())));
			}
		}
		return new JSONObject().put("result", "success").put("rows", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	/** "-1" expired, "1" within a month, "2" within 3 months, "3" within 6 months, "4" later. */
	static String warnFlag(String expiry, Date today) throws Exception {
		Date end = new SimpleDateFormat("yyyy-MM-dd").parse(expiry);
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(today)));
		if (end.before(c.getTime())) {
			return "-1";
		}
		String[] flags = {"1", "2", "3"};
		int[] months = {1, 3, 6};
		for (int i = 0; i < months.length; i++) {
			Calendar limit = (Calendar) c.clone();
			limit.add(Calendar.MONTH, months[i]);
			if (end.before(limit.getTime())) {
				return flags[i];
			}
		}
		return "4";
	}

	/** Declarations a_id made or received; paged. */
	static Object applyList(Map<String, String> p, Data d) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map<String, String> a : d.rows("apply")) {
			if (a.get("userId").equals(p.get("a_id")) || a.get("toUserId").equals(p.get("a_id"))) {
				JSONObject o = batch(d, a.get("vacId"), null, "");
				rows.add(o.put("id", a.get("id")).put("year", a.get("year")).put("applyKind", a.get("applyKind"))
						.put("applyCount", a.get("applyCount")).put("userName", d.find("users", "id", a.get("userId")).get("a_realname")));
			}
		}
		return new JSONObject().put("result", "success").put("rows", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	/** a_id's open (status 0) messages of kind; paged. */
	static Object messageList(Map<String, String> p, Data d) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map<String, String> m : d.where("message", "userId", p.get("a_id"))) {
			if (m.get("kind").equals(p.get("kind")) && "0".equals(m.get("status"))) {
				rows.add(new JSONObject(m));
			}
		}
		return new JSONObject().put("result", "success").put("rows", new JSONArray(Data.page(rows, p.get("pn"), p.get("ps"))));
	}

	/** A bill with the names of its vaccine, spec and users. */
	static JSONObject bill(Data d, Map<String, String> b) throws Exception {
		JSONObject o = batch(d, b.get("vacId"), b.get("specId"), b.get("expiryDate"));
		for (String k : new String[] {"id", "billNum", "year", "type", "vacFac", "sendCount", "sendUserId", "toUserId", "toAddress",
				"ckUserId", "shenHeUserId", "status", "sendDate", "toDate", "optime"}) {
			o.put(k, b.get(k));
		}
		for (String who : new String[] {"send", "to", "ck", "shenHe"}) {
			Map<String, String> u = d.find("users", "id", b.get(who + "UserId"));
			o.put(who + "UserName", u == null ? "" : u.get("a_realname"));
			if (who.equals("send") || who.equals("to")) {
				o.put(who + "UserUnit", d.find("area", "id", u.get("a_addressId")).get("name"));
				o.put(who + "UserAreaId", u.get("a_addressId"));
			}
		}
		Map<String, String> s = stockOf(d, b.get("toUserId"), b.get("specId"), b.get("batchNo"));
		return o.put("vacFacId", "").put("surplusCount", s == null ? "0" : s.get("num")).put("productDate", b.get("produceDate"));
	}

	/** Catalogue names of a vaccine with the expiry date; given specId, its spec, and counts (vacUnit) in its countUnit. */
	static JSONObject batch(Data d, String vacId, String specId, String expiry) throws Exception {
		Map<String, String> v = d.find("vaccine", "vacId", vacId);
		JSONObject o = new JSONObject().put("vacId", vacId).put("vacAllName", v.get("vacName")).put("vacUnit", v.get("vacUnit"))
				.put("specUnit", v.get("vacUnit")).put("vacKindId", v.get("kindId"))
				.put("vacKind", d.find("vaccineKind", "kindId", v.get("kindId")).get("kindName")).put("validityDateTo", expiry);
		if (specId != null) {
			Map<String, String> spec = d.find("vaccineSpec", "specId", specId);
			o.put("specId", specId).put("spec", spec.get("vacSpec")).put("vacUnit", spec.get("countUnit"));
		}
		return o;
	}

	static Map<String, String> stockOf(Data d, String user, String specId, String batchNo) {
		for (Map<String, String> s : d.where("stock", "userId", user)) {
			if (s.get("specId").equals(specId) && s.get("batchNo").equals(batchNo)) {
				return s;
			}
		}
		return null;
	}

	/** The leading number of a spec such as "100毫升/瓶". */
	static int perBottle(String spec) {
		return Integer.parseInt(spec.replaceAll("^(\\d+).*$", "$1"));
	}
}
