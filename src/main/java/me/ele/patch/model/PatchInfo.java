/*
 * Gson model of a patch description in which each field is bound to a JSON key by @SerializedName.
 * Several Java names differ from their keys: type comes from patchType, issueDate from
 * releaseDate, and verifyType and verifyCode from veriType and veriCode. Only url, version, type
 * and the two verify fields have getters. The remaining fields are read only by toString, so they
 * appear in log output but are otherwise not exposed.
 */
package me.ele.patch.model;

import com.google.gson.annotations.SerializedName;

/**
 * 补丁信息
 */
public class PatchInfo {

    @SerializedName("url")
    private String url;        // 补丁下载链接

    // 文件基本信息
    @SerializedName("version")
    private String version;
    @SerializedName("patchType")
    private String type;
    @SerializedName("releaseDate")
    private long issueDate;
    @SerializedName("size")
    private String size;

    // 补丁描述信息
    @SerializedName("releaseNotes")
    private String releaseNote;

    @SerializedName("veriType")
    private String verifyType;
    @SerializedName("veriCode")
    private String verifyCode;
    @SerializedName("patchFileName")
    private String patchFileName;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    @Override
    public String toString() {
        return "PatchInfo{" +
                "url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", type='" + type + '\'' +
                ", issueDate=" + issueDate +
                ", size='" + size + '\'' +
                ", releaseNote='" + releaseNote + '\'' +
                ", verifyType='" + verifyType + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", patchFileName='" + patchFileName + '\'' +
                '}';
    }
}
