/*
 * Holds one row of village empty-bottle recycling data and builds a list of such rows from the
 * "rows" array of a JSON response text. parse creates one instance per array element and copies
 * twelve string fields, each from the JSON key of the same name. vacKindId, toUserId, degree,
 * pingType and recycleNum are not read by parse, so they stay null until a caller sets them. All
 * values, counts included, are kept as strings, so any arithmetic needs a numeric parse at the
 * point of use.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VillageEmptyBottleRecycleInfos implements Serializable{


	private static final long serialVersionUID = 1L;
	/**
	 * Field names match the JSON keys that parse reads, one to one; if a field is renamed, the key
	 * string in parse must stay the same for the server data to keep arriving.
	 */
	private String year;
	private String vacKind;
	private String vacKindId;
	private String vacName;
	private String vacId;
	private String spec;
	private String vacSpecId;
	private String specNum;
	private String toUserName;
	private String toUserId;
	private String recAllNum;
	private String surplusNum;
	private String status;
	private String storeId;
	private String degree;
	private String pingType;
	private String recycleNum;
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getVacKind() {
		return vacKind;
	}
	public void setVacKind(String vacKind) {
		this.vacKind = vacKind;
	}
	public String getVacKindId() {
		return vacKindId;
	}
	public void setVacKindId(String vacKindId) {
		this.vacKindId = vacKindId;
	}
	public String getVacName() {
		return vacName;
	}
	public void setVacName(String vacName) {
		this.vacName = vacName;
	}
	public String getVacId() {
		return vacId;
	}
	public void setVacId(String vacId) {
		this.vacId = vacId;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getVacSpecId() {
		return vacSpecId;
	}
	public void setVacSpecId(String vacSpecId) {
		this.vacSpecId = vacSpecId;
	}
	public String getSpecNum() {
		return specNum;
	}
	public void setSpecNum(String specNum) {
		this.specNum = specNum;
	}
	public String getToUserName() {
		return toUserName;
	}
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	public String getRecAllNum() {
		return recAllNum;
	}
	public void setRecAllNum(String recAllNum) {
		this.recAllNum = recAllNum;
	}
	public String getSurplusNum() {
		return surplusNum;
	}
	public void setSurplusNum(String surplusNum) {
		this.surplusNum = surplusNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getPingType() {
		return pingType;
	}
	public void setPingType(String pingType) {
		this.pingType = pingType;
	}
	public String getRecycleNum() {
		return recycleNum;
	}
	public void setRecycleNum(String recycleNum) {
		this.recycleNum = recycleNum;
	}
	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Parses res as a JSON object and reads its "rows" array. An absent or empty array gives an
	 * empty list rather than null.
	 */
	public static List<VillageEmptyBottleRecycleInfos> parse(String res){
		List<VillageEmptyBottleRecycleInfos> list = new ArrayList<VillageEmptyBottleRecycleInfos>();
		try {

			// Malformed text throws JSONException here, and the catch below turns that into an
			// empty list.
			JSONObject obj = new JSONObject(res);
			JSONArray array = JSONTool.getJsonArry(obj, "rows");
			if(array != null && array.length() > 0){
				for(int i = 0 ; i < array.length(); i ++ ){
					JSONObject object = array.getJSONObject(i);
					VillageEmptyBottleRecycleInfos info = new VillageEmptyBottleRecycleInfos();
					info.setYear(JSONTool.getJsonString(object, "year"));
					info.setVacKind(JSONTool.getJsonString(object, "vacKind"));
					info.setVacName(JSONTool.getJsonString(object, "vacName"));
					info.setSpec(JSONTool.getJsonString(object, "spec"));
					info.setSpecNum(JSONTool.getJsonString(object, "specNum"));
					info.setToUserName(JSONTool.getJsonString(object, "toUserName"));
					info.setRecAllNum(JSONTool.getJsonString(object, "recAllNum"));
					info.setSurplusNum(JSONTool.getJsonString(object, "surplusNum"));
					info.setStatus(JSONTool.getJsonString(object, "status"));
					info.setStoreId(JSONTool.getJsonString(object, "storeId"));
					info.setVacId(JSONTool.getJsonString(object, "vacId"));
					// Each setter reads its own key from the same element, so their order does not
					// matter. A key added here also needs a field and a setter above.
					info.setVacSpecId(JSONTool.getJsonString(object, "vacSpecId"));
					
					list.add(info);
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught. The stack trace is printed and the rows already added
			// are returned, so a non-object third element of five yields a list of two.
			e.printStackTrace();
		}
		return list;
	}
}
