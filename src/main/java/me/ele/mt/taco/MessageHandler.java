package me.ele.mt.taco;

/**
 * 消息处理器，用于处理订阅的消息
 */
public interface MessageHandler {


    /**
     * 处理消息内容
     *
     * @param topic 消息主题
     * @param data  原始请求数据
     * @param extra 可能是通道透传过来的数据
     */
    void handleMessage(String topic, byte[] data, String extra);
}
