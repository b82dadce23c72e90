/*
 * Lists the available widget types and listens for the broadcast sent once a widget has been
 * added. The receiver is kept in pinHandler.secondary; it is registered at most once in bindViews
 * and unregistered in onDestroy through pinHandler.primary. AppUtils.enabled turns off navigation
 * bar padding, adds the settings menu and enables the first-launch guide.
 */
package com.prisario.music.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.a_2;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;
import app.base.BaseActivity;
import app.loader.AppUtils;
import app.ui.tasks.InsetDecoration;
import app.adapter.BaseListAdapter;
import app.adapter.ThemeListAdapter;
import app.listeners.NavigationClickListener;
import effects.MultiRoleHandler;
import app.settings.AppHelper;
import app.core2.ViewUtils;
import app.widget.WidgetUtils;

import com.google.android.gms.internal.measurement.yc_2;
import com.lb.library.translucent.TranslucentBarLinearLayout;

public class ActivityWidget extends BaseActivity {

    public MultiRoleHandler pinHandler;

    /**
     * Set as the list adapter's item listener in bindViews.
     */
    public final a_2 itemListener = new a_2(this);

    @Override
    public final void bindViews(View root, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(root.findViewById(R.id.status_bar_space));
        ((TranslucentBarLinearLayout) findViewById(R.id.widget_layout)).setAllowNavigationBarPadding(!AppUtils.enabled);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));
        if (AppUtils.enabled) {
            toolbar.inflateMenu(R.menu.menu_activity_setting);
        }
        AppHelper.applyToolbarInsets(toolbar);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new InsetDecoration(ViewUtils.dpToPx(this, 8.0F), 0, (byte) 0));
        BaseListAdapter adapter = new ThemeListAdapter(getLayoutInflater(), 2);
        recyclerView.setAdapter(adapter);
        adapter.setItems(WidgetUtils.getWidgetTypes());
        adapter.listener = itemListener;
        pinHandler = new MultiRoleHandler(this);
        // Listen for the broadcast sent once a widget has been added
        if ((yc_2) pinHandler.secondary == null) {
            pinHandler.secondary = new yc_2(2);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.prisario.music.action_widget_add_success");
            ViewUtils.registerReceiverCompat(this, (yc_2) pinHandler.secondary, filter);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_widget;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        // Same flag that adds the settings menu and drops the navigation bar padding in bindViews.
        return AppUtils.enabled;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // pinHandler is set only in bindViews, so it can be null here. Clearing secondary after
        // unregistering means the receiver is never unregistered twice.
        if (pinHandler != null) {
            yc_2 addRole = (yc_2) pinHandler.secondary;
            if (addRole != null) {
                ((ActivityWidget) pinHandler.primary).unregisterReceiver(addRole);
                pinHandler.secondary = null;
            }
        }
    }
}
