/*
 * Persists two patch versions in private SharedPreferences named after the package. The checked
 * version is written after the server offers a patch, and the installed version is copied from it
 * when the app reports a successful install.
 */
package me.ele.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

class PatchVersionKeeper {

	private SharedPreferences sp;

	public PatchVersionKeeper(Context context) {
		sp = context.getSharedPreferences(context.getPackageName() + KEY, Context.MODE_PRIVATE);
	}

	// 保存校验通过的补丁version
	public void updateCheckedVersion(String version) {
		// Null or empty versions are ignored, so the previous value is kept.
		if (TextUtils.isEmpty(version)) {
			return;
		}
		sp.edit().putString(CHECKED_VERSION, version).apply();
	}

	// 获取上一次校验通过的补丁version
	public String getLastChecked() {
		return sp.getString(CHECKED_VERSION, null);
	}

	// 保存安装通过的补丁version
	public void onInstalled() {
		String checkedPatch = sp.getString(CHECKED_VERSION, null);
		// Copies whatever is checked, so calling this before any check stores null.
		sp.edit().putString(INSTALLED_VERSION, checkedPatch).apply();
	}

	// 获取上一次安装通过的补丁version
	public String getLastInstalled() {
		return sp.getString(INSTALLED_VERSION, null);
	}

	private static final String KEY = "patch_version_keeper";
	private static final String CHECKED_VERSION = "checked";
	private static final String INSTALLED_VERSION = "installed";
}
