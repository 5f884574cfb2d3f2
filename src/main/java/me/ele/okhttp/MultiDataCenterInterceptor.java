/*
 * Adds a location-based X-Shard header of the form "loc=longitude,latitude" to outgoing OkHttp
 * requests that do not already carry one. The header text comes from a pluggable
 * ShardingHeaderProvider, and the shared INSTANCE builds it from the last longitude and latitude
 * held by BaseValueProvider.
 */
package me.ele.okhttp;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import me.ele.common.BaseValueProvider;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MultiDataCenterInterceptor implements Interceptor {

    public interface ShardingHeaderProvider {
        String onGetShardingHeader();
    }

    private ShardingHeaderProvider provider;

    /**
     * A coordinate of exactly 0 counts as unknown: a zero longitude or a zero latitude yields
     * null. For example, 121.5 and 31.2 give "loc=121.5,31.2".
     */
    static class SingleLocationHeaderProvider implements ShardingHeaderProvider {
        @Override
        public String onGetShardingHeader() {
            float longitude = BaseValueProvider.getLastLongitude();
            float latitude = BaseValueProvider.getLastLatitude();
            String shardingHeader = null;
            if (longitude != 0) {
                if (latitude == 0) {
                    return null;
                }
                shardingHeader = "loc=" + longitude + "," + latitude;
            }
            return shardingHeader;
        }
    }

    public static MultiDataCenterInterceptor INSTANCE = new MultiDataCenterInterceptor(new SingleLocationHeaderProvider());

    public MultiDataCenterInterceptor(ShardingHeaderProvider provider) {
        this.provider = provider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // if the request already has a location X-Shard header, pass it through unchanged.
        final Request request = chain.request();
        final List<String> shardingHeaders = request.headers("X-Shard");
        // Only a value that contains "loc=" counts as present. X-Shard values without it do not
        // count, and addHeader keeps them, so the location value is added alongside them.
        if (!containsLocation(shardingHeaders)) {
            String shardingHeader = provider.onGetShardingHeader();
            // A null or empty provider result sends the request unchanged.
            if (!TextUtils.isEmpty(shardingHeader)) {
                final Request.Builder builder = request.newBuilder();
                builder.addHeader("X-Shard", shardingHeader);
                return chain.proceed(builder.build());
            }
        }
        return chain.proceed(request);
    }

    private boolean containsLocation(List<String> shardingHeaders) {
        // request.headers returns an empty list when the header is absent, so the loop then simply
        // returns false.
        for (String shardingHeader : shardingHeaders) {
            if (shardingHeader != null && shardingHeader.contains("loc=")) {
                return true;
            }
        }
        return false;
    }
}
