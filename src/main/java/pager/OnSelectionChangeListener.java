/*
 * Callback taking an int named adapter and a selectSelf flag.
 */
package pager;

/**
 * 某个item选中时会执行的回调接口
 */
public interface OnSelectionChangeListener {
    void onSelectionChanged(int adapter, boolean selectSelf);
}
