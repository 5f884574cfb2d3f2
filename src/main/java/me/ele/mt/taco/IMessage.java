package me.ele.mt.taco;

/**
 * A message as passed to interceptors: its topic and raw payload bytes.
 */
public interface IMessage {
    /**
     * @return 消息主题
     */
    String getTopic();

    /**
     * @return 消息内容
     */
    byte[] getData();
}
