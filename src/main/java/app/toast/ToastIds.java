package app.toast;

public abstract class ToastIds {
    public static final int toastViewId = R.id.toast;
}
