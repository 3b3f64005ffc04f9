/*
 * Gives one random UUID per installation. It is read from SharedPreferences, or created and stored
 * on first use, behind a lazily built singleton.
 */
package com.cyrenix.civilcode.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random device id made once and kept in SharedPreferences.
 */
public class DeviceUuidFactory {

    /**
     * Built once by getInstance; getInstance is synchronized so that two threads cannot make two
     * instances.
     */
    private static DeviceUuidFactory instance;
    private final UUID uuid;

    private DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously, but the in-memory value is visible to this process at
            // once.
            prefs.edit().putString("device_id", id).apply();
        }
        // A stored value that is not in UUID form throws IllegalArgumentException here.
        uuid = UUID.fromString(id);
    }

    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton never holds an activity.
            instance = new DeviceUuidFactory(context.getApplicationContext());
        }
        return instance;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
