/*
 * RecyclerView holder that only wraps a view and has no bindings or listeners of its own.
 */
package app.music.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
