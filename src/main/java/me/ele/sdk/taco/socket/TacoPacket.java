/*
 * Models one protocol frame, which is a 20-byte header of five ints (version, magic, seq, cmd,
 * len) followed by the payload, and getBytes serializes it. Each packet records its creation time,
 * and setNeedRetry adds a death time taken from TacoConfig.packetLifespan. isNeedRetryAt and
 * isDeadAt compare a time passed in by the caller against these two times. Sequence numbers come
 * from one static counter shared by all packets, and Cmd maps the numeric cmd field to named
 * commands.
 */
package me.ele.sdk.taco.socket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import me.ele.mt.taco.common.L;

public class TacoPacket {

    /**
     * 包版本
     */
    public int version = 0;
    /**
     * 魔数：常量
     */
    public int magicNumber = 1413563215;
    /**
     * 序号，每个包按顺序对应的序号
     */
    public int seq;
    /**
     * 指令集
     */
    public int cmd;
    /**
     * 数据长度
     */
    public int len;
    /**
     * 数据区
     */
    public byte[] data;

    /**
     * 当前序号计数
     */
    private static int sCurrentSeq = 0;
    /**
     * 出生时间
     */
    private long birthTime;
    /**
     * 设置了有效时间以后，超过这个时间包就会被销毁
     */
    private long deathTime;

    public TacoPacket(int version, int magicNumber, int seq, int cmd, int len, byte[] data) {
        this.version = version;
        this.magicNumber = magicNumber;
        this.seq = seq;
        this.cmd = cmd;
        this.len = len;
        this.data = data;

        // The birth time is the base for both the retry window and the death time.
        birthTime = System.currentTimeMillis();
    }

    /**
     * 设置包消亡时间
     */
    public TacoPacket setNeedRetry() {
        // Example: birth 1000 with the default 60000 ms lifespan gives death 61000. Without this
        // call deathTime stays 0, so isNeedRetryAt is false and isDeadAt is true for any positive
        // time.
        deathTime = birthTime + TacoConfig.packetLifespan;
        return this;
    }

    /**
     * 包是否需要重发
     */
    public boolean isNeedRetryAt(long currentTime) {
        // True only inside the window that starts after the network timeout and ends at death:
        // with birth 0, timeout 10000 and death 60000, time 15000 gives true, while 5000 or 60000
        // gives false.
        return (currentTime > (birthTime + TacoConfig.networkTimeout))
                && (currentTime < deathTime);
    }

    /**
     * 包失效时间是否到了
     */
    public boolean isDeadAt(long currentTime) {
        return deathTime < currentTime;
    }

    public void updateSeq() {
        seq = generateSeq();
    }

    public static int generateSeq() {
        // The post-increment returns the current value, starting at 0, and then advances the
        // counter.
        return sCurrentSeq++;
    }

    public ByteBuffer getBytes() {
        // Capacity is the 20 header bytes plus len, so data is expected to be exactly len bytes;
        // for example, len 3 gives 23 bytes. The buffer is rewound so the caller reads the frame
        // from its first byte.
        ByteBuffer buffer = ByteBuffer.allocate(20 + len);
        buffer.putInt(version);
        buffer.putInt(magicNumber);
        buffer.putInt(seq);
        buffer.putInt(cmd);
        buffer.putInt(len);
        buffer.put(data);
        ((Buffer) buffer).rewind();
        return buffer;
    }

    @Override
    public String toString() {
        return "TacoPacket{" +
                "version=" + version +
                ", magicNumber=" + magicNumber +
                ", seq=" + seq +
                ", cmd=" + cmd +
                ", len=" + len +
                ", data=" + Arrays.toString(data) +
                ", birthTime=" + birthTime +
                ", deathTime=" + deathTime +
                '}';
    }

    public enum Cmd {
        INVALID_CMD(-1),
        HEARTBEAT_REQ(0),
        HEARTBEAT_RESP(1),
        SIGNIN_REQ(2),
        SIGNIN_RESP(3),
        MSG_NOTIFY(4),
        MSG_ACK_REQ(5),
        MSG_ACK_RESP(6),
        PROTOCOL_ERR(7),
        CONNECTION_ERR(8),
        NOTIFICATION_NOTIFY(9),
        NOTIFICATION_ACK_REQ(10),
        NOTIFICATION_ACK_RESP(11),
        MESSAGE_NOTIFY(12),
        MESSAGE_ACK_REQ(13),
        MESSAGE_ACK_RESP(14),
        RESHARD_REQ(15),
        RESHARD_RESP(16),
        OPEN_ACK_REQ(17),
        OPEN_ACK_RESP(18),
        ;
        public int cmd;

        private Cmd(int cmd) {
            this.cmd = cmd;
        }

        public static boolean match(long code) {
            boolean contains = code >= 0 && code <= 18;
            if (!contains) {
                L.getLogger("TacoPacket").d("invalid cmd " + code);
            }

            return contains;
        }

        public static Cmd valueOf(int code) {
            // INVALID_CMD sits at index 0 of values(), so code n maps to index n+1. For example, 4
            // gives MSG_NOTIFY, and anything outside 0..18 gives INVALID_CMD.
            return code >= 0 && code <= 18 ? Cmd.values()[code + 1] : INVALID_CMD;
        }

        public static String name(int code) {
            return valueOf(code).name();
        }
    }
}
