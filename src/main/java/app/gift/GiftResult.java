/*
 * Groups a gift config for each of eight placement types with a list of gift entities. The
 * constructor fills the map eagerly, so every lookup for those eight keys finds a config built by
 * GiftConfig.of. The entity list starts empty and holds raw, untyped elements.
 */
package app.gift;

import java.util.ArrayList;
import java.util.HashMap;

public final class GiftResult {
    public final HashMap<String, GiftConfig> mGiftConfigs = new HashMap<>();

    public final ArrayList mGiftEntities = new ArrayList<>();

    public GiftResult() {
        // Each key matches the type passed to of, so its limit comes from getLimit; "list",
        // "interstitial" and "sidebar" fall to the default limit of 10.
        this.mGiftConfigs.put("wall", GiftConfig.of("wall"));
        this.mGiftConfigs.put("rate", GiftConfig.of("rate"));
        this.mGiftConfigs.put("list", GiftConfig.of("list"));
        this.mGiftConfigs.put("interstitial", GiftConfig.of("interstitial"));
        this.mGiftConfigs.put("popdialog", GiftConfig.of("popdialog"));
        this.mGiftConfigs.put("carousel", GiftConfig.of("carousel"));
        this.mGiftConfigs.put("sidebar", GiftConfig.of("sidebar"));
        this.mGiftConfigs.put("banner", GiftConfig.of("banner"));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GiftResult{mGiftConfigs=");
        // HashMap's toString calls GiftConfig.toString for each value, and the key order is not
        // fixed.
        sb.append(this.mGiftConfigs);
        sb.append(", mGiftEntities=");
        sb.append(this.mGiftEntities);
        sb.append('}');
        return sb.toString();
    }
}
