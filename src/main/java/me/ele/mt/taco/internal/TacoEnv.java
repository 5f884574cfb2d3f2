/*
 * Lists the server environments, each pairing an HTTP API base URL with a host:port socket
 * address. It also keeps one static current environment that setEnv switches and current reads.
 */
package me.ele.mt.taco.internal;

public enum TacoEnv {
    ALPHA("http://hts-push.alpha.elenet.me:3800","cs-push.alpha.elenet.me:4800"),
    BETA("http://hts-push.beta.elenet.me:3800","cs-push.beta.elenet.me:4800"),
    RELEASE("https://hts-push.ele.me:443","cs-push.ele.me:443");

    TacoEnv(String apiUrl,String socketAddr){
        this.url = apiUrl;
        this.socketAddr = socketAddr;
    }

    private String url;
    private String socketAddr;


    public String getUrl() {
        return url;
    }

    public String getSocketAddr() {
        return socketAddr;
    }

    /**
     * Starts as RELEASE until setEnv is called.
     */
    private static TacoEnv cur = RELEASE;

    /**
     * Rejects null and returns true only when the environment actually switches.
     */
    public static boolean setEnv(TacoEnv env){
        if(env == null){
            throw new NullPointerException();
        }
        boolean changed = false;
        if(cur != env){
            changed = true;
        }
        cur = env;
        return changed;
    }

    /**
     * 获取当前环境
     * @return
     */
    public static TacoEnv current() {
        return cur;
    }
}
