package com.calmelia.iotsdk.persist;

import android.content.Context;

import com.calmelia.iotsdk.entity.jo.DevJo;

/** Stand-in for the SDK's persisted records: saved objects and the last device list the cloud sent. */
public class PersistClient {
    private static final String KEY_DEV_JOS = "dev_jos";

    public static <T> T read(Context context, Class<T> cls) {
        return SPHelper.doRead(context, cls);
    }

    public static DevJo[] getDevJos(Context context) {
        return SPHelper.read(context, KEY_DEV_JOS, DevJo[].class);
    }

    public static void saveDevJos(Context context, DevJo[] devJos) {
        SPHelper.save(context, KEY_DEV_JOS, devJos);
    }
}
