/*
 * Removes one tag when its item view is clicked. The tag's view in slot 0 is deselected and the
 * name leaves the builder's data list. itemView is then detached from the container and added to
 * the view pool for reuse.
 */
package component;

import android.view.View;

import app.curve.MetadataBuilder;
import app.tag.TagEntry;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.internal.ads.fm0;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 标签资源回收移出响应处理。
 */
public final class TagRemoveListener implements View.OnClickListener {
    public final MetadataBuilder adapter;

    public final TagEntry holder;

    public final String tagName;

    public final View itemView;

    public TagRemoveListener(MetadataBuilder adapter, TagEntry holder, String tagName, View itemView) {
        this.adapter = adapter;

        this.holder = holder;
        this.tagName = tagName;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        final Object[] views = this.holder.views;
        ((View) views[0]).setSelected(false);
        final MetadataBuilder builder = adapter;
        final String tag = tagName;
        ((ArrayList) ((fm0) builder.data).y).remove(tag);
        View view2 = itemView;
        ((FlexboxLayout) builder.container).removeView(view2);
        ((LinkedList) builder.viewPool).add(view2);
        // Slot 1 is cleared the same way as in TagSelectListener, so a later deselect of this tag
        // does not try to remove the pooled view again.
        views[1] = null;
    }
}
