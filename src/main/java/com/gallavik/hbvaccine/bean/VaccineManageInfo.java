/*
 * Holds one vaccine record with every field as a string, and builds lists of records from a JSON
 * response with a "rows" array. The static parse method always fills the identity and
 * specification fields. It fills the sender, receiver, approval and date fields only when index is
 * 2; with any other index those stay null. Three fields are never filled by parse and get values
 * only through their setters.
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
 * 疫苗管理
 */

public class VaccineManageInfo implements Serializable {
    /**
     * Explicit serialization version; changing it stops previously serialized records from
     * loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Filled by parse for every index.
     */
    private           String id;
    /**
     * From year down to optime, parse fills each field only for index 2, with these exceptions:
     * vacKind, vacId and vacAllName are filled for every index, and vacUnitId, sendDate and
     * surplusCount are never filled.
     */
    private           String year;             //审批年份
    private           String type;             //审批年份类型
    private           String billNum;          //单号
    private           String vacKindId;        //疫苗种类ID
    /**
     * vacKind is read for every index, but its id vacKindId is read only for index 2.
     */
    private           String vacKind;          //疫苗种类
    private           String vacId;            //疫苗ID
    private           String vacAllName;       //疫苗名称
    /**
     * parse never sets vacUnitId, so it stays null unless a caller sets it.
     */
    private           String vacUnitId;        //生产单位ID
    private           String vacUnit;          //生产单位
    private           String vacFacId;         //生厂家ID
    private           String vacFac;           //生厂家
    /**
     * Not read by parse; it stays null unless setSendDate is called.
     */
    private           String sendDate;         //发货时间
    private           String sendCount;        //批发数量
    private           String sendUserUnit;         //发货单位
    private           String sendUserId;           //发货人ID
    private           String sendUserName;         //发货人
    private           String sendUserAreaId;       //发货地址ID
    private           String status;               //发货状态
    /**
     * Not read by parse; it stays null unless setSurplusCount is called.
     */
    private           String surplusCount;     //剩余数量
    private           String toUserId;         //领取人ID
    private           String toUserName;       //领取人
    private           String toUserUnit;           //领取单位
    private           String toUserAreaId;     //领取单位地址ID
    private           String toAddress;        //领取单位地址
    private           String ckUserId;         //出库人ID
    private           String ckUserName;       //出库人
    private           String shenHeUserId;     //审核人ID
    private           String shenHeUserName;   //审核人
    /**
     * Both dates are kept as raw strings; nothing here parses them.
     */
    private           String productDate;      //生产有效日期
    private           String validityDateTo;   //有效期到
    /**
     * Read from the lowercase key "optime", and only for index 2.
     */
    private           String optime;

    /**
     * These four spec fields, like specUnit below, are filled for every index.
     */
    private           String specId;           //规格ID
    private           String spec;             //规格
    private           String specCount;
    private           String specNum;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getVacKindId() {
        return vacKindId;
    }

    public void setVacKindId(String vacKindId) {
        this.vacKindId = vacKindId;
    }

    public String getVacKind() {
        return vacKind;
    }

    public void setVacKind(String vacKind) {
        this.vacKind = vacKind;
    }

    public String getVacId() {
        return vacId;
    }

    public void setVacId(String vacId) {
        this.vacId = vacId;
    }

    public String getVacAllName() {
        return vacAllName;
    }

    public void setVacAllName(String vacAllName) { this.vacAllName = vacAllName; }

    public String getVacUnitId() {
        return vacUnitId;
    }

    public void setVacUnitId(String vacUnitId) {
        this.vacUnitId = vacUnitId;
    }

    public String getVacUnit() {
        return vacUnit;
    }

    public void setVacUnit(String vacUnit) {
        this.vacUnit = vacUnit;
    }

    public String getVacFacId() {
        return vacFacId;
    }

    public void setVacFacId(String vacFacId) {
        this.vacFacId = vacFacId;
    }

    public String getVacFac() {
        return vacFac;
    }

    public void setVacFac(String vacFac) {
        this.vacFac = vacFac;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendCount() {
        return sendCount;
    }

    public void setSendCount(String sendCount) {
        this.sendCount = sendCount;
    }

    public String getSendUserUnit() {
        return sendUserUnit;
    }

    public void setSendUserUnit(String sendUserUnit) {
        this.sendUserUnit = sendUserUnit;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserAreaId() {
        return sendUserAreaId;
    }

    public void setSendUserAreaId(String sendUserAreaId) {
        this.sendUserAreaId = sendUserAreaId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(String surplusCount) {
        this.surplusCount = surplusCount;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserUnit() {
        return toUserUnit;
    }

    public void setToUserUnit(String toUserUnit) {
        this.toUserUnit = toUserUnit;
    }

    public String getToUserAreaId() {
        return toUserAreaId;
    }

    public void setToUserAreaId(String toUserAreaId) {
        this.toUserAreaId = toUserAreaId;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getCkUserId() {
        return ckUserId;
    }

    public void setCkUserId(String ckUserId) {
        this.ckUserId = ckUserId;
    }

    public String getCkUserName() {
        return ckUserName;
    }

    public void setCkUserName(String ckUserName) { this.ckUserName = ckUserName; }

    public String getShenHeUserId() {
        return shenHeUserId;
    }

    public void setShenHeUserId(String shenHeUserId) {
        this.shenHeUserId = shenHeUserId;
    }

    public String getShenHeUserName() {
        return shenHeUserName;
    }

    public void setShenHeUserName(String shenHeUserName) {
        this.shenHeUserName = shenHeUserName;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getValidityDateTo() {
        return validityDateTo;
    }

    public void setValidityDateTo(String validityDateTo) {
        this.validityDateTo = validityDateTo;
    }

    public String getOptime() {
        return optime;
    }

    public void setOptime(String optime) {
        this.optime = optime;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecCount() {
        return specCount;
    }

    public void setSpecCount(String specCount) {
        this.specCount = specCount;
    }

    public String getSpecNum() {
        return specNum;
    }

    public void setSpecNum(String specNum) {
        this.specNum = specNum;
    }

    public String getSpecUnit() {
        return specUnit;
    }

    public void setSpecUnit(String specUnit) {
        this.specUnit = specUnit;
    }

    /**
     * Declared after the accessors but behaves like the other fields; parse fills it from
     * "specUnit" for every index.
     */
    private           String specUnit;
    /**
     * Parses res as a JSON object and turns each element of its "rows" array into a new record, in
     * array order. Example: with index 1 a row yields a record with nine fields set (id,
     * vacAllName, specUnit, spec, specId, vacId, vacKind, specCount, specNum); with index 2 the
     * same row also gets twenty-five more. The list is never null: a null or empty array gives an
     * empty list. A JSONException is caught and printed, and the records built before it are
     * returned.
     */
    public static List<VaccineManageInfo> parse(String res, int index) {
        List<VaccineManageInfo> vacnums = new ArrayList<>();
        try {
            JSONObject  jsonObject=new JSONObject(res);
            JSONArray array= JSONTool.getJsonArry(jsonObject,"rows");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws here and ends parsing through the catch.
                    JSONObject obj = array.getJSONObject(i);
                    VaccineManageInfo vaccineInfo = new VaccineManageInfo();
                    // Each record starts with every field null, so any field not set below stays
                    // null.
                    vaccineInfo.setId(JSONTool.getJsonString(obj, "id"));

                    vaccineInfo.setVacAllName(JSONTool.getJsonString(obj, "vacAllName"));
                    vaccineInfo.setSpecUnit(JSONTool.getJsonString(obj,"specUnit"));
                    vaccineInfo.setSpec(JSONTool.getJsonString(obj,"spec"));

                    vaccineInfo.setSpecId(JSONTool.getJsonString(obj, "specId"));
                    vaccineInfo.setVacId(JSONTool.getJsonString(obj,"vacId"));
                    vaccineInfo.setVacKind(JSONTool.getJsonString(obj, "vacKind"));
                    vaccineInfo.setSpecCount(JSONTool.getJsonString(obj,"specCount"));
                    vaccineInfo.setSpecNum(JSONTool.getJsonString(obj, "specNum"));
                    // only index 2 reads the remaining detail fields
                    if (index == 2) {
                        vaccineInfo.setYear(JSONTool.getJsonString(obj, "year"));
                        vaccineInfo.setType(JSONTool.getJsonString(obj, "type"));
                        vaccineInfo.setBillNum(JSONTool.getJsonString(obj, "billNum"));
                        vaccineInfo.setVacKindId(JSONTool.getJsonString(obj,"vacKindId"));
                        vaccineInfo.setVacUnit(JSONTool.getJsonString(obj, "vacUnit"));
                        vaccineInfo.setVacFacId(JSONTool.getJsonString(obj,"vacFacId"));
                        vaccineInfo.setVacFac(JSONTool.getJsonString(obj,"vacFac"));
                        vaccineInfo.setSendCount(JSONTool.getJsonString(obj, "sendCount"));
                        vaccineInfo.setSendUserUnit(JSONTool.getJsonString(obj, "sendUserUnit"));
                        vaccineInfo.setSendUserId(JSONTool.getJsonString(obj,"sendUserId"));
                        vaccineInfo.setSendUserName(JSONTool.getJsonString(obj,"sendUserName"));
                        vaccineInfo.setSendUserAreaId(JSONTool.getJsonString(obj, "sendUserAreaId"));
                        vaccineInfo.setStatus(JSONTool.getJsonString(obj, "status"));
                        vaccineInfo.setToUserId(JSONTool.getJsonString(obj,"toUserId"));
                        vaccineInfo.setToUserName(JSONTool.getJsonString(obj,"toUserName"));
                        vaccineInfo.setToUserUnit(JSONTool.getJsonString(obj, "toUserUnit"));
                        vaccineInfo.setToUserAreaId(JSONTool.getJsonString(obj,"toUserAreaId"));
                        vaccineInfo.setToAddress(JSONTool.getJsonString(obj,"toAddress"));
                        vaccineInfo.setCkUserId(JSONTool.getJsonString(obj, "ckUserId"));
                        vaccineInfo.setCkUserName(JSONTool.getJsonString(obj,"ckUserName"));
                        vaccineInfo.setShenHeUserId(JSONTool.getJsonString(obj,"shenHeUserId"));
                        vaccineInfo.setShenHeUserName(JSONTool.getJsonString(obj,"shenHeUserName"));
                        vaccineInfo.setProductDate(JSONTool.getJsonString(obj, "productDate"));
                        vaccineInfo.setValidityDateTo(JSONTool.getJsonString(obj,"validityDateTo"));
                        vaccineInfo.setOptime(JSONTool.getJsonString(obj,"optime"));
                    }
                    // The record is added after the optional block, so both paths add exactly one
                    // record per element.
                    vacnums.add(vaccineInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vacnums;
    }

}
