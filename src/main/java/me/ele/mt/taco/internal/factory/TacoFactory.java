package me.ele.mt.taco.internal.factory;

import android.app.Application;
import android.os.Build;

import java.util.Locale;

import me.ele.mt.taco.GeTui;
import me.ele.mt.taco.HWPush;
import me.ele.mt.taco.ITaco;
import me.ele.mt.taco.MeizuPush;
import me.ele.mt.taco.MiPush;
import me.ele.mt.taco.push.PushChannel;

/**
 * Builds the Taco client with the vendor channel of this phone: the maker's own push service on
 * Xiaomi, Huawei (and Honor) and Meizu phones, GeTui everywhere else. GeTui is also where any
 * channel degrades to.
 */
public class TacoFactory {

    public ITaco create(Application application, String appKey, String appSecret) {
        return TacoImpl.create(application, appKey, appSecret, channel());
    }

    private static PushChannel channel() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        if (maker.contains("xiaomi")) {
            return MiPush.getInstance();
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return HWPush.getInstance();
        }
        if (maker.contains("meizu")) {
            return MeizuPush.getInstance();
        }
        return GeTui.getInstance();
    }
}
