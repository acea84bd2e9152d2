/*
 * Turns server JSON text into lists of vaccine records at three levels: kinds, names under a kind,
 * and specs under a name. Each static parser reads its own top-level array ("vaccineKind",
 * "vaccineName" or "vaccineSpec") and fills only that level's fields, so an instance from one
 * parser leaves the other levels' fields null. Name rows and spec rows carry their parent's id in
 * kindId2 and vacId2, kept apart from kindId and vacId. Every parser returns a non-null list,
 * which is empty when the array is absent or empty.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinePlanInfos implements Serializable{

	private static final long serialVersionUID = 1L;

	
	private String kindId;//疫苗种类编号
	private String kindName;//疫苗种类名
	private String vacId;//疫苗编号
	private String vacName;//疫苗名
	private String vacUnit;//疫苗单位
	/**
	 * Filled only by parse2, from a name row's "kindId" key; kindId itself is filled only by
	 * parse.
	 */
	private String kindId2;
	private String specId;//疫苗规格编号
	private String vacSpec;//疫苗规格接种剂量数     
	private String countUnit;//疫苗柜台单位
	/**
	 * Filled only by parse3, from a spec row's "vacId" key, so vacId stays reserved for the id
	 * that parse2 reads.
	 */
	private String vacId2;//疫苗编号
	
	public String getKindId() {
		return kindId;
	}
	public void setKindId(String kindId) {
		this.kindId = kindId;
	}
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	public String getVacId() {
		return vacId;
	}
	public void setVacId(String vacId) {
		this.vacId = vacId;
	}
	public String getVacName() {
		return vacName;
	}
	public void setVacName(String vacName) {
		this.vacName = vacName;
	}
	public String getVacUnit() {
		return vacUnit;
	}
	public void setVacUnit(String vacUnit) {
		this.vacUnit = vacUnit;
	}
	public String getKindId2() {
		return kindId2;
	}
	public void setKindId2(String kindId2) {
		this.kindId2 = kindId2;
	}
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
	public String getVacId2() {
		return vacId2;
	}
	public void setVacId2(String vacId2) {
		this.vacId2 = vacId2;
	}
	/**
	 * Reads the "vaccineKind" array and keeps only kindId and kindName from each element. If the
	 * text is not a JSON object, or an element is not an object, the JSONException is printed and
	 * the list built so far is returned. For example, an array whose second of three elements is a
	 * string yields one entry.
	 */
	public static List<VaccinePlanInfos> parse(String res){
		List<VaccinePlanInfos> list = new ArrayList<VaccinePlanInfos>();
		try {
			JSONArray array = JSONTool.getJsonArry(new JSONObject(res), "vaccineKind");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					VaccinePlanInfos info = new VaccinePlanInfos();
					info.setKindId(JSONTool.getJsonString(object, "kindId"));
					info.setKindName(JSONTool.getJsonString(object, "kindName"));
					list.add(info);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<VaccinePlanInfos> parse2(String res){
		List<VaccinePlanInfos> list = new ArrayList<VaccinePlanInfos>();
		try {
			// Has the same shape as parse, but each "vaccineName" element fills vacId, vacName and
			// vacUnit, and its kind id goes into kindId2.
			JSONArray array = JSONTool.getJsonArry(new JSONObject(res), "vaccineName");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					VaccinePlanInfos info = new VaccinePlanInfos();
					info.setVacId(JSONTool.getJsonString(object, "vacId"));
					info.setVacName(JSONTool.getJsonString(object, "vacName"));
					info.setVacUnit(JSONTool.getJsonString(object, "vacUnit"));
					info.setKindId2(JSONTool.getJsonString(object, "kindId"));
					list.add(info);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<VaccinePlanInfos> parse3(String res){
		List<VaccinePlanInfos> list = new ArrayList<VaccinePlanInfos>();
		try {
			// Each "vaccineSpec" element fills specId, vacSpec and countUnit, and its "vacId" goes
			// into vacId2.
			JSONArray array = JSONTool.getJsonArry(new JSONObject(res), "vaccineSpec");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					VaccinePlanInfos info = new VaccinePlanInfos();
					info.setSpecId(JSONTool.getJsonString(object, "specId"));
					info.setVacSpec(JSONTool.getJsonString(object, "vacSpec"));
					info.setCountUnit(JSONTool.getJsonString(object, "countUnit"));
					info.setVacId2(JSONTool.getJsonString(object, "vacId"));
					list.add(info);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
