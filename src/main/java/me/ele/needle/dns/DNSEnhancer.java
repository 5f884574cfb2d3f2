/*
 * Starts a DNS lookup for the host of each given URL so that later HTTP requests to it avoid the
 * resolve delay. The list overload passes each entry to the single-host overload, which starts one
 * thread per host.
 */
package me.ele.needle.dns;

import android.net.Uri;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

//DNS优化，各域名的Http请求将移除DNS耗时
public class DNSEnhancer {

    public static void lookup(final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The argument must be a full URL, because only its host part is resolved. The
                    // returned address is dropped.
                    InetAddress.getByName(Uri.parse(host).getHost());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void lookup(List<String> hosts) {
        if (hosts == null) {
            return;
        }
        if (hosts.size() == 0) {
            return;
        }

        for (String host : hosts) {
            lookup(host);
        }
    }
}
