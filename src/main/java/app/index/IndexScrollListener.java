/*
 * Base scroll listener that links a RecyclerView to a RecyclerIndexBar: every scroll state change
 * is passed to the bar's showForScroll, unbind detaches it from the list, and subclasses implement
 * refresh.
 */
package app.index;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.index.RecyclerIndexBar;

public abstract class IndexScrollListener extends RecyclerView.OnScrollListener {
    public final RecyclerView recyclerView;
    public final RecyclerIndexBar indexBar;
    public LinearLayoutManager layoutManager;
    
    public IndexScrollListener(RecyclerView recyclerView, RecyclerIndexBar recyclerIndexBar) {
        this.recyclerView = recyclerView;
        this.indexBar = recyclerIndexBar;
        // Requires a LinearLayoutManager; the field is not final, so refresh can read it again.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }
    
    public void unbind() {
        this.recyclerView.removeOnScrollListener(this);
    }
    
    public abstract void refresh();
    
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.indexBar.showForScroll(newState);
    }
}
