/*
 * Holds the settings for the request pool: worker count, queue size, an OkHttp disk cache, base
 * request parameters and interceptors. Values come from the nested Builder, which starts from
 * defaults of 2 workers, a queue of 30 and a 100 MiB cache. build() turns the builder into a
 * config. newBuilder copies a config's values back into a builder for adjustment.
 */
package com.common.sdk.net.connect.http;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Interceptor;

public class SohuNetConfig {
    private static final int DEFAULT_POOL_SIZE = 2;
    private static final int DEFAULT_QUEUE_SIZE = 30;

    /**
     * Package-private so that classes in this package can read the values without the getters.
     */
    final int poolSize;
    final int poolQueueSize;
    final Cache cache;
    final Map<String, Object> baseParams;
    final List<Interceptor> interceptors;


    private SohuNetConfig(Builder builder) {
        this.poolSize = builder.poolSize;
        this.poolQueueSize = builder.poolQueueSize;
        this.cache = builder.cache;
        this.baseParams = builder.baseParams;
        this.interceptors = builder.interceptors;
    }

    public Builder newBuilder() {
        // The new builder shares this config's baseParams map and interceptors list. Calling
        // addBaseParam on it also changes this config's map.
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "SohuNetConfig{" +
                "poolSize=" + poolSize +
                ", poolQueueSize=" + poolQueueSize +
                ", cache=" + cache +
                ", baseParam=" + baseParams +
                '}';
    }

    public int getPoolSize() {
        return poolSize;
    }

    public int getPoolQueueSize() {
        return poolQueueSize;
    }

    public Cache getCache() {
        return cache;
    }

    public Map<String, Object> getBaseParams() {
        return baseParams;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public static class Builder {

        int poolSize = DEFAULT_POOL_SIZE;
        int poolQueueSize = DEFAULT_QUEUE_SIZE;
        Cache cache;
        Map<String, Object> baseParams = new HashMap<>();
        /**
         * Stays null unless setInterceptors is called.
         */
        List<Interceptor> interceptors;

        public Builder(Context context) {
            // getExternalFilesDir returns null when external storage is unavailable, and the app's
            // internal cache directory is then used.
            File cacheDir = context.getExternalFilesDir(null);
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            File cacheFile = new File(cacheDir, "DATACACHE");
            // The maximum size is 100 * 1024 * 1024 = 104,857,600 bytes, stored under DATACACHE.
            this.cache = new Cache(cacheFile, 100 * 1024 * 1024);
        }
        Builder(SohuNetConfig config) {
            this.poolSize = config.poolSize;
            this.poolQueueSize = config.poolQueueSize;
            this.cache = config.cache;
            // The same map object is used, not a copy.
            this.baseParams = config.baseParams;
            this.interceptors = config.interceptors;
        }

        public Builder setPoolSize(int poolSize) {
            // Non-positive values are ignored; for example, setPoolSize(0) keeps the default of 2.
            // setPoolQueueSize follows the same rule.
            if(poolSize > 0) {
                this.poolSize = poolSize;
            }
            return this;
        }

        public Builder setPoolQueueSize(int poolQueueSize) {
            if(poolQueueSize > 0) {
                this.poolQueueSize = poolQueueSize;
            }
            return this;
        }

        public Builder setBaseParams(Map<String, Object> baseParams) {
            // The given map is used directly, so later addBaseParam calls write into the caller's
            // map.
            this.baseParams = baseParams;
            return this;
        }

        public Builder addBaseParam(String key, Object value) {
            // Null values are skipped, so a key is never mapped to null.
            if(value != null) {
                this.baseParams.put(key, value);
            }
            return this;
        }

        public Builder removeBaseParam(String key, Object value) {
            if(value != null) {
                this.baseParams.remove(key);
            }
            return this;
        }


        public Builder setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public Builder cache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public SohuNetConfig build() {
            return new SohuNetConfig(this);
        }
    }
}
