/*
 * The ad switches the app sets up once (through AdConfigBuilder): whether ads are on at all, which
 * ad types are on, per-type options (whether a failed load is tried again, and for app open ads
 * whether Google's preloader holds them), named switches and per-slot options.
 */
package app.ads2;

import java.util.HashMap;

public class AdListener2 {
    private boolean enabled;
    private final HashMap<Integer, Boolean> typeEnabled = new HashMap<>();
    private final HashMap<Integer, Boolean> typeOptions = new HashMap<>();
    private final HashMap<String, Boolean> switches = new HashMap<>();
    private final HashMap<String, Boolean> adOptions = new HashMap<>();

    public AdListener2 setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AdListener2 setTypeEnabled(int type, boolean enabled) {
        typeEnabled.put(type, enabled);
        return this;
    }

    public AdListener2 setTypeOption(int type, boolean option) {
        typeOptions.put(type, option);
        return this;
    }

    public AdListener2 setSwitch(String name, boolean on) {
        switches.put(name, on);
        return this;
    }

    public AdListener2 setAdOption(String slot, boolean on) {
        adOptions.put(slot, on);
        return this;
    }

    /** Whether ads are on. */
    public boolean isReady() {
        return enabled;
    }

    public boolean isTypeEnabled(int type) {
        return Boolean.TRUE.equals(typeEnabled.get(type));
    }

    public boolean isSwitchOn(String name, boolean defaultValue) {
        Boolean on = switches.get(name);
        return on == null ? defaultValue : on;
    }

    /** App open ads (type 6) come from Google's preloader when their type option is set. */
    public boolean isGooglePreloadEnabled() {
        return Boolean.TRUE.equals(typeOptions.get(6));
    }

    /** A failed load is tried again when any type option is set. */
    public boolean isLoadRetryEnabled() {
        return typeOptions.containsValue(Boolean.TRUE);
    }

    public void copyFrom(AdListener2 other) {
        enabled = other.enabled;
        typeEnabled.clear();
        typeEnabled.putAll(other.typeEnabled);
        typeOptions.clear();
        typeOptions.putAll(other.typeOptions);
        switches.clear();
        switches.putAll(other.switches);
        adOptions.clear();
        adOptions.putAll(other.adOptions);
    }
}
