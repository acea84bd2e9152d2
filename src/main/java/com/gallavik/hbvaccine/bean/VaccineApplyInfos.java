/*
 * Turns the "rows" array of a reply into list beans. rows does the JSON work once, and both
 * VaccineApplyInfos.parse and ApplyDetails.parse walk its objects, copying their own keys as
 * strings. Neither parse ever returns null.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疫苗申报（c.apply.list 的 "rows"）：列表一行的疫苗名称、申报数量、年份；ApplyDetails 为详情的一行。
 */
public class VaccineApplyInfos {

	private String year;//年份
	private String vacAllName;//疫苗名称
	private String applyCount;//申报数量

	public String getYear() {
		return year;
	}

	public String getVacAllName() {
		return vacAllName;
	}

	public String getApplyCount() {
		return applyCount;
	}

	public static List<VaccineApplyInfos> parse(String res){
		List<VaccineApplyInfos> list = new ArrayList<VaccineApplyInfos>();
		// rows has already caught any JSON error, so this loop only copies strings and cannot
		// throw JSONException.
		for (JSONObject object : rows(res)) {
			VaccineApplyInfos info = new VaccineApplyInfos();
			info.year = JSONTool.getJsonString(object, "year");
			info.vacAllName = JSONTool.getJsonString(object, "vacAllName");
			info.applyCount = JSONTool.getJsonString(object, "applyCount");
			list.add(info);
		}
		return list;
	}

	/**
	 * Package-private helper shared with ApplyDetails. On invalid JSON it logs the error and
	 * returns the objects read so far, and a missing "rows" array gives an empty list.
	 */
	static List<JSONObject> rows(String res){
		List<JSONObject> rows = new ArrayList<JSONObject>();
		try {
			JSONArray array = JSONTool.getJsonArry(new JSONObject(res), "rows");
			for(int i = 0 ; array != null && i < array.length(); i ++ ){
				rows.add(array.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 申报详情的一行：年份、申报类型、疫苗种类、疫苗名称、申报数量、申报人。
	 */
	public static class ApplyDetails {

		/**
		 * Each field is filled from the JSON key of the same name in parse below; the key strings
		 * there must match the reply even if a field is renamed.
		 */
		private String year;
		private String applyKind;
		private String vacKind;
		private String vacAllName;
		private String applyCount;
		private String userName;

		public String getYear() {
			return year;
		}

		public String getApplyKind() {
			return applyKind;
		}

		public String getVacKind() {
			return vacKind;
		}

		public String getVacAllName() {
			return vacAllName;
		}

		public String getApplyCount() {
			return applyCount;
		}

		public String getUserName() {
			return userName;
		}

		/**
		 * Same rows walk as the outer parse, reading three extra keys: applyKind, vacKind and
		 * userName.
		 */
		public static List<ApplyDetails> parse(String res){
			List<ApplyDetails> list = new ArrayList<ApplyDetails>();
			for (JSONObject object : rows(res)) {
				ApplyDetails info = new ApplyDetails();
				info.year = JSONTool.getJsonString(object, "year");
				info.applyKind = JSONTool.getJsonString(object, "applyKind");
				info.vacKind = JSONTool.getJsonString(object, "vacKind");
				info.vacAllName = JSONTool.getJsonString(object, "vacAllName");
				info.applyCount = JSONTool.getJsonString(object, "applyCount");
				info.userName = JSONTool.getJsonString(object, "userName");
				list.add(info);
			}
			return list;
		}
	}
}
