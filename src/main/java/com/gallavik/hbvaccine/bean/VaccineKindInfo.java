/*
 * Carries one vaccine kind as an id and a name, and builds a list of them from an already parsed
 * JSON object.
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
 * One vaccine kind: id and name, read from the "vaccineKind" array of the vaccine catalogue.
 */
public class VaccineKindInfo implements Serializable {
    /**
     * Serializable lets a kind be stored in a Bundle, and the fixed id keeps that serialized form
     * stable.
     */
    private static final long serialVersionUID = 1L;
    private String id;                  //疫苗种类ID
    private String name;                //疫苗种类名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads kindId and kindName of each element into id and name, since the JSON key names differ
     * from the field names. A missing or empty array gives an empty list, and a JSONException
     * keeps the kinds read before it.
     */
    public static List<VaccineKindInfo> parse(JSONObject jsonObject) {
        List<VaccineKindInfo> kinds = new ArrayList<>();
        try {
            JSONArray array = JSONTool.getJsonArry(jsonObject, "vaccineKind");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    VaccineKindInfo kindInfo = new VaccineKindInfo();
                    kindInfo.setId(JSONTool.getJsonString(obj, "kindId"));
                    kindInfo.setName(JSONTool.getJsonString(obj, "kindName"));
                    kinds.add(kindInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kinds;
    }
}
