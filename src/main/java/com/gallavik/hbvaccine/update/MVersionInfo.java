/*
 * Carries one update check: the server's version code, name, change notes and download address
 * next to the installed version's code and name.
 */
package com.gallavik.hbvaccine.update;

import java.io.Serializable;

/**
 * 版本更新信息：服务器上的新版本与本机版本
 */
public class MVersionInfo implements Serializable {
    /**
     * Fixed serial id, since MyUpdateDialog passes the whole object through an Intent extra as
     * Serializable.
     */
    private static final long serialVersionUID = 1L;
    private int newVCode;               //新版本号
    private int localVCode;             //本机版本号
    private String newVName;            //新版本名
    /**
     * Shown as the dialog's message; newVName goes into its title.
     */
    private String versionContent;      //更新内容
    /**
     * Not read in the dialog itself; the screen it opens receives the whole object.
     */
    private String versionUrl;          //下载地址
    private String localVName;          //本机版本名

    public int getNewVCode() {
        return newVCode;
    }

    public void setNewVCode(int newVCode) {
        this.newVCode = newVCode;
    }

    public void setLocalVCode(int localVCode) {
        this.localVCode = localVCode;
    }

    public String getNewVName() {
        return newVName;
    }

    public void setNewVName(String newVName) {
        this.newVName = newVName;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public void setLocalVName(String localVName) {
        this.localVName = localVName;
    }
}
