/*
 * Holds one entry of the empty bottle recycling log as strings: sender, receiver, status, the
 * vaccine's kind, name and specification, the send date and the remaining count. parse reads the
 * "result_array" array of a JSON response and sets all eight fields of each entity from same-named
 * keys. EmptyBottleRecycleAllNumInfos.parse reads the same array key, so the class a caller picks
 * decides which fields are filled from a response.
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
 * ClassName : EmptyBottleRecycleLogInfos
 * Package : com.gallavik.hbvaccine.bean
 * Desc    : 空瓶回收处理的记录实体类
 */
public class EmptyBottleRecycleLogInfos implements Serializable {
    /**
     * Serialization version; changing it stops older serialized log entries from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 提交人
     */
    private String sendUserName;

    /**
     * 接受人
     */
    private String toUserName;

    /**
     * 状态
     */
    private String status;

    /**
     * 疫苗类型
     */
    private String vacKind;

    /**
     * 疫苗名称
     */
    private String vacAllName;

    /**
     * 疫苗规格
     */
    private String vacSpec;


    /**
     * 发送日期
     */
    private String sendDate;

    /**
     * 剩余数量
     */
    private String surplusNum;

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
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

    public String getVacSpec() {
        return vacSpec;
    }

    public void setVacSpec(String vacSpec) {
        this.vacSpec = vacSpec;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * 解析
     *
     * @param json
     * @return
     */
    public static List<EmptyBottleRecycleLogInfos> parse(String json){
        // Built before parsing so a list is always returned, empty if the text is not a JSON
        // object or the array is null or empty.
        List<EmptyBottleRecycleLogInfos> mlist = new ArrayList<EmptyBottleRecycleLogInfos>();

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = JSONTool.getJsonArry(jsonObj, "result_array");
            if (jsonArray != null && jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Throws JSONException for a non-object element, ending the loop; entities
                    // added before it are kept, so with [{...}, {...}, "x"] two entries come back.
                    JSONObject obj = jsonArray.getJSONObject(i);

                    EmptyBottleRecycleLogInfos entity = new EmptyBottleRecycleLogInfos();

                    entity.setSendUserName(JSONTool.getJsonString(obj, "sendUserName"));
                    entity.setVacKind(JSONTool.getJsonString(obj,"vacKind"));
                    entity.setVacAllName(JSONTool.getJsonString(obj,"vacAllName"));
                    entity.setVacSpec(JSONTool.getJsonString(obj,"vacSpec"));
                    entity.setSendDate(JSONTool.getJsonString(obj,"sendDate"));
                    entity.setSurplusNum(JSONTool.getJsonString(obj,"surplusNum"));
                    entity.setToUserName(JSONTool.getJsonString(obj,"toUserName"));
                    // status is copied as a raw string; no values are checked or mapped here.
                    entity.setStatus(JSONTool.getJsonString(obj,"status"));

                    mlist.add(entity);
                }
            }

        } catch (JSONException e) {
            // Failures are only printed; the caller receives the list as built up to the failure.
            e.printStackTrace();
        }


        return mlist;
    }
}
