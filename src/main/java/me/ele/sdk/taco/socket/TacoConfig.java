package me.ele.sdk.taco.socket;

/**
 * 用于TacoSDK初始化过程中的网络配置参数
 */
public class TacoConfig {

    /**
     * 超时时间，单位毫秒，默认值是10s
     */
    public static int networkTimeout = 10000;

    /**
     * 无效命令生命周期，超过这个时间就丢弃该命令，单位毫秒
     * 必须大于超时时间，要不然没有意义
     */
    public static int packetLifespan = 60000;


}
