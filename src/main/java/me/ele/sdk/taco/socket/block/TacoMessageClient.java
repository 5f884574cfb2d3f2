/*
 * Front end for one socket connection. It builds a SocketThread that shares this object's
 * pendingPacket list and forwards start, stop, heartbeat and reshard calls to it. It also switches
 * the injected heartbeat strategy between foreground and background modes. Acks go out at once
 * when the socket is connected; otherwise they are parked in pendingPacket until the thread
 * flushes them after a successful sign-in.
 */
package me.ele.sdk.taco.socket.block;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.sdk.taco.di.DaggerWrapper;
import me.ele.sdk.taco.socket.TacoPacket;
import me.ele.sdk.taco.socket.TacoPacketFactory;
import me.ele.sdk.taco.socket.TacoSocketConfig;

public class TacoMessageClient {


    @Inject
    HeartbeatStrategyManger heartbeatStrategy;

    private final SocketThread socketThread;
    /**
     * Shared with SocketThread; both sides lock on this list when touching it.
     */
    private List<TacoPacket> pendingPacket = new ArrayList<TacoPacket>();

    private TacoSocketConfig tacoSocketConfig;

    public TacoMessageClient(TacoSocketConfig tacoSocketConfig) {
        this.tacoSocketConfig = tacoSocketConfig;

        DaggerWrapper.getComponent().inject(this);

        this.socketThread = new SocketThread(pendingPacket, this.tacoSocketConfig);
    }

    public boolean isSame(TacoSocketConfig oldTacoSocketConfig) {
        // Delegates to TacoSocketConfig.equals.
        return this.tacoSocketConfig.equals(oldTacoSocketConfig);
    }

    public void ackMessageId(int command, String messageId) {
        TacoPacket packet = null;

        // Command 1 acks a notification, 2 a message and 3 a notification click. Any other value
        // leaves packet null, and it goes down the same path.
        switch (command) {
            case 1:
                packet = TacoPacketFactory.createNotifyAck(messageId);
                break;
            case 2:
                packet = TacoPacketFactory.createMessageAck(messageId);
                break;
            case 3:
                packet = TacoPacketFactory.createNotifyClickAck(messageId);
                break;
        }

        //1. 判断是否已经连接
        if (socketThread.isConnect()) {
            //2. 发送这个包
            socketThread.sendTacoPacket(packet);
        } else {
            // This lock matches the one SocketThread takes when copying and clearing the list.
            synchronized (pendingPacket) {
                pendingPacket.add(packet);
            }
        }

    }


    /**
     * 启动连接的整个流程
     */
    public void start() {
        socketThread.start();
    }

    /**
     * 关闭连接
     */
    public void stop() {
        // close() stops the connection but does not quit the looper thread.
        socketThread.close();
    }

    /**
     * 前台，稳定心跳
     */
    public void setForeground() {
        heartbeatStrategy.switchStable();
        // Goes through socketThread.heartbeat(), so a beat is sent right away only if the last one
        // is older than 15 s.
        heartbeat();
    }

    /**
     * 后台，智能心跳
     */
    public void setBackground() {
        heartbeatStrategy.switchSmart();
        heartbeat();
    }


    /**
     * 心跳服务
     */
    public void heartbeat() {
        socketThread.heartbeat();
    }

    public boolean isEnable() {
        return socketThread.isEnable();
    }


    public void reshard(String shardingKey, String shardingVal) {
        socketThread.reshard(shardingKey, shardingVal);
    }

}
