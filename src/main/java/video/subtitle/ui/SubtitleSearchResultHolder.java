/*
 * Holds one row of subtitle search results in the bottom dialog. Tapping a row makes its
 * SubtitleInfo the dialog's single selectedSubtitle. Every row is then notified with an
 * "updateState" payload, so the old selection's check icon turns off and the new one turns on.
 */
package video.subtitle.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.adapter.MultiTypeAdapter;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import com.prisario.video.bottomDialog.BottomVideoDialogSubtitleSearchResult;

import app.color.ColorUtils;
import subtitle.search.SubtitleInfo;

import tint.ImageTint;
import app.core2.ViewUtils;

public final class SubtitleSearchResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Holds the result shown by this row. It is null until assigned, and it is compared with the
     * dialog's selectedSubtitle on click.
     */
    public SubtitleInfo result;
    public final TextView nameView;
    public final BottomVideoDialogSubtitleSearchResult dialog;
    public final ImageView selectView;

    public SubtitleSearchResultHolder(BottomVideoDialogSubtitleSearchResult bottomVideoDialogSubtitleSearchResult, View view) {
        super(view);
        this.dialog = bottomVideoDialogSubtitleSearchResult;
        this.nameView = (TextView) view.findViewById(R.id.search_result_item_name);
        this.selectView = (ImageView) view.findViewById(R.id.search_result_item_select);
        view.setOnClickListener(this);
        ThemeProvider currentTheme = ThemeManager.getInstance().getCurrentTheme();
        this.nameView.setTextColor(currentTheme.getOverlayTextColor());
        // The check icon uses a colour from ColorUtils.resolveColor based on whether the theme is
        // animated, and switches to the accent colour when selected.
        ImageTint.apply(this.selectView, ViewUtils.selectedColorStateList(ColorUtils.resolveColor(currentTheme.isAnimated()), currentTheme.getAccentColor()));
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomVideoDialogSubtitleSearchResult bottomVideoDialogSubtitleSearchResult = this.dialog;
        // Tapping the row that is already selected returns early, so no refresh is sent.
        if (ViewUtils.objectsEqual(bottomVideoDialogSubtitleSearchResult.selectedSubtitle, this.result)) {
            return;
        }
        bottomVideoDialogSubtitleSearchResult.selectedSubtitle = this.result;
        MultiTypeAdapter multiTypeAdapter = bottomVideoDialogSubtitleSearchResult.adapter;
        // The whole range is notified because the row that was selected before can be anywhere in
        // the list. The payload lets binding update only the selection state instead of rebinding
        // each row fully.
        multiTypeAdapter.notifyItemRangeChanged(0, multiTypeAdapter.getItemCount(), "updateState");
    }
}
