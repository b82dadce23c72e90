package app.consent;

public abstract class LayoutRes {

    public static final int layoutId = R.layout.za_dialog_diy_privacy_message;
}
