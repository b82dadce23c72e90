/*
 * Column spans of the album, artist and genre grid: the header rows and the ad rows take the whole
 * row, every set takes one column.
 */
package album;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.music.activity.fragment.FragmentAlbum;

import app.download.AdIndexMapper;

public final class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final FragmentAlbum fragment;
    public final GridLayoutManager layoutManager;

    public AlbumSpanSizeLookup(FragmentAlbum fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        AdIndexMapper mapper = fragment.gridConfig;
        if (position < mapper.headerCount || mapper.isAdIndex(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
