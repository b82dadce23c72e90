/*
 * Holds one chip in the horizontal list of selected subtitle languages in the bottom language
 * dialog. Tapping its remove icon takes the bound StringPair out of the dialog's selectedSubtitles
 * list. It then refreshes both of the dialog's adapters, so the chip disappears and the matching
 * row in the other list loses its selected mark.
 */
package video.subtitle.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.player2.AppSettings;
import app.router.StringPair;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import com.prisario.video.bottomDialog.BottomDialogSubtitleLanguage;

import tint.ImageTint;
import app.core2.ViewUtils;

public final class SubtitleLanguageRemoveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Assigned by SubtitleLanguageAdapter.onBindViewHolder. Until the first bind it is null.
     */
    public StringPair item;
    public final TextView nameView;
    public final BottomDialogSubtitleLanguage dialog;

    public SubtitleLanguageRemoveHolder(BottomDialogSubtitleLanguage bottomDialogSubtitleLanguage, View view) {
        super(view);
        this.dialog = bottomDialogSubtitleLanguage;
        this.nameView = (TextView) view.findViewById(R.id.language_item_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.language_item_remove);
        // Only the remove icon listens for clicks. Tapping the rest of the chip does nothing.
        imageView.setOnClickListener(this);
        ThemeProvider currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // The chip background is a rounded rectangle with a 36dp corner radius. Its fill is one of
        // two fixed ARGB colours, chosen by the playing_night_mode preference, which defaults to
        // false.
        view.setBackground(ViewUtils.makeRoundRect(AppSettings.getInstance().preferences.getBoolean("playing_night_mode", false) ? 452984831 : 436207616, ViewUtils.dpToPx(view.getContext(), 36.0f)));
        this.nameView.setTextColor(currentTheme.getOverlayTextColor());
        ImageTint.apply(imageView, ColorStateList.valueOf(currentTheme.getOverlayIconColor()));
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomDialogSubtitleLanguage bottomDialogSubtitleLanguage = this.dialog;
        // List.remove removes the first element equal to item, so it relies on StringPair
        // equality. Nothing changes if the item is already gone.
        bottomDialogSubtitleLanguage.selectedSubtitles.remove(this.item);
        bottomDialogSubtitleLanguage.leftAdapter.notifyDataSetChanged();
        // The right list must be refreshed too, because its rows compute their selected mark from
        // selectedSubtitles.contains.
        bottomDialogSubtitleLanguage.rightAdapter.notifyDataSetChanged();
    }
}
