package me.ele.skynet.core.processor;

/**
 * post成功或者失败的回调
 */
public interface RequestResult {

    /**
     * 回调上传的结果
     *
     * @param response true表示成功，false表示失败
     */
    void onResult(boolean response);

}
