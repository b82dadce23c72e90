/*
 * Callback that receives a selected item position and a flag named selectSelf.
 */
package pager;

public interface OnItemSelectedListener {
    void onItemSelected(int position, boolean selectSelf);
}
