/*
 * Holds the acknowledgement endpoint for each environment; Reporter picks PRODUCTION or BETA from
 * it.
 */
package me.ele.patch.report;

public enum ReportEnv {
    ALPHA("http://gateway-a.internal.example:8444/ack"),

    BETA("http://gateway-b.internal.example:8444/ack"),

    PRODUCTION("https://patch-server.example/ack");

    private String url;

    ReportEnv(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
