/*
 * Holds one vaccine spec row and builds a list of them from the "vaccineSpec" array of an already
 * parsed JSON object. It reads the same keys as VaccinePlanInfos.parse3, but the vaccine id is
 * stored in vacId rather than vacId2.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccineSpecInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String specId;//疫苗规格表ID
	private String vacSpec;//疫苗接种剂量数
	private String countUnit;//疫苗柜台单位
	private String vacId;//疫苗编号
	public String getSpecId() {
		return specId;
	}
	public void setSpecId(String specId) {
		this.specId = specId;
	}
	public String getVacSpec() {
		return vacSpec;
	}
	public void setVacSpec(String vacSpec) {
		this.vacSpec = vacSpec;
	}
	public String getCountUnit() {
		return countUnit;
	}
	public void setCountUnit(String countUnit) {
		this.countUnit = countUnit;
	}
	public String getVacId() {
		return vacId;
	}
	public void setVacId(String vacId) {
		this.vacId = vacId;
	}
	/**
	 * Takes a JSONObject rather than text, so malformed response text cannot fail here. A missing
	 * or empty array gives an empty list. A non-object element stops the loop through the catch,
	 * and the entries added before it are kept.
	 */
	public static List<VaccineSpecInfo> parse(JSONObject jsonObject) {
		List<VaccineSpecInfo> list = new ArrayList<VaccineSpecInfo>();
		try {
			JSONArray array = JSONTool.getJsonArry(jsonObject, "vaccineSpec");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					VaccineSpecInfo info = new VaccineSpecInfo();
					info.setSpecId(JSONTool.getJsonString(object, "specId"));
					info.setVacSpec(JSONTool.getJsonString(object, "vacSpec"));
					info.setCountUnit(JSONTool.getJsonString(object, "countUnit"));
					info.setVacId(JSONTool.getJsonString(object, "vacId"));
					list.add(info);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
