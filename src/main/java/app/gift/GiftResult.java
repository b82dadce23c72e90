/*
 * Groups a gift config for each of eight placement types with a list of gift entities. The
 * constructor fills the map eagerly, so every lookup for those eight keys finds a config built by
 * GiftConfig.of. The entity list starts empty and holds raw, untyped elements. The app wall keeps
 * the gifts it shows in one of these: update takes another result's configs and gifts, prepare
 * orders the gifts by their index, and updateInstallState marks a package's gift installed or not.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class GiftResult {
    public final HashMap<String, GiftConfig> giftConfigs = new HashMap<>();

    public final ArrayList giftEntities = new ArrayList<>();

    public GiftResult() {
        // Each key matches the type passed to of, so its limit comes from getLimit; "list",
        // "interstitial" and "sidebar" fall to the default limit of 10.
        this.giftConfigs.put("wall", GiftConfig.of("wall"));
        this.giftConfigs.put("rate", GiftConfig.of("rate"));
        this.giftConfigs.put("list", GiftConfig.of("list"));
        this.giftConfigs.put("interstitial", GiftConfig.of("interstitial"));
        this.giftConfigs.put("popdialog", GiftConfig.of("popdialog"));
        this.giftConfigs.put("carousel", GiftConfig.of("carousel"));
        this.giftConfigs.put("sidebar", GiftConfig.of("sidebar"));
        this.giftConfigs.put("banner", GiftConfig.of("banner"));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GiftResult{giftConfigs=");
        // HashMap's toString calls GiftConfig.toString for each value, and the key order is not
        // fixed.
        sb.append(this.giftConfigs);
        sb.append(", giftEntities=");
        sb.append(this.giftEntities);
        sb.append('}');
        return sb.toString();
    }

    public List getGifts() {
        return giftEntities;
    }

    public HashMap<String, GiftConfig> getConfigs() {
        return giftConfigs;
    }

    public boolean isEmpty() {
        return giftEntities.isEmpty();
    }

    public int getCount() {
        return giftEntities.size();
    }

    /** Orders the gifts by their index. */
    public void prepare() {
        Collections.sort(giftEntities, (a, b) -> Integer.compare(((GiftEntity) a).getIndex(), ((GiftEntity) b).getIndex()));
    }

    /** Takes the configs and gifts of another result. */
    public void update(GiftResult other) {
        giftConfigs.putAll(other.giftConfigs);
        giftEntities.clear();
        giftEntities.addAll(other.giftEntities);
    }

    public void clear() {
        giftEntities.clear();
    }

    /** Marks the gift of the package installed or not; true when a gift changed. */
    public boolean updateInstallState(String packageName, boolean installed) {
        boolean changed = false;
        for (Object o : giftEntities) {
            GiftEntity gift = (GiftEntity) o;
            if (packageName != null && packageName.equals(gift.getPackageName()) && gift.isInstalled() != installed) {
                gift.setInstalled(installed);
                changed = true;
            }
        }
        return changed;
    }
}
