/*
 * Row holder for the full language list in the subtitle-language dialog. Tapping a row toggles its
 * language in the dialog's shared selected list, using the select icon's selected state as the
 * current answer, and then refreshes both adapters. Adding also scrolls the dialog's layout
 * manager to the primary adapter's last position.
 */
package video.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.router.StringPair;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import com.prisario.video.dialog.DialogSubtitleLanguage;
import tint.ImageTint;

import java.util.ArrayList;

public final class LanguageItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DialogSubtitleLanguage dialog;
    public final TextView nameView;
    public final ImageView selectIcon;
    public StringPair language;

    public LanguageItemHolder(DialogSubtitleLanguage language, View view) {
        super(view);
        this.dialog = language;
        nameView = view.findViewById(R.id.language_item_name);
        selectIcon = view.findViewById(R.id.language_item_select);
        ThemeProvider provider = ThemeManager.getInstance().getCurrentTheme();
        nameView.setTextColor(provider.getOverlayTextColor());
        // The tint has two colors keyed to the icon's selected state. onClick reads that same
        // state, so binding must keep it in step with the dialog's list.
        ColorStateList tint = ViewUtils.selectedColorStateList(
                provider.getOverlayIconColor(),
                provider.getAccentColor()
        );
        ImageTint.setTint(selectIcon, tint);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A row whose icon is not selected always appends, even if the list already holds an equal
        // entry.
        boolean selected = selectIcon.isSelected();
        DialogSubtitleLanguage language = dialog;
        ArrayList languages = language.selectedLanguages;
        if (!selected) {
            languages.add(this.language);
            language.primaryAdapter.notifyDataSetChanged();
            language.secondaryAdapter.notifyDataSetChanged();
            // getItemCount() - 1 is the last position; with 3 items, it scrolls to position 2.
            language.layoutManager.scrollToPosition(language.primaryAdapter.getItemCount() - 1);
        } else {
            languages.remove(this.language);
            language.primaryAdapter.notifyDataSetChanged();
            language.secondaryAdapter.notifyDataSetChanged();
        }
    }
}
