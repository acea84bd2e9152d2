/*
 * Holds a vaccine's id, name, unit and kind id as strings, and builds a list of them from the
 * "vaccineName" array inside an already parsed JSONObject.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccineInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String vacId;               //疫苗ID
    private String vacName;             //疫苗名称
    private String vacUnit;             //疫苗单位
    private String kindId;              //疫苗种类ID

    public String getVacId() {
        return vacId;
    }

    public void setVacId(String vacId) {
        this.vacId = vacId;
    }

    public String getVacName() {
        return vacName;
    }

    public void setVacName(String vacName) {
        this.vacName = vacName;
    }

    public String getVacUnit() {
        return vacUnit;
    }

    public void setVacUnit(String vacUnit) {
        this.vacUnit = vacUnit;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    /**
     * Takes a parsed JSONObject rather than a string, so text that fails to parse fails in the
     * caller. A null or empty "vaccineName" array returns an empty list. A JSONException, such as
     * one from a non-object element, is caught and printed, and the elements read before it are
     * kept.
     */
    public static List<VaccineInfo> parse(JSONObject jsonObject) {
        List<VaccineInfo> vacnums = new ArrayList<>();
        try {
            JSONArray array = JSONTool.getJsonArry(jsonObject, "vaccineName");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    VaccineInfo vaccineInfo = new VaccineInfo();
                    vaccineInfo.setVacId(JSONTool.getJsonString(obj, "vacId"));
                    vaccineInfo.setVacName(JSONTool.getJsonString(obj, "vacName"));
                    vaccineInfo.setVacUnit(JSONTool.getJsonString(obj,"vacUnit"));
                    vaccineInfo.setKindId(JSONTool.getJsonString(obj,"kindId"));
                    vacnums.add(vaccineInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vacnums;
    }
}
