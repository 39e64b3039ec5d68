package com.calmelia.iotsdk.cache;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the SDK's in-memory cache. */
public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();
    private final Map<String, Object> mValues = new HashMap<>();

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public void set(String key, Object value) {
        mValues.put(key, value);
    }

    public void clear() {
        mValues.clear();
    }
}
