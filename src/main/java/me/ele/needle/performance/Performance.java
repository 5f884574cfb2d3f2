/*
 * Keeps one process-wide timeline of named checkpoints in a single shared instance. startPerf
 * clears the list and adds a START entry. Each addNode appends an entry whose cost is the time
 * since the previous entry. endPerf appends an END entry whose cost spans the whole run, then logs
 * every entry. startPerf must come first, because endPerf reads the first entry and throws on an
 * empty list.
 */
package me.ele.needle.performance;

import java.util.ArrayList;
import java.util.List;

import me.ele.needle.api.utils.L;

//性能监控类
public class Performance {

    private long timestamp = 0;
    private static final Performance ourInstance = new Performance();
    private List<PerfData> perfDataList = null;

    private Performance() {
        timestamp = 0;
        perfDataList = new ArrayList<>();
    }

    public static Performance getInstance() {
        return ourInstance;
    }

    public void startPerf() {
        timestamp = getCurrentTimeStamp();
        perfDataList.clear();
        perfDataList.add(new PerfData(PerfNode.START.value(), getCurrentTimeStamp(), 0l));
    }

    public void addNode(PerfNode perfNode) {
        PerfData perfData = new PerfData();
        perfData.setName(perfNode.value());
        perfData.setTimestamp(getCurrentTimeStamp());
        if (perfDataList != null && perfDataList.size() > 0) {
            // The cost is measured against the last entry's timestamp, so a node added 40 ms after
            // START gets 40. A node added to an empty list gets no cost set here.
            perfData.setTimeCost(getCurrentTimeStamp() - perfDataList.get(perfDataList.size() - 1).getTimestamp());
        }
        perfDataList.add(perfData);
    }

    public void addNode(String nodeName) {
        PerfData perfData = new PerfData();
        perfData.setName(nodeName);
        perfData.setTimestamp(getCurrentTimeStamp());
        if (perfDataList != null && perfDataList.size() > 0) {
            perfData.setTimeCost(getCurrentTimeStamp() - perfDataList.get(perfDataList.size() - 1).getTimestamp());
        }
        perfDataList.add(perfData);
    }

    public void endPerf() {
        timestamp = getCurrentTimeStamp();
        // The END cost runs from the first entry rather than from the previous node. START at 1000
        // and END at 1250 gives 250.
        perfDataList.add(new PerfData(PerfNode.END.value(), getCurrentTimeStamp(), getCurrentTimeStamp() - perfDataList.get(0).getTimestamp()));
        printPerf();
    }

    public List<PerfData> getPerfDataList() {
        // This is the live list, so callers see later additions and the clear done by startPerf.
        return perfDataList;
    }

    public void printPerf() {
        StringBuilder builder = new StringBuilder();
        for (PerfData data : perfDataList) {
            builder.append("Name:").append(data.getName()).append("   ");
            builder.append("Timestamp:").append(data.getTimestamp()).append("   ");
            builder.append("TimeCost:").append(data.getTimeCost()).append("\n");
        }
        L.d("perf:", builder.toString());
    }

    static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
