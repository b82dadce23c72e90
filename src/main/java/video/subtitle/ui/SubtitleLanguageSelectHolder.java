/*
 * Holds one row of the vertical list of available subtitle languages in the bottom language
 * dialog. Tapping the row adds its StringPair to the dialog's selectedSubtitles, or removes it if
 * it is already there. Both adapters are then refreshed, and the chip list scrolls so a newly
 * added language is visible.
 */
package video.subtitle.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.router.StringPair;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import com.prisario.video.bottomDialog.BottomDialogSubtitleLanguage;

import java.util.ArrayList;

import tint.ImageTint;
import app.core2.ViewUtils;

public final class SubtitleLanguageSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Assigned by SubtitleLanguageAdapter.onBindViewHolder before the row is shown.
     */
    public StringPair item;
    public final TextView nameView;
    public final BottomDialogSubtitleLanguage dialog;
    public final ImageView selectView;

    public SubtitleLanguageSelectHolder(BottomDialogSubtitleLanguage bottomDialogSubtitleLanguage, View view) {
        super(view);
        this.dialog = bottomDialogSubtitleLanguage;
        this.nameView = (TextView) view.findViewById(R.id.language_item_name);
        this.selectView = (ImageView) view.findViewById(R.id.language_item_select);
        ThemeProvider currentTheme = ThemeManager.getInstance().getCurrentTheme();
        this.nameView.setTextColor(currentTheme.getOverlayTextColor());
        // The icon uses the overlay icon colour when unselected and the theme accent colour when
        // selected, so the selected state set during bind is what shows a language as chosen.
        ImageTint.apply(this.selectView, ViewUtils.selectedColorStateList(currentTheme.getOverlayIconColor(), currentTheme.getAccentColor()));
        // The whole row is the click target, not only the icon.
        view.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The choice to add or remove follows the icon's selected state, not a fresh check of the
        // list. This stays correct because binding sets that state from
        // selectedSubtitles.contains.
        boolean isSelected = this.selectView.isSelected();
        BottomDialogSubtitleLanguage bottomDialogSubtitleLanguage = this.dialog;
        ArrayList arrayList = bottomDialogSubtitleLanguage.selectedSubtitles;
        if (!isSelected) {
            // New selections are appended, so the newest chip is always the last item of the left
            // list.
            arrayList.add(this.item);
            bottomDialogSubtitleLanguage.leftAdapter.notifyDataSetChanged();
            bottomDialogSubtitleLanguage.rightAdapter.notifyDataSetChanged();
            // The left adapter reads the list live, so its count already includes the new item.
            // For example, with three chips it scrolls to position 2.
            bottomDialogSubtitleLanguage.horizontalLayoutManager.scrollToPosition(bottomDialogSubtitleLanguage.leftAdapter.getItemCount() - 1);
            return;
        }
        // Removing refreshes both lists but does not scroll.
        arrayList.remove(this.item);
        bottomDialogSubtitleLanguage.leftAdapter.notifyDataSetChanged();
        bottomDialogSubtitleLanguage.rightAdapter.notifyDataSetChanged();
    }
}
