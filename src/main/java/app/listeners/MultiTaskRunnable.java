/*
 * Runs one of four jobs chosen by type, each using the two objects and the int. Type 0 builds
 * colored lyric text and posts it back to the lyric editor. Type 1 enlarges a view's touch area.
 * Type 2 passes a result to a callback, and other types hand a Purchase to
 * PurchaseProcessor.acknowledge. The two constructors take the same values in different argument
 * orders and set the same fields.
 */
package app.listeners;

public final class MultiTaskRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final int value;
    public final Object second;

    public MultiTaskRunnable(Object first, int value, Object second, int type) {
        this.type = type;
        this.first = first;
        this.value = value;
        this.second = second;
    }

    public MultiTaskRunnable(Object first, Object second, int value, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public final void run() {
        int v = value;
        Object f = first;
        Object s = second;
        switch (type) {
            case 0:
                com.prisario.music.activity.ActivityLyricEdit act0 = (com.prisario.music.activity.ActivityLyricEdit) f;
                app.equalizer2.LyricText lyr = (app.equalizer2.LyricText) s;
                int dt = com.prisario.music.activity.ActivityLyricEdit.defaultType;
                // The int is passed to readColoredText. The result is posted through
                // the main-thread holder (TaggedHolder) as a TaskRunnable with code 13 for the activity.
                android.text.SpannableStringBuilder ssb = app.support.AppHelper.readColoredText(lyr, v);
                app.core2.TaggedHolder.getInstance().post2(new app.task.TaskRunnable(act0, 13, ssb));
                return;
            case 1:
                android.view.View h1 = (android.view.View) f;
                android.view.View h2 = (android.view.View) s;
                android.graphics.Rect rect = new android.graphics.Rect();
                h1.getHitRect(rect);
                // Each side grows by v pixels. A 40x40 view at (100,100) with v = 20 gets a touch
                // area from (80,80) to (160,160), which is 80x80.
                rect.left -= v;
                rect.top -= v;
                rect.right += v;
                rect.bottom += v;
                // getHitRect gives the rect in h1's parent's coordinates, while TouchDelegate
                // reads it in the coordinates of h2. The two match only when h2 is h1's parent.
                h2.setTouchDelegate(new android.view.TouchDelegate(rect, h1));
                return;
            case 2:
                com.google.android.gms.internal.ads.mv0 holder =
                        (com.google.android.gms.internal.ads.mv0) f;
                v1.ConnectionCallback cb =
                        (v1.ConnectionCallback) holder.a;
                // The ads holder's value is cast to the callback and receives the int and the
                // second object.
                cb.onResult(v, s);
                return;
            default:
                com.google.android.gms.internal.measurement.ge_2 holder2 = (com.google.android.gms.internal.measurement.ge_2) f;
                com.android.billingclient.api.Purchase purchase =
                        (com.android.billingclient.api.Purchase) s;
                billing.PurchaseProcessor proc = (billing.PurchaseProcessor) holder2.a;
                // The processor receives the value plus one, so a stored 0 arrives as 1.
                proc.acknowledge(purchase, v + 1);
        }
    }
}
