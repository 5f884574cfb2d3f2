/*
 * Checks the socket's wire framing, its sending record and its receive thread. Packets built by
 * TacoPacketFactory are joined, cut into small pieces and fed one piece at a time to a single
 * TacoPackReader. That reader has to keep partial headers and bodies between readOp calls and hand
 * each whole packet to the callback. Hand-built 20-byte headers probe the reader's rejections, and
 * a lock on ReceiveClient.class pins the receive thread at the moment a stream arrives.
 */
package me.ele.sdk.taco.socket.block;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.sdk.taco.socket.TacoPacket;
import me.ele.sdk.taco.socket.TacoPacketFactory;
import me.ele.sdk.taco.socket.TacoSocketConfig;
import payload.Payload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The socket's framing (what TacoPacket writes, TacoPackReader reads back however the stream is cut), its sending record and its receive thread. */
@RunWith(RobolectricTestRunner.class)
public class TacoPackReaderTest {
    /**
     * One reader serves every feed call, so bytes left over from one piece are completed by the
     * next. JUnit builds a new instance per test, so no reader state crosses tests.
     */
    private final TacoPackReader reader = new TacoPackReader();
    private final List<TacoPacket> read = new ArrayList<>();

    @Test
    public void framesSplitAndJoinedAcrossReadsComeOutWhole() throws Exception {
        TacoPacket signIn = TacoPacketFactory.createSinginRequest(
                new TacoSocketConfig("key", "secret", "tok-1", "host:4800", false, "shop_id", null));
        TacoPacket heartbeat = TacoPacketFactory.createHeartbeatRequest();
        TacoPacket ack = TacoPacketFactory.createMessageAck("m1");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (TacoPacket packet : new TacoPacket[]{signIn, heartbeat, ack}) {
            stream.write(packet.getBytes().array());
        }
        byte[] bytes = stream.toByteArray();
        // 7-byte pieces cut through headers and bodies; the last piece joins the end of one frame to the next.
        for (int i = 0; i < bytes.length; i += 7) {
            // Math.min clamps the final slice, so the last piece is shorter than 7 bytes whenever
            // the total length is not a multiple of 7.
            feed(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 7)));
        }

        assertEquals(3, read.size());
        assertEquals(TacoPacket.Cmd.SIGNIN_REQ.cmd, read.get(0).cmd);
        assertEquals(signIn.seq, read.get(0).seq);
        Payload.SignInRequest request = Payload.SignInRequest.parseFrom(read.get(0).data);
        assertEquals("tok-1", request.getToken());
        assertEquals(Payload.ShardingKey.SHOP_ID, request.getShardingKey());
        // The heartbeat carries no body, so its length field reads 0.
        assertEquals(0, read.get(1).len);
        assertEquals(TacoPacket.Cmd.HEARTBEAT_REQ.cmd, read.get(1).cmd);
        assertArrayEquals(ack.data, read.get(2).data);
        assertEquals("m1", Payload.MessageAckRequest.parseFrom(read.get(2).data).getId());
    }

    @Test
    public void oversizedBodyAndUnknownCommandAreRejected() throws Exception {
        // A body length of 4097 must fail the data check, and commands 19 and -1 must fail the
        // command check.
        assertRejected(header(4, 4097), "invalid data");
        assertRejected(header(19, 0), "invalid cmd");
        assertRejected(header(-1, 0), "invalid cmd");
    }

    @Test
    public void freshPacketMarkedForRetryIsKeptUntilAcked() {
        SendingRecord record = new SendingRecord();
        TacoPacket ack = TacoPacketFactory.createMessageAck("m1");
        record.recordPacket(ack);
        assertTrue(record.hasNonAckPackets());
        // Acking the packet that was recorded leaves the record with nothing unacknowledged.
        record.handleServerAck(ack);
        assertFalse(record.hasNonAckPackets());
    }

    @Test
    public void streamSetJustBeforeTheReceiveThreadWaitsIsRead() throws Exception {
        List<Exception> errors = new CopyOnWriteArrayList<>();
        ReceiveClient client = new ReceiveClient(null, errors::add);
        // the thread has found no stream and waits for the monitor when the stream comes and loop() notifies
        synchronized (ReceiveClient.class) {
            client.start();
            // BLOCKED means the started thread is waiting for the monitor the test holds, so
            // setReceiverStream and loop() both run while it cannot go on.
            while (client.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            client.setReceiverStream(new ByteArrayInputStream(new byte[0]));
            client.loop();
        }
        // Polls at most 100 times 20 ms, about 2 s, and stops as soon as the error callback has
        // fired.
        for (int i = 0; i < 100 && errors.isEmpty(); i++) {
            Thread.sleep(20);
        }
        client.close();
        assertEquals(1, errors.size()); // the empty stream was read to its end
    }

    /**
     * Each frame goes to a fresh reader, so one rejection leaves no bytes behind for the next. The
     * IOException message tells which check refused the frame. fail() throws an AssertionError,
     * not an IOException, so an accepted frame is not swallowed by the catch.
     */
    private void assertRejected(byte[] frame, String message) throws Exception {
        try {
            new TacoPackReader().readOp(frame, read::add);
            fail("accepted " + message);
        } catch (IOException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    /**
     * ByteBuffer writes big-endian ints, giving five 4-byte fields: zero, a fixed constant, one,
     * the command and the length, 20 bytes with no body after them.
     */
    private static byte[] header(int cmd, int len) {
        return ByteBuffer.allocate(20).putInt(0).putInt(0x5441434F).putInt(1).putInt(cmd).putInt(len).array();
    }

    private void feed(byte[] chunk) throws Exception {
        reader.readOp(chunk, read::add);
    }
}
