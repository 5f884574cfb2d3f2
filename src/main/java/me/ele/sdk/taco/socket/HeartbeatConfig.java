/*
 * Holds heartbeat intervals that Gson reads from the JSON keys in the annotations: one fixed
 * foreground interval and a nested background set of bounds, step and count, with the field
 * defaults applying when a key is absent.
 */
package me.ele.sdk.taco.socket;

import com.google.gson.annotations.SerializedName;

/**
 * 心跳策略配置参数
 */

public class HeartbeatConfig {

    //前台模式下心跳间隔
    @SerializedName("foreground_heart")
    public long foregroundHeart = 180L;

    //后台智能心跳间隔配置
    @SerializedName("background_heart")
    public BackgroundHeartBean backgroundHeart = new BackgroundHeartBean();

    public static class BackgroundHeartBean {

        @SerializedName("min_heart")
        public long minHeart = 180L;

        @SerializedName("max_heart")
        public long maxHeart = 240L;

        @SerializedName("heart_step")
        public long heartStep = 12L;

        @SerializedName("ready_count")
        public int readyCount = 3;

    }
}
