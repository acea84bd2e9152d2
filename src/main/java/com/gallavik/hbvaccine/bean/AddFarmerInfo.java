/*
 * Serializable holder for a farmer being added: village id, name, phone, a local id and one String
 * per livestock kind, each read and written only through plain getters and setters with no checks.
 */
package com.gallavik.hbvaccine.bean;

import java.io.Serializable;

/**
 * 第一次注册是的农户信息application来使用
 */

public class AddFarmerInfo implements Serializable {

  /**
   * 序列号
   */
  private static final long serialVersionUID = 8158012705025332472L;

  /**
   * Null until setCunId is called, as are all other fields; nothing in this class rejects missing
   * values.
   */
  private String cunId;// 根据这个村ID来上传农户基本信息

  private String name;

  private String telePhone;

  //--农户现有牲畜的数量
  private String zu;
  /**
   * Counts are kept as Strings, so callers must parse them and decide what to do with null or
   * non-numeric text such as "abc".
   */
  private String zhu;  // 猪
  private String niu;  // 牛
  private String yang;  // 羊
  private String ji;  // 鸡
  private String ya;  // 鸭
  private String er;  // 鹅
  private String qita;  // 其他

  /**
   * Kept apart from cunId; because no field is transient, serialization carries it along with all
   * the others.
   */
  private String id;//农户本地的id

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

  public String getTelePhone() {
    return telePhone;
  }

  public void setTelePhone(String telePhone) {
    this.telePhone = telePhone;
  }

  public String getCunId() {
    return cunId;
  }

  public void setCunId(String cunId) {
    this.cunId = cunId;
  }

  public String getZu() {
    return zu;
  }

  public void setZu(String zu) {
    this.zu = zu;
  }

  public String getZhu() {
    return zhu;
  }

  public void setZhu(String zhu) {
    this.zhu = zhu;
  }

  public String getNiu() {
    return niu;
  }

  public void setNiu(String niu) {
    this.niu = niu;
  }

  public String getYang() {
    return yang;
  }

  public void setYang(String yang) {
    this.yang = yang;
  }

  public String getJi() {
    return ji;
  }

  public void setJi(String ji) {
    this.ji = ji;
  }

  public String getYa() {
    return ya;
  }

  public void setYa(String ya) {
    this.ya = ya;
  }

  public String getEr() {
    return er;
  }

  public void setEr(String er) {
    this.er = er;
  }

  public String getQita() {
    return qita;
  }

  public void setQita(String qita) {
    this.qita = qita;
  }
}
