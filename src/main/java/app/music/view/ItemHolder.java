/*
 * Common RecyclerView.ViewHolder base that AlbumSetHolder extends; it adds no behavior.
 */
package app.music.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemHolder extends RecyclerView.ViewHolder
{
     public ItemHolder(final View view) {
         super(view);
    }
}
