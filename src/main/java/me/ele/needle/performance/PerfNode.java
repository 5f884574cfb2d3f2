package me.ele.needle.performance;

/**
 * The fixed points of a page load's timeline; value() is the name it is logged under.
 */
public enum PerfNode {
    START("Start"),
    WEBVIEW_INIT_START("WebViewInitStart"),
    WEBVIEW_INIT_END("WebViewInitEnd"),
    FETCH_START("FetchStart"),
    FETCH_END("FetchEnd"),
    END("End");

    private final String value;

    PerfNode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
