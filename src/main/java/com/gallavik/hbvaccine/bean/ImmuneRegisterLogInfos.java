/*
 * Holds one log row whose counts are all kept as strings, and builds lists of these rows from two
 * differently shaped JSON responses. parse reads the "rows" array and, on pages after the first,
 * drops the row whose optimeVo is "合计". parse6 reads "pageInfo" then "list", takes the user id and
 * name from the MyApplication instance instead of from each row, and computes QlgCount as the sum
 * of four integer counts. Both return a new list and catch JSONException themselves.
 */
package com.gallavik.hbvaccine.bean;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.application.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免疫登记
 */

public class ImmuneRegisterLogInfos implements Serializable{

    /**
     * Fixed at 1L; Java serialization compares it when reading a stored instance back, so changing
     * it makes previously serialized objects fail to load.
     */
    private static final long serialVersionUID = 1L;
    private           String id;
    private           String userId;
    private           String name;
    /**
     * The count fields hold the values exactly as the response gives them; only parse6 builds some
     * of them from ints.
     */
    private           String ZhuKtyCount;
    private           String NiuKtyCount;
    private           String YangKtyCount;
    private           String ZwCount;
    private           String LeCount;
    /**
     * parse copies qlgCount from the row, while parse6 sets it to the sum of the four counts
     * below, so its meaning depends on which parser built the object.
     */
    private           String QlgCount;
    private           String XcyCount;
    private           String XfcCount;
    /**
     * Filled from "optimeVo" by parse and from "opTime" by parse6; in parse the value "合计" marks
     * the row that pages after the first leave out.
     */
    private           String OptimeVo;
    /**
     * These four are set only by parse6; objects built by parse leave them null.
     */
    private           String jiqlgCount;      //疾控机关使用疫苗剂次数
    private           String yaqlgCount;      //药具机关使用疫苗剂次数
    private           String eqlgCount;       //二接种使用疫苗剂次数
    private           String qitaqlgCount;      //其他使用疫苗剂次数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhuKtyCount() {
        return ZhuKtyCount;
    }

    public void setZhuKtyCount(String zhuKtyCount) {
        ZhuKtyCount = zhuKtyCount;
    }

    public String getNiuKtyCount() {
        return NiuKtyCount;
    }

    public void setNiuKtyCount(String niuKtyCount) {
        NiuKtyCount = niuKtyCount;
    }

    public String getYangKtyCount() {
        return YangKtyCount;
    }

    public void setYangKtyCount(String yangKtyCount) {
        YangKtyCount = yangKtyCount;
    }

    public String getZwCount() {
        return ZwCount;
    }

    public void setZwCount(String zwCount) {
        ZwCount = zwCount;
    }

    public String getLeCount() {
        return LeCount;
    }

    public void setLeCount(String leCount) {
        LeCount = leCount;
    }

    public String getQlgCount() {
        return QlgCount;
    }

    public void setQlgCount(String qlgCount) {
        QlgCount = qlgCount;
    }

    public String getXcyCount() {
        return XcyCount;
    }

    public void setXcyCount(String xcyCount) {
        XcyCount = xcyCount;
    }

    public String getXfcCount() {
        return XfcCount;
    }

    public void setXfcCount(String xfcCount) {
        XfcCount = xfcCount;
    }

    public String getOptimeVo() {
        return OptimeVo;
    }

    public void setOptimeVo(String optimeVo) {
        OptimeVo = optimeVo;
    }

    public String getJiqlgCount() {
        return jiqlgCount;
    }

    public void setJiqlgCount(String jiqlgCount) {
        this.jiqlgCount = jiqlgCount;
    }

    public String getYaqlgCount() {
        return yaqlgCount;
    }

    public void setYaqlgCount(String yaqlgCount) {
        this.yaqlgCount = yaqlgCount;
    }

    public String getEqlgCount() {
        return eqlgCount;
    }

    public void setEqlgCount(String eqlgCount) {
        this.eqlgCount = eqlgCount;
    }

    public String getQitaqlgCount() {
        return qitaqlgCount;
    }

    public void setQitaqlgCount(String qitaqlgCount) {
        this.qitaqlgCount = qitaqlgCount;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    /**
     * Parses res as a JSON object and turns each element of its "rows" array into a new object, in
     * array order. An invalid res or a non-object element raises JSONException, which is caught
     * and printed; the list is then returned with the rows added before the failure, so a bad
     * first element gives an empty list.
     */
    public static List<ImmuneRegisterLogInfos> parse(String res, int pagenu) {
        List<ImmuneRegisterLogInfos>  list = new ArrayList<>();
        try {
            JSONObject  jsonObject=new JSONObject(res);
            JSONArray array= JSONTool.getJsonArry(jsonObject,"rows");
            // A null or empty array skips the loop, so the caller gets an empty list rather than
            // null.
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ImmuneRegisterLogInfos info = new ImmuneRegisterLogInfos();
                    info.setId(JSONTool.getJsonString(obj, "id"));
                    info.setUserId(JSONTool.getJsonString(obj, "userId"));
                    info.setOptimeVo(JSONTool.getJsonString(obj, "optimeVo"));
                    // The display name is read from the key "userName".
                    info.setName(JSONTool.getJsonString(obj,"userName"));
                    info.setZhuKtyCount(JSONTool.getJsonString(obj,"zhuKtyCount"));
                    info.setNiuKtyCount(JSONTool.getJsonString(obj,"niuKtyCount"));
                    info.setYangKtyCount(JSONTool.getJsonString(obj,"yangKtyCount"));
                    info.setZwCount(JSONTool.getJsonString(obj,"zwCount"));
                    info.setLeCount(JSONTool.getJsonString(obj,"leCount"));
                    info.setQlgCount(JSONTool.getJsonString(obj,"qlgCount"));
                    info.setXcyCount(JSONTool.getJsonString(obj, "xcyCount"));
                    info.setXfcCount(JSONTool.getJsonString(obj,"xfcCount"));
                    // the "合计" (total) row is kept only on page 1
                    if (pagenu == 1) {
                        list.add(info);
                    }else{
                        // "合計".equals is null-safe, so a row with no optimeVo compares false and
                        // is kept. Example: with three rows, the last having optimeVo "合计", pagenu
                        // 1 yields 3 objects and pagenu 2 yields 2.
                        if (!"合计".equals(JSONTool.getJsonString(obj, "optimeVo"))){
                            list.add(info);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the array at "pageInfo" then "list" and builds one object per element. It uses
     * different keys from parse ("opTime", "zktyCount", "nktyCount", "yktyCount", "zleCount"). It
     * applies no "合计" filter and does not read qlgCount. A JSONException is caught the same way,
     * leaving the earlier rows in the list.
     */
    public static List<ImmuneRegisterLogInfos> parse6(String res) {
        List<ImmuneRegisterLogInfos>  list = new ArrayList<>();
        try {
            JSONObject obj = JSONTool.parseFromJson(res);
            JSONArray array = JSONTool.getJsonArry(JSONTool.getJsonObj(obj,"pageInfo"),"list");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ImmuneRegisterLogInfos info = new ImmuneRegisterLogInfos();
                    info.setId(JSONTool.getJsonString(object, "id"));
                    // The user id and name are not taken from the row: every object gets the same
                    // getUserId_2() and getUserName() values from MyApplication.getInstance() at
                    // parse time.
                    info.setUserId(MyApplication.getInstance().getUserId_2());
                    info.setOptimeVo(JSONTool.getJsonString(object, "opTime"));
                    info.setName(MyApplication.getInstance().getUserName());
                    info.setZhuKtyCount(JSONTool.getJsonString(object,"zktyCount"));
                    info.setNiuKtyCount(JSONTool.getJsonString(object,"nktyCount"));
                    info.setYangKtyCount(JSONTool.getJsonString(object,"yktyCount"));
                    info.setZwCount(JSONTool.getJsonString(object,"zwCount"));
                    info.setLeCount(JSONTool.getJsonString(object,"zleCount"));
                    info.setXcyCount(JSONTool.getJsonString(object, "xcyCount"));
                    info.setXfcCount(JSONTool.getJsonString(object,"xfcCount"));

                    // The four counts are read as ints so they can be summed; each is then stored
                    // back as its decimal string.
                    int jiqlgcount = JSONTool.getJsonInt(object,"jiqlgCount");
                    int yaqlgcount = JSONTool.getJsonInt(object,"yaqlgCount");
                    int eqlgcount = JSONTool.getJsonInt(object,"eqlgCount");
                    int qitqlgcount = JSONTool.getJsonInt(object,"qitaqlgCount");
                    info.setJiqlgCount(jiqlgcount+"");
                    info.setYaqlgCount(yaqlgcount+"");
                    info.setEqlgCount(eqlgcount+"");
                    info.setQitaqlgCount(qitqlgcount+"");
                    // Example: counts 3, 1, 0 and 2 give QlgCount "6".
                    info.setQlgCount((jiqlgcount+yaqlgcount+eqlgcount+qitqlgcount)+"");
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
