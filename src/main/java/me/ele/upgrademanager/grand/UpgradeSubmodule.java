/*
 * Plugs the upgrade check into a version-reporting submodule. Its VersionProvider serializes the
 * version name, adapter path, network type, last location and adapter conditions as JSON. It asks
 * for the current version only until done, and only for requests not aimed at the upgrade
 * environment. It calls the subclass's onRequest when a reported version differs from the local
 * one. onFinish and onResult share counter and done under the object's lock to decide whether a
 * result is used.
 */
package me.ele.upgrademanager.grand;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.mt.grand.Submodule;
import me.ele.mt.grand.VersionProvider;
import me.ele.upgrademanager.AppVersionInfo;
import me.ele.upgrademanager.AutoUpgradeAdapter;
import me.ele.upgrademanager.UpgradeEnv;
import me.ele.upgrademanager.UpgradeRequest;

import okhttp3.Request;

public abstract class UpgradeSubmodule extends Submodule {

    private final Context context;
    private final Gson gson;
    private String mVersion = Application.getVersionName();
    private AutoUpgradeAdapter adapter;
    /**
     * Counts finished upgrade requests whose tag is not this submodule; onResult reads it.
     */
    private int counter = 0;
    /**
     * Once true, needCurrent returns false and onVersion no longer calls onRequest.
     */
    private boolean done = false;

    private VersionProvider provider = new VersionProvider() {

        @Override
        public String provideValue() {
            return gson.toJson(AutoComposedVersion.fromAdapter(adapter, mVersion));
        }

        @Override
        public boolean needCurrent(Request request) {
            // Also false while no adapter is set, since provideValue dereferences the adapter.
            return !done && null != adapter && !UpgradeEnv.match(request.url());
        }

        @Override
        public void onVersion(String current) {
            if (!done && !mVersion.equals(current)) {
                onRequest();
            }
        }
    };

    public UpgradeSubmodule(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
    }

    public AutoUpgradeAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(AutoUpgradeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public VersionProvider provider() {
        return provider;
    }

    @Override
    public String name() {
        return "me.ele.sdk.upgrademanager";
    }

    @Override
    public Context context() {
        return context;
    }

    public abstract void onRequest();

    /**
     * If an other-tagged request has already finished (counter > 0) and done is still false, this
     * result flips done and is rejected. Otherwise, including after done, a result is accepted
     * only when its request was tagged by this submodule.
     */
    public final synchronized boolean onResult(AppVersionInfo info, UpgradeRequest upgradeRequest) {
        if (!done && counter > 0) {
            done = true;
            return false;
        } else {
            return upgradeRequest.tag() == this;
        }
    }

    public final synchronized void onFinish(UpgradeRequest upgradeRequest) {
        if (upgradeRequest.tag() != this) {
            counter++;
        }
    }

    public static class AutoComposedVersion {
        @SerializedName("ver")
        public String ver;
        @SerializedName("cusCons")
        public Map<String, String> cusCons;
        @SerializedName("path")
        public int path;
        @SerializedName("loca")
        public float[] loca;
        @SerializedName("netType")
        public String netType;

        public static AutoComposedVersion fromAdapter(AutoUpgradeAdapter adapter, String ver){
            final AutoComposedVersion version = new AutoComposedVersion();
            version.ver = ver;
            // The path is sent as the enum ordinal, so reordering that enum changes the reported
            // number.
            version.path = adapter.path().ordinal();
            version.netType = Device.getNetworkTypeAsString();
            // Longitude goes in slot 0 and latitude in slot 1.
            version.loca = new float[2];
            version.loca[0] = BaseValueProvider.getLastLongitude();
            version.loca[1] = BaseValueProvider.getLastLatitude();
            version.cusCons = adapter.conditions();
            return version;
        }
    }
}
