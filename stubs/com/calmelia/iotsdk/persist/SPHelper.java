/*
 * Stores each object Java-serialized and Base64-encoded as a string in a private SharedPreferences
 * file, under its class name or a given key; missing or unreadable entries read null.
 */
package com.calmelia.iotsdk.persist;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Stand-in for the SDK's settings store: one serialized object per class in SharedPreferences. */
public class SPHelper {
    private static final String PREFS = "iotsdk_persist";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static <T> T doRead(Context context, Class<T> cls) {
        return read(context, cls.getName(), cls);
    }

    public static void doSave(Context context, Serializable obj) {
        save(context, obj.getClass().getName(), obj);
    }

    static <T> T read(Context context, String key, Class<T> cls) {
        String text = prefs(context).getString(key, null);
        if (text == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return cls.cast(in.readObject());
        } catch (Exception e) {
            return null;
        }
    }

    static void save(Context context, String key, Serializable obj) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
