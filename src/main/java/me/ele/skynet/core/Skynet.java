/*
 * Starts the monitoring core once per process on a dedicated handler thread. setUp records the
 * launch time, then posts a task that launches all subjects. That task builds the bus hub from the
 * stations the subjects registered and hands the hub back to them.
 */
package me.ele.skynet.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.skynet.core.processor.DataProcessor;
import me.ele.skynet.core.trigger.BusHub;

public class Skynet {

    private static AtomicBoolean lock = new AtomicBoolean(false);

    public static void setUp(final Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        // Only the first non-null call proceeds; later calls return at once, even while setup is
        // still pending.
        if (!lock.compareAndSet(false, true)) {
            return;
        }
        ApmDataGenerator.launchTime = System.currentTimeMillis();
        HandlerThread skynet = new HandlerThread("skynet");
        skynet.start();
        final Handler handler = new Handler(skynet.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                StationCollector stationCollector = new StationCollector();
                DataProcessor dataProcessor = DataProcessor.createInstance();
                Launcher launcher = new Launcher(context, handler);
                launcher.launch(stationCollector);

                // Built after launch so the hub sees every station registered during onCreate.
                BusHub busHub = new BusHub(dataProcessor, handler);
                busHub.init(stationCollector.getRegisteredStation());
                launcher.configCall(busHub);
            }
        });
    }
}
