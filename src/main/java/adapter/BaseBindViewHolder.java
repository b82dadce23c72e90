/*
 * Abstract RecyclerView view holder; subclasses fill the item view from a position and an optional
 * payload.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseBindViewHolder extends RecyclerView.ViewHolder {
    public BaseBindViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, Object payload);
}
