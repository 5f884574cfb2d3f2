/*
 * Stand-in: the replacement, on this machine, for the push server (its HTTP endpoints and its long-lived socket).
 * Not part of the app.
 *
 * HTTP (through StubServer): /user/signup issues a token bound to the app key and secret of the Basic
 * Authorization header; /user/tp, /user/sdkver, /user/deviceid, /user/alias/set and /user/alias/del check the token
 * and remember what they set (an unknown or expired token gets 400 {"code":100}).
 * Socket (its own listener on 127.0.0.1, see socketPort()): the frame of me.ele.sdk.taco.socket.TacoPacket with
 * payload.Payload bodies. A device signs in with its token, gets heartbeat answers, and its acks and open-acks are
 * recorded; each sign-in, heartbeat, ack and open-ack is printed ("push server: ..."). The app reaches the listener
 * through the JVM's SOCKS setting (-DsocksProxyHost=127.0.0.1 -DsocksProxyPort=PORT), so the listener answers the
 * SOCKS 5 greeting first; a plain connection works as well.
 * Commands (README "The push server"): POST /push/send pushes a message, a notification or a raw message to a
 * signed-in device, POST /push/expire expires a token, GET /push/state shows tokens, sessions, acks and open-acks.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import payload.Payload;

/**
 * Serves the push frames itself on a local listener; when a device comes in through SOCKS 5, it
 * answers the proxy handshake but never opens a connection to the host and port asked for, as a
 * real SOCKS 5 proxy would, and only keeps that target for the sign-in log.
 */
public class PushServer {
    public static final int HEARTBEAT_REQ = 0, HEARTBEAT_RESP = 1, SIGNIN_REQ = 2, SIGNIN_RESP = 3, MSG_NOTIFY = 4,
            MSG_ACK_REQ = 5, MSG_ACK_RESP = 6, PROTOCOL_ERR = 7, CONNECTION_ERR = 8, NOTIFICATION_NOTIFY = 9,
            NOTIFICATION_ACK_REQ = 10, NOTIFICATION_ACK_RESP = 11, MESSAGE_NOTIFY = 12, MESSAGE_ACK_REQ = 13,
            MESSAGE_ACK_RESP = 14, RESHARD_REQ = 15, RESHARD_RESP = 16, OPEN_ACK_REQ = 17, OPEN_ACK_RESP = 18;
    private static final int MAGIC = 0x5441434F;
    private static final int MAX_BODY = 4096;

    private final Gson gson = new Gson();
    private final ServerSocket listener;
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger seq = new AtomicInteger();
    /** Token → what the server knows of the device that holds it. */
    private final Map<String, Device> tokens = new LinkedHashMap<>();
    /** Token → the socket session signed in with it. */
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<String> acks = new ArrayList<>();
    private final List<String> openAcks = new ArrayList<>();
    private final List<String> signIns = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int heartbeats;

    static class Device {
        String appKey, appSecret, deviceId, alias, sdkVersion, channelToken;
        int channel;
        boolean expired;
    }

    public PushServer(StubServer http) {
        try {
            listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String path : new String[]{"/user/signup", "/user/tp", "/user/sdkver", "/user/deviceid",
                "/user/alias/set", "/user/alias/del"}) {
            http.handle(path, this::user);
        }
        http.handle("/push/send", this::send);
        http.handle("/push/expire", this::expire);
        http.handle("/push/state", e -> json(e, 200, state()));
        Thread accept = new Thread(this::acceptLoop, "push-server-accept");
        accept.setDaemon(true);
        accept.start();
        System.out.println("push socket listening on 127.0.0.1:" + socketPort());
    }

    public int socketPort() {
        return listener.getLocalPort();
    }

    // ---------------------------------------------------------------- HTTP

    private void user(HttpExchange e) throws IOException {
        String path = e.getRequestURI().getPath();
        JsonObject body = gson.fromJson(new String(StubServer.readBody(e), StandardCharsets.UTF_8), JsonObject.class);
        String[] app = basicAuth(e.getRequestHeaders().getFirst("Authorization"));
        synchronized (this) {
            requests.add(path);
        }
        if (app == null) {
            json(e, 401, error(401, "no app key"));
            return;
        }
        if (path.equals("/user/signup")) {
            Device device = new Device();
            device.appKey = app[0];
            device.appSecret = app[1];
            device.deviceId = string(body, "device_id");
            device.sdkVersion = string(body, "sdk_version");
            String token = "tok-" + ids.incrementAndGet();
            synchronized (this) {
                tokens.put(token, device);
            }
            json(e, 200, "{\"token\":\"" + token + "\"}");
            return;
        }
        String token = string(body, "token");
        Device device;
        synchronized (this) {
            device = tokens.get(token);
            if (device != null && !device.expired && device.appKey.equals(app[0])) {
                switch (path) {
                    case "/user/tp":
                        device.channel = body.has("channel") ? body.get("channel").getAsInt() : 0;
                        device.channelToken = string(body, "channel_token");
                        break;
                    case "/user/sdkver":
                        device.sdkVersion = string(body, "sdk_version");
                        break;
                    case "/user/deviceid":
                        device.deviceId = string(body, "device_id");
                        break;
                    case "/user/alias/set":
                        device.alias = string(body, "alias");
                        break;
                    default:
                        device.alias = null;
                }
            } else {
                device = null;
            }
        }
        if (device == null) {
            json(e, 400, error(100, "token expired"));
        } else {
            json(e, 200, "{}");
        }
    }

    /** POST /push/send {"token" or "device_id", "type": "message"|"notification"|"raw", "id", "topic", "payload", "title", "alert"}. */
    private void send(HttpExchange e) throws IOException {
        JsonObject body = gson.fromJson(new String(StubServer.readBody(e), StandardCharsets.UTF_8), JsonObject.class);
        String token = string(body, "token");
        if (token == null) {
            token = tokenOfDevice(string(body, "device_id"));
        }
        String id = push(token, string(body, "type"), string(body, "id"), string(body, "topic"),
                string(body, "payload"), string(body, "title"), string(body, "alert"));
        if (id == null) {
            json(e, 404, error(404, "no signed-in session for this device"));
        } else {
            json(e, 200, "{\"id\":\"" + id + "\"}");
        }
    }

    /** POST /push/expire {"token"}. */
    private void expire(HttpExchange e) throws IOException {
        JsonObject body = gson.fromJson(new String(StubServer.readBody(e), StandardCharsets.UTF_8), JsonObject.class);
        json(e, expire(string(body, "token")) ? 200 : 404, "{}");
    }

    public synchronized String state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("tokens", tokens);
        state.put("sessions", new ArrayList<>(sessions.keySet()));
        state.put("signIns", signIns);
        state.put("heartbeats", heartbeats);
        state.put("acks", acks);
        state.put("openAcks", openAcks);
        state.put("requests", requests);
        return gson.toJson(state);
    }

    private synchronized String tokenOfDevice(String deviceId) {
        String found = null;
        for (Map.Entry<String, Device> entry : tokens.entrySet()) {
            if (entry.getValue().deviceId != null && entry.getValue().deviceId.equals(deviceId)
                    && sessions.containsKey(entry.getKey())) {
                found = entry.getKey();
            }
        }
        return found;
    }

    private static String[] basicAuth(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 && !pair[0].isEmpty() ? pair : null;
    }

    private static String string(JsonObject body, String key) {
        return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
    }

    private static void json(HttpExchange e, int code, String body) throws IOException {
        StubServer.reply(e, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- what tests and commands ask for

    /**
     * Pushes to the session signed in with token. type is "message" (default), "notification" or "raw"; a null id
     * gets a fresh one. Returns the id sent, or null when no session is signed in with that token.
     */
    public String push(String token, String type, String id, String topic, String payload, String title, String alert) {
        Session session;
        synchronized (this) {
            session = token == null ? null : sessions.get(token);
        }
        if (session == null) {
            return null;
        }
        String messageId = id != null ? id : "m-" + ids.incrementAndGet();
        ByteString data = ByteString.copyFromUtf8(payload == null ? "" : payload);
        if ("notification".equals(type)) {
            session.write(NOTIFICATION_NOTIFY, Payload.Notification.newBuilder().setId(messageId)
                    .setTopic(topic == null ? "" : topic).setPayload(data)
                    .setTitle(title == null ? "" : title).setAlert(alert == null ? "" : alert).build().toByteArray());
        } else if ("raw".equals(type)) {
            session.write(MSG_NOTIFY, Payload.RawMessage.newBuilder().setId(messageId).setData(data).build().toByteArray());
        } else {
            session.write(MESSAGE_NOTIFY, Payload.Message.newBuilder().setId(messageId)
                    .setTopic(topic == null ? "" : topic).setPayload(data).build().toByteArray());
        }
        return messageId;
    }

    /** Expires token: its HTTP calls get code 100 and its session is told TOKEN_EXPIRED and closed. */
    public boolean expire(String token) {
        Session session;
        synchronized (this) {
            Device device = tokens.get(token);
            if (device == null) {
                return false;
            }
            device.expired = true;
            session = sessions.remove(token);
        }
        if (session != null) {
            session.fail(CONNECTION_ERR, Payload.ErrCode.TOKEN_EXPIRED, "token expired");
        }
        return true;
    }

    /** Sends one raw frame to the session signed in with token (used to try the client's error handling). */
    public boolean sendFrame(String token, int cmd, byte[] body) {
        Session session;
        synchronized (this) {
            session = sessions.get(token);
        }
        if (session != null) {
            session.write(cmd, body);
        }
        return session != null;
    }

    public synchronized List<String> acks() {
        return new ArrayList<>(acks);
    }

    public synchronized List<String> openAcks() {
        return new ArrayList<>(openAcks);
    }

    public synchronized List<String> signIns() {
        return new ArrayList<>(signIns);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    public synchronized boolean signedIn(String token) {
        return sessions.containsKey(token);
    }

    // ---------------------------------------------------------------- socket

    /** What the server receives from the devices is printed as it comes. */
    private static void print(String what) {
        System.out.println("push server: " + what);
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Thread thread = new Thread(new Session(socket), "push-server-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException ignored) {
            }
        }
    }

    class Session implements Runnable {
        private final Socket socket;
        private OutputStream out;
        private String token;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                out = s.getOutputStream();
                String target = socksHandshake(in);
                while (true) {
                    in.readInt(); // version
                    int magic = in.readInt();
                    int frameSeq = in.readInt();
                    int cmd = in.readInt();
                    int len = in.readInt();
                    if (magic != MAGIC) {
                        fail(PROTOCOL_ERR, Payload.ErrCode.INVALID_FORMAT, "bad magic");
                        return;
                    }
                    if (len < 0 || len > MAX_BODY) {
                        fail(PROTOCOL_ERR, Payload.ErrCode.DATA_EXCEEDED, "body of " + len + " bytes");
                        return;
                    }
                    byte[] body = new byte[len];
                    in.readFully(body);
                    if (!handle(target, frameSeq, cmd, body)) {
                        return;
                    }
                }
            } catch (EOFException ignored) {
                // the device closed the connection
            } catch (IOException ignored) {
            } finally {
                synchronized (PushServer.this) {
                    if (token != null && sessions.get(token) == this) {
                        sessions.remove(token);
                    }
                }
            }
        }

        /** Answers a SOCKS 5 greeting if the connection starts with one; returns the host:port the device asked for. */
        private String socksHandshake(DataInputStream in) throws IOException {
            in.mark(1);
            if (in.read() != 5) {
                in.reset();
                return "direct";
            }
            byte[] methods = new byte[in.readUnsignedByte()];
            in.readFully(methods);
            // The method list the device offers is read and then ignored: this stub always chooses
            // no authentication, whereas a SOCKS 5 server picks one of the offered methods and
            // answers that none is acceptable when it supports none of them.
            out.write(new byte[]{5, 0}); // no authentication
            in.readUnsignedByte(); // version
            int command = in.readUnsignedByte();
            in.readUnsignedByte(); // reserved
            int type = in.readUnsignedByte();
            String host;
            if (type == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, StandardCharsets.US_ASCII);
            } else {
                byte[] address = new byte[type == 4 ? 16 : 4];
                in.readFully(address);
                host = InetAddress.getByAddress(address).getHostAddress();
            }
            int port = in.readUnsignedShort();
            // Only CONNECT (1) is served; 7 means "command not supported".
            out.write(new byte[]{5, (byte) (command == 1 ? 0 : 7), 0, 1, 0, 0, 0, 0, 0, 0});
            if (command != 1) {
                throw new IOException("SOCKS command " + command);
            }
            return host + ":" + port;
        }

        /** Returns false when the session must end. */
        private boolean handle(String target, int frameSeq, int cmd, byte[] body) throws IOException {
            try {
                if (cmd == SIGNIN_REQ) {
                    return signIn(target, Payload.SignInRequest.parseFrom(body));
                }
                if (token == null) {
                    fail(CONNECTION_ERR, Payload.ErrCode.HANDESHAKE_TIMEOUT, "sign in first");
                    return false;
                }
                switch (cmd) {
                    case HEARTBEAT_REQ:
                        synchronized (PushServer.this) {
                            heartbeats++;
                        }
                        print("heartbeat from " + token);
                        write(HEARTBEAT_RESP, frameSeq, new byte[0]);
                        return true;
                    case MSG_ACK_REQ:
                        record(acks, "ack ", "raw:" + Payload.RawMessageAckRequest.parseFrom(body).getId());
                        write(MSG_ACK_RESP, frameSeq, Payload.RawMessageAckResponse.newBuilder().build().toByteArray());
                        return true;
                    case NOTIFICATION_ACK_REQ:
                        record(acks, "ack ", "notification:" + Payload.NotificationAckRequest.parseFrom(body).getId());
                        write(NOTIFICATION_ACK_RESP, frameSeq, Payload.NotificationAckResponse.newBuilder().build().toByteArray());
                        return true;
                    case MESSAGE_ACK_REQ:
                        record(acks, "ack ", "message:" + Payload.MessageAckRequest.parseFrom(body).getId());
                        write(MESSAGE_ACK_RESP, frameSeq, Payload.MessageAckResponse.newBuilder().build().toByteArray());
                        return true;
                    case OPEN_ACK_REQ:
                        record(openAcks, "open-ack ", Payload.OpenAckRequest.parseFrom(body).getId());
                        write(OPEN_ACK_RESP, frameSeq, Payload.OpenAckResponse.newBuilder().build().toByteArray());
                        return true;
                    case RESHARD_REQ:
                        Payload.ReshardRequest reshard = Payload.ReshardRequest.parseFrom(body);
                        record(signIns, "", token + " reshard " + reshard.getKey() + "=" + reshard.getVal());
                        write(RESHARD_RESP, frameSeq, new byte[0]);
                        return true;
                    default:
                        fail(PROTOCOL_ERR, Payload.ErrCode.INVALID_CMD, "command " + cmd);
                        return false;
                }
            } catch (InvalidProtocolBufferException e) {
                fail(PROTOCOL_ERR, Payload.ErrCode.INVALID_DATA, "body of command " + cmd);
                return false;
            }
        }

        private boolean signIn(String target, Payload.SignInRequest request) {
            Payload.ErrCode code;
            Session previous = null;
            synchronized (PushServer.this) {
                Device device = tokens.get(request.getToken());
                if (device == null) {
                    code = Payload.ErrCode.INVALID_TOKEN;
                } else if (!device.appKey.equals(request.getAppkey()) || !device.appSecret.equals(request.getAppsecret())) {
                    code = Payload.ErrCode.INVALID_APP;
                } else if (device.expired) {
                    code = Payload.ErrCode.TOKEN_EXPIRED;
                } else {
                    code = Payload.ErrCode.SUCCESS;
                    token = request.getToken();
                    previous = sessions.put(token, this);
                    signIns.add(token + " via " + target);
                    print("sign-in " + token + " via " + target);
                }
            }
            if (previous != null) {
                previous.close();
            }
            write(SIGNIN_RESP, Payload.SignInResponse.newBuilder().setCode(code).setReason(code.name()).build().toByteArray());
            return code == Payload.ErrCode.SUCCESS;
        }

        /** Keeps entry in list and prints it after what. */
        private void record(List<String> list, String what, String entry) {
            synchronized (PushServer.this) {
                list.add(entry);
            }
            print(what + entry);
        }

        void write(int cmd, byte[] body) {
            write(cmd, seq.getAndIncrement(), body);
        }

        synchronized void write(int cmd, int frameSeq, byte[] body) {
            ByteBuffer frame = ByteBuffer.allocate(20 + body.length);
            frame.putInt(0).putInt(MAGIC).putInt(frameSeq).putInt(cmd).putInt(body.length).put(body);
            try {
                out.write(frame.array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** Tells the device why and closes the connection. */
        void fail(int cmd, Payload.ErrCode code, String reason) {
            byte[] body = cmd == PROTOCOL_ERR
                    ? Payload.ProtocolError.newBuilder().setCode(code).setReason(reason).build().toByteArray()
                    : Payload.ConnectionError.newBuilder().setCode(code).setReason(reason).build().toByteArray();
            write(cmd, body);
            close();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
