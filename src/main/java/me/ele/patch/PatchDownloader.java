/*
 * Downloads a patch file and checks it against the verify code in PatchInfo. handleDownload first
 * rejects incomplete input and reports DOWNLOAD. It then sets up the download Shallow with a new
 * OkHttp client, main-thread callbacks, the verify code and a handler chosen by verify type. Each
 * download callback is forwarded to the DownloadListener, and DOWNLOADED is reported before
 * onDownloadSuccess.
 */
package me.ele.patch;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.ele.okhttp.OkHttpFactory;
import me.ele.patch.download.Cancellable;
import me.ele.upgrademanager.download.DownloadCallback;
import me.ele.upgrademanager.download.VerifyHandler;
import me.ele.patch.download.builtin.DigestVerifyHandler;
import me.ele.patch.exposed.DownloadListener;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.model.PatchInfo;
import me.ele.patch.report.Reporter;
import me.ele.patch.report.Status;
import me.ele.upgrademanager.Util;

class PatchDownloader {

	private me.ele.patch.download.Shallow shallow;

	public PatchDownloader(Context context) {
		this.shallow = me.ele.patch.download.Shallow.with(context);
	}

	/**
	 * When preCheck fails, no download starts and Cancellable.NONE is returned; the listener, if
	 * present, has already received onDownloadFailure.
	 */
	public Cancellable handleDownload(boolean useInternal, final PatchInfo info,
			final DownloadListener listener) {
		if (!preCheck(info, listener)) {
			return Cancellable.NONE;
		}
		final PatchType type = PatchType.of(info.getType());
		Reporter.report(Status.DOWNLOAD, type);
		return shallow.download(info.getUrl(), OkHttpFactory.newClient()).useInternal(useInternal)
				.callbackOnMain(true).verifyCode(info.getVerifyCode())
				.verifyHandler(findHandler(info.getVerifyType()))
				.execute(new DownloadCallback() {
					@Override
					public void onProgressChanged(int progress) {
						listener.onProgressChanged(progress);
					}

					@Override
					public void onCancelled() {
						listener.onDownloadCancelled();
					}

					@Override
					public void onFailure(Throwable t) {
						listener.onDownloadFailure(t);
					}

					@Override
					public void onSuccess(File file) {
						Reporter.report(Status.DOWNLOADED, type);
						listener.onDownloadSuccess(file);
					}
				});
	}

	/**
	 * Input is rejected if url, verifyType or verifyCode is null or empty, or if the listener is
	 * null. Only a non-null listener can be told, through an IllegalArgumentException.
	 */
	private boolean preCheck(PatchInfo info, DownloadListener listener) {
		String url = info.getUrl();
		String verifyType = info.getVerifyType();
		String verifyCode = info.getVerifyCode();
		boolean isIllegal = TextUtils.isEmpty(url) || TextUtils.isEmpty(verifyType)
				|| TextUtils.isEmpty(verifyCode) || (listener == null);
		if (isIllegal) {
			if (listener != null) {
				Util.wrapToMain(DownloadListener.class, listener).onDownloadFailure(
						new IllegalArgumentException("url or verifyType or verifyCode is illegal"));
			}
			return false;
		}
		return true;
	}

	/**
	 * An empty type gets VerifyHandler.FAILURE; any other string is passed unchanged to
	 * DigestVerifyHandler.
	 */
	private VerifyHandler findHandler(String type) {
		if (TextUtils.isEmpty(type)) {
			return VerifyHandler.FAILURE;
		}
		return new DigestVerifyHandler(type);
	}
}
