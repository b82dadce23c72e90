/*
 * Row holder for a language already chosen in the subtitle-language dialog. It shows the name on a
 * rounded translucent background, with a remove icon that takes the bound language out of the
 * dialog's selected list. language must be set before a click, since onClick removes whatever it
 * holds. Both of the dialog's adapters are then refreshed so the two lists agree.
 */
package video.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.player2.AppSettings;
import app.router.StringPair;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import com.prisario.video.dialog.DialogSubtitleLanguage;
import tint.ImageTint;

public final class SelectedLanguageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DialogSubtitleLanguage dialog;
    public final TextView nameView;
    public StringPair language;

    public SelectedLanguageHolder(DialogSubtitleLanguage dialog, View itemView) {
        super(itemView);
        this.dialog = dialog;

        nameView = itemView.findViewById(R.id.language_item_name);
        ImageView removeView = itemView.findViewById(R.id.language_item_remove);
        // Only the remove icon listens for clicks; the row itself is not clickable.
        removeView.setOnClickListener(this);

        ThemeProvider provider = ThemeManager.getInstance().getCurrentTheme();

        // Corner radius of 36 dp, converted to pixels for this item's display.
        float radius = ViewUtils.dpToPx(itemView.getContext(), 36.0f);
        // The fill follows the stored night-mode preference, defaulting to day. It is white at
        // about 10% alpha at night and black at the same alpha otherwise.
        itemView.setBackground(ViewUtils.makeRoundRect(AppSettings.getInstance().preferences.getBoolean("playing_night_mode", false)
                ? 0x1AFFFFFF : 0x1A000000, radius));
        nameView.setTextColor(provider.getOverlayTextColor());

        int iconColor = provider.getOverlayIconColor();
        ImageTint.setTint(removeView, ColorStateList.valueOf(iconColor));
    }

    @Override
    public void onClick(View view) {
        // ArrayList.remove drops only the first element equal to the bound language.
        dialog.selectedLanguages.remove(language);
        dialog.primaryAdapter.notifyDataSetChanged();
        dialog.secondaryAdapter.notifyDataSetChanged();
    }
}
