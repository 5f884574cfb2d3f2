package me.ele.patch.report;

/**
 * The steps of a patch that {@link Reporter} acknowledges; the label is the "stat" number sent.
 */
public enum Status {
    REQUESTED(1),
    DOWNLOAD(2),
    DOWNLOADED(3),
    INSTALL(4),
    INSTALLED(5);

    private final int label;

    Status(int label) {
        this.label = label;
    }

    public int label() {
        return label;
    }
}
