/*
 * Collects custom records into a local table and requests uploads. onCreate stores the instance,
 * opens the table and registers the station with CustomRule; until it runs, addCustomData drops
 * records. On the thread that runOnSkynetThread uses, each record is wrapped in an ApmLog,
 * converted, serialized and inserted, and then callBus is made for the station.
 */
package me.ele.skynet.custom;

import android.content.Context;

import me.ele.mt.apm.model.ApmDataOuterClass;
import me.ele.mt.apm.model.ApmLogOuterClass;
import me.ele.skynet.core.ApmDataGenerator;
import me.ele.skynet.core.Subject;
import me.ele.skynet.core.protocol.UniversalProtocolStructure;
import me.ele.skynet.core.util.Logs;
import me.ele.skynet.support.db.SimpleTable;

public class CustomSubject extends Subject {

    public static CustomSubject instance;

    private static Logs.TagLogger logger = Logs.tag("Collect");
    public CustomStation mStation;
    public SimpleTable mTable;

    @Override
    public void onCreate(Context context) {
        CustomSubject.instance = this;
        mTable = new SimpleTable(context, "custom");
        registerStation(new CustomRule(), mStation = new CustomStation(mTable));
    }

    private void collectLog(ApmLogOuterClass.ApmLog log) {
        ApmDataOuterClass.ApmData data = ApmDataGenerator.logToData(log);
        mTable.insert(UniversalProtocolStructure.serialize(data));
        // Inserting before callBus means the station reports data when the bus arrives.
        callBus(mStation);
    }

    static void addCustomData(final CustomData customData) {
        if (instance != null) {
            instance.runOnSkynetThread(new Runnable() {
                @Override
                public void run() {
                    logger.debug("【collect】 custom data");
                    ApmLogOuterClass.ApmLog log = ApmDataGenerator.newApmLogBuiler().setCustom(customData.toPbCustom()).build();
                    instance.collectLog(log);
                }
            });
        }
    }
}
