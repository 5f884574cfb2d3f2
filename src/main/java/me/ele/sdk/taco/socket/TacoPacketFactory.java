/*
 * Builds outgoing packets by encoding protobuf request messages into bytes and wrapping them in a
 * TacoPacket with the next sequence number. The four ack builders call setNeedRetry, so those
 * packets carry a death time; heartbeat, sign-in and reshard packets do not. Sharding key names
 * are mapped to the protobuf enum here.
 */
package me.ele.sdk.taco.socket;

import payload.Payload;

public class TacoPacketFactory {

    public static TacoPacket create(TacoPacket.Cmd cmd, byte[] data) {
        // Uses version 0 and the same magic constant as TacoPacket's default. len is taken from
        // data.length, so getBytes sizes the frame to the payload.
        return new TacoPacket(0, 1413563215,
                TacoPacket.generateSeq(), cmd.cmd, data.length, data);
    }

    public static TacoPacket createHeartbeatRequest() {
        return create(TacoPacket.Cmd.HEARTBEAT_REQ,
                Payload.HeartbeatRequest.newBuilder().build().toByteArray());
    }

    public static TacoPacket createCompatAck(String id) {
        return create(TacoPacket.Cmd.MSG_ACK_REQ,
                Payload.RawMessageAckRequest.newBuilder().setId(id).build()
                        .toByteArray()).setNeedRetry();
    }

    public static TacoPacket createMessageAck(String id) {
        return create(TacoPacket.Cmd.MESSAGE_ACK_REQ,
                Payload.MessageAckRequest.newBuilder().setId(id).build()
                        .toByteArray()).setNeedRetry();
    }

    public static TacoPacket createNotifyAck(String id) {
        return create(TacoPacket.Cmd.NOTIFICATION_ACK_REQ,
                Payload.NotificationAckRequest.newBuilder().setId(id).build()
                        .toByteArray()).setNeedRetry();
    }

    public static TacoPacket createNotifyClickAck(String id) {
        return create(TacoPacket.Cmd.OPEN_ACK_REQ,
                Payload.OpenAckRequest.newBuilder().setId(id).build()
                        .toByteArray()).setNeedRetry();
    }

    public static TacoPacket createSinginRequest(TacoSocketConfig tacoSocketConfig) {
        // A null sharding value is sent as an empty string, because protobuf builder setters do
        // not accept null.
        Payload.SignInRequest signinRequest = Payload.SignInRequest.newBuilder()
                .setAppkey(tacoSocketConfig.appKey)
                .setAppsecret(tacoSocketConfig.appSecret)
                .setToken(tacoSocketConfig.token)
                .setShardingKey(getShardingKey(tacoSocketConfig.shardingKey))
                .setShardingVal(tacoSocketConfig.shadingVal == null ? "" : tacoSocketConfig.shadingVal)
                .build();
        return create(TacoPacket.Cmd.SIGNIN_REQ, signinRequest.toByteArray());
    }

    private static Payload.ShardingKey getShardingKey(String shardingKey) {
        // Only the exact strings location and shop_id are recognised; null or any other value,
        // including a different case, maps to EMPTY.
        if ("location".equals(shardingKey)) {
            return Payload.ShardingKey.LOCATION;
        } else if ("shop_id".equals(shardingKey)) {
            return Payload.ShardingKey.SHOP_ID;
        } else {
            return Payload.ShardingKey.EMPTY;
        }
    }

    public static TacoPacket createReshard(String shardingKey, String shardingVal) {
        // Uses the same key mapping and null-to-empty rule as the sign-in request.
        return create(TacoPacket.Cmd.RESHARD_REQ, Payload.ReshardRequest.newBuilder()
                .setKey(getShardingKey(shardingKey))
                .setVal(shardingVal == null ? "" : shardingVal)
                .build().toByteArray());
    }
}
