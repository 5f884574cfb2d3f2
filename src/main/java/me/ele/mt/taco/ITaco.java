package me.ele.mt.taco;

/**
 * Every method returns the instance, so calls can be chained.
 */
public interface ITaco {
    /**
     * 启动taco
     */
    ITaco start();

    /**
     * 停止taco
     */
    ITaco stop();

    /**
     * 重启taco
     */
    ITaco restart();

    /**
     * 设置全局消息处理器
     *
     * @param handler 全局消息处理器
     * @return taco
     */
    ITaco setGlobalMessageHandler(MessageHandler handler);

    /**
     * 设置拦截器
     *
     * @param interceptor 消息拦截器
     * @return taco
     */
    ITaco addInterceptor(Interceptor interceptor);

    /**
     * 删除别名
     *
     * @return taco
     */
    ITaco removeAlias(RequestCallback callback);

    abstract class RequestCallback {

        /**
         * Shared default callback in which token expiry, success and failure all do nothing.
         */
        public static RequestCallback INSTANCE = new RequestCallback() {
            @Override
            public void onTokenExpired() {

            }
        };

        /**
         * 请求成功：订阅或设置别名
         */
        public void onSuccess() { }

        /**
         * 订阅或设置别名操作失败
         */
        public void onFailure(TacoException exception) { }

        /**
         * Token过期时回调
         */
        public abstract void onTokenExpired();
    }
}
