/*
 * Holds one ear-tag send record and parses a reply into a list of them. parse takes the "list"
 * array and copies eleven keys of each object straight into same-named fields. There is no
 * conversion, so counts and times stay as the text the reply held.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ear-tag send record of a county or township: a range beginNum..endNum of one species (type),
 * read from the "list" array of c.EarTagSendRecord. All values are strings.
 */
public class VillageAboveEarTagManageInfos {
    /**
     * Kept as the raw code string, so checks must compare it to "1", "2" or "3" as text or parse
     * it first.
     */
    private String type;                //畜种 1猪 2牛 3羊
    private String beginNum;            //起始耳标号
    private String endNum;              //结束耳标号
    /**
     * num and nowNum are separate fields from the reply; nothing here relates them to beginNum and
     * endNum.
     */
    private String num;                 //数量
    private String nowNum;              //下发数量
    private String addtime;             //入库时间
    /**
     * The capital X matches the JSON keys "XianXftime" and "XiangXftime" read in parse, and the
     * key strings there must keep that spelling.
     */
    private String XianXftime;          //县下发时间
    private String XiangXftime;         //乡下发时间
    private String addArea;             //入库地区
    private String xiangName;           //接收乡
    private String doctorName;          //接收防疫员

    public String getType() {
        return type;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public String getEndNum() {
        return endNum;
    }

    public String getNum() {
        return num;
    }

    public String getNowNum() {
        return nowNum;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getXianXftime() {
        return XianXftime;
    }

    public String getXiangXftime() {
        return XiangXftime;
    }

    public String getAddArea() {
        return addArea;
    }

    public String getXiangName() {
        return xiangName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    /**
     * Never returns null. With no "list" array the list stays empty, and a JSONException stops the
     * loop but keeps the records read before it.
     */
    public static List<VillageAboveEarTagManageInfos> parse(String res) {
        List<VillageAboveEarTagManageInfos> list = new ArrayList<>();
        try {
            JSONArray array = JSONTool.getJsonArry(JSONTool.parseFromJson(res), "list");
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    VillageAboveEarTagManageInfos info = new VillageAboveEarTagManageInfos();
                    info.type = JSONTool.getJsonString(obj, "type");
                    info.beginNum = JSONTool.getJsonString(obj, "beginNum");
                    info.endNum = JSONTool.getJsonString(obj, "endNum");
                    info.num = JSONTool.getJsonString(obj, "num");
                    info.nowNum = JSONTool.getJsonString(obj, "nowNum");
                    info.addtime = JSONTool.getJsonString(obj, "addtime");
                    info.XianXftime = JSONTool.getJsonString(obj, "XianXftime");
                    info.XiangXftime = JSONTool.getJsonString(obj, "XiangXftime");
                    info.addArea = JSONTool.getJsonString(obj, "addArea");
                    info.xiangName = JSONTool.getJsonString(obj, "xiangName");
                    info.doctorName = JSONTool.getJsonString(obj, "doctorName");
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
