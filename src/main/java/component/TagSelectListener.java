/*
 * Toggles a tag's TextView and keeps the MetadataBuilder in step. The state read before toggling
 * picks the branch. A tag that was selected is removed from the builder's data list, and the view
 * in slot 1 of its TagEntry is taken out of the flexbox container and returned to the view pool. A
 * tag that was not selected is passed to addTag.
 */
package component;

import android.view.View;
import android.widget.TextView;

import app.curve.MetadataBuilder;
import app.tag.TagEntry;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.internal.ads.fm0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 标签选中并在容器内部建立相应状态和动作反馈的监听器。
 */
public final class TagSelectListener implements View.OnClickListener {
    public final MetadataBuilder adapter;

    public final TextView textView;
    public final String tagName;

    public TagSelectListener(MetadataBuilder adapter, TextView textView, String tagName) {
        this.adapter = adapter;
        this.textView = textView;
        this.tagName = tagName;
    }

    @Override
    public final void onClick(View view) {
        boolean selected = textView.isSelected();
        textView.setSelected(!selected);
        final MetadataBuilder builder = adapter;
        final String tag = tagName;
        if (selected) {
            ((ArrayList) ((fm0) builder.data).y).remove(tag);
            final TagEntry entry = (TagEntry) ((HashMap) builder.viewMap).get(tag);
            // With no TagEntry for the name, only the toggle and the list removal happen.
            if (entry == null) {
                return;
            }
            View view2 = (View) entry.views[1];
            if (view2 != null) {
                ((FlexboxLayout) builder.container).removeView(view2);
                ((LinkedList) builder.viewPool).add(view2);
                // Clearing slot 1 records that the tag has no view in the container, so a later
                // deselect finds null and detaches nothing twice.
                entry.views[1] = null;
            }
        } else {
            builder.addTag(tag);
        }
    }
}
