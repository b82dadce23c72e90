/*
 * Does work chosen by type. Types 0 to 2 scroll one of three settings screens so that a given
 * fraction of its content lies at the bottom edge of the view. Any other type stores the scale on
 * an ads object and sends it, under the name "setDeviceVolume", to the WebView of each entry in a
 * collection.
 */
package app.listeners;

public final class ScrollRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final float scale;

    public ScrollRunnable(Object target, float scale, int type) {
        this.type = type;
        this.target = target;
        this.scale = scale;
    }

    @Override
    public final void run() {
        float s = scale;
        Object obj = target;
        switch (type) {
            case 0:
                com.prisario.music.activity.AppSettingActivity act0 = (com.prisario.music.activity.AppSettingActivity) obj;
                int viewportHeight = act0.settingScrollView.getHeight();
                int contentHeight = act0.settingScrollView.getChildAt(0).getHeight();
                // The first child is taken as the whole content, and the offset is content height
                // times scale minus viewport height. With 3000 px of content, a 1200 px viewport
                // and scale 0.8, it scrolls to 3000*0.8-1200 = 1200, which puts the 2400 px mark
                // at the bottom edge.
                act0.settingScrollView.scrollTo(0, (int) (contentHeight * s - viewportHeight));
                return;
            case 1:
                com.prisario.music.activity.AudioSettingActivity act1 = (com.prisario.music.activity.AudioSettingActivity) obj;
                int h1b = act1.settingScrollView.getHeight();
                int h2b = act1.settingScrollView.getChildAt(0).getHeight();
                // Same computation as above, for the audio settings screen.
                act1.settingScrollView.scrollTo(0, (int) (h2b * s - h1b));
                return;
            case 2:
                com.prisario.music.activity.SettingActivity act2 = (com.prisario.music.activity.SettingActivity) obj;
                int h1c = act2.scrollView.getHeight();
                int h2c = act2.scrollView.getChildAt(0).getHeight();
                // Same computation again, for the general settings screen.
                act2.scrollView.scrollTo(0, (int) (h2c * s - h1c));
                return;
            default:
                com.google.android.gms.internal.ads.vx0 ax = (com.google.android.gms.internal.ads.vx0) obj;
                com.google.android.gms.internal.ads.wx0 bx = (com.google.android.gms.internal.ads.wx0) ax.b;
                com.google.android.gms.internal.ads.fy0 fy = bx.g;
                // The scale is stored in fy.a before any WebView is sent anything.
                fy.a = s;
                // use the shared collection when none is set
                com.google.android.gms.internal.ads.zx0 gc = (com.google.android.gms.internal.ads.zx0) fy.c;
                // The fallback is written back into fy.c, so later runs skip this step.
                if (gc == null) {
                    gc = com.google.android.gms.internal.ads.zx0.c;
                    fy.c = gc;
                }
                // The loop walks an unmodifiable view of gc.b, so it cannot add or remove entries.
                // For each entry, the WebView from sub.c() gets a call through n6_2.x with
                // "setDeviceVolume", the scale and that entry's string sub.a.
                for (java.util.Iterator it = java.util.Collections.unmodifiableCollection(gc.b).iterator(); it.hasNext();) {
                    com.google.android.gms.internal.ads.ox0 sess = (com.google.android.gms.internal.ads.ox0) it.next();
                    com.google.android.gms.internal.ads.iy0 sub = sess.d;
                    com.google.android.gms.internal.ads.n6_2 inst = com.google.android.gms.internal.ads.n6_2.x;
                    android.webkit.WebView wv = sub.c();
                    String hex = sub.a;
                    inst.x(wv, "setDeviceVolume", s, hex);
                }
        }
    }
}
