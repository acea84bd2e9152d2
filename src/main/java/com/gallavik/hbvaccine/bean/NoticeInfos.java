/*
 * Holds one notice row and turns a JSON reply into a list of them. parse reads each object of the
 * "rows" array into a NoticeInfos by its five keys, keeping every value as a string.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notice: farmer farmerName has bkCount newly ear-tagged animals of kind bkName (id bkId) due
 * a second immunization. Read from the "rows" array of c.noticefarmer.list.
 */
public class NoticeInfos {
    private String bkId;
    private String farmerId;
    private String farmerName;
    private String bkCount;
    private String bkName;

    public String getBkId() {
        return bkId;
    }

    public String getFarmerId() {
        return farmerId;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public String getBkCount() {
        return bkCount;
    }

    public String getBkName() {
        return bkName;
    }

    /** Null when the reply is not JSON. */
    public static List<NoticeInfos> parse(String res) {
        // A reply without a "rows" array yields this empty list, because the array != null test
        // ends the loop at once.
        List<NoticeInfos> list = new ArrayList<NoticeInfos>();
        try {
            JSONArray array = JSONTool.getJsonArry(new JSONObject(res), "rows");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                NoticeInfos info = new NoticeInfos();
                info.bkId = JSONTool.getJsonString(obj, "bkId");
                info.farmerId = JSONTool.getJsonString(obj, "farmerId");
                info.farmerName = JSONTool.getJsonString(obj, "farmerName");
                info.bkCount = JSONTool.getJsonString(obj, "bkCount");
                info.bkName = JSONTool.getJsonString(obj, "bkName");
                list.add(info);
            }
        } catch (JSONException e) {
            // Any JSONException, including one from a row that is not an object, drops the rows
            // read so far. Callers therefore see either all rows or null and must check for null.
            return null;
        }
        return list;
    }
}
