/*
 * Holds one message's title, content and time, and parses the "rows" array of a reply into a list
 * of them.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办消息（c.message.list 的 "rows"）：标题、内容、时间。
 */
public class YmjhsbInfos {

	private String title;//标题
	private String content;//内容
	private String addtime;//时间

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	/**
	 * Never returns null. No "rows" array gives an empty list, and on a JSONException the error is
	 * logged and the messages read before it are kept.
	 */
	public static List<YmjhsbInfos> parse(String res){
		List<YmjhsbInfos> list = new ArrayList<YmjhsbInfos>();
		try {
			JSONArray array = JSONTool.getJsonArry(new JSONObject(res), "rows");
			// The null test sits in the loop condition, so a missing array just skips the loop.
			for(int i = 0 ; array != null && i < array.length(); i ++ ){
				JSONObject object = array.getJSONObject(i);
				YmjhsbInfos info = new YmjhsbInfos();
				info.title = JSONTool.getJsonString(object, "title");
				info.content = JSONTool.getJsonString(object, "content");
				info.addtime = JSONTool.getJsonString(object, "addtime");
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
