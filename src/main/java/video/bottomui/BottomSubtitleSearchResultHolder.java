/*
 * Row holder for a subtitle search result of the bottom-sheet results dialog. A click makes its
 * result the dialog's selected subtitle and asks the adapter to redraw every row with the
 * "updateState" payload, so the previous choice loses its mark. Clicking the result that is
 * already chosen does nothing.
 */
package video.bottomui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.adapter.MultiTypeAdapter;
import app.core2.ViewUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import com.prisario.video.bottomDialog.BottomVideoDialogSubtitleSearchResult;
import app.color.ColorUtils;
import subtitle.search.SubtitleInfo;
import tint.ImageTint;

public final class BottomSubtitleSearchResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final BottomVideoDialogSubtitleSearchResult dialog;
    public final TextView nameView;
    public final ImageView selectView;
    public SubtitleInfo result;

    public BottomSubtitleSearchResultHolder(BottomVideoDialogSubtitleSearchResult result, View view) {
        super(view);
        dialog = result;

        nameView = view.findViewById(R.id.search_result_item_name);
        selectView = view.findViewById(R.id.search_result_item_select);
        view.setOnClickListener(this);

        ThemeProvider provider = ThemeManager.getInstance().getCurrentTheme();

        nameView.setTextColor(provider.getOverlayTextColor());

        // The unselected tint comes from ColorUtils.toColor applied to the provider's isAnimated
        // flag; the selected tint is the accent color.
        ColorStateList color = ViewUtils.selectedColorStateList(
                ColorUtils.toColor(provider.isAnimated()),
                provider.getAccentColor()
        );

        ImageTint.setTint(selectView, color);
    }

    @Override
    public void onClick(View view) {
        BottomVideoDialogSubtitleSearchResult videoDialog = dialog;
        if (!ViewUtils.objectsEqual(videoDialog.selectedSubtitle, result)) {
            videoDialog.selectedSubtitle = result;

            MultiTypeAdapter adapter = videoDialog.adapter;
            // The payload reaches the adapter's onBindViewHolder payload list, letting it update
            // only the select state of all rows instead of rebinding them.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateState");
        }
    }
}
