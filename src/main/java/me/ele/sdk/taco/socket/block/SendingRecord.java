/*
 * Keeps a seq-keyed map of written packets until the server acks them, and on each resend pass
 * hands back the ones that need retrying while dropping dead ones. SocketThread records every
 * packet it writes, removes one when its ack arrives, drops the sign-in request after auth
 * succeeds, and writes again whatever resendNonAckPackets returns.
 */
package me.ele.sdk.taco.socket.block;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.sdk.taco.socket.TacoPacket;

/**
 * 主要有两个作用
 * 1. 记录发送出去的packet
 * 2. 重发一直没有得到server返回结果的packet，比如断网，比如其他的原因
 */
public class SendingRecord {

    /**
     * Scratch list of seqs to drop. It is used only inside the two synchronized methods and is
     * cleared at the end of each, so it starts empty on every call.
     */
    private ArrayList<Integer> toBeRemoved = new ArrayList<Integer>();

    private ConcurrentHashMap<Integer, TacoPacket> packetRecord = new ConcurrentHashMap<Integer, TacoPacket>();

    /**
     * Only packets marked for retry and not yet dead are kept; any other packet is written once and
     * never tracked for an ack.
     */
    public void recordPacket(TacoPacket packet) {
        if (!packet.isDeadAt(System.currentTimeMillis())) {
            // Entries are keyed by seq, so a packet with the same seq replaces the earlier entry.
            packetRecord.put(packet.seq, packet);
        }
    }

    public void handleServerAck(TacoPacket packet) {
        packetRecord.remove(packet.seq);
    }

    public boolean hasNonAckPackets() {
        return packetRecord.size() > 0;
    }

    /**
     * 返回当前还未ack且需要重试的packet，并且剔除失效的packet
     *
     * @return 返回需要重发的包
     */
    public synchronized List<TacoPacket> resendNonAckPackets() {
        List<TacoPacket> pendings = new ArrayList<TacoPacket>();

        long now = System.currentTimeMillis();
        for (Integer seq : this.packetRecord.keySet()) {
            TacoPacket packet = packetRecord.get(seq);

            if (packet.isDeadAt(now)) {
                toBeRemoved.add(seq);
            }

            if (packet.isNeedRetryAt(now)) {
                toBeRemoved.add(seq);
                // The packet leaves the map under its old seq. Once SocketThread writes it again,
                // recordPacket stores it under the new one.
                packet.updateSeq();
                pendings.add(packet);
            }

        }

        for (Integer seq : toBeRemoved) {
            packetRecord.remove(seq);
        }

        toBeRemoved.clear();

        return pendings;
    }


    public synchronized void removePacketsByOperation(TacoPacket.Cmd operation) {

        for (Integer seq : packetRecord.keySet()) {
            TacoPacket packet = packetRecord.get(seq);
            // Matching is on the command code, so every pending packet of that command is dropped,
            // e.g. all sign-in requests once auth succeeds.
            if (packet.cmd == operation.cmd) {
                toBeRemoved.add(seq);
            }
        }

        for (Integer seq : toBeRemoved) {
            packetRecord.remove(seq);
        }

        toBeRemoved.clear();
    }
}
