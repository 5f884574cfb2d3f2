/*
 * Uploads stored custom records. When a bus arrives it reads one batch from its table, appends the
 * stored bytes to the request and deletes those rows when the request reports a result.
 */
package me.ele.skynet.custom;

import me.ele.skynet.core.Station;
import me.ele.skynet.core.processor.RequestResult;
import me.ele.skynet.core.processor.UniversalProtocolRequest;
import me.ele.skynet.core.util.Logs;
import me.ele.skynet.core.util.RemoteController;
import me.ele.skynet.support.db.QueryData;
import me.ele.skynet.support.db.SimpleTable;

public class CustomStation extends Station {

    private static Logs.TagLogger logger = Logs.tag("Station");

    public SimpleTable mTable;

    public CustomStation(SimpleTable table) {
        this.mTable = table;
    }

    @Override
    public boolean hasData() {
        return mTable.count() > 0;
    }

    @Override
    public void onBusArrive(UniversalProtocolRequest request) {
        // The batch size comes from the remote setting: 10 to 1000 rows, 300 by default.
        final QueryData data = mTable.queryBatch(RemoteController.netLogsAmount());
        if(data == null) return;

        logger.debug("【upload】 custom data log, count " + data.getIndex().size());
        request.append(data.getSource())
        .result(new RequestResult() {
            @Override
            public void onResult(boolean success) {
                // The rows are deleted for either outcome, since the success flag is not read.
                CustomStation.this.mTable.deleteById(data.getIndex());
            }
        });
    }
}
