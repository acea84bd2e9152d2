/*
 * Serializable record of the vaccine doses used in one immunization entry, tied to the overall
 * immunization record by xqMianYiBase_id and to the farmer by farmer_id. Every dose count is a
 * String with a plain getter and setter, and toString prints all fields in declaration order.
 */
package com.gallavik.hbvaccine.bean;

import java.io.Serializable;

/*
*  这个bean 类是已经登录了注册了农户这个bean，所以里面要包含免疫记录的农户的id
* */

/**
 * 一条疫苗记录添加的信息
 */

public class AddRecordInfos  implements Serializable{


    /**
     * Fixed so that the serialized form stays readable when fields change; changing this number
     * makes earlier serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -2507713880155071280L;
    /**
     * Together with farmer_id, this links the dose counts to one record; both stay null until set.
     */
    private String xqMianYiBase_id;// 免疫登记ID (总的免疫的id)

    /*
    * -----------疫苗使用量--------
    * */
    private String xqMianYiBase_zhuKtyCount; //猪口蹄免

    /**
     * Like every count here, stored as text with no parsing or range check in this class, so a
     * negative or non-numeric value passes through unchanged.
     */
    private String xqMianYiBase_zwCount;//猪瘟

    private String xqMianYiBase_leCount;

    private String xqMianYiBase_niuKtyCount;//牛

    private String xqMianYiBase_yangKtyCount;//羊

    private String xqMianYiBase_xfcCount;

    private String xqMianYiBase_qlgCount;//禽流感

    private String xqMianYiBase_xcyCount;// 新城鸡

    private String xqMianYiBase_yqlgCount;// 禽流感 油乳剂

    private String xqMianYiBase_eqlgCount;//禽流感

    private String xqMianYiBase_qtqlgCount;

    /**
     * Set separately from xqMianYiBase_id; nothing here checks that the two belong together.
     */
    private String farmer_id;//免疫登记里面的农户id

    public String getXqMianYiBase_id() {
        return xqMianYiBase_id;
    }

    public void setXqMianYiBase_id(String xqMianYiBase_id) {
        this.xqMianYiBase_id = xqMianYiBase_id;
    }

    public String getXqMianYiBase_zhuKtyCount() {
        return xqMianYiBase_zhuKtyCount;
    }

    public void setXqMianYiBase_zhuKtyCount(String xqMianYiBase_zhuKtyCount) {
        this.xqMianYiBase_zhuKtyCount = xqMianYiBase_zhuKtyCount;
    }

    public String getXqMianYiBase_zwCount() {
        return xqMianYiBase_zwCount;
    }

    public void setXqMianYiBase_zwCount(String xqMianYiBase_zwCount) {
        this.xqMianYiBase_zwCount = xqMianYiBase_zwCount;
    }

    public String getXqMianYiBase_leCount() {
        return xqMianYiBase_leCount;
    }

    public void setXqMianYiBase_leCount(String xqMianYiBase_leCount) {
        this.xqMianYiBase_leCount = xqMianYiBase_leCount;
    }

    public String getXqMianYiBase_niuKtyCount() {
        return xqMianYiBase_niuKtyCount;
    }

    public void setXqMianYiBase_niuKtyCount(String xqMianYiBase_niuKtyCount) {
        this.xqMianYiBase_niuKtyCount = xqMianYiBase_niuKtyCount;
    }

    public String getXqMianYiBase_yangKtyCount() {
        return xqMianYiBase_yangKtyCount;
    }

    public void setXqMianYiBase_yangKtyCount(String xqMianYiBase_yangKtyCount) {
        this.xqMianYiBase_yangKtyCount = xqMianYiBase_yangKtyCount;
    }

    public String getXqMianYiBase_xfcCount() {
        return xqMianYiBase_xfcCount;
    }

    public void setXqMianYiBase_xfcCount(String xqMianYiBase_xfcCount) {
        this.xqMianYiBase_xfcCount = xqMianYiBase_xfcCount;
    }

    public String getXqMianYiBase_qlgCount() {
        return xqMianYiBase_qlgCount;
    }

    public void setXqMianYiBase_qlgCount(String xqMianYiBase_qlgCount) {
        this.xqMianYiBase_qlgCount = xqMianYiBase_qlgCount;
    }

    public String getXqMianYiBase_xcyCount() {
        return xqMianYiBase_xcyCount;
    }

    public void setXqMianYiBase_xcyCount(String xqMianYiBase_xcyCount) {
        this.xqMianYiBase_xcyCount = xqMianYiBase_xcyCount;
    }

    public String getXqMianYiBase_yqlgCount() {
        return xqMianYiBase_yqlgCount;
    }

    public void setXqMianYiBase_yqlgCount(String xqMianYiBase_yqlgCount) {
        this.xqMianYiBase_yqlgCount = xqMianYiBase_yqlgCount;
    }

    public String getXqMianYiBase_eqlgCount() {
        return xqMianYiBase_eqlgCount;
    }

    public void setXqMianYiBase_eqlgCount(String xqMianYiBase_eqlgCount) {
        this.xqMianYiBase_eqlgCount = xqMianYiBase_eqlgCount;
    }

    public String getXqMianYiBase_qtqlgCount() {
        return xqMianYiBase_qtqlgCount;
    }

    public void setXqMianYiBase_qtqlgCount(String xqMianYiBase_qtqlgCount) {
        this.xqMianYiBase_qtqlgCount = xqMianYiBase_qtqlgCount;
    }

    public String getFarmer_id() {
        return farmer_id;
    }

    public void setFarmer_id(String farmer_id) {
        this.farmer_id = farmer_id;
    }

    /**
     * Static, so it returns the same fixed number for every instance, the private constant that
     * ties serialized data to this class.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Each field is printed between single quotes, and a field never set prints as 'null', e.g.
     * xqMianYiBase_id='null'. A new field must be added here by hand to appear.
     */
    @Override
    public String toString() {
        return "AddRecordInfos{" +
                "xqMianYiBase_id='" + xqMianYiBase_id + '\'' +
                ", xqMianYiBase_zhuKtyCount='" + xqMianYiBase_zhuKtyCount + '\'' +
                ", xqMianYiBase_zwCount='" + xqMianYiBase_zwCount + '\'' +
                ", xqMianYiBase_leCount='" + xqMianYiBase_leCount + '\'' +
                ", xqMianYiBase_niuKtyCount='" + xqMianYiBase_niuKtyCount + '\'' +
                ", xqMianYiBase_yangKtyCount='" + xqMianYiBase_yangKtyCount + '\'' +
                ", xqMianYiBase_xfcCount='" + xqMianYiBase_xfcCount + '\'' +
                ", xqMianYiBase_qlgCount='" + xqMianYiBase_qlgCount + '\'' +
                ", xqMianYiBase_xcyCount='" + xqMianYiBase_xcyCount + '\'' +
                ", xqMianYiBase_yqlgCount='" + xqMianYiBase_yqlgCount + '\'' +
                ", xqMianYiBase_eqlgCount='" + xqMianYiBase_eqlgCount + '\'' +
                ", xqMianYiBase_qtqlgCount='" + xqMianYiBase_qtqlgCount + '\'' +
                ", farmer_id='" + farmer_id + '\'' +
                '}';
    }
}
