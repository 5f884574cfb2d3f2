/*
 * Runs a receive thread that reads raw bytes from the current input stream and hands them to a
 * TacoPackReader to assemble packets. Each packet is then dispatched by command to
 * SocketClientListener callbacks. With no stream, the thread waits on the ReceiveClient class
 * monitor until it is woken by setReceiverStream followed by loop, or by close. End of stream, or
 * any exception that reaches the read loop, goes to the ExceptionHandler; the stream is then
 * dropped and the thread waits for a new one. The loop exits once close has set the flag.
 */
package me.ele.sdk.taco.socket.block;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.L;
import me.ele.sdk.taco.socket.TacoPacket;
import me.ele.sdk.taco.socket.exception.InvalidAppException;
import me.ele.sdk.taco.socket.exception.InvalidTokenException;
import me.ele.sdk.taco.socket.exception.TacoSocketException;
import me.ele.sdk.taco.socket.exception.TokenExpiredException;

import payload.Payload;

/**
 * Receiver Client
 */
public class ReceiveClient extends Thread implements Closeable, TacoPackReader.TacoPackReaderListener {
    private ILogger logger = L.getLogger("ReceiveClient");
    private InputStream inputStream;
    /**
     * This read buffer is reused for every read, and each chunk is copied before parsing.
     */
    private byte[] temp = new byte[1024];
    private TacoPackReader tacoPackReader;
    /**
     * Volatile so that the flag set by close on another thread is seen by the loop.
     */
    private volatile boolean close;
    private SocketClientListener socketClientListener;
    private ExceptionHandler exceptionHandler;

    public ReceiveClient(SocketClientListener socketClientListener, ExceptionHandler exceptionHandler) {
        this.socketClientListener = socketClientListener;
        this.exceptionHandler = exceptionHandler;
        tacoPackReader = new TacoPackReader();
    }

    /**
     * Notifies on the class monitor, so it wakes the waiting threads of every ReceiveClient
     * instance, not just this one. Call it after setReceiverStream.
     */
    public void loop() {
        synchronized (ReceiveClient.class) {
            ReceiveClient.class.notifyAll();
        }
    }

    public void setReceiverStream(InputStream inputStream) {
        // Takes effect once the waiting thread is woken by loop.
        this.inputStream = inputStream;
    }

    @Override
    public void run() {
        super.run();
        while (!close) {
            if (inputStream == null) {
                try {
                    synchronized (ReceiveClient.class) {
                        // Checked again under the monitor, so a stream set or a close made just
                        // before this wait is not missed.
                        if (inputStream == null && !close) {
                            ReceiveClient.class.wait();
                        }
                    }
                } catch (InterruptedException ignore) {
                }
            }

            // The stream is still null after a wake-up from close or an interrupt, so loop back
            // and check the close flag again.
            if (inputStream == null) {
                continue;
            }

            try {
                while (true) {
                    // Blocks until data arrives and returns the number of bytes read, or -1 at end
                    // of stream.
                    int count = inputStream.read(temp);
                    if (count == -1) {
                        break;
                    }
                    // Only the count bytes actually read are copied; for example, a 300-byte read
                    // yields a 300-byte array. This object is passed as the
                    // TacoPackReaderListener.
                    tacoPackReader.readOp(Arrays.copyOf(temp, count), this);
                }
                // end of stream
                exceptionHandler.onError(new IOException());
                // Dropping the stream sends the loop back to waiting until a new stream is set and
                // loop is called.
                inputStream = null;
            } catch (Exception e) {
                // Exceptions from handlePacket, such as TacoSocketException for a server error
                // code, arrive here when the reader propagates them from read.
                exceptionHandler.onError(e);
                inputStream = null;
            }
        }
    }

    @Override
    public void read(TacoPacket tacoPacket) throws Exception {
        handlePacket(tacoPacket);
    }

    private void handlePacket(TacoPacket tacoPacket) throws Exception {
        logger.d(String.format("received op=%s", TacoPacket.Cmd.name(tacoPacket.cmd)));
        switch (TacoPacket.Cmd.valueOf(tacoPacket.cmd)) {
            case SIGNIN_RESP:
                // The ack is passed on before the response body is checked, so this happens even
                // when sign-in fails.
                socketClientListener.handleServerAck(tacoPacket);
                Payload.SignInResponse signInResponse = Payload.SignInResponse.parseFrom(tacoPacket.data);
                try {
                    // handleError is true only for SUCCESS or INVALID_MSG_ID; UNKNOWN returns
                    // false and triggers neither auth callback. An exception thrown by
                    // onAuthSuccess is also caught here and reported as onAuthFailure.
                    if (handleError(signInResponse.getCode(), signInResponse.getReason())) {
                        socketClientListener.onAuthSuccess();
                    }
                } catch (Exception e) {
                    socketClientListener.onAuthFailure();
                    // Rethrown so that the caller's exception path reaches the ExceptionHandler.
                    throw e;
                }
                break;
            case HEARTBEAT_RESP:
                socketClientListener.heartbeatSuccess();
                socketClientListener.handleServerAck(tacoPacket);
                break;
            case MSG_ACK_RESP:
                Payload.RawMessageAckResponse rawMessageAckResponse = Payload.RawMessageAckResponse
                        .parseFrom(tacoPacket.data);
                // The ack is passed on only when the code is SUCCESS or INVALID_MSG_ID; other
                // codes either throw or skip it.
                if (handleError(rawMessageAckResponse.getCode(),
                        rawMessageAckResponse.getReason())) {
                    socketClientListener.handleServerAck(tacoPacket);
                }
                break;
            case MSG_NOTIFY:
                Payload.RawMessage rawMessage = Payload.RawMessage.parseFrom(tacoPacket.data);
                socketClientListener.onOldMessageReceived(rawMessage);
                break;
            case PROTOCOL_ERR:
                Payload.ProtocolError protocolError = Payload.ProtocolError.parseFrom(tacoPacket.data);
                Payload.ErrCode code = protocolError.getCode();
                String reason = protocolError.getReason();
                // The return value is unused; the code matters only through the exception it may
                // throw.
                handleError(code, reason);
                break;
            case CONNECTION_ERR:
                Payload.ConnectionError connectionError = Payload.ConnectionError
                        .parseFrom(tacoPacket.data);
                code = connectionError.getCode();
                reason = connectionError.getReason();
                handleError(code, reason);
                break;
            case NOTIFICATION_NOTIFY:
                Payload.Notification noty = Payload.Notification
                        .parseFrom(tacoPacket.data);
                socketClientListener.onNotificationReceived(noty);
                break;
            case NOTIFICATION_ACK_RESP:
                Payload.NotificationAckResponse notificationAckResponse = Payload.NotificationAckResponse
                        .parseFrom(tacoPacket.data);
                if (handleError(notificationAckResponse.getCode(),
                        notificationAckResponse.getReason())) {
                    socketClientListener.handleServerAck(tacoPacket);
                }
                break;
            case MESSAGE_NOTIFY:
                Payload.Message msg = Payload.Message
                        .parseFrom(tacoPacket.data);
                socketClientListener.onMessageReceived(msg);
                break;
            case MESSAGE_ACK_RESP:
                Payload.MessageAckResponse messageAckResponse = Payload
                        .MessageAckResponse
                        .parseFrom(tacoPacket.data);
                if (handleError(messageAckResponse.getCode(),
                        messageAckResponse.getReason())) {
                    socketClientListener.handleServerAck(tacoPacket);
                }
                break;
            case OPEN_ACK_RESP:
                Payload.OpenAckResponse openAckResponse = Payload
                        .OpenAckResponse
                        .parseFrom(tacoPacket.data);
                if (handleError(openAckResponse.getCode(),
                        openAckResponse.getReason())) {
                    socketClientListener.handleServerAck(tacoPacket);
                }
                break;
            // INVALID_CMD and the request commands fall here and are ignored.
            default:
                break;
        }
    }

    private boolean handleError(Payload.ErrCode code, String reason) throws Exception {
        // Example: TOKEN_EXPIRED throws TokenExpiredException, which handlePacket propagates to
        // its caller. A code with no case here returns false without logging.
        switch (code) {
            case INVALID_MSG_ID:
            case SUCCESS:
                return true;
            case INVALID_FORMAT:
            case HANDESHAKE_TIMEOUT:
            case INVALID_CMD:
            case INVALID_DATA:
            case DATA_EXCEEDED:
            case HEARTBEAT_TIMEOUT:
                throw new TacoSocketException(reason);
            case INVALID_APP:
                throw new InvalidAppException(reason);
            case INVALID_TOKEN:
                throw new InvalidTokenException(reason);
            case TOKEN_EXPIRED:
                throw new TokenExpiredException(reason);
            case UNKNOWN:
                logger.d("error " + reason);
                break;
        }
        return false;
    }

    @Override
    public void close() throws IOException {
        // Sets the flag and wakes a thread waiting for a stream. A thread blocked in read sees it
        // after that call returns.
        close = true;
        loop();
    }

    /**
     * These callbacks are invoked from handlePacket on the thread that delivers each packet to
     * read.
     */
    interface SocketClientListener {

        void onAuthSuccess();

        void onAuthFailure();

        void heartbeatSuccess();

        void handleServerAck(TacoPacket tacoPacket);

        void onOldMessageReceived(Payload.RawMessage message);

        void onNotificationReceived(Payload.Notification notification);

        void onMessageReceived(Payload.Message message);
    }
}
