/*
 * Holds one warning row (vaccine name, kind, spec, batch number, area, expiry date and flag) with
 * every value kept as a string. The static parse method turns a JSON response with a "rows" array
 * into a list of these rows, mapping each field from the JSON key of the same name.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvalidWarningInfos implements Serializable{
    /**
     * Explicit serialization version; a stored instance written with a different value cannot be
     * read back.
     */
    private static final long serialVersionUID = 6379422085783507963L;
    private String  vacAllName;
    private String  specUnit;
    private String  spec;
    private String  vacKind;
    private String  batchno;
    private String  specCount;
    private String  areaName;
    private String  specNum;
    /**
     * Kept as the raw string from the response; nothing here parses it as a date.
     */
    private String  validityDateTo;
    /**
     * Raw flag string; this class does not interpret its values.
     */
    private String  warnFlag;

    public String getVacAllName() {
        return vacAllName;
    }

    public void setVacAllName(String vacAllName) {
        this.vacAllName = vacAllName;
    }

    public String getSpecUnit() {
        return specUnit;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getVacKind() {
        return vacKind;
    }

    public void setVacKind(String vacKind) {
        this.vacKind = vacKind;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getSpecCount() {
        return specCount;
    }

    public void setSpecCount(String specCount) {
        this.specCount = specCount;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSpecNum() {
        return specNum;
    }

    public void setSpecNum(String specNum) {
        this.specNum = specNum;
    }

    public String getValidityDateTo() {
        return validityDateTo;
    }

    public void setValidityDateTo(String validityDateTo) {
        this.validityDateTo = validityDateTo;
    }

    public String getWarnFlag() {
        return warnFlag;
    }

    public void setWarnFlag(String warnFlag) {
        this.warnFlag = warnFlag;
    }
    /**
     * Parses res as a JSON object and maps each element of its "rows" array onto a new entry, in
     * array order. The returned list is never null: a null or empty array gives an empty list. A
     * JSONException from bad input or from a non-object element is caught and printed, and the
     * entries built so far are returned.
     */
    public static List<InvalidWarningInfos> parse(String res) {
        List<InvalidWarningInfos>  list = new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(res);
            JSONArray array= JSONTool.getJsonArry(jsonObject,"rows");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends the loop
                    // through the catch below.
                    JSONObject obj = array.getJSONObject(i);
                    InvalidWarningInfos info = new InvalidWarningInfos();
                    info.setVacAllName(JSONTool.getJsonString(obj, "vacAllName"));
                    info.setSpecUnit(JSONTool.getJsonString(obj, "specUnit"));
                    info.setSpec(JSONTool.getJsonString(obj, "spec"));
                    info.setVacKind(JSONTool.getJsonString(obj, "vacKind"));
                    info.setBatchno(JSONTool.getJsonString(obj, "batchno"));
                    info.setSpecCount(JSONTool.getJsonString(obj,"specCount"));
                    info.setAreaName(JSONTool.getJsonString(obj,"areaName"));
                    info.setSpecNum(JSONTool.getJsonString(obj, "specNum"));
                    info.setValidityDateTo(JSONTool.getJsonString(obj, "validityDateTo"));
                    info.setWarnFlag(JSONTool.getJsonString(obj, "warnFlag"));
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
