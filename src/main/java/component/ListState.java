/*
 * Immutable snapshot of list screen state: a loading flag, the selected Music, the current page,
 * the page count and the items. The constructor takes the list last and stores the reference it is
 * given.
 */
package component;

import app.equalizer2.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表资源数据状态。
 */
public final class ListState {
    public final List items;
    public final boolean isLoading;
    public final int page;
    public final Music selectedItem;
    public final int totalPages;

    public ListState(boolean isLoading, Music selectedItem, int page, int totalPages, ArrayList items) {
        this.isLoading = isLoading;
        this.selectedItem = selectedItem;
        this.page = page;
        this.totalPages = totalPages;
        this.items = items;
    }
}
