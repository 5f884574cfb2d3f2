/*
 * Builds a protobuf gateway request that lists each submodule's name and current version, and
 * passes version updates from the reply back to those submodules. The app and device descriptions
 * are built once when the class loads, and every request reuses them. Each request takes a number
 * from a process-wide sequence counter. serialize produces the request bytes. onBytesReceive
 * parses the reply on the io executor and hands each named version to the provider of the matching
 * submodule, which it finds in a map owned by the caller.
 */
package me.ele.mt.grand.internal.data;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.common.BaseValueProvider;
import me.ele.common.Debuger;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.mt.grand.BuildConfig;
import me.ele.mt.grand.Submodule;
import me.ele.mt.grand.internal.Util;
import me.ele.mt.grand.internal.model.Gateway;

public class ProtoBufDataProcessor implements DataProcessor {

    /**
     * Static, so every instance draws from one counter and numbers stay distinct within the
     * process until they wrap at 100000.
     */
    private static final AtomicInteger seq = new AtomicInteger(0);

    /**
     * The channel goes through nullToEmpty because protobuf-java builders throw on null string
     * setters.
     */
    private static final Gateway.App app = Gateway.App.newBuilder()
            .setAppId(Application.getPackageName())
            .setAppVersion(Application.getVersionName())
            .setAppBuildNo(String.valueOf(Application.getVersionCode()))
            .setChannel(Util.nullToEmpty(BaseValueProvider.channel()))
            .build();
    private static final Gateway.DeviceInfo deviceInfo = Gateway.DeviceInfo.newBuilder()
            .setPlatform(Gateway.DeviceInfo.Platform.Android)
            .setBrand(Device.getBrand())
            .setModel(Device.getModel())
            .setDeviceId(Device.getAppUUID())
            .setKernalVersion(Device.getKernelVersion())
            .setOsVersion(Device.getOSVersion())
            .setResolution(Device.getResolution())
            .setRooted(Device.rooted())
            .build();

    /**
     * Compare-and-set loop that returns the current value and stores the next one. If another
     * thread changes seq between get and compareAndSet, the loop retries, so no number is handed
     * out twice in one cycle. The range is 0 to 99999: at 99999 the next value is 0, so this call
     * returns 99999 and the following call returns 0.
     */
    private static int nextSeq() {
        for (; ; ) {
            int current = seq.get();
            int next = (current + 1) % 100000;
            if (seq.compareAndSet(current, next)) return current;
        }
    }

    @Override
    public byte[] serialize(List<Submodule> needList) {
        // Builds one entry per submodule in list order, and a null provider value is sent as an
        // empty version.
        List<Gateway.BusinessReq> businessReq = new ArrayList<>(needList.size());
        for(Submodule submodule : needList) {
            businessReq.add(Gateway.BusinessReq.newBuilder()
                    .setName(submodule.name())
                    .setComposedVersion(Util.nullToEmpty(submodule.provider().provideValue()))
                    .build());
        }
        // With nothing to ask for, this returns a zero-length array rather than a request, and no
        // sequence number is used.
        if(businessReq.isEmpty()) return new byte[0];
        Gateway.GatewayReq request = Gateway.GatewayReq.newBuilder()
                .setProtocolVersion("1.0")
                .setSdkVersion(BuildConfig.VERSION_NAME)
                .setSeq(nextSeq())
                .setApp(app)
                .setDevice(deviceInfo)
                .addAllBusiness(businessReq)
                .build();
        Debuger.debug("ProtoBufDataProcessor", request.toString());
        return request.toByteArray();
    }

    @Override
    public void onBytesReceive(final byte[] bytes, final Map<String, Submodule> currentVersions) {
        // Parsing and the providers' onVersion callbacks run on the io executor, so this method
        // returns at once and providers are called off the caller's thread.
        BaseValueProvider.io().execute(new Runnable() {
            @Override
            public void run() {
                // Malformed bytes, or a runtime exception thrown by a provider's onVersion, end
                // the loop early. The remaining entries are then skipped, and the error is only
                // logged in debug.
                try {
                    Gateway.GatewayResp response = Gateway.GatewayResp.parseFrom(bytes);
                    Debuger.debug("ProtoBufDataProcessor", response.toString());
                    List<Gateway.BusinessResp> list = response.getBusinessList();
                    for(Gateway.BusinessResp resp : list) {
                        Submodule submodule;
                        // Only the lookup holds the map's monitor, so code that changes the map
                        // must also synchronize on it. onVersion runs outside the lock.
                        synchronized (currentVersions) {
                            submodule = currentVersions.get(resp.getName());
                        }
                        // Names missing from the map and empty versions are ignored.
                        if(submodule != null && !TextUtils.isEmpty(resp.getVersion())) {
                            submodule.provider().onVersion(resp.getVersion());
                        }
                    }
                } catch (InvalidProtocolBufferException | RuntimeException e) {
                    Debuger.debug("ProtoBufDataProcessor", "", e);
                }
            }
        });
    }
}
