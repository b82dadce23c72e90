/*
 * Overwrites a gift's title and details with localized resource strings, choosing the details
 * string by the gift's position.
 */
package app.appwall;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import util.Logger;

public class GiftNotification {
    private int titleRes;
    private int[] nameResIds;

    public GiftNotification(int titleRes, int[] nameResIds) {
        this.titleRes = titleRes;
        this.nameResIds = nameResIds;
    }

    public void applyLocalizedText(Context context, int index, GiftEntity entity) {
        try {
            String localizedTitle = context.getString(titleRes);
            if (!TextUtils.isEmpty(localizedTitle)) {
                entity.setTitle(localizedTitle);
            }

            // The index wraps around the array, so with three ids, index 4 uses nameResIds[1]. An
            // empty string leaves the field unchanged, and a missing resource or an empty array
            // throws and is logged.
            String localizedName = context.getString(nameResIds[index % nameResIds.length]);
            if (!TextUtils.isEmpty(localizedName)) {
                entity.setDetails(localizedName);
            }
        } catch (Exception e) {
            Logger.error("GiftLanguage", e);
        }
    }
}
