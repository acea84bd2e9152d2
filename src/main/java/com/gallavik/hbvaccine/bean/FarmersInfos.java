/*
 * Turns JSON responses about farmers into FarmersInfos records, each holding identity fields,
 * per-species stock counts, ear-tag counts, vaccination counts and an ear-tag list, all kept as
 * strings. Six static parsers each read a different response shape and use different key names for
 * the same fields. They all fetch values through JSONTool and fill records through the setters.
 * Every count setter turns an empty string into "0", while identity fields are stored as given.
 * Two of the parsers that take a page number treat a summary row differently on page 1 than on
 * later pages.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no constructor logic. Any field whose setter is never called stays null, so
 * a record from parse(String) has null vaccination counts and a null farmerNum.
 */
public class FarmersInfos implements Serializable {
	/**
	 * Fixed stream version for Java serialization of these records.
	 */
	private static final long serialVersionUID = 1L;
	private String farmerNum;

	public String getFarmerNum() {
		return farmerNum;
	}

	public void setFarmerNum(String farmerNum) {
		this.farmerNum = farmerNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public String getCun() {
		return cun;
	}

	public void setCun(String cun) {
		this.cun = cun;
	}

	public String getCunId() {
		return cunId;
	}

	public void setCunId(String cunId) {
		this.cunId = cunId;
	}

	public String getZu() {
		return zu;
	}

	public void setZu(String zu) {
		this.zu = zu;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClzhu() {
		return clzhu;
	}

	/**
	 * Each count setter here, from setClzhu through setXfcCount including the ear-tag ones, stores
	 * "0" in place of an empty string and keeps any other value as given. So "" becomes "0", while
	 * " " is stored unchanged. The argument must be non-null, since isEmpty is called on it.
	 */
	public void setClzhu(String clzhu) {
		if (clzhu.isEmpty()) {
			this.clzhu = "0";
		} else {
			this.clzhu = clzhu;
		}

	}

	public String getClniu() {
		return clniu;
	}

	public void setClniu(String clniu) {
		if (clniu.isEmpty()) {
			this.clniu = "0";
		} else {
			this.clniu = clniu;
		}
	}

	public String getClyang() {
		return clyang;
	}

	public void setClyang(String clyang) {
		if (clyang.isEmpty()) {
			this.clyang = "0";
		} else {
			this.clyang = clyang;
		}
	}

	public String getClji() {
		return clji;
	}

	public void setClji(String clji) {
		if (clji.isEmpty()) {
			this.clji = "0";
		} else {
			this.clji = clji;
		}
	}

	public String getClya() {
		return clya;
	}

	public void setClya(String clya) {
		if (clya.isEmpty()) {
			this.clya = "0";
		} else {
			this.clya = clya;
		}
	}

	public String getCle() {
		return cle;
	}

	public void setCle(String cle) {
		if (cle.isEmpty()) {
			this.cle = "0";
		} else {
			this.cle = cle;
		}
	}

	public String getClqt() {
		return clqt;
	}

	public void setClqt(String clqt) {
		if (clqt.isEmpty()) {
			this.clqt = "0";
		} else {
			this.clqt = clqt;
		}
	}

	public int getIsChange() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	public String getErzhu() {
		return erzhu;
	}

	public void setErzhu(String erzhu) {
		if (erzhu.isEmpty()) {
			this.erzhu = "0";
		} else {
			this.erzhu = erzhu;
		}
	}

	public String getEryang() {
		return eryang;
	}

	public void setEryang(String eryang) {
		if (eryang.isEmpty()) {
			this.eryang = "0";
		} else {
			this.eryang = eryang;
		}

	}

	public String getErniu() {
		return erniu;
	}

	public void setErniu(String erniu) {
		if (erniu.isEmpty()) {
			this.erniu = "0";
		} else {
			this.erniu = erniu;
		}

	}

	public String getZhuKtyCount() {
		return zhuKtyCount;
	}

	public void setZhuKtyCount(String zhuKtyCount) {
		if (zhuKtyCount.isEmpty()) {
			this.zhuKtyCount = "0";
		} else {
			this.zhuKtyCount = zhuKtyCount;
		}
	}

	public String getNiuKtyCount() {
		return niuKtyCount;
	}

	public void setNiuKtyCount(String niuKtyCount) {
		if (niuKtyCount.isEmpty()) {
			this.niuKtyCount = "0";
		} else {
			this.niuKtyCount = niuKtyCount;
		}
	}

	public String getYangKtyCount() {
		return yangKtyCount;
	}

	public void setYangKtyCount(String yangKtyCount) {
		if (yangKtyCount.isEmpty()) {
			this.yangKtyCount = "0";
		} else {
			this.yangKtyCount = yangKtyCount;
		}
	}

	public String getZwCount() {
		return zwCount;
	}

	public void setZwCount(String zwCount) {
		if (zwCount.isEmpty()) {
			this.zwCount = "0";
		} else {
			this.zwCount = zwCount;
		}
	}

	public String getLeCount() {
		return leCount;
	}

	public void setLeCount(String leCount) {
		if (leCount.isEmpty()) {
			this.leCount = "0";
		} else {
			this.leCount = leCount;
		}
	}

	public String getQlgCount() {
		return qlgCount;
	}

	public void setQlgCount(String qlgCount) {
		if (qlgCount.isEmpty()) {
			this.qlgCount = "0";
		} else {
			this.qlgCount = qlgCount;
		}
	}

	public String getXcyCount() {
		return xcyCount;
	}

	public void setXcyCount(String xcyCount) {
		if (xcyCount.isEmpty()) {
			this.xcyCount = "0";
		} else {
			this.xcyCount = xcyCount;
		}
	}

	public String getXfcCount() {
		return xfcCount;
	}

	public void setXfcCount(String xfcCount) {
		if (xfcCount.isEmpty()) {
			this.xfcCount = "0";
		} else {
			this.xfcCount = xfcCount;
		}
	}

	/**
	 * Returns the stored list itself. Within this class only parseInfoAll fills it, from
	 * EarTagInfo.parseTab3.
	 */
	public List<EarTagInfo> getEarList() {
		return earList;
	}

	public void setEarList(List<EarTagInfo> earList) {
		this.earList = earList;
	}

	private int isChange;
	private String erzhu;
	private String eryang;
	private String erniu;
	private String name;
	private String telePhone;
	private String cun;
	private String cunId;
	private String zu;
	/**
	 * Farmer id. parse3 and parse2(String, int) fill it from the farmerId key, while
	 * parse(String), parse2(String), parseInfoAll and parse(String, int) read the id key.
	 */
	private String id;
	// 存栏
	private String clzhu;
	private String clniu;
	private String clyang;
	private String clji;
	private String clya;
	private String cle;
	private String clqt;
	// 耳标
	private List<EarTagInfo> earList;
	// 免疫
	private String zhuKtyCount;
	private String niuKtyCount;
	private String yangKtyCount;
	private String zwCount;
	private String leCount;
	private String qlgCount;
	private String xcyCount;
	private String xfcCount;

	/**
	 * Builds one record per element of the farmer array, with identity, stock and ear-tag counts;
	 * vaccination counts and farmerNum stay null. On malformed JSON the stack trace is printed and
	 * the records built so far are returned, so the result is never null and may be empty.
	 */
	public static List<FarmersInfos> parse(String res) {
		List<FarmersInfos> list = new ArrayList<FarmersInfos>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(res);
			// A null or empty array skips the loop and yields an empty list.
			JSONArray array = JSONTool.getJsonArry(jsonObject, "farmer");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					FarmersInfos info = new FarmersInfos();
					info.setName(JSONTool.getJsonString(obj, "name"));
					info.setTelePhone(JSONTool.getJsonString(obj, "telePhone"));
					info.setCun(JSONTool.getJsonString(obj, "cun"));
					info.setCunId(JSONTool.getJsonString(obj, "cunId"));
					info.setZu(JSONTool.getJsonString(obj, "zu"));
					info.setId(JSONTool.getJsonString(obj, "id"));
					info.setClzhu(JSONTool.getJsonString(obj, "clzhu"));
					info.setClniu(JSONTool.getJsonString(obj, "clniu"));
					info.setClyang(JSONTool.getJsonString(obj, "clyang"));
					info.setClji(JSONTool.getJsonString(obj, "clji"));
					info.setClya(JSONTool.getJsonString(obj, "clya"));
					info.setCle(JSONTool.getJsonString(obj, "cle"));
					info.setClqt(JSONTool.getJsonString(obj, "clqt"));
					// The ear-tag keys here are capitalised after the er prefix (erZhu, erNiu,
					// erYang), unlike the field names.
					info.setErzhu(JSONTool.getJsonString(obj, "erZhu"));
					info.setErniu(JSONTool.getJsonString(obj, "erNiu"));
					info.setEryang(JSONTool.getJsonString(obj, "erYang"));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads a single farmer object instead of an array and wraps it in a one-element list, so when
	 * no exception escapes the list always has exactly one entry. Unlike parse(String), this
	 * method has no JSONException handler; it relies on JSONTool.parseFromJson and getJsonObj.
	 */
	public static List<FarmersInfos> parse2(String res) {
		List<FarmersInfos> list = new ArrayList<FarmersInfos>();
		JSONObject jsonObject = JSONTool.parseFromJson(res);
		JSONObject obj = JSONTool.getJsonObj(jsonObject, "farmer");
		FarmersInfos info = new FarmersInfos();
		info.setName(JSONTool.getJsonString(obj, "name"));
		info.setTelePhone(JSONTool.getJsonString(obj, "telePhone"));
		info.setCun(JSONTool.getJsonString(obj, "cun"));
		info.setCunId(JSONTool.getJsonString(obj, "cunId"));
		info.setZu(JSONTool.getJsonString(obj, "zu"));
		info.setId(JSONTool.getJsonString(obj, "id"));
		info.setClzhu(JSONTool.getJsonString(obj, "clzhu"));
		info.setClniu(JSONTool.getJsonString(obj, "clniu"));
		info.setClyang(JSONTool.getJsonString(obj, "clyang"));
		info.setClji(JSONTool.getJsonString(obj, "clji"));
		info.setClya(JSONTool.getJsonString(obj, "clya"));
		info.setCle(JSONTool.getJsonString(obj, "cle"));
		info.setClqt(JSONTool.getJsonString(obj, "clqt"));
		info.setErzhu(JSONTool.getJsonString(obj, "erZhu"));
		info.setErniu(JSONTool.getJsonString(obj, "erNiu"));
		info.setEryang(JSONTool.getJsonString(obj, "erYang"));
		list.add(info);
		return list;
	}

	/**
	 * Builds the full detail for one farmer from three parts of the same response: identity from
	 * the farmer object, stock counts from the breedNum array and vaccination counts from the xqmy
	 * object. The ear-tag list is then parsed from the root object.
	 */
	public static FarmersInfos parseInfoAll(String res) {
		FarmersInfos info = new FarmersInfos();
		JSONObject jsonObject = JSONTool.parseFromJson(res);
		JSONObject obj = JSONTool.getJsonObj(jsonObject, "farmer");
		info.setName(JSONTool.getJsonString(obj, "name"));
		info.setTelePhone(JSONTool.getJsonString(obj, "telePhone"));
		info.setCun(JSONTool.getJsonString(obj, "cun"));
		info.setCunId(JSONTool.getJsonString(obj, "cunId"));
		info.setZu(JSONTool.getJsonString(obj, "zu"));
		info.setId(JSONTool.getJsonString(obj, "id"));
		try {
			// Each breedNum entry has a label in bkName and a count in bkCount. The label is
			// compared with seven fixed strings, each routed to one stock setter, and an entry
			// with any other label is skipped. A stock field with no matching entry is never set
			// and stays null rather than "0", and if a label appears twice the later bkCount wins.
			// For example, an entry with the first label and bkCount "12" plus one entry with an
			// unknown label gives clzhu "12" and the other six stock fields null.
			JSONArray array = JSONTool.getJsonArry(jsonObject, "breedNum");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject breed = array.getJSONObject(i);
					if ("猪".equals(JSONTool.getJsonString(breed, "bkName"))) {
						info.setClzhu(JSONTool.getJsonString(breed, "bkCount"));
					} else if ("牛".equals(JSONTool.getJsonString(breed, "bkName"))) {
						info.setClniu(JSONTool.getJsonString(breed, "bkCount"));
					} else if ("羊".equals(JSONTool.getJsonString(breed, "bkName"))) {
						info.setClyang(JSONTool.getJsonString(breed, "bkCount"));
					} else if ("鸡".equals(JSONTool.getJsonString(breed, "bkName"))) {
						info.setClji(JSONTool.getJsonString(breed, "bkCount"));
					} else if ("鸭".equals(JSONTool.getJsonString(breed, "bkName"))) {
						info.setClya(JSONTool.getJsonString(breed, "bkCount"));
					} else if ("鹅".equals(JSONTool.getJsonString(breed, "bkName"))) {
						info.setCle(JSONTool.getJsonString(breed, "bkCount"));
					} else if ("其它禽".equals(JSONTool.getJsonString(breed, "bkName"))) {
						info.setClqt(JSONTool.getJsonString(breed, "bkCount"));
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject xqmy = JSONTool.getJsonObj(jsonObject, "xqmy");
		info.setZhuKtyCount(JSONTool.getJsonString(xqmy, "zhuKty"));
		info.setNiuKtyCount(JSONTool.getJsonString(xqmy, "niuKty"));
		info.setYangKtyCount(JSONTool.getJsonString(xqmy, "yangKty"));
		info.setZwCount(JSONTool.getJsonString(xqmy, "zhuWen"));
		// The key LanEr is capitalised, unlike the other keys read from xqmy.
		info.setLeCount(JSONTool.getJsonString(xqmy, "LanEr"));
		info.setQlgCount(JSONTool.getJsonString(xqmy, "qinLg"));
		info.setXcyCount(JSONTool.getJsonString(xqmy, "xinCy"));
		info.setXfcCount(JSONTool.getJsonString(xqmy, "xiaoFc"));
		// parseTab3 receives the root object, not the farmer object, so it reads ear tags from the
		// top level of the response.
		info.setEarList(EarTagInfo.parseTab3(jsonObject));
		return info;
	}

	/**
	 * Builds one record per element of xqmyList with identity, stock, vaccination and ear-tag
	 * counts. The id and name come from farmerId and farmerName. No summary record is added on any
	 * page.
	 */
	public static List<FarmersInfos> parse3(String res, int pageNum) {
		List<FarmersInfos> list = new ArrayList<FarmersInfos>();
		JSONArray array;
		try {
			array = JSONTool.getJsonArry(new JSONObject(res), "xqmyList");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					FarmersInfos info = new FarmersInfos();
					info.setId(JSONTool.getJsonString(obj, "farmerId"));

					info.setFarmerNum(JSONTool.getJsonString(obj, "farmerNum"));
					info.setCun(JSONTool.getJsonString(obj, "cun"));
					info.setZu(JSONTool.getJsonString(obj, "zu"));
					info.setName(JSONTool.getJsonString(obj, "farmerName"));
					info.setCunId(JSONTool.getJsonString(obj, "cunId"));
					info.setTelePhone(JSONTool.getJsonString(obj, "telePhone"));

					info.setClzhu(JSONTool.getJsonString(obj, "clzhu"));
					info.setClniu(JSONTool.getJsonString(obj, "clniu"));
					info.setClyang(JSONTool.getJsonString(obj, "clyang"));
					info.setClji(JSONTool.getJsonString(obj, "clji"));
					info.setClya(JSONTool.getJsonString(obj, "clya"));
					info.setCle(JSONTool.getJsonString(obj, "cle"));
					info.setClqt(JSONTool.getJsonString(obj, "clqt"));

					// Vaccination keys in this response are lowercase with a doubled k, such as
					// zhukktycount, and differ from the camelCase keys read by parse(String, int).
					info.setZhuKtyCount(JSONTool.getJsonString(obj,
							"zhukktycount"));
					info.setNiuKtyCount(JSONTool.getJsonString(obj,
							"niukktycount"));
					info.setYangKtyCount(JSONTool.getJsonString(obj,
							"yangkktycount"));
					info.setZwCount(JSONTool.getJsonString(obj, "zwcount"));
					info.setLeCount(JSONTool.getJsonString(obj, "lecount"));
					info.setQlgCount(JSONTool.getJsonString(obj, "qlgcount"));
					info.setXcyCount(JSONTool.getJsonString(obj, "xcycount"));
					info.setXfcCount(JSONTool.getJsonString(obj, "xfccount"));

					// Ear-tag counts come from the zhuEb, niuEb and yangEb keys, and an empty
					// value is stored as "0".
					if ("".equals(JSONTool.getJsonString(obj, "zhuEb"))) {
						info.setErzhu("0");
					} else {
						info.setErzhu(JSONTool.getJsonString(obj, "zhuEb"));
					}
					if ("".equals(JSONTool.getJsonString(obj, "niuEb"))) {
						info.setErniu("0");
					} else {
						info.setErniu(JSONTool.getJsonString(obj, "niuEb"));
					}
					if ("".equals(JSONTool.getJsonString(obj, "yangEb"))) {
						info.setEryang("0");
					} else {
						info.setEryang(JSONTool.getJsonString(obj, "yangEb"));
					}
					list.add(info);
				}
			}
		} catch (JSONException e) {
			// A JSONException part-way through the array still returns the records built before
			// it.
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Uses the same row mapping as parse3, but on page 1 it puts a summary record at the front.
	 * For example, page 1 with a total array and ten xqmyList rows returns eleven records with the
	 * summary at index 0, while page 2 with ten rows returns ten.
	 */
	public static List<FarmersInfos> parse2(String res, int pageNum) {
		List<FarmersInfos> list = new ArrayList<FarmersInfos>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(res);

			// the first page starts with a total row
			if (pageNum == 1) {
				// Only the first element of total is read; any further elements are ignored.
				JSONArray jsonArray = JSONTool.getJsonArry(jsonObject, "total");
				if ((jsonArray != null && jsonArray.length() > 0)) {
					JSONObject obj = jsonArray.getJSONObject(0);
					FarmersInfos info = new FarmersInfos();
					// The summary record gets a fixed label as its name and has no id, farmerNum,
					// village, group or phone, so those fields stay null.
					info.setName("合计");
					info.setClzhu(JSONTool.getJsonString(obj, "clzhu"));
					info.setClniu(JSONTool.getJsonString(obj, "clniu"));
					info.setClyang(JSONTool.getJsonString(obj, "clyang"));
					info.setClji(JSONTool.getJsonString(obj, "clji"));
					info.setClya(JSONTool.getJsonString(obj, "clya"));
					info.setCle(JSONTool.getJsonString(obj, "cle"));
					info.setClqt(JSONTool.getJsonString(obj, "clqt"));
					info.setZhuKtyCount(JSONTool.getJsonString(obj,
							"zhukktycount"));
					info.setNiuKtyCount(JSONTool.getJsonString(obj,
							"niukktycount"));
					info.setYangKtyCount(JSONTool.getJsonString(obj,
							"yangkktycount"));
					info.setZwCount(JSONTool.getJsonString(obj, "zwcount"));
					info.setLeCount(JSONTool.getJsonString(obj, "lecount"));
					info.setQlgCount(JSONTool.getJsonString(obj, "qlgcount"));
					info.setXcyCount(JSONTool.getJsonString(obj, "xcycount"));
					info.setXfcCount(JSONTool.getJsonString(obj, "xfccount"));

					// Ear-tag totals use the t-prefixed keys tzhuEb, tniuEb and tyangEb instead of
					// the per-row keys.
					if ("".equals(JSONTool.getJsonString(obj, "tzhuEb"))) {
						info.setErzhu("0");
					} else {
						info.setErzhu(JSONTool.getJsonString(obj, "tzhuEb"));
					}
					if ("".equals(JSONTool.getJsonString(obj, "tniuEb"))) {
						info.setErniu("0");
					} else {
						info.setErniu(JSONTool.getJsonString(obj, "tniuEb"));
					}
					if ("".equals(JSONTool.getJsonString(obj, "tyangEb"))) {
						info.setEryang("0");
					} else {
						info.setEryang(JSONTool.getJsonString(obj, "tyangEb"));
					}
					list.add(info);
				}
			}
			// Farmer rows are read on every page, after the optional summary. Both parts sit in
			// one try block, so a JSON error while reading total also stops the rows from being
			// read.
			JSONArray array = JSONTool.getJsonArry(jsonObject, "xqmyList");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					FarmersInfos info = new FarmersInfos();
					info.setId(JSONTool.getJsonString(obj, "farmerId"));

					info.setFarmerNum(JSONTool.getJsonString(obj, "farmerNum"));
					info.setCun(JSONTool.getJsonString(obj, "cun"));
					info.setZu(JSONTool.getJsonString(obj, "zu"));
					info.setName(JSONTool.getJsonString(obj, "farmerName"));
					info.setCunId(JSONTool.getJsonString(obj, "cunId"));
					info.setTelePhone(JSONTool.getJsonString(obj, "telePhone"));

					info.setClzhu(JSONTool.getJsonString(obj, "clzhu"));
					info.setClniu(JSONTool.getJsonString(obj, "clniu"));
					info.setClyang(JSONTool.getJsonString(obj, "clyang"));
					info.setClji(JSONTool.getJsonString(obj, "clji"));
					info.setClya(JSONTool.getJsonString(obj, "clya"));
					info.setCle(JSONTool.getJsonString(obj, "cle"));
					info.setClqt(JSONTool.getJsonString(obj, "clqt"));

					info.setZhuKtyCount(JSONTool.getJsonString(obj,
							"zhukktycount"));
					info.setNiuKtyCount(JSONTool.getJsonString(obj,
							"niukktycount"));
					info.setYangKtyCount(JSONTool.getJsonString(obj,
							"yangkktycount"));
					info.setZwCount(JSONTool.getJsonString(obj, "zwcount"));
					info.setLeCount(JSONTool.getJsonString(obj, "lecount"));
					info.setQlgCount(JSONTool.getJsonString(obj, "qlgcount"));
					info.setXcyCount(JSONTool.getJsonString(obj, "xcycount"));
					info.setXfcCount(JSONTool.getJsonString(obj, "xfccount"));

					if ("".equals(JSONTool.getJsonString(obj, "zhuEb"))) {
						info.setErzhu("0");
					} else {
						info.setErzhu(JSONTool.getJsonString(obj, "zhuEb"));
					}
					if ("".equals(JSONTool.getJsonString(obj, "niuEb"))) {
						info.setErniu("0");
					} else {
						info.setErniu(JSONTool.getJsonString(obj, "niuEb"));
					}
					if ("".equals(JSONTool.getJsonString(obj, "yangEb"))) {
						info.setEryang("0");
					} else {
						info.setEryang(JSONTool.getJsonString(obj, "yangEb"));
					}
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the rows array. Its stock keys are short species names (zhu, niu and so on, with er
	 * going to setCle and qtq to setClqt), and its vaccination keys are camelCase. Ear-tag counts
	 * and cunId are not read here, so those fields stay null.
	 */
	public static List<FarmersInfos> parse(String res, int pageNum) {
		List<FarmersInfos> list = new ArrayList<FarmersInfos>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(res);
			JSONArray array = JSONTool.getJsonArry(jsonObject, "rows");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					FarmersInfos info = new FarmersInfos();
					info.setId(JSONTool.getJsonString(obj, "id"));

					info.setFarmerNum(JSONTool.getJsonString(obj, "farmerNum"));
					info.setCun(JSONTool.getJsonString(obj, "cun"));
					info.setZu(JSONTool.getJsonString(obj, "zu"));
					info.setName(JSONTool.getJsonString(obj, "name"));
					info.setTelePhone(JSONTool.getJsonString(obj, "telePhone"));

					info.setClzhu(JSONTool.getJsonString(obj, "zhu"));
					info.setClniu(JSONTool.getJsonString(obj, "niu"));
					info.setClyang(JSONTool.getJsonString(obj, "yang"));
					info.setClji(JSONTool.getJsonString(obj, "ji"));
					info.setClya(JSONTool.getJsonString(obj, "ya"));
					info.setCle(JSONTool.getJsonString(obj, "er"));
					info.setClqt(JSONTool.getJsonString(obj, "qtq"));

					info.setZhuKtyCount(JSONTool.getJsonString(obj,
							"zhuKtyCount"));
					info.setNiuKtyCount(JSONTool.getJsonString(obj,
							"niuKtyCount"));
					info.setYangKtyCount(JSONTool.getJsonString(obj,
							"yangKtyCount"));
					info.setZwCount(JSONTool.getJsonString(obj, "zwCount"));
					info.setLeCount(JSONTool.getJsonString(obj, "leCount"));
					info.setQlgCount(JSONTool.getJsonString(obj, "qlgCount"));
					info.setXcyCount(JSONTool.getJsonString(obj, "xcyCount"));
					info.setXfcCount(JSONTool.getJsonString(obj, "xfcCount"));

					// the total row is only kept on the first page
					if (pageNum == 1) {
						list.add(info);
					} else if (!JSONTool.getJsonString(obj, "name").contains(
							"合计")) {
						list.add(info);
					}
				}
			}
		} catch (JSONException e) {
			// As with the other array parsers, a JSON error returns the records built before it
			// rather than null.
			e.printStackTrace();
		}
		return list;
	}
}
