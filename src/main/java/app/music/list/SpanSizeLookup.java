/*
 * Tells a grid how many columns each position spans, for one of three screens chosen by kind: the
 * music list, or one of two video lists. In the music list, full rows span 2. In the video lists,
 * full rows span the layout manager's spanCount. Every other row takes one column.
 */
package app.music.list;

import app.download.AdIndexMapper;
import androidx.recyclerview.widget.GridLayoutManager;
import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.video.activity.fragment.FragmentVideo;

public final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final BFragment fragment;

    public SpanSizeLookup(BFragment bFragment, int i) {
        this.kind = i;
        this.fragment = bFragment;
    }
    @Override
    public final int getSpanSize(int position) {
        switch (kind) {
            case 0: {
                AdIndexMapper adIndexMapper = ((FragmentMusic) fragment).adMapper;
                // Header rows and ad rows span 2. For example, with headerCount 1, position 0
                // spans 2, and position 1 spans 1 unless it is an ad position.
                if (position < adIndexMapper.headerCount || adIndexMapper.isAdIndex(position)) {
                    return 2;
                }
                return 1;
            }
            case 1: {
                FragmentVideoCustom fragmentVideo = (FragmentVideoCustom) fragment;
                int itemViewType = fragmentVideo.adapter.getItemViewType(position);
                // View types 6, 7 and 5000 take the whole row. Returning the live spanCount keeps
                // them full width if the column count changes.
                if (itemViewType == 6 || itemViewType == 7 || itemViewType == 5000) {
                    return fragmentVideo.layoutManager.getSpanCount();
                }
                return 1;
            }
            default: {
                FragmentVideo fragmentVideo = (FragmentVideo) fragment;
                int itemViewType = fragmentVideo.adapter.getItemViewType(position);
                if (itemViewType == 6 || itemViewType == 7 || itemViewType == 5000) {
                    return fragmentVideo.layoutManager.getSpanCount();
                }
                return 1;
            }
        }
    }
}
