/*
 * Opens a client connection in two steps: a plain TCP connect, then optionally a TLS layer over
 * that same socket. It then exposes the resulting streams. The duration and outcome of each step
 * (0 for success, 1 for failure) are reported as custom monitoring data before any failure is
 * rethrown. The TLS socket factory is injected through Dagger and resolved lazily, so it is
 * created only on the first TLS connect.
 */
package me.ele.sdk.taco.socket.block;

import dagger.Lazy;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.inject.Inject;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import me.ele.mt.dlogger.ILogger;
import me.ele.mt.taco.common.L;
import me.ele.sdk.taco.di.DaggerWrapper;
import me.ele.skynet.custom.CustomData;

public class DSocket implements Closeable {
    private Socket socket;
    private ILogger logger = L.getLogger("DSocket");
    @Inject
    Lazy<SSLSocketFactory> sslSocketFactoryLazy;

    public DSocket() {
        // Fills sslSocketFactoryLazy from the shared component; connect depends on it when isSSL
        // is true.
        DaggerWrapper.getComponent().inject(this);
    }

    public void connect(String host, int port, boolean isSSL) throws IOException {
        long startTime;
        startTime = System.currentTimeMillis();
        try {
            // The socket is stored before connecting, so close can release it even when the 5000
            // ms connect timeout or another IOException ends this call.
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            logger.d("tcp  time [ " + (System.currentTimeMillis() - startTime) + "]");
            // TCP Time
            new CustomData()
                    .setMeasurement("taco-monitor")
                    .addTag("path", "tcp_time")
                    .addField("tcp_time", System.currentTimeMillis() - startTime)
                    .commit();
            // TCP Status
            new CustomData()
                    .setMeasurement("taco-monitor")
                    .addTag("path", "tcp")
                    .addField("tcp_status", 0L)
                    .commit();
        } catch (IOException e) {
            logger.d("tcp failed ");
            // TCP Status
            new CustomData()
                    .setMeasurement("taco-monitor")
                    .addTag("path", "tcp")
                    .addField("tcp_status", 1L)
                    .commit();
            throw e;
        }

        if (isSSL) {
            startTime = System.currentTimeMillis();
            try {
                // Layers TLS over the socket that is already connected. autoClose true means
                // closing the TLS socket also closes the TCP socket beneath it.
                SSLSocket sslSocket = (SSLSocket) sslSocketFactoryLazy.get().createSocket(socket, host, port, true);
                // Handshaking here makes certificate and protocol failures appear inside connect
                // rather than on the first read or write.
                sslSocket.startHandshake();
                // The field is replaced only after a successful handshake; on failure it still
                // holds the plain TCP socket.
                socket = sslSocket;
                logger.d("tls time [ " + (System.currentTimeMillis() - startTime) + "]");
                // TLS time
                new CustomData()
                        .setMeasurement("taco-monitor")
                        .addTag("path", "ssl_time")
                        .addField("ssl_stime", System.currentTimeMillis() - startTime)
                        .commit();

                //TLS Status
                new CustomData()
                        .setMeasurement("taco-monitor")
                        .addTag("path", "ssl")
                        .addField("ssl_status", 0L)
                        .commit();
            } catch (IOException e) {
                logger.trace("tls time failed ");
                // TLS Status
                new CustomData()
                        .setMeasurement("taco-monitor")
                        .addTag("path", "ssl")
                        .addField("ssl_status", 1L)
                        .commit();
                throw e;
            }

        }
    }

    public InputStream getInputStream() throws IOException {
        // Calling this before connect throws here rather than raising a NullPointerException.
        if (socket == null) throw new IOException("socket == null");

        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        if (socket == null) throw new IOException("socket == null");

        return socket.getOutputStream();
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }
}
