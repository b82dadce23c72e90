/*
 * Runs the first-launch guide as a ViewPager2 filled by a MultiTypeAdapter, where each back press
 * or call to goToNextOrFinish moves one page forward. On the last page the first-start flag is
 * cleared and an interstitial is shown with a TaskDispatcher callback.
 */
package com.prisario.music.activity;

import app.ads.TaskDispatcher;
import app.base.BaseActivity;
import app.settings.AppHelper;
import app.settings.MusicPreferences;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.MultiTypeAdapter;

import java.util.ArrayList;

import audio.mp3.music.player.R;

public class FirstLaunchGuideActivity extends BaseActivity {

  public ViewPager2 guidePager;
  public MultiTypeAdapter guideAdapter;

  @Override
  public final boolean canRequestPermissions() {
    return false;
  }

  public final void goToNextOrFinish() {
    // With 4 pages the finish branch runs at index 3; an empty list gives size - 1 = -1, so the
    // guide finishes at once.
    if (guidePager.getCurrentItem() >= ((ArrayList) guideAdapter.data).size() - 1) {
      MusicPreferences.getInstance2().putBooleanPref("introduce_first_start", false);
      AppHelper.showInterstitialAd(this, true, new TaskDispatcher(25, this));
    } else {
      ViewPager2 viewPager2 = guidePager;
      viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
    }
  }

  @Override
  public final void bindViews(View rootView, Bundle savedInstanceState) {
    if (rootView == null) {
      return;
    }
    guidePager = (ViewPager2) rootView.findViewById(R.id.guide_pager);
    guideAdapter = new MultiTypeAdapter(this);
    guidePager.setAdapter(guideAdapter);
    // Keeps every guide page alive, so moving between pages does not rebuild them.
    guidePager.setOffscreenPageLimit(((ArrayList) guideAdapter.data).size());
    AppHelper.checkPrivacyPolicy(this, false, null);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_first_launch_guide;
  }

  @Override
  public final void onBackPressed() {
    // Back never leaves the guide directly; it advances exactly like a next step.
    goToNextOrFinish();
  }
}
