/*
 * Keeps one shared list of ad views, each view added at most once, and refreshes every registered
 * banner, native or rectangle container on request. Views of any other type stay in the list but
 * refreshAll skips them.
 */
package app.ads2;

import android.view.View;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.RectangleAdsContainer;

import java.util.ArrayList;
import java.util.List;

public abstract class AdContainers {

    /**
     * Holds strong references to the views until unregister removes them.
     */
    public static final List<View> containers = new ArrayList<>();

    public static void register(View view) {
        // The equals check keeps one entry per view, so a single refreshAll refreshes each view
        // once.
        if (!containers.contains(view)) {
            containers.add(view);
        }
    }

    public static void refreshAll() {
        // 遍历副本，避免回调中修改列表
        for (View view : new ArrayList<>(containers)) {
            if (view instanceof BannerAdsContainer) {
                ((BannerAdsContainer) view).refresh();
            } else if (view instanceof NativeAdsContainer) {
                ((NativeAdsContainer) view).refresh();
            } else if (view instanceof RectangleAdsContainer) {
                ((RectangleAdsContainer) view).refresh();
            }
        }
    }

    public static void unregister(View view) {
        containers.remove(view);
    }
}
