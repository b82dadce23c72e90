/*
 * One of the holder roles R8 merged under this name: the empty-view helper of a list screen. It
 * keeps the list, the empty view with its text and image, and an optional progress bar that a
 * delayed task (app.ads.TaskDispatcher type 5) shows while the list loads; showList puts the list
 * in the empty view's place, refresh shows whichever of the two fits the list's item count.
 * The effect screen's refresh holder (getInstance) keeps the resumed effect screens, a sample
 * buffer with its random source, and the task (RunnableTask kind 20, set by the first effect
 * screen that resumes) that fills the buffer, feeds the shown effect and posts itself again on the
 * main handler every 100 ms while a screen listens.
 * The component-provider role (AppStore.buildGraph) keeps the providers it is made from.
 */
package app.bounds;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import java.util.ArrayList;
import java.util.Random;

public final class EffectGroupHolder {
    public Object listView;
    public Object emptyView;
    public Object emptyText;
    public Object emptyImage;
    /** Stays null unless a screen sets one; a null bar is never shown. */
    public Object progressBar;

    private static EffectGroupHolder instance;
    public Object activities;
    public Object handler;
    public Object updateTask;
    public Object random;
    public Object data;

    private EffectGroupHolder() {
        activities = new ArrayList();
        handler = new Handler(Looper.getMainLooper());
        random = new Random();
        data = new byte[360];
    }

    public static synchronized EffectGroupHolder getInstance() {
        if (instance == null) {
            instance = new EffectGroupHolder();
        }
        return instance;
    }

    /**
     * The transport runtime's work-scheduling provider role (AppStore.buildGraph, kind 4): the
     * executor, backend, store, scheduler and guard providers it is made from.
     */
    public Object[] providers;

    public EffectGroupHolder(Object executor, Object backends, Object store, Object scheduler, Object guard, int kind) {
        this.providers = new Object[]{executor, backends, store, scheduler, guard};
    }

    public EffectGroupHolder(View listView, View emptyView) {
        this.listView = listView;
        this.emptyView = emptyView;
        this.emptyText = emptyView.findViewById(R.id.empty_text);
        this.emptyImage = emptyView.findViewById(R.id.empty_image);
    }

    public void showList() {
        ((View) emptyView).setVisibility(View.GONE);
        ((View) listView).setVisibility(View.VISIBLE);
    }

    /** Shows the list when its adapter has items, else the empty view. */
    public void refresh() {
        RecyclerView.Adapter adapter = ((RecyclerView) listView).getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        ((View) emptyView).setVisibility(empty ? View.VISIBLE : View.GONE);
        ((View) listView).setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
