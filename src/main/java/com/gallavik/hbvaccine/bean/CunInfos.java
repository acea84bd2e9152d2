/*
 * Holds one village entry (id, name and area id) as a serializable bean and builds a list of them
 * from the "area" array of a JSON response, mapping "id" to cunId and "name" to cunName.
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
 * 	文件名：CunInfos.java
 */
public class CunInfos implements Serializable {
	private static final long serialVersionUID = 7813376520729232164L;
	private String cunId;

	private String cunName;
	
	/**
	 * Not set by parse; stays null unless setAreaId is called.
	 */
	private String areaId;
	
	
	
	/**
	 * @return the cunId
	 */
	public String getCunId() {
		return cunId;
	}

	/**
	 * @param cunId the cunId to set
	 */
	public void setCunId(String cunId) {
		this.cunId = cunId;
	}

	/**
	 * @return the cunName
	 */
	public String getCunName() {
		return cunName;
	}

	/**
	 * @param cunName the cunName to set
	 */
	public void setCunName(String cunName) {
		this.cunName = cunName;
	}

	/**
	 * @return the areaId
	 */
	public String getAreaId() {
		return areaId;
	}

	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public static List<CunInfos> parse(String json){
		List<CunInfos> mList = new ArrayList<CunInfos>();

		try {
			JSONObject jsonO = new JSONObject(json);
			JSONArray jsonArray = JSONTool.getJsonArry(jsonO, "area");
			if(jsonArray != null && jsonArray.length() >0){
				// One entity is made per array element, in order; an element that is not a JSON
				// object throws JSONException, ending the loop with the entities added so far.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonV = jsonArray.getJSONObject(i);
					CunInfos entity = new CunInfos();

					entity.setCunId(JSONTool.getJsonString(jsonV, "id"));
					entity.setCunName(JSONTool.getJsonString(jsonV,"name"));
					
					mList.add(entity);
				}
			}

		} catch (JSONException e) {
			// Errors are printed and swallowed, so an unparsable string yields an empty list
			// rather than an exception.
			e.printStackTrace();
		}

		return mList;
	}
}
