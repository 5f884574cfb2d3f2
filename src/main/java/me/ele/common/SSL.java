/*
 * Builds and caches one SSLSocketFactory for the app. get() creates it on first use under
 * double-checked locking. create() first tries a key store filled from certificates embedded in a
 * bundled PNG resource. It falls back to the platform's default trust store when the context, the
 * resource or the key store setup fails. Only a failure of that default path throws.
 */
package me.ele.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import me.ele.foundation.Application;
import me.ele.foundation.R;
import me.ele.util.IOUtils;
import me.ele.util.MTPngReader;

public class SSL {

    /**
     * volatile so that a thread seeing the non-null value outside the lock also sees the fully
     * built factory.
     */
    private static volatile SSLSocketFactory factory;

    public static SSLSocketFactory get() {
        if (factory == null) {
            synchronized (SSL.class) {
                if (factory == null) {
                    factory = create();
                }
            }
        }
        return factory;
    }

    /**
     * Uncached: each call builds a new factory, unlike get().
     */
    public static SSLSocketFactory create() {
        KeyStore keyStore = null;
        SSLSocketFactory sslSocketFactory = null;
        Context context = Application.getApplicationContext();
        if (context != null) {
            try {
                keyStore = loadKeyStore(context);
            } catch (Exception ignore) {
            }
        }
        if (keyStore != null) {
            try {
                sslSocketFactory = loadSSLFactory(keyStore);
            } catch (GeneralSecurityException ignore) {
            }
        }
        // Reached when there is no context, no usable key store, or trust manager setup failed; a
        // null key store selects the system's default trust anchors.
        if (sslSocketFactory == null) {
            try {
                sslSocketFactory = loadSSLFactory(null);
            } catch (GeneralSecurityException e) {
                throw new AssertionError("no TLS");
            }
        }
        return sslSocketFactory;
    }

    private static SSLSocketFactory loadSSLFactory(KeyStore keyStore) throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Only the given store's certificates become trust anchors.
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);
        return context.getSocketFactory();
    }

    private static KeyStore loadKeyStore(Context context) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty in-memory store to add entries to.
        keyStore.load(null);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        InputStream inputStream = context.getResources().openRawResource(R.raw.foundation_logo);
        MTPngReader pngReader = null;
        try {
            pngReader = new MTPngReader(inputStream);
            int count = 0;
            MTPngReader.ChunkBlock chunkBlock;
            // Reads chunks until the reader returns null; each matching chunk's data is parsed as
            // one X.509 certificate.
            while ((chunkBlock = pngReader.readBlock()) != null) {
                // chunk type "mtCt" carries a certificate
                if (chunkBlock.type == 1836335988) {
                    InputStream is = new ByteArrayInputStream(chunkBlock.data);
                    // A chunk that fails to parse throws out of this method, and create() then
                    // drops the whole store and uses the defaults.
                    Certificate certificate = certificateFactory.generateCertificate(is);
                    X509Certificate rootCertificate = (X509Certificate) certificate;
                    try {
                        // Expired or not-yet-valid certificates are skipped without using up an
                        // alias index, so aliases stay consecutive: mt_0, mt_1, and so on.
                        rootCertificate.checkValidity();
                    } catch (CertificateException ce) {
                        continue;
                    }
                    keyStore.setCertificateEntry("mt_" + count, rootCertificate);
                    count++;
                }
            }
        } finally {
            IOUtils.closeQuietly(pngReader);
        }
        // With no valid certificate chunk, this still returns a non-null but empty store.
        return keyStore;
    }

}
