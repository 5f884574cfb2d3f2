package me.ele.needle.cache.resource;

/**
 * The kinds of page resource the accelerate cache keeps, with the MIME type each is served as when
 * the server named none.
 */
public enum CacheType {
    CSS("text/css"),
    JS("application/javascript"),
    HTML("text/html");

    private final String mimeType;

    CacheType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
