/*
 * Holds one yearly tally of empty vaccine bottle recycling: vaccine kind, name, specification,
 * recycled count and remaining count, all as strings. The static parse method turns the
 * "result_array" array of a JSON response into a list, setting all seven fields of each entity
 * from keys named like the fields. Counts are not converted to numbers, so callers doing
 * arithmetic must parse recAllNum and surplusNum themselves.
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
 * ClassName : EmptyBottleRecycleAllNumInfos
 * Package : com.gallavik.hbvaccine.bean
 * Desc    : 空瓶回收情况统计实体类
 */
public class EmptyBottleRecycleAllNumInfos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private String id;

    /**
     * 年份
     */
    private String year;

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
     * 空瓶回收数量
     */
    private String recAllNum;

    /**
     * 剩余数量
     */
    private String surplusNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * Static accessor for the serialization version constant; it is not tied to any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * 解析
     *
     * @param json
     * @return
     */
    public static List<EmptyBottleRecycleAllNumInfos> parse(String json){
        // Always returned, so the result is never null; it is empty when the text is not a JSON
        // object or the array is null or empty.
        List<EmptyBottleRecycleAllNumInfos> mlist = new ArrayList<EmptyBottleRecycleAllNumInfos>();

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = JSONTool.getJsonArry(jsonObj, "result_array");
            if (jsonArray != null && jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element throws JSONException here, so the list then holds only
                    // the entities before it; for three elements where the third is a number, two
                    // are returned.
                    JSONObject obj = jsonArray.getJSONObject(i);

                    EmptyBottleRecycleAllNumInfos entity = new EmptyBottleRecycleAllNumInfos();

                    entity.setId(JSONTool.getJsonString(obj,"id"));
                    entity.setYear(JSONTool.getJsonString(obj,"year"));
                    entity.setVacKind(JSONTool.getJsonString(obj,"vacKind"));
                    entity.setVacAllName(JSONTool.getJsonString(obj,"vacAllName"));
                    entity.setVacSpec(JSONTool.getJsonString(obj,"vacSpec"));
                    entity.setRecAllNum(JSONTool.getJsonString(obj,"recAllNum"));
                    entity.setSurplusNum(JSONTool.getJsonString(obj,"surplusNum"));

                    mlist.add(entity);
                }
            }

        } catch (JSONException e) {
            // The exception is printed and not rethrown, so callers see only a shorter or empty
            // list.
            e.printStackTrace();
        }


        return mlist;
    }
}
