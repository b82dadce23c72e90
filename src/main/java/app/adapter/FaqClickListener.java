/*
 * One click handler class serves the four controls of an FAQ row, told apart by the action code
 * FaqViewHolder gives it. Code 0 toggles the answer, 1 runs the row's action, and 2 and 3 record
 * helpful or unhelpful feedback. Each case works on the holder's FlexItemParams tag, ignores
 * clicks while it is null, and re-renders through updateSelectionState.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.listeners.DialogClickListener2;
import app.settings.AppHelper;
import audio.mp3.music.player.R;
import component.FlexItemParams;

import com.prisario.music.activity.ActivityFaq;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ScanMusicActivity;

public final class FaqClickListener implements View.OnClickListener {
    /**
     * 0 is the header, 1 the action button and 2 helpful; 3 or any other value means unhelpful.
     */
    public final int action;
    public final FaqViewHolder holder;

    public FaqClickListener(FaqViewHolder faqViewHolder, int i) {
        this.action = i;
        this.holder = faqViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        FaqViewHolder holder = this.holder;
        switch (i) {
            case 0:
                Object obj = holder.tag;
                if (obj != null) {
                    FlexItemParams flexItemParams = (FlexItemParams) obj;
                    // The flag lives on the item data, not the view, and updateSelectionState
                    // reads it to show or hide the panel.
                    flexItemParams.visible = !flexItemParams.visible;
                    holder.updateSelectionState();
                    return;
                }
                return;
            case 1:
                Object obj2 = holder.tag;
                if (obj2 != null && holder.adapter.faqActivity != null) {
                    ActivityFaq faq = holder.adapter.faqActivity;
                    // offset picks the action: 1 is background playing, 2 is library scan and 3 is
                    // hidden folders. Other values do nothing, and each action runs only when
                    // checkDebounce returns true.
                    int offset = ((FlexItemParams) obj2).offset;
                    if (offset == 1) {
                        if (ViewUtils.checkDebounce()) {
                            // When battery optimization is already ignored, nothing needs asking.
                            // A success toast shows and the whole list is refreshed so the rows
                            // re-read that state.
                            if (AppHelper.isBatteryOptimizationIgnored(faq)) {
                                ViewUtils.showToastFromResId(faq, R.string.succeed);
                                RecyclerView.Adapter listAdapter = faq.adapter;
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                    return;
                                }
                                return;
                            }
                            // Otherwise a dialog asks for the permission, and its positive button
                            // is handled by DialogClickListener2 with code 0.
                            MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(faq);
                            config.title = faq.getString(R.string.avoid_stop_title);
                            config.message = faq.getString(R.string.avoid_stop_content);
                            config.positiveText = faq.getString(R.string.grant_permission);
                            config.negativeText = faq.getString(R.string.cancel);
                            config.positiveListener = new DialogClickListener2(0, faq);
                            StyledDialog.showMaterial(faq, config);
                        }
                    } else if (offset == 2) {
                        if (ViewUtils.checkDebounce()) {
                            ScanMusicActivity.open(faq, false);
                        }
                    } else if (offset == 3 && ViewUtils.checkDebounce()) {
                        ActivityHiddenFolders.start(faq);
                    }
                    return;
                }
                return;
            case 2:
                Object obj3 = holder.tag;
                // Helpful stores 1 and unhelpful stores 2 in selectedIndex. updateSelectionState
                // then paints the chosen button in the accent color.
                if (obj3 != null) {
                    ((FlexItemParams) obj3).selectedIndex = 1;
                    holder.updateSelectionState();
                    ViewUtils.showToastFromResId(view.getContext(), R.string.faq_helpful_thanks);
                    return;
                }
                return;
            default:
                Object obj4 = holder.tag;
                if (obj4 != null) {
                    ((FlexItemParams) obj4).selectedIndex = 2;
                    holder.updateSelectionState();
                    ViewUtils.showToastFromResId(view.getContext(), R.string.faq_unhelpful_thanks);
                    return;
                }
                return;
        }
    }
}
