/*
 * Holds update information parsed by Gson from the server's JSON, with each field bound to its key
 * through SerializedName, so a field can be renamed but changing a key string breaks parsing.
 * Being Serializable, an instance can travel as a serialized extra. The getters feed the
 * downloader the URL, md5, version and build number, and derive a list of release notes and a
 * force flag.
 */
package me.ele.upgrademanager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 更新信息
 */
public class AppVersionInfo implements Serializable {

    /**
     * url
     */
    @SerializedName("url")
    private String url;

    /**
     * size
     */
    @SerializedName("size")
    private String size;

    /**
     * 发布时间
     */
    @SerializedName("releaseDate")
    private long date;

    /**
     * 更新日志
     */
    @SerializedName("releaseNotes")
    private String releaseNotes;

    /**
     * build号
     */
    @SerializedName("appBuildNo")
    private String appBuildNo;

    /**
     * app的版本
     */
    @SerializedName("version")
    private String version;

    /**
     * md5
     */
    @SerializedName("md5")
    private String md5;

    /**
     * 升级类型 force: 强制升级
     *
     * @see #isForceUpgrade()
     */
    @SerializedName("upgradeType")
    private String upgradeType;

    /**
     * Splits the comma-separated notes into items, so "Fix crash,New UI" gives ["Fix crash", "New
     * UI"]. Returns null rather than an empty list when the key was absent, and the list is
     * fixed-size because it comes from Arrays.asList.
     */
    public List<String> getReleaseNotes() {
        if (releaseNotes == null) {
            return null;
        }
        return Arrays.asList(releaseNotes.split(","));
    }

    public String getAppBuildNo() {
        return this.appBuildNo;
    }

    public String getDownloadUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * The match ignores case, so "FORCE" also counts; a missing upgradeType is null and yields
     * false.
     */
    public boolean isForceUpgrade() {
        return "force".equalsIgnoreCase(upgradeType);
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "AppVersionInfo{" +
                "url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", date=" + date +
                ", releaseNotes='" + releaseNotes + '\'' +
                ", appBuildNo='" + appBuildNo + '\'' +
                ", version='" + version + '\'' +
                ", md5='" + md5 + '\'' +
                ", upgradeType='" + upgradeType + '\'' +
                '}';
    }
}
