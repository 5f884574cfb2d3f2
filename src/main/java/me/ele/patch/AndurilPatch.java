package me.ele.patch;

import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.DownloadListener;
import me.ele.patch.model.PatchInfo;

/**
 * AndurilPatch
 */
public class AndurilPatch {

    /**
     * 主动检查补丁的入口方法
     *
     * @return 链式
     */
    public static PatchRequest.Builder buildPatch() {
        return Shallow.instance().buildPatch();
    }

    /**
     * 主动下载补丁并验证补丁合法性的入口方法
     *
     * @param useInternal 是否使用内部通道 false 使用公网通道 true 使用私网通道
     * @param info        补丁信息
     * @param listener    下载结果回调
     * @return 取消下载任务
     */
    public static Cancellable download(boolean useInternal, PatchInfo info, DownloadListener listener) {
        // Null info or listener throws at once, while bad fields inside info are reported to the
        // listener by the downloader instead.
        if (info == null || listener == null) {
            throw new IllegalArgumentException("there is null parameter");
        }
        return Shallow.instance().dispatchDownload(useInternal, info, listener);
    }

    /**
     * 自动拉取补丁: Grand 的版本检查带上本 SDK, 有新补丁时回调 adapter
     */
    public static void autoPatch(AutoPatchAdapter adapter) {
        Shallow.instance().autoPatch(adapter);
    }

    /**
     * 通知补丁安装成功,该API一定要在安装成功后调用.
     */
    public static void notifyPatchInstalled() {
        // Promotes the last checked version to installed, and later checks send that as their
        // default patch version.
        Shallow.instance().notifyInstalled();
    }

}
