/*
 * Holds one vaccine registration record as a serializable bean of string fields and builds lists
 * of such records from a JSON response. The static parse method reads the "rows" array, creates
 * one instance per element and copies ten fields through the setters. It leaves id, type, vacId,
 * vacKindId and every count field from zwCount to xfcCount null; those are filled only when their
 * setters are called. Every value is kept as a string, so numeric fields such as myCount are not
 * checked or converted here.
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
 * 疫苗登记信息实体类
 */
public class AddVaccineRegistInfo implements Serializable{

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 主键信息
	 */
	private String id;
	
	private String bkName;
	
	/**
	 * 防疫品种
	 */
	private String myKind;
	
	/**
	 * 疫苗类型
	 */
	private String vacKind;
	
	/**
	 * 疫苗全名
	 */
	private String vacAllName;
	
	/**
	 * Read from the "vacCount" key and kept separate from myCount, which holds the amount actually
	 * used.
	 */
	private String vacCount;
	
	/**
	 * 实际使用的数量
	 */
	private String myCount;
	
	/**
	 * 登记日期
	 */
	private String djdate;
	
	/**
	 * 疫苗id
	 */
	private String vacId;
	
	/**
	 * 疫苗类别分类的id
	 */
	private String vacKindId;
	
	/**
	 * 农户id
	 */
	private String farmerId;
	
	/**
	 * 农户名称
	 */
	private String farmerName;
	
	/**
	 * 登记时间
	 */
	private String myTime;
	
	
	/**
	 * This field and the count fields below are not touched by parse; they stay null until their
	 * setters are called.
	 */
	private String type;
	private String zwCount;
	private String zleCount;
	private String nktyCount;
	private String yktyCount;
	private String zktyCount;
	private String yaqlgCount;
	
	private String eqlgCount;
	
	private String jiqlgCount;
	
	private String qitaqlgCount;
	
	private String xcyCount;
	
	private String xfcCount;

	public String getZwCount() {
		return zwCount;
	}

	public void setZwCount(String zwCount) {
		this.zwCount = zwCount;
	}

	public String getZleCount() {
		return zleCount;
	}

	public void setZleCount(String zleCount) {
		this.zleCount = zleCount;
	}

	public String getNktyCount() {
		return nktyCount;
	}

	public void setNktyCount(String nktyCount) {
		this.nktyCount = nktyCount;
	}

	public String getYktyCount() {
		return yktyCount;
	}

	public void setYktyCount(String yktyCount) {
		this.yktyCount = yktyCount;
	}

	public String getZktyCount() {
		return zktyCount;
	}

	public void setZktyCount(String zktyCount) {
		this.zktyCount = zktyCount;
	}

	public String getYaqlgCount() {
		return yaqlgCount;
	}

	public void setYaqlgCount(String yaqlgCount) {
		this.yaqlgCount = yaqlgCount;
	}

	public String getEqlgCount() {
		return eqlgCount;
	}

	public void setEqlgCount(String eqlgCount) {
		this.eqlgCount = eqlgCount;
	}

	public String getJiqlgCount() {
		return jiqlgCount;
	}

	public void setJiqlgCount(String jiqlgCount) {
		this.jiqlgCount = jiqlgCount;
	}

	public String getQitaqlgCount() {
		return qitaqlgCount;
	}

	public void setQitaqlgCount(String qitaqlgCount) {
		this.qitaqlgCount = qitaqlgCount;
	}

	public String getXcyCount() {
		return xcyCount;
	}

	public void setXcyCount(String xcyCount) {
		this.xcyCount = xcyCount;
	}

	public String getXfcCount() {
		return xfcCount;
	}

	public void setXfcCount(String xfcCount) {
		this.xfcCount = xfcCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBkName() {
		return bkName;
	}

	public void setBkName(String bkName) {
		this.bkName = bkName;
	}

	public String getMyKind() {
		return myKind;
	}

	public void setMyKind(String myKind) {
		this.myKind = myKind;
	}

	public String getVacKind() {
		return vacKind;
	}

	public void setVacKind(String vacKind) {
		this.vacKind = vacKind;
	}

	public String getVacAllName() {
		return vacAllName;
	}

	public void setVacAllName(String vacAllName) {
		this.vacAllName = vacAllName;
	}

	public String getVacCount() {
		return vacCount;
	}

	public void setVacCount(String vacCount) {
		this.vacCount = vacCount;
	}

	public String getMyCount() {
		return myCount;
	}

	public void setMyCount(String myCount) {
		this.myCount = myCount;
	}

	public String getDjdate() {
		return djdate;
	}

	public void setDjdate(String djdate) {
		this.djdate = djdate;
	}

	public String getVacId() {
		return vacId;
	}

	public void setVacId(String vacId) {
		this.vacId = vacId;
	}

	public String getVacKindId() {
		return vacKindId;
	}

	public void setVacKindId(String vacKindId) {
		this.vacKindId = vacKindId;
	}

	public String getFarmerId() {
		return farmerId;
	}

	public void setFarmerId(String farmerId) {
		this.farmerId = farmerId;
	}

	public String getFarmerName() {
		return farmerName;
	}

	public void setFarmerName(String farmerName) {
		this.farmerName = farmerName;
	}

	public String getMyTime() {
		return myTime;
	}

	public void setMyTime(String myTime) {
		this.myTime = myTime;
	}

	/**
	 * 解析 "rows" 数组中的登记记录
	 * 
	 * @param json
	 * @return List<AddVaccineRegistInfo>
	 */
	public static List<AddVaccineRegistInfo> parse(String json) {
		// Created before the try, so the method always returns a list and never null, even when
		// the JSON cannot be parsed.
		List<AddVaccineRegistInfo> mList = new ArrayList<AddVaccineRegistInfo>();

		try {
			// Throws JSONException on text that is not a JSON object, which sends control to the
			// catch with the list still empty.
			JSONObject jsonO = new JSONObject(json);
			JSONArray jsonArray = JSONTool.getJsonArry(jsonO, "rows");
			// A null or empty array skips the loop, so the result is an empty list.
			if(jsonArray != null && jsonArray.length() > 0){
				for (int j = 0; j < jsonArray.length(); j++) {
					// getJSONObject throws JSONException if this element is not an object; the
					// loop then stops and the list keeps only the records already added. For
					// example, with rows [{...}, 5] the result holds one record.
					JSONObject jsonV = jsonArray.getJSONObject(j);
					AddVaccineRegistInfo entity = new AddVaccineRegistInfo();

					entity.setFarmerId(JSONTool.getJsonString(jsonV, "farmerId"));
					// The key is spelled "mytime" while the field is myTime; changing the key
					// string stops this field from being filled.
					entity.setMyTime(JSONTool.getJsonString(jsonV, "mytime"));
					entity.setMyCount(JSONTool.getJsonString(jsonV, "myCount"));
					entity.setVacAllName(JSONTool.getJsonString(jsonV,  "vacAllName"));
					// The registration date djdate comes from the "addtime" key, not from a key
					// named djdate.
					entity.setDjdate(JSONTool.getJsonString(jsonV, "addtime"));
					entity.setBkName(JSONTool.getJsonString(jsonV, "bkName"));
					entity.setFarmerName(JSONTool.getJsonString(jsonV,"farmerName"));
					entity.setVacKind(JSONTool.getJsonString(jsonV, "vacKind"));
					entity.setMyKind(JSONTool.getJsonString(jsonV, "myKind"));
					entity.setVacCount(JSONTool.getJsonString(jsonV, "vacCount"));

					// Records are appended in array order, so a list position matches the
					// element's index in "rows".
					mList.add(entity);
				}
			}
		} catch (JSONException e) {
			// The error is only printed; the caller gets no exception and cannot tell a failed
			// parse from a short or empty result.
			e.printStackTrace();
		}

		return mList;
	}

}
