package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One area of a level of the area tree (city, county or village): id and name, read from the
 * "area" array of the area list.
 */
public class Level {
	private String id;
	private String text;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * Never returns null; invalid JSON gives the entries parsed so far.
	 */
	public static List<Level> parse(String json) {
		List<Level> mList = new ArrayList<Level>();
		try {
			JSONArray jsonArray = JSONTool.getJsonArry(new JSONObject(json), "area");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonV = jsonArray.getJSONObject(i);
					Level entity = new Level();
					entity.id = JSONTool.getJsonString(jsonV, "id");
					entity.text = JSONTool.getJsonString(jsonV, "name");
					mList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
}
