/*
 * Removes one tag when its item view is clicked. The tag's view in slot 0 is deselected and the
 * name leaves the feedback's categories. itemView is then detached from the container and added to
 * the view pool for reuse.
 */
package component;

import android.view.View;

import app.music.ui.FeedbackTagController;

import result.ResultPair;

/**
 * 标签资源回收移出响应处理。
 */
public final class TagRemoveListener implements View.OnClickListener {
    public final FeedbackTagController adapter;

    public final ResultPair holder;

    public final String tagName;

    public final View itemView;

    public TagRemoveListener(FeedbackTagController adapter, ResultPair holder, String tagName, View itemView) {
        this.adapter = adapter;

        this.holder = holder;
        this.tagName = tagName;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        final Object[] views = this.holder.values;
        ((View) views[0]).setSelected(false);
        final FeedbackTagController builder = adapter;
        final String tag = tagName;
        builder.tagStore.getCategories().remove(tag);
        View view2 = itemView;
        builder.selectedContainer.removeView(view2);
        builder.recycledViews.add(view2);
        // Slot 1 is cleared the same way as in TagSelectListener, so a later deselect of this tag
        // does not try to remove the pooled view again.
        views[1] = null;
    }
}
