/*
 * Pairs one pager page view with the adapter position it currently shows; instantiateItem rewrites
 * that position on every reuse.
 */
package pager;

import android.view.View;

public abstract class RecycleHolder {
    public int position;//此holder对应的adapter的位置
    public final View view;//view对象

    /**
     * @param view 这个对象是分页中的一个item
     */
    public RecycleHolder(View view) {
        this.view = view;
    }
}
