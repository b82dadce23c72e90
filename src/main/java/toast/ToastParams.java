/*
 * What AppUtils.showToastWithParams shows: the activity it goes on (target), the text, a label
 * style and a layout provider (each defaulted when null), how long it stays (3000 ms unless set)
 * and the id of its view (the shared toast id when 0).
 */
package toast;

public final class ToastParams {
    public final Object target;
    public CharSequence text;
    public Object style;
    public Object layoutProvider;
    public int duration = 3000;
    public int toastId;

    public ToastParams(Object target) {
        this.target = target;
    }
}
