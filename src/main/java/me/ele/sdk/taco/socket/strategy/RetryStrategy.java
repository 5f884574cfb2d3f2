package me.ele.sdk.taco.socket.strategy;

/**
 * Hands out retry delays from a table, one per attempt, until reset.
 */
public class RetryStrategy {

    private long[] table;
    private int tryCount;

    public RetryStrategy(long[] table) {
        if (table == null || table.length == 0) {
            // Fallback for a null or empty table: successive calls return 1, 2, 4, 8, 16, then 16
            // again for every later call.
            this.table = new long[] {1, 2, 4, 8, 16, 16, 16, 16};
        } else {
            this.table = table;
        }
    }

    public long getNextTime() {
        int i = tryCount++;
        // past the end of the table, keep using the last interval
        if (i >= table.length) {
            i = table.length - 1;
        }

        return table[i];
    }

    public int getTryCount() {
        return tryCount;
    }

    public void reset() {
        tryCount = 0;
    }

}
