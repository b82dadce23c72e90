/*
 * Keeps a set of candidate tag chips and a container of picked tags in step with a
 * FeedbackManager's categories list. bindCandidateTags records each chip in tagViews, marks it
 * selected from the stored categories, and adds the picked entries. addSelectedTag and
 * removeSelectedTag update the categories list, add or remove the picked item view, and keep that
 * view in slot 1 of the tag's pair. Removed item views are pooled in recycledViews for reuse, and
 * newly inflated ones are themed through tagStyler.
 */
package app.music.ui;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.google.android.flexbox.FlexboxLayout;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import result.ResultPair;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import app.color.FeedbackManager;

import component.TagRemoveListener;
import component.TagSelectListener;

public class FeedbackTagController {

    // The tag chips to pick from, and the container that lists the picked tags.
    public final FlexboxLayout candidateContainer;
    public final FlexboxLayout selectedContainer;
    public final FeedbackManager tagStore;
    // Slot 0 holds the tag chip, slot 1 the added "selected" item view or null.
    public final Map<String, ResultPair> tagViews;
    /**
     * Detached item views waiting for reuse; each is removed from selectedContainer before it is
     * pooled.
     */
    public final LinkedList<View> recycledViews;
    private final LayoutInflater inflater;

    public FeedbackTagController(FeedbackManager tagStore, FlexboxLayout candidateContainer, FlexboxLayout selectedContainer) {
        this.tagStore = tagStore;
        this.candidateContainer = candidateContainer;
        this.selectedContainer = selectedContainer;
        this.tagViews = new HashMap<>();
        this.recycledViews = new LinkedList<>();
        this.inflater = LayoutInflater.from(selectedContainer.getContext());
    }

    public void bindCandidateTags() {
        // Every child of candidateContainer must be a TextView, and its text is the tag key. Two
        // chips with the same text share one map entry, and the later chip replaces the earlier
        // one.
        for (int i = 0; i < candidateContainer.getChildCount(); i++) {
            TextView view = (TextView) candidateContainer.getChildAt(i);
            String tagName = view.getText().toString();
            tagViews.put(tagName, ResultPair.of(view, null));
            view.setSelected(tagStore.getCategories().contains(tagName));
            view.setOnClickListener(new TagSelectListener(this, view, tagName));
            // Restores picked items for tags that are already stored.
            if (view.isSelected()) addSelectedTag(tagName);
        }
    }

    public void addSelectedTag(String tag) {
        // The tag is stored even when no chip is known for it; in that case no item view is added.
        if (!tagStore.getCategories().contains(tag)) tagStore.getCategories().add(tag);
        ResultPair pair = tagViews.get(tag);
        // A tag that already has an item view in slot 1 is not added twice.
        if (pair == null || (View) pair.get(1) != null) return;
        View itemView;
        if (recycledViews.isEmpty()) {
            itemView = inflater.inflate(R.layout.activity_feedback_tag_selected_item, selectedContainer, false);
            // Only newly inflated views are themed here; recycled views already got their theme
            // when first inflated.
            ThemeManager.getInstance().applyTheme(itemView, tagStyler);
        } else itemView = recycledViews.removeFirst();
        TextView nameView = itemView.findViewById(R.id.item_tag_name);
        ImageView removeView = itemView.findViewById(R.id.item_tag_remove);
        nameView.setText(tag);
        removeView.setOnClickListener(new TagRemoveListener(this, pair, tag, itemView));
        // Widens the remove icon's touch area by 4 dp.
        ViewUtils.expandTouchArea(removeView, DensityUtils.dp2px(itemView.getContext(), 4.0f));
        // Recording the view in slot 1 lets removeSelectedTag find it later.
        pair.set(1, itemView);
        selectedContainer.addView(itemView);
    }

    public void removeSelectedTag(String tag) {
        // The tag is removed from storage first, even when no item view exists for it.
        tagStore.getCategories().remove(tag);
        ResultPair pair = tagViews.get(tag);
        if (pair == null) return;
        View itemView = (View) pair.get(1);
        if (itemView == null) return;
        selectedContainer.removeView(itemView);
        // The detached view is pooled for the next addSelectedTag, which resets its text and
        // remove listener.
        recycledViews.add(itemView);
        pair.set(1, null);
    }

    /**
     * Styles a picked item's background, text color and remove icon according to the tag on each
     * view, and returns false for any other tag.
     */
    private final ThemeAware tagStyler = new ThemeAware() {
        @Override
        public boolean applyTheme(ColorTheme theme, Object obj, View view) {
            if ("itemSelectedTag".equals(obj)) {
                int startColor = theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF;
                int endColor = theme.isLightTheme() ? 0x26000000 : 0x33FFFFFF;
                view.setBackground(DrawableUtils.createRoundedSelector(startColor, endColor, 1000F));
                return true;
            } else if ("itemSelectedTagText".equals(obj)) {
                ((TextView) view).setTextColor(theme.getTextColor());
                return true;
            } else if ("itemSelectedTagIcon".equals(obj)) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isLightTheme() ? 0x4D000000 : 0x66FFFFFF));
                int startColor = theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF;
                int endColor = theme.isLightTheme() ? 0x26000000 : 0x33FFFFFF;
                view.setBackground(DrawableUtils.createOvalSelector(startColor, endColor));
                return true;
            }
            return false;
        }
    };
}
