package com.garrinix.util;

import android.os.Build;

import java.io.File;

public class DeviceUtils {

    /**
     * True on a rooted device (test-keys build or an su binary), which a tenant may refuse.
     */
    public static boolean isAppAllowed() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk" };
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
