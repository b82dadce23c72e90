/*
 * Finds the gift whose icon or poster comes from the address, or null.
 */
package filter;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import zalnovik.GiftPicker;

public final class UrlFilter implements GiftPicker {
    private final String url;

    public UrlFilter(String url) {
        this.url = url;
    }

    @Override
    public GiftEntity filter(List list) {
        if (url == null) {
            return null;
        }
        for (GiftEntity gift : (List<GiftEntity>) list) {
            if (url.equals(gift.getIconUrl()) || url.equals(gift.getPosterUrl())) {
                return gift;
            }
        }
        return null;
    }
}
