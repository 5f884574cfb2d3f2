/*
 * Callbacks a PushChannel sends upward: degrade, notification click, channel token, and
 * pass-through or standard messages; PushManager implements them.
 */
package me.ele.mt.taco.push;

public interface ThirdPushListener {

    void onDegrade(PushChannel channel);

    /**
     * 回调点击结果,字段由规约定义
     */
    void onThirdNotificationClick(Object extraDataSource);

    /**
     * 回调通道提供的token
     */
    void onToken(PushChannel channel, String token);

    /**
     * 透传消息
     */
    void onNewTransmitMessage(PushChannel channel, Object extraDataSource);

    /**
     * 标准消息
     */
    void onNewNotificationMessage(PushChannel channel, Object extraDataSource);

}
