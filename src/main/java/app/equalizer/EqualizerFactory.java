/*
 * Picks the audio-effect implementation for an effect type from the running Android version, and
 * reports whether a type can be offered at all. createEqualizer gives type 1 a DynamicsEffect on
 * Android 14 and later and a DynamicsEffectBridge from Q up to 13. Every other case, including
 * type 1 below Q, gets an EqualizerBridge. isEqualizerSupported also rules out type 1 on devices
 * that isHyperOs detects. isHyperOs probes a system property once and keeps the answer in a shared
 * static cache.
 */
package app.equalizer;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

import util.MusicUtil;
import app.util4.DeviceUtils;
import util.Logger;

import app.audio.effect.AbstractEffect;
import app.audio.effect.DynamicsEffect;
import app.audio.effect.DynamicsEffectBridge;
import app.audio.effect.EqualizerBridge;

public abstract class EqualizerFactory {

    /**
     * Null means not yet computed; volatile so a value published inside the synchronized block is
     * seen by threads that skip the lock.
     */
    private static volatile Boolean isHyperOsCache;

    public static AbstractEffect createEqualizer(int type) {
        if (type == 1) {
            if (isAndroid14()) {
                return new DynamicsEffect();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new DynamicsEffectBridge();
            }
        }
        return new EqualizerBridge();
    }

    public static boolean isEqualizerSupported(int type) {
        // && binds tighter than ||, so type 0 is always supported, type 1 needs Q or later and no
        // HyperOS, and any other type is unsupported.
        return type == 0 || type == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isHyperOs();
    }

    // Reads the incremental build version; "OS<major>." with a major version below 3 counts as HyperOS
    public static boolean isHyperOs() {
        if (isHyperOsCache == null) {
            synchronized (EqualizerFactory.class) {
                if (isHyperOsCache == null) {
                    // Set to false before probing so non-Xiaomi devices, malformed values and any
                    // thrown error all leave a non-null false, and the probe never repeats.
                    isHyperOsCache = false;
                    if (DeviceUtils.isXiaomi()) {
                        try {
                            // SystemProperties is a hidden platform class reached by reflection;
                            // any failure here lands in the Throwable catch below.
                            Class<?> classType = Class.forName("android.os.SystemProperties");
                            Method getMethod = classType.getDeclaredMethod("get", String.class);
                            String name = (String) getMethod.invoke(classType, "ro.build.version.incremental");
                            if (Logger.debug) {
                                Log.e("EqualizerFactory", "isXiaomiHyperOS :" + name);
                            }
                            if (!TextUtils.isEmpty(name) && name.startsWith("OS")) {
                                int i = name.indexOf(".");
                                if (i > 0) {
                                    // The text between "OS" and the first dot is the major
                                    // version, e.g. "OS2.0.1" gives "2" and then true, while
                                    // "OS3.0" gives false; an unparseable major falls back to 0
                                    // and so counts as HyperOS.
                                    int number = MusicUtil.parseInt(name.substring(2, i), 0);
                                    if (Logger.debug) {
                                        Log.e("EqualizerFactory", "isXiaomiHyperOS number:" + number);
                                    }
                                    isHyperOsCache = number < 3;
                                } else {
                                    // 包含OS，但没有.号，属于hyperOS
                                    isHyperOsCache = true;
                                }
                            }
                        } catch (Throwable e) {
                            Logger.error("EqualizerFactory", e);
                        }
                    }
                }
            }
        }
        return isHyperOsCache;
    }

    /**
     * UPSIDE_DOWN_CAKE is API 34.
     */
    public static boolean isAndroid14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }
}
