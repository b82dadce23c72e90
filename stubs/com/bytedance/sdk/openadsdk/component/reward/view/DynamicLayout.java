/*
 * Stand-in for an internal class of the Pangle ad SDK (the dynamically rendered layout of an ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.view;

import com.bytedance.sdk.openadsdk.component.reward.manager.RewardParams;
import com.bytedance.sdk.openadsdk.event.AdShowTime;

import org.json.JSONObject;

public class DynamicLayout {
    protected RewardParams params;

    public DynamicLayout(RewardParams params) {
        this.params = params;
    }

    public void bind(RewardParams params) {
        this.params = params;
    }

    public int getDynamicShowType() {
        return 0;
    }

    public JSONObject getExtraJson(JSONObject base) {
        return base;
    }

    public RenderView getRenderView() {
        return null;
    }

    /** The view a dynamic layout renders into, with the timing of its show. */
    public static class RenderView {
        private final AdShowTime showTime = new AdShowTime();

        public AdShowTime getAdShowTime() {
            return showTime;
        }
    }
}
