/*
 * Toggles a tag's TextView and keeps the FeedbackTagController in step. The state read before
 * toggling picks the branch. A tag that was selected is removed from the feedback's categories, and
 * the view in slot 1 of its ResultPair is taken out of the selected-tags container and returned to
 * the view pool. A tag that was not selected is passed to addSelectedTag.
 */
package component;

import android.view.View;
import android.widget.TextView;

import app.music.ui.FeedbackTagController;

import result.ResultPair;

/**
 * 标签选中并在容器内部建立相应状态和动作反馈的监听器。
 */
public final class TagSelectListener implements View.OnClickListener {
    public final FeedbackTagController adapter;

    public final TextView textView;
    public final String tagName;

    public TagSelectListener(FeedbackTagController adapter, TextView textView, String tagName) {
        this.adapter = adapter;
        this.textView = textView;
        this.tagName = tagName;
    }

    @Override
    public final void onClick(View view) {
        boolean selected = textView.isSelected();
        textView.setSelected(!selected);
        final FeedbackTagController builder = adapter;
        final String tag = tagName;
        if (selected) {
            builder.tagStore.getCategories().remove(tag);
            final ResultPair entry = builder.tagViews.get(tag);
            // With no ResultPair for the name, only the toggle and the list removal happen.
            if (entry == null) {
                return;
            }
            View view2 = (View) entry.get(1);
            if (view2 != null) {
                builder.selectedContainer.removeView(view2);
                builder.recycledViews.add(view2);
                // Clearing slot 1 records that the tag has no view in the container, so a later
                // deselect finds null and detaches nothing twice.
                entry.set(1, null);
            }
        } else {
            builder.addSelectedTag(tag);
        }
    }
}
