/*
 * Holds a section header row in the search results. Its height is fixed once at construction: 48dp
 * when the adapter shows previews, or 0 when it does not, which hides the header. The see-all icon
 * is tinted with the current theme colour. The title and the click handler are set later, in the
 * adapter's bindHeaderViewHolder.
 */
package app.search;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.image.transform.ThemeManager;
import app.core2.ViewUtils;
import tint.ImageTint;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final SearchResultAdapter adapter;
    public final TextView titleText;

    public HeaderViewHolder(SearchResultAdapter adapter, View guard) {
        super(guard);
        this.adapter = adapter;
        ViewGroup.LayoutParams lp = guard.getLayoutParams();
        // showPreview is final in the adapter, so every header holder built by that adapter gets
        // the same height.
        if (!adapter.showPreview) {
            lp.height = 0;
        } else {
            lp.height = ViewUtils.dpToPx(guard.getContext(), 48.0F);
        }
        guard.setLayoutParams(lp);
        this.titleText = guard.findViewById(R.id.music_item_title);
        ImageView seeAllIcon = guard.findViewById(R.id.see_all_icon);
        ColorStateList colorStateList = ColorStateList.valueOf(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
        ImageTint.setTintList(seeAllIcon, colorStateList);
    }
}
