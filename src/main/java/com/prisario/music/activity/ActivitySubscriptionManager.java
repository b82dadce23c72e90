/*
 * Shows a subscription help screen with three collapsible sections and a subscribe button. Tapping
 * a title toggles its selected state, and updateDescribeVisibility shows or hides the matching
 * description from that state; the first section starts expanded. Exactly one of two subscribe
 * buttons is visible, chosen by AppUtils.enabled, and both open ActivityBillingPurchase.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import com.google.android.gms.internal.play_billing.l1_2;

import util.StringUtils;

import app.loader.AppUtils;

import app.listeners.NavigationClickListener;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.core2.ViewUtils;

public class ActivitySubscriptionManager extends BaseActivity implements View.OnClickListener {
  public TextView titleView1;
  public TextView describeView1;
  public TextView titleView2;
  public TextView describeView2;
  public TextView titleView3;
  public TextView describeView3;
  public View subscribeView;
  public View subscribeVipView;
  public static final int defaultIndex = 0;

  public static void launch(Context context) {
    ViewUtils.startActivitySafely(context, new Intent(context, ActivitySubscriptionManager.class));
  }

  /**
   * The selected state is passed inverted, so a selected title has its description shown and an
   * unselected one hidden. Callers change the selection first and then call this.
   */
  public static void updateDescribeVisibility(TextView titleView, TextView describeView) {
    ViewUtils.setGoneOrVisible(describeView, !titleView.isSelected());
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_subscription_manager;
  }

  @Override
  public final void bindViews(View view, Bundle savedInstanceState) {
    Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
    toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));
    subscribeView = view.findViewById(R.id.subscribe);
    subscribeVipView = view.findViewById(R.id.subscribe_vip);
    ThemeProvider mTheme = ThemeManager.getInstance().getCurrentTheme();
    int primaryColor = mTheme.getAccentColor();
    RippleDrawable background =
        ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(this, 4f), primaryColor, 654311423);
    subscribeView.setBackground(background);
    subscribeView.setOnClickListener(this);
    subscribeVipView.setOnClickListener(this);

    titleView1 = view.findViewById(R.id.title_1);
    titleView2 = view.findViewById(R.id.title_2);
    titleView3 = view.findViewById(R.id.title_3);
    // Each title is passed to l1_2.F with a single-color state list built from the theme's primary
    // color.
    l1_2.F(titleView1, ColorStateList.valueOf(mTheme.getPrimaryColor()));
    l1_2.F(titleView2, ColorStateList.valueOf(mTheme.getPrimaryColor()));
    l1_2.F(titleView3, ColorStateList.valueOf(mTheme.getPrimaryColor()));

    describeView1 = view.findViewById(R.id.describe_1);
    describeView2 = view.findViewById(R.id.describe_2);
    describeView3 = view.findViewById(R.id.describe_3);
    // Description 2 is parsed as HTML and given LinkMovementMethod so the links inside it respond
    // to taps. Description 3 is formatted with a contact address argument.
    describeView2.setText(Html.fromHtml(getResources().getString(R.string.manage_subscription_describe_2)));
    describeView2.setMovementMethod(LinkMovementMethod.getInstance());
    describeView3.setText(getString(R.string.manage_subscription_describe_3, "support@mail.example"));

    // Only the first title starts selected, so only its description is visible when the screen
    // opens.
    titleView1.setSelected(true);
    updateDescribeVisibility(titleView1, describeView1);
    updateDescribeVisibility(titleView2, describeView2);
    updateDescribeVisibility(titleView3, describeView3);
    titleView1.setOnClickListener(this);
    titleView2.setOnClickListener(this);
    titleView3.setOnClickListener(this);
    // Only one of the two buttons is ever visible, and onClick treats them the same.
    if (AppUtils.enabled) {
      subscribeView.setVisibility(View.VISIBLE);
      subscribeVipView.setVisibility(View.GONE);
    } else {
      subscribeView.setVisibility(View.GONE);
      subscribeVipView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    // Each title click flips only its own section, so sections open independently and several can
    // be expanded at once.
    if (v == titleView1) {
      titleView1.setSelected(!titleView1.isSelected());
      updateDescribeVisibility(titleView1, describeView1);
    } else if (v == titleView2) {
      titleView2.setSelected(!titleView2.isSelected());
      updateDescribeVisibility(titleView2, describeView2);
    } else if (v == titleView3) {
      titleView3.setSelected(!titleView3.isSelected());
      updateDescribeVisibility(titleView3, describeView3);
    } else if (v == subscribeView || v == subscribeVipView) {
      ActivityBillingPurchase.start(this);
    }
  }
}
