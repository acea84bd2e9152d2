package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarTagInfo implements Serializable {
    /**
     * Changing this value breaks deserialization of instances stored under the old one.
     */
    private static final long serialVersionUID = 1L;
    private String ear_tag;
    private String ear_stype;
    private String user_id;
    private String user_name;
    /**
     * None of the parsers in this class set ear_zl or farmer_id, and only parseVillageEar sets
     * ear_nu and ear_start; they stay null unless a caller sets them.
     */
    private String ear_zl;


    private String ear_statue;//状态

    private String ear_nu;//数量

    private String add_time;//日期

    private String ear_start;

    /**
     * Nested list of the same type that no parser here fills. Serializing an instance also
     * serializes this list, so its implementation must be serializable too.
     */
    private List<EarTagInfo> mlist;

    private String farmer_id;

    /**
     * Filled from the "id" key. The farmer id goes into user_id from "farmerId"; the separate
     * farmer_id field is not filled.
     */
    private String earid;

    /**
     * @return the earid
     */
    public String getEarid() {
        return earid;
    }

    /**
     * @param earid the earid to set
     */
    public void setEarid(String earid) {
        this.earid = earid;
    }

    /**
     * @return the ear_tag
     */
    public String getEar_tag() {
        return ear_tag;
    }

    /**
     * @param ear_tag
     *            the ear_tag to set
     */
    public void setEar_tag(String ear_tag) {
        this.ear_tag = ear_tag;
    }

    /**
     * @return the ear_stype
     */
    public String getEar_stype() {
        return ear_stype;
    }

    /**
     * @param ear_stype
     *            the ear_stype to set
     */
    public void setEar_stype(String ear_stype) {
        this.ear_stype = ear_stype;
    }

    /**
     * @return the user_id
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * @param user_id
     *            the user_id to set
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * @return the user_name
     */
    public String getUser_name() {
        return user_name;
    }

    /**
     * @param user_name
     *            the user_name to set
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * @return the ear_zl
     */
    public String getEar_zl() {
        return ear_zl;
    }

    /**
     * @param ear_zl
     *            the ear_zl to set
     */
    public void setEar_zl(String ear_zl) {
        this.ear_zl = ear_zl;
    }

    /**
     * @return the ear_statue
     */
    public String getEar_statue() {
        return ear_statue;
    }

    /**
     * @param ear_statue
     *            the ear_statue to set
     */
    public void setEar_statue(String ear_statue) {
        this.ear_statue = ear_statue;
    }

    /**
     * @return the ear_start
     */
    public String getEar_start() {
        return ear_start;
    }

    /**
     * @param ear_start
     *            the ear_start to set
     */
    public void setEar_start(String ear_start) {
        this.ear_start = ear_start;
    }

    /**
     * @return the ear_nu
     */
    public String getEar_nu() {
        return ear_nu;
    }

    /**
     * @param ear_nu
     *            the ear_nu to set
     */
    public void setEar_nu(String ear_nu) {
        this.ear_nu = ear_nu;
    }

    /**
     * @return the add_time
     */
    public String getAdd_time() {
        return add_time;
    }

    /**
     * @param add_time
     *            the add_time to set
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * @return the mlist
     */
    public List<EarTagInfo> getMlist() {
        return mlist;
    }

    /**
     * @param mlist
     *            the mlist to set
     */
    public void setMlist(List<EarTagInfo> mlist) {
        this.mlist = mlist;
    }

    /**
     * @return the farmer_id
     */
    public String getFarmer_id() {
        return farmer_id;
    }

    /**
     * @param farmer_id
     *            the farmer_id to set
     */
    public void setFarmer_id(String farmer_id) {
        this.farmer_id = farmer_id;
    }

    /**
     * Reads the "eartag" array through JSONTool.parseFromJson rather than the JSONObject
     * constructor. Of the three parsers, only this one reads add_time as a top-level string. Never
     * returns null.
     */
    public static List<EarTagInfo> parse(String json) {
        List<EarTagInfo> mList = new ArrayList<EarTagInfo>();

        try {
            JSONObject jsonO = JSONTool.parseFromJson(json);
            JSONArray jsonArray = JSONTool.getJsonArry(jsonO, "eartag");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonV = jsonArray.getJSONObject(i);
                    EarTagInfo entity = new EarTagInfo();

                    entity.setEarid(JSONTool.getJsonString(jsonV, "id"));
                    entity.setEar_tag(JSONTool.getJsonString(jsonV, "bh"));
                    entity.setEar_stype(JSONTool.getJsonString(jsonV, "type"));
                    entity.setEar_statue(JSONTool.getJsonString(jsonV, "statue"));
                    entity.setUser_id(JSONTool.getJsonString(jsonV, "farmerId"));
                    entity.setUser_name(JSONTool.getJsonString(jsonV, "farmerName"));
                    // The key is case-sensitive and starts with a capital V here. parseTab3
                    // instead reads "vcdoctorXftime" as a nested object.
                    entity.setAdd_time(JSONTool.getJsonString(jsonV, "VcdoctorXftime"));

                    mList.add(entity);
                }
            }

        } catch (JSONException e) {
            // Errors are only printed; the returned list cannot be told apart from a genuinely
            // short result.
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Same mapping as parse but without add_time, so add_time stays null on these records; it
     * fills ear_start and ear_nu for the township list (VillageEarTagManageAdapter).
     */
    public static List<EarTagInfo> parseVillageEar(String json) {
        List<EarTagInfo> mList = new ArrayList<EarTagInfo>();

        try {
            JSONObject jsonO = JSONTool.parseFromJson(json);
            JSONArray jsonArray = JSONTool.getJsonArry(jsonO, "eartag");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonV = jsonArray.getJSONObject(i);
                    EarTagInfo entity = new EarTagInfo();

                    entity.setEarid(JSONTool.getJsonString(jsonV, "id"));
                    entity.setEar_tag(JSONTool.getJsonString(jsonV, "bh"));
                    entity.setEar_stype(JSONTool.getJsonString(jsonV, "type"));
                    entity.setEar_statue(JSONTool.getJsonString(jsonV, "statue"));
                    entity.setUser_id(JSONTool.getJsonString(jsonV, "farmerId"));
                    entity.setUser_name(JSONTool.getJsonString(jsonV, "farmerName"));
                    // One tag per row: it starts at its own number and counts one.
                    entity.setEar_start(entity.getEar_tag());
                    entity.setEar_nu("1");

                    mList.add(entity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * 解析tab3
     *
     * @param obj
     * @return 耳标的list
     */
    public static List<EarTagInfo> parseTab3(JSONObject obj) {
        // Works on an already parsed object, so a non-object element is the only JSONException
        // source here; it stops the loop and keeps the earlier entries. user_name is not set by
        // this parser.
        List<EarTagInfo> mList = new ArrayList<EarTagInfo>();

        try {
            JSONArray jsonArray = JSONTool.getJsonArry(obj, "eartag");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonV = jsonArray.getJSONObject(i);
                    EarTagInfo entity = new EarTagInfo();

                    entity.setEarid(JSONTool.getJsonString(jsonV, "id"));
                    entity.setEar_tag(JSONTool.getJsonString(jsonV, "bh"));//耳标编号
                    entity.setEar_stype(JSONTool.getJsonString(jsonV, "type")); //耳标类型
                    entity.setEar_statue(JSONTool.getJsonString(jsonV, "statue"));//耳标状态
                    entity.setUser_id(JSONTool.getJsonString(jsonV, "farmerId"));//农户ID
                    // The time comes from the "time" field nested inside the "vcdoctorXftime"
                    // object, not from a top-level string as in parse.
                    entity.setAdd_time(JSONTool.getJsonString(JSONTool.getJsonObj(jsonV, "vcdoctorXftime"), "time"));//佩戴时间

                    mList.add(entity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

}
