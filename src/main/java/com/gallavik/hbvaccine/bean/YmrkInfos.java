/*
 * Holds one vaccine stock or dispatch record, with three parsers that build lists of them from
 * JSON response text, each for a different response shape. parse reads "result_array", while
 * parse2 and parse3 read "rows". All three map server keys onto the same fields but choose
 * different keys, so the meaning of a field such as allCount or vacUnit depends on which parser
 * produced the instance. Only parse3 fills vac_pihao, vac_spec, vac_user, vac_status, specNum and
 * vac_id, and no parser sets date_daiqian. Every parser returns a non-null list and absorbs
 * JSONException.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YmrkInfos implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	
	private String id;//编号
	private String billNum;//入库单号
	
	private String vacAllName;//疫苗系统名称
	private String year;//年份
	private String type;//疫苗类型
	private String vacKind; //疫苗名称
	private String vacUnit;//疫苗单位
	private String allCount;//总数量
	private String surplusCount;//剩余数量
	private String vacFac;//疫苗分类活苗id

	private String validityDateTo;//有效期至
	/**
	 * Filled from the "sendDate" key in all three parsers, not from a key with this field's name.
	 */
	private String date_fafang;//发放时间
	private String date_daiqian;
	/**
	 * Filled from the "toDate" key by every parser.
	 */
	private String date_qianshou;//签收时间
	/**
	 * Read from "sendCount" by every parser. parse2 and parse3 also put that key into allCount, so
	 * in their results the two fields hold equal strings.
	 */
	private String qianshou_nu;//签收数量
	private String vac_pihao;//批号
	private String vac_spec;//规格
	private String vac_user;//经营单位用户
	private String vac_id;//疫苗ID
	private String vac_status;//疫苗状态
	

	/**
	 * Set only by parse3, from "specNum".
	 */
	private String specNum;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getBillNum() {
		return billNum;
	}
	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}	
	
	public String getVacAllName() {
		return vacAllName;
	}
	public void setVacAllName(String vacAllName) {
		this.vacAllName = vacAllName;
	}	
	

	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}	
	
	public String getVacKind() {
		return vacKind;
	}
	public void setVacKind(String vacKind) {
		this.vacKind = vacKind;
	}
	
	public String getVacUnit() {
		return vacUnit;
	}
	public void setVacUnit(String vacUnit) {
		this.vacUnit = vacUnit;
	}
	
	public String getAllCount() {
		return allCount;
	}
	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}			

	public String getSurplusCount() {
		return surplusCount;
	}
	public void setSurplusCount(String surplusCount) {
		this.surplusCount = surplusCount;
	}	
	
	public String getVacFac() {
		return vacFac;
	}
	public void setVacFac(String vacFac) {
		this.vacFac = vacFac;
	}	
	
	public String getValidityDateTo() {
		return validityDateTo;
	}
	public void setValidityDateTo(String validityDateTo) {
		this.validityDateTo = validityDateTo;
	}	
	


	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getDate_fafang() {
		return date_fafang;
	}
	public void setDate_fafang(String date_fafang) {
		this.date_fafang = date_fafang;
	}
	public String getDate_daiqian() {
		return date_daiqian;
	}
	public void setDate_daiqian(String date_daiqian) {
		this.date_daiqian = date_daiqian;
	}
	public String getDate_qianshou() {
		return date_qianshou;
	}
	public void setDate_qianshou(String date_qianshou) {
		this.date_qianshou = date_qianshou;
	}
	public String getQianshou_nu() {
		return qianshou_nu;
	}
	public void setQianshou_nu(String qianshou_nu) {
		this.qianshou_nu = qianshou_nu;
	}
	public String getVac_pihao() {
		return vac_pihao;
	}
	public void setVac_pihao(String vac_pihao) {
		this.vac_pihao = vac_pihao;
	}
	public String getVac_spec() {
		return vac_spec;
	}
	public void setVac_spec(String vac_spec) {
		this.vac_spec = vac_spec;
	}
	public String getVac_user() {
		return vac_user;
	}
	public void setVac_user(String vac_user) {
		this.vac_user = vac_user;
	}
	public String getVac_status() {
		return vac_status;
	}
	public void setVac_status(String vac_status) {
		this.vac_status = vac_status;
	}
	public String getSpecNum() {
		return specNum;
	}
	public void setSpecNum(String specNum) {
		this.specNum = specNum;
	}
	public String getVac_id() {
		return vac_id;
	}
	public void setVac_id(String vac_id) {
		this.vac_id = vac_id;
	}
	
	/**
	 * Reads "result_array". Unlike parse2 and parse3, it leaves id null and takes allCount from
	 * the "allCount" key, so here allCount and qianshou_nu can differ. An absent or empty array
	 * gives an empty list. Malformed text or a non-object element prints the exception and returns
	 * the entries added so far.
	 */
	public static List<YmrkInfos> parse(String res){
		List<YmrkInfos> list = new ArrayList<YmrkInfos>();
		try {
			JSONObject obj = new JSONObject(res);
			JSONArray array = JSONTool.getJsonArry(obj, "result_array");
			if(array != null && array.length() > 0){
				for(int i = 0 ; i < array.length(); i ++ ){
					JSONObject object = array.getJSONObject(i);
					YmrkInfos info = new YmrkInfos();
					info.setBillNum(JSONTool.getJsonString(object, "billNum"));//入库单号
					info.setVacAllName(JSONTool.getJsonString(object, "vacAllName"));//疫苗系统名称
					info.setYear(JSONTool.getJsonString(object, "year"));//年份
					info.setType(JSONTool.getJsonString(object, "type"));//疫苗类型
					info.setVacKind(JSONTool.getJsonString(object, "vacKind"));//疫苗名称
					info.setVacUnit(JSONTool.getJsonString(object, "vacUnit"));//疫苗单位
					info.setAllCount(JSONTool.getJsonString(object, "allCount"));//总数量
					info.setSurplusCount(JSONTool.getJsonString(object, "surplusCount"));//剩余数量
					info.setVacFac(JSONTool.getJsonString(object, "vacFac"));//疫苗分类活苗id
					info.setValidityDateTo(JSONTool.getJsonString(object, "validityDateTo"));//有效期至
					// From here the JSON key names differ from the field names: sendDate, toDate
					// and sendCount feed date_fafang, date_qianshou and qianshou_nu.
					info.setDate_fafang(JSONTool.getJsonString(object, "sendDate"));//发放时间
					info.setDate_qianshou(JSONTool.getJsonString(object, "toDate"));//签收时间
					info.setQianshou_nu(JSONTool.getJsonString(object, "sendCount"));//签收数量
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Reads "rows" and also fills id. allCount and qianshou_nu both come from "sendCount", and the
	 * other keys match parse.
	 */
	public static List<YmrkInfos> parse2(String res){
		List<YmrkInfos> list = new ArrayList<YmrkInfos>();
		try {
			JSONObject obj = new JSONObject(res);
			JSONArray array = JSONTool.getJsonArry(obj, "rows");
			if(array != null && array.length() > 0){
				for(int i = 0 ; i < array.length(); i ++ ){
					JSONObject object = array.getJSONObject(i);
					YmrkInfos info = new YmrkInfos();
					info.setId(JSONTool.getJsonString(object, "id"));//编号
					info.setBillNum(JSONTool.getJsonString(object, "billNum"));//入库单号
					info.setVacAllName(JSONTool.getJsonString(object, "vacAllName"));//疫苗系统名称
					info.setYear(JSONTool.getJsonString(object, "year"));//年份
					info.setType(JSONTool.getJsonString(object, "type"));//疫苗类型
					info.setVacKind(JSONTool.getJsonString(object, "vacKind"));//疫苗名称
					info.setVacUnit(JSONTool.getJsonString(object, "vacUnit"));//疫苗单位
					// allCount here holds the "sendCount" value, not the "allCount" key, so
					// comparing it with a record from parse compares different server values.
					info.setAllCount(JSONTool.getJsonString(object, "sendCount"));//发放数量
					info.setSurplusCount(JSONTool.getJsonString(object, "surplusCount"));
					info.setVacFac(JSONTool.getJsonString(object, "vacFac"));//疫苗分类活苗id
					info.setValidityDateTo(JSONTool.getJsonString(object, "validityDateTo"));//有效期至
					info.setDate_fafang(JSONTool.getJsonString(object, "sendDate"));//发放时间
					info.setDate_qianshou(JSONTool.getJsonString(object, "toDate"));//签收时间
					info.setQianshou_nu(JSONTool.getJsonString(object, "sendCount"));//签收数量
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Reads "rows" like parse2 but for a fuller record. It skips year, takes the unit from
	 * "specUnit" and the remaining count from "specCount", and adds batchno, spec, toUserUnit,
	 * status, specNum and vacId.
	 */
	public static List<YmrkInfos> parse3(String res){
		List<YmrkInfos> list = new ArrayList<YmrkInfos>();
		try {
			JSONObject obj = new JSONObject(res);
			JSONArray array = JSONTool.getJsonArry(obj, "rows");
			if(array != null && array.length() > 0){
				for(int i = 0 ; i < array.length(); i ++ ){
					JSONObject object = array.getJSONObject(i);
					YmrkInfos info = new YmrkInfos();
					info.setId(JSONTool.getJsonString(object, "id"));//编号
					info.setBillNum(JSONTool.getJsonString(object, "billNum"));//入库单号
					info.setVacAllName(JSONTool.getJsonString(object, "vacAllName"));//疫苗系统名称
					info.setType(JSONTool.getJsonString(object, "type"));//疫苗类型
					info.setVacKind(JSONTool.getJsonString(object, "vacKind"));//疫苗名称
					// vacUnit comes from "specUnit" here, and surplusCount below comes from
					// "specCount", so these two fields do not hold the same server values as in
					// parse and parse2.
					info.setVacUnit(JSONTool.getJsonString(object, "specUnit"));//疫苗单位
					info.setAllCount(JSONTool.getJsonString(object, "sendCount"));//发放数量
					info.setSurplusCount(JSONTool.getJsonString(object, "specCount"));
					info.setVacFac(JSONTool.getJsonString(object, "vacFac"));//疫苗分类活苗id
					info.setValidityDateTo(JSONTool.getJsonString(object, "validityDateTo"));//有效期至
					info.setDate_fafang(JSONTool.getJsonString(object, "sendDate"));//发放时间
					info.setDate_qianshou(JSONTool.getJsonString(object, "toDate"));//签收时间
					info.setQianshou_nu(JSONTool.getJsonString(object, "sendCount"));//签收数量
					info.setVac_pihao(JSONTool.getJsonString(object, "batchno"));//批号
					info.setVac_spec(JSONTool.getJsonString(object, "spec"));//规格
					info.setVac_user(JSONTool.getJsonString(object, "toUserUnit"));//经营单位用户
					info.setVac_status(JSONTool.getJsonString(object, "status"));//状态
					
					info.setSpecNum(JSONTool.getJsonString(object, "specNum"));
					info.setVac_id(JSONTool.getJsonString(object, "vacId"));//疫苗ID
					list.add(info);
				}
			}
		} catch (JSONException e) {
			// On JSONException the records parsed before the failing element are kept; if element
			// 3 of 4 is not an object, the list holds two records.
			e.printStackTrace();
		}
		return list;
	}
	
	
	
}
