/*
 * Runs one long-lived socket connection to the taco server on its own Android looper thread. Every
 * state change is a message to TacoHandler: CONNECT opens the socket and sends a sign-in, SEND and
 * RESEND write packets through SendClient, HEARTBEAT sends keep-alives, and FAILURE and
 * CLOSE_SOCKET tear down. As a result, socket writes and the socket close all run on this one
 * thread. ReceiveClient callbacks turn inbound messages into acks. After sign-in succeeds, they
 * schedule heartbeats and flush packets that TacoMessageClient queued in the shared pendingPacket
 * list. Write errors and unrecognised read errors lead to a FAILURE, CLOSE_SOCKET, CONNECT
 * sequence, paced by RetryStrategy, until close() or quit().
 */
package me.ele.sdk.taco.socket.block;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.foundation.Application;
import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.IOUtils;
import me.ele.mt.taco.common.L;
import me.ele.sdk.taco.commom.NetworkUtil;
import me.ele.sdk.taco.di.DaggerWrapper;
import me.ele.sdk.taco.receiver.TacoMessageReceiver;
import me.ele.sdk.taco.socket.TacoConfig;
import me.ele.sdk.taco.socket.TacoPacket;
import me.ele.sdk.taco.socket.TacoPacketFactory;
import me.ele.sdk.taco.socket.TacoSocketConfig;
import me.ele.sdk.taco.socket.exception.DealTacoException;
import me.ele.sdk.taco.socket.exception.InvalidAppException;
import me.ele.sdk.taco.socket.exception.InvalidTokenException;
import me.ele.sdk.taco.socket.exception.TokenExpiredException;
import me.ele.sdk.taco.socket.life.SocketLifeListener;
import me.ele.sdk.taco.socket.life.SocketLifeManager;
import me.ele.sdk.taco.socket.strategy.RetryStrategy;
import me.ele.skynet.custom.CustomData;

import payload.Payload;

public class SocketThread extends HandlerThread {

    @Inject
    HeartbeatStrategyManger heartbeatStrategy;

    @Inject
    SendingRecord record;

    @Inject
    RetryStrategy retryStrategy;

    private DSocket socket = new DSocket();
    private ReceiveClient receiveClient;
    private SendClient sendClient;
    private TacoHandler tacoHandler;

    /**
     * start guards against a second start(). close and connect are also read from caller threads
     * through isEnable and isConnect.
     */
    private boolean start;
    private volatile boolean close;
    private volatile boolean isSign;
    private volatile boolean connect;

    /**
     * Time of the last heartbeat write in ms, or -1 until the first one. The -1 makes
     * heartbeatSuccess use the full interval and makes heartbeat() fire immediately.
     */
    private long sendHeartbeatTime = -1;
    /**
     * Count of InvalidTokenException reports since the last successful sign-in.
     */
    private int invalidToken = 0;
    private TacoSocketConfig tacoSocketConfig;
    private ILogger logger = L.getLogger("taco socket " + this.hashCode());

    private SocketLifeListener socketLifeListener = SocketLifeManager.getInstant();

    public SocketThread(final List<TacoPacket> pendingPacket, TacoSocketConfig tacoSocketConfig) {
        super("taco socket ");

        // Fills record, heartbeatStrategy and retryStrategy before the client callbacks below can
        // use them.
        DaggerWrapper.getComponent().inject(this);

        this.tacoSocketConfig = tacoSocketConfig;

        socketLifeListener.onCreate();

        // Write errors arrive here from SendClient.sendTacoPack, which already runs on the handler
        // thread, so reconnect only queues the teardown and reconnect messages.
        sendClient = new SendClient(new ExceptionHandler() {
            @Override
            public void onError(Exception e) {
                logger.d(Log.getStackTraceString(e));

                reconnect();
            }
        });

        receiveClient = new ReceiveClient(new ReceiveClient.SocketClientListener() {
            @Override
            public void onOldMessageReceived(Payload.RawMessage rawMessage) {
                TacoMessageReceiver.receiveMessage(false, rawMessage.toByteArray(), true);
                // Each delivered message is acked by queuing a SEND. The ack is therefore written
                // on the socket thread and recorded like any other packet.
                tacoHandler.sendMessage(tacoHandler.obtainMessage(TacoHandler.TACO_EVENT_SEND,
                        TacoPacketFactory.createCompatAck(rawMessage.getId())));
            }

            @Override
            public void onMessageReceived(Payload.Message message) {
                TacoMessageReceiver.receiveMessage(false, message.toByteArray());
                tacoHandler.sendMessage(tacoHandler.obtainMessage(TacoHandler.TACO_EVENT_SEND,
                        TacoPacketFactory.createMessageAck(message.getId())));
            }

            @Override
            public void onNotificationReceived(Payload.Notification notification) {
                TacoMessageReceiver.receiveMessage(true, notification.toByteArray());
                tacoHandler.sendMessage(tacoHandler.obtainMessage(TacoHandler.TACO_EVENT_SEND,
                        TacoPacketFactory.createNotifyAck(notification.getId())));
            }

            @Override
            public void onAuthSuccess() {
                isSign = true;

                socketLifeListener.onAuthSuccess();

                logger.trace("sign success");

                new CustomData()
                        .setMeasurement("taco-monitor")
                        .addTag("path", "signin")
                        .addField("signin_status", 0L)
                        .commit();

                // The sign-in request was recorded when it was written. Dropping it here keeps the
                // resend pass from sending it again.
                record.removePacketsByOperation(TacoPacket.Cmd.SIGNIN_REQ);

                invalidToken = 0;

                //设置heartbeat时间
                heartbeatStrategy.setTry(retryStrategy.getTryCount());
                // reset() runs only after the try count has been read on the line above, so that
                // read sees the count accumulated before this sign-in.
                retryStrategy.reset();

                // Schedules the first heartbeat of this connection; the flush of queued packets
                // follows.
                heartbeatSuccess();

                sendPendingTacoPacket();
            }

            @Override
            public void onAuthFailure() {
                logger.trace("sign failure");

                new CustomData()
                        .setMeasurement("taco-monitor")
                        .addTag("path", "signin")
                        .addField("signin_status", 1L)
                        .commit();
            }


            @Override
            public void heartbeatSuccess() {
                heartbeatStrategy.setSuccess();

                long nextBeatTime = heartbeatStrategy.getHeartbeat() * 1000L;

                long now = System.currentTimeMillis();
                // The cut applies only when a heartbeat was sent before and the elapsed time lies
                // between 0 and networkTimeout. For example, a 60 s interval with a beat sent 2000
                // ms ago gives 58000 ms, while an older or negative difference leaves the full
                // interval.
                long diff = now - sendHeartbeatTime;

                //扣除上次心跳发送至今已经过去的时间
                if (sendHeartbeatTime != -1 && diff <= TacoConfig.networkTimeout && diff >= 0) {
                    nextBeatTime = nextBeatTime - diff;
                }

                logger.d(" next heartbeat time " + nextBeatTime);

                //心跳总是放在队列最后面
                tacoHandler.removeMessages(TacoHandler.TACO_EVENT_HEARTBEAT);
                tacoHandler.sendEmptyMessageDelayed(TacoHandler.TACO_EVENT_HEARTBEAT, nextBeatTime);
            }

            private void sendPendingTacoPacket() {
                // The size is checked without the lock as a cheap early exit. The copy and clear
                // happen under the list's monitor, the same lock TacoMessageClient.ackMessageId
                // takes when queueing.
                if (pendingPacket.size() > 0) {
                    synchronized (pendingPacket) {

                        // The copy lets the list be cleared at once, while the posted Runnable
                        // writes the snapshot later on the socket thread.
                        final List<TacoPacket> tacoPackets = new ArrayList<TacoPacket>(pendingPacket);

                        pendingPacket.clear();

                        tacoHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (TacoPacket pendingTacoPacket : tacoPackets) {
                                    sendClient.sendTacoPack(pendingTacoPacket);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void handleServerAck(TacoPacket tacoPacket) {
                record.handleServerAck(tacoPacket);
            }
        }, new ExceptionHandler() {
            @Override
            public void onError(final Exception e) {
                // Read errors are handled by posting to the socket thread, so close() and
                // reconnect run in order with the other events.
                tacoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // These errors stop the connection with no retry. Only
                        // TokenExpiredException, below, also reports a token error.
                        if (e instanceof InvalidAppException | e instanceof DealTacoException) {
                            logger.d(Log.getStackTraceString(e));
                            close();

                        } else if (e instanceof TokenExpiredException) {
                            logger.d(Log.getStackTraceString(e));
                            close();
                            TacoMessageReceiver.tokenError();

                        } else if (e instanceof InvalidTokenException) {
                            logger.d(Log.getStackTraceString(e));
                            // This is a post-increment, so reports with counter values 0 to 3 are
                            // tolerated. The fifth in a row (counter 4) closes the connection and
                            // reports a token error; onAuthSuccess resets the count.
                            if (invalidToken++ >= 4) {
                                close();
                                TacoMessageReceiver.tokenError();
                            }
                        } else {
                            logger.d(Log.getStackTraceString(e));
                            reconnect();
                        }
                    }
                });
            }
        });
    }

    private void failureEvent() {
        if (isSign) {
            // Only a signed-in connection counts as a heartbeat failure. Failures before sign-in
            // leave the heartbeat strategy untouched.
            heartbeatStrategy.setFailure();
        }
    }

    private void resendEvent() {
        if (record.hasNonAckPackets()) {
            // resendNonAckPackets has already renumbered these packets, and sendTacoPack records
            // them again under their new seq.
            sendClient.sendTacoPackList(record.resendNonAckPackets());
        }
    }

    /**
     * Clearing the queue first drops duplicate CONNECTs and any sends or resends still queued for
     * the old socket. This includes Runnables posted by sendPendingTacoPacket.
     */
    private void connectEvent() {
        //清除队列中所有待处理的事件
        tacoHandler.clean();

        //如果不需要继续尝试了，退出
        if (!keepRunning()) {
            // quit() ends the looper, so once keepRunning returns false this SocketThread makes no
            // further connection attempts.
            this.quit();
            return;
        }

        try {
            // isSign is cleared before connecting, so heartbeats and failure counting stay off
            // until the new sign-in succeeds.
            isSign = false;

            socketLifeListener.onConnecting();

            logger.d("connect server。。。" + currentThread());

            socket.connect(tacoSocketConfig.host, tacoSocketConfig.port, tacoSocketConfig.isSSL);

            // connect becomes true before sign-in, so from here on TacoMessageClient sends acks
            // directly instead of queueing them.
            connect = true;

            logger.trace("connect success " + currentThread());

            //连接成功
            receiveClient.setReceiverStream(socket.getInputStream());
            sendClient.setSendStream(socket.getOutputStream());

            //发送签名数据
            sendClient.sendTacoPack(TacoPacketFactory.createSinginRequest(tacoSocketConfig));

            receiveClient.loop();

        } catch (IOException e) {
            logger.d(Log.getStackTraceString(e));

            // The CONNECT posted next goes back through keepRunning, whose RetryStrategy delay
            // paces repeated failures.
            closeSocketEvent();

            //重连
            tacoHandler.sendEmptyMessage(TacoHandler.TACO_EVENT_CONNECT);
        }

    }


    @Override
    public synchronized void start() {

        // A second call does nothing. The handler is built from getLooper(), which waits until the
        // thread's looper exists, and only then is the first CONNECT posted.
        if (!start) {
            this.start = true;

            super.start();

            receiveClient.start();

            tacoHandler = new TacoHandler(this.getLooper());

            tacoHandler.sendEmptyMessage(TacoHandler.TACO_EVENT_CONNECT);
        }
    }

    /**
     * The three messages run in order. The failure is counted while isSign still holds, then the
     * old socket is closed, then a new connection starts. connectEvent clears anything queued
     * behind them.
     */
    private void reconnect() {
        //发送心跳失败
        tacoHandler.sendEmptyMessage(TacoHandler.TACO_EVENT_FAILURE);

        //关闭socket
        tacoHandler.sendEmptyMessage(TacoHandler.TACO_EVENT_CLOSE_SOCKET);

        //重连
        tacoHandler.sendEmptyMessage(TacoHandler.TACO_EVENT_CONNECT);
    }

    @Override
    public boolean quit() {
        // close is set first so keepRunning refuses any later connect, and the queue is cleared
        // before the looper stops.
        this.close = true;

        IOUtils.closeQuietly(receiveClient);
        IOUtils.closeQuietly(sendClient);

        tacoHandler.clean();

        socketLifeListener.onDestroy();

        return super.quit();
    }

    /**
     * Minimum gap in ms since the last heartbeat before heartbeat() forces an immediate one.
     */
    private final static long NETWORK_TIMEOUT = 15000L;


    class TacoHandler extends Handler {

        private static final int TACO_EVENT_CONNECT = 1;
        private static final int TACO_EVENT_SEND = 2;
        private static final int TACO_EVENT_RESEND = 3;
        private static final int TACO_EVENT_HEARTBEAT = 4;
        private static final int TACO_EVENT_CLOSE_SOCKET = 5;
        private static final int TACO_EVENT_FAILURE = 6;

        public TacoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TACO_EVENT_SEND:
                    sendEvent((TacoPacket) msg.obj);
                    break;
                case TACO_EVENT_RESEND:
                    resendEvent();
                    break;
                case TACO_EVENT_CONNECT:
                    connectEvent();
                    break;
                case TACO_EVENT_HEARTBEAT:
                    heartbeatEvent();
                    break;
                case TACO_EVENT_CLOSE_SOCKET:
                    closeSocketEvent();
                    break;
                case TACO_EVENT_FAILURE:
                    failureEvent();
                    break;
            }
        }

        void clean() {
            // A null token removes every pending message and posted Runnable on this handler.
            TacoHandler.this.removeCallbacksAndMessages(null);
        }
    }

    boolean keepRunning() {
        // Returns false when closed or when the device has no network. Otherwise it sleeps for
        // getNextTime() times 1000 ms and returns true. The sleep happens on the socket thread, so
        // every other queued event waits too.
        if (close || !NetworkUtil.isConnected(Application.getApplicationContext())) {
            return false;
        }

        long next = retryStrategy.getNextTime() * 1000L;
        if (next > 0) {
            try {
                // An interrupt ends the wait early, and the connect proceeds.
                Thread.sleep(next);
            } catch (InterruptedException ignored) {
            }
        }

        return true;
    }


    void heartbeat() {
        long now = System.currentTimeMillis();
        long diff = now - sendHeartbeatTime;

        // For example, with the last beat sent 20000 ms ago, the pending delayed heartbeat is
        // replaced by an immediate one; at 10000 ms nothing changes. While sendHeartbeatTime is
        // still -1 the difference is huge, so it always fires.
        if (diff > NETWORK_TIMEOUT) {
            tacoHandler.removeMessages(TacoHandler.TACO_EVENT_HEARTBEAT);
            tacoHandler.sendEmptyMessage(TacoHandler.TACO_EVENT_HEARTBEAT);
        }
    }


    void stopHeartbeat() {
        // tacoHandler stays null until start() has built it.
        if (tacoHandler != null) {
            tacoHandler.removeMessages(TacoHandler.TACO_EVENT_HEARTBEAT);
        }
    }


    void close() {
        if (close) {
            return;
        }
        // The read and write clients are closed on the caller's thread, while the socket itself is
        // closed by CLOSE_SOCKET on the socket thread. close() does not stop the looper.
        synchronized (SocketThread.class) {
            close = true;

            //关闭读客户端
            IOUtils.closeQuietly(receiveClient);

            //关闭写客户端
            IOUtils.closeQuietly(sendClient);


            if (tacoHandler != null) {
                tacoHandler.sendEmptyMessage(TacoHandler.TACO_EVENT_CLOSE_SOCKET);
            }
        }
    }


    void reshard(String shardingKey, String shardingVal) {
        // The config is updated before the reshard packet goes out, so the next connectEvent
        // passes the new values to createSinginRequest. Before start(), only the config changes.
        tacoSocketConfig.shardingKey = shardingKey;
        tacoSocketConfig.shadingVal = shardingVal;

        if (tacoHandler != null) {
            tacoHandler.sendMessage(tacoHandler.obtainMessage(TacoHandler.TACO_EVENT_SEND, TacoPacketFactory.createReshard(shardingKey, shardingVal)));
        }
    }


    void sendTacoPacket(TacoPacket tacoPacket) {
        // Before start(), the packet is dropped, not queued.
        if (tacoHandler != null) {
            tacoHandler.sendMessage(tacoHandler.obtainMessage(TacoHandler.TACO_EVENT_SEND, tacoPacket));
        }
    }

    private void heartbeatEvent() {
        if (isSign) {
            sendClient.heartbeat();
            // This timestamp feeds both the delay cut in heartbeatSuccess and the 15 s check in
            // heartbeat().
            sendHeartbeatTime = System.currentTimeMillis();
        }
    }


    private void closeSocketEvent() {
        logger.d("close Socket ");

        // Clearing connect makes TacoMessageClient queue acks in pendingPacket until the next
        // sign-in flushes them.
        connect = false;

        socketLifeListener.onDisconnect();

        //关闭心跳
        stopHeartbeat();

        //关闭socket
        IOUtils.close(socket);
    }


    private void sendEvent(TacoPacket tacoPacket) {
        sendClient.sendTacoPack(tacoPacket);
    }

    boolean isEnable() {
        return !close;
    }

    boolean isConnect() {
        return connect;
    }

    class SendClient implements Closeable {
        private OutputStream serviceStream;

        private ExceptionHandler exceptionHandler;

        public SendClient(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
        }

        public void setSendStream(OutputStream sendStream) {
            this.serviceStream = sendStream;
        }

        /**
         * The packet is recorded before the write. A packet whose write fails, or that finds no
         * stream, therefore stays in the record for the resend pass.
         */
        public void sendTacoPack(TacoPacket tacoPacket) {

            //记录需要重试的包
            record.recordPacket(tacoPacket);

            //写失败后流会被置为null
            if (serviceStream != null) {
                try {
                    logger.d(String.format("write op=%s", TacoPacket.Cmd.name(tacoPacket.cmd)));

                    serviceStream.write(tacoPacket.getBytes().array());

                    if (record.hasNonAckPackets()) {
                        // Each successful write that leaves unacked packets queues a RESEND 10000
                        // ms later. If acks empty the record by then, that pass does nothing.
                        tacoHandler.sendEmptyMessageDelayed(TacoHandler.TACO_EVENT_RESEND, 10000L);
                    }
                } catch (IOException e) {
                    logger.d(Log.getStackTraceString(e));

                    //通过onError来通知外界数据写失败
                    exceptionHandler.onError(e);

                    // With the stream null, later packets are still recorded but not written until
                    // connectEvent sets a new stream.
                    serviceStream = null;
                }
            }
        }

        private void sendTacoPackList(List<TacoPacket> resendTacoPacks) {
            for (TacoPacket tacoPacket : resendTacoPacks) {
                sendTacoPack(tacoPacket);
            }
        }

        public void heartbeat() {
            // setNeedRetry marks the heartbeat before it goes through sendTacoPack, so it is
            // written and recorded like any other packet.
            sendTacoPack(TacoPacketFactory.createHeartbeatRequest().setNeedRetry());
        }


        @Override
        public void close() throws IOException {

        }
    }


}
