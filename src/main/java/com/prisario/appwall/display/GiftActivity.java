/*
 * Screen of the app wall: two tabs, the recommended apps and the recommended games, each showing
 * its gift page fragment. start opens it on the given tab (0 apps, 1 games); a context that is
 * not an activity starts it in a new task.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import audio.mp3.music.player.R;

import host.ContextHost;

public class GiftActivity extends ContextHost implements TabLayout.OnTabSelectedListener {
    private static final String EXTRA_PAGE = "page";
    private static final String STATE_CONTAINER_ID = "container_id";
    /**
     * Id of the fragment container, written to the saved state so that after recreation the new
     * container gets the same id as before.
     */
    private int containerId;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void open(Activity activity) {
        start(activity, 0);
    }

    public static void start(Context context, int page) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        // Starting an activity from a context that is not an activity, such as the Application,
        // needs FLAG_ACTIVITY_NEW_TASK; an activity context lets the new screen join its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        tabs.addTab(tabs.newTab().setText(R.string.gift_app));
        tabs.addTab(tabs.newTab().setText(R.string.gift_game));
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        // generateViewId gives a new id on every call. On recreation the saved id is reused, and a
        // new id is made only when the bundle does not hold one.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Any extra other than 1 opens the apps tab, so getTabAt is only ever asked for position 0
        // or 1. That covers a missing extra as well as values such as 2 or -1.
        int page = getIntent().getIntExtra(EXTRA_PAGE, 0) == 1 ? 1 : 0;
        TabLayout.Tab tab = tabs.getTabAt(page);
        if (tab != null) {
            tab.select();
        }
        showPage(page);
        // The listener is added only after the start tab is selected. Otherwise selecting tab 1
        // here would call showPage a second time.
        tabs.addOnTabSelectedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    private void showPage(int page) {
        Fragment fragment = page == 1 ? new FragmentPageGame() : new FragmentPageApp();
        // replace removes whatever page is in the container, so one page fragment is shown at a
        // time. commit does not run the transaction at once.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 is the apps page and 1 the games page, the order in which the tabs were
        // added.
        showPage(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
