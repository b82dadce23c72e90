/*
 * Accessibility delegate shared by several dialogs and widgets: kind picks the branch, and target
 * is the object that branch casts to and reads. Each override switches on kind, and kinds with no
 * case fall back to the superclass. Dialog kinds offer a dismiss action only while their
 * cancelable flag is set, and they carry it out in g. Pager kinds report page count and position
 * and turn scroll actions into one-page moves. The clock face kind replays a click as a tap. If
 * target's type does not match kind, a ClassCastException is thrown the first time a branch for
 * that kind runs.
 */
package app.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import audio.mp3.music.player.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.music.view.viewpager.LoopViewPager;

import pager.BasePagerAdapter;
import sheet.SheetDialog;

public final class MultiAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Kinds 0 to 10 are used; in each method, a value with no case goes to that method's default.
     */
    public final int kind;
    public final Object target;

    public MultiAccessibilityDelegate(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Fixes kind to 2, the DrawerLayout branch, so the caller does not pass the number.
     */
    public MultiAccessibilityDelegate(DrawerLayout layout) {
        this.kind = 2;
        this.target = layout;
        new Rect();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View child, AccessibilityEvent event) {
        switch (this.kind) {
            case 2:
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                // 32: TYPE_WINDOW_STATE_CHANGED
                if (!(event.getEventType() == 32)) {
                    // Any event type other than 32 goes to the default
                    // dispatchPopulateAccessibilityEvent unchanged.
                    return super.dispatchPopulateAccessibilityEvent(child, event);
                }
                CharSequence drawerTitle = null;
                if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
                    drawerTitle = drawerLayout.getDrawerTitle(Gravity.LEFT);
                } else if (drawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                    drawerTitle = drawerLayout.getDrawerTitle(Gravity.RIGHT);
                }
                if (drawerTitle != null) {
                    event.getText().add(drawerTitle);
                }
                // Window-state events return true without reaching the default
                // dispatchPopulateAccessibilityEvent, so the default population is skipped for
                // them.
                return true;
            default:
                return super.dispatchPopulateAccessibilityEvent(child, event);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View child, AccessibilityEvent event) {
        switch (this.kind) {
            case 2:
                // The superclass setup runs first, and then the class name the event reports is
                // replaced.
                super.onInitializeAccessibilityEvent(child, event);
                event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                return;
            case 3:
            case 4:
            case 6:
            default:
                super.onInitializeAccessibilityEvent(child, event);
                return;
            case 5:
                ViewPager viewPager = (ViewPager) this.target;
                super.onInitializeAccessibilityEvent(child, event);
                event.setClassName(ViewPager.class.getName());
                PagerAdapter adapter = viewPager.getAdapter();
                // Scrollable only when an adapter is set and has more than one page, so a missing,
                // empty or single-page adapter reports not scrollable.
                event.setScrollable(adapter != null && adapter.getCount() > 1);
                // For event type 4096, the item count is filled in and the from/to range is pinned
                // to the current page: 5 pages showing page 2 gives count 5, from 2, to 2. With no
                // adapter these stay unset.
                if (event.getEventType() == 4096) {
                    PagerAdapter currentAdapter = viewPager.getAdapter();
                    if (currentAdapter != null) {
                        event.setItemCount(currentAdapter.getCount());
                        event.setFromIndex(viewPager.getCurrentItem());
                        event.setToIndex(viewPager.getCurrentItem());
                        return;
                    }
                    return;
                }
                return;
            case 7:
                // Same reporting as the kind 5 pager, but reads getCount() and curItem of the
                // LoopViewPager.
                LoopViewPager loopViewPager = (LoopViewPager) this.target;
                super.onInitializeAccessibilityEvent(child, event);
                event.setClassName("com.prisario.music.view.viewpager.LoopViewPager");
                BasePagerAdapter basePagerAdapter = loopViewPager.adapter;
                event.setScrollable(basePagerAdapter != null && basePagerAdapter.getCount() > 1);
                if (event.getEventType() == 4096) {
                    BasePagerAdapter basePagerAdapter2 = loopViewPager.adapter;
                    if (basePagerAdapter2 != null) {
                        event.setItemCount(basePagerAdapter2.getCount());
                        event.setFromIndex(loopViewPager.curItem);
                        event.setToIndex(loopViewPager.curItem);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // Same reporting as the LoopViewPager branch, for the app's own ViewPager class.
                com.prisario.music.view.viewpager.ViewPager appViewPager = (com.prisario.music.view.viewpager.ViewPager) this.target;
                super.onInitializeAccessibilityEvent(child, event);
                event.setClassName("com.prisario.music.view.viewpager.ViewPager");
                BasePagerAdapter basePagerAdapter3 = appViewPager.adapter;
                event.setScrollable(basePagerAdapter3 != null && basePagerAdapter3.getCount() > 1);
                if (event.getEventType() == 4096) {
                    BasePagerAdapter basePagerAdapter4 = appViewPager.adapter;
                    if (basePagerAdapter4 != null) {
                        event.setItemCount(basePagerAdapter4.getCount());
                        event.setFromIndex(appViewPager.curItem);
                        event.setToIndex(appViewPager.curItem);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                super.onInitializeAccessibilityEvent(child, event);
                // The checked state mirrors the button's.
                event.setChecked(((CheckableImageButton) this.target).isChecked());
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        int itemIndex;
        switch (this.kind) {
            case 0:
                // Default node setup runs first. The dismiss action is then added only for a
                // cancelable dialog, and k receives the same flag, so a non-cancelable dialog
                // offers no dismiss.
                super.onInitializeAccessibilityNodeInfo(host, info);
                // 1048576: ACTION_DISMISS
                if (((CommonDialog) this.target).config.cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                    return;
                } else {
                    info.setDismissable(false);
                    return;
                }
            case 1:
                super.onInitializeAccessibilityNodeInfo(host, info);
                MaterialCalendar materialCalendar = (MaterialCalendar) this.target;
                // The label names the selection the toggle would switch to, chosen by whether the
                // day frame is currently visible.
                View dayFrame = materialCalendar.requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_day_selector_frame);
                String string = dayFrame.getVisibility() == View.VISIBLE ? materialCalendar.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_year_selection) : materialCalendar.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_day_selection);
                info.setHintText(string);
                return;
            case 2:
                AccessibilityNodeInfo nodeInfo = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                // The drawer container is reported as neither focusable nor focused, and the two
                // focus and clear-focus actions are removed from its node.
                nodeInfo.setFocusable(false);
                nodeInfo.setFocused(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_FOCUS);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLEAR_FOCUS);
                return;
            case 3:
                ViewGroup clockFaceView = (ViewGroup) this.target;
                AccessibilityNodeInfo nodeInfo2 = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Each value view must carry an Integer under material_value_index; a missing tag
                // makes the unboxing throw a NullPointerException.
                int intValue = (Integer) host.getTag(com.google.android.material.R.id.material_value_index);
                if (intValue > 0) {
                    // Chains the reading order: value 3 is read after the view at Q index 2, and
                    // value 0 has no predecessor, so its order is left alone.
                    nodeInfo2.setTraversalAfter(valueView(clockFaceView, intValue - 1));
                }
                // The value index and the view's selected state go into the node's collection item
                // info.
                info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, intValue, 1, false, host.isSelected()));
                nodeInfo2.setClickable(true);
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                return;
            case 4:
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Same cancelable-gated dismiss action as kind 0, read from the SheetDialog's own
                // flag.
                if (((SheetDialog) this.target).cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                    return;
                } else {
                    info.setDismissable(false);
                    return;
                }
            case 5:
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
                ViewPager viewPager = (ViewPager) this.target;
                PagerAdapter adapter = viewPager.getAdapter();
                // Scrollability follows the same more-than-one-page rule as in c.
                info.setScrollable(adapter != null && adapter.getCount() > 1);
                // The action g maps to the next page (4096) and the one it maps to the previous
                // page (8192) are each offered only if the pager can still move that way, so the
                // first page offers only 4096.
                if (viewPager.canScrollHorizontally(1)) {
                    info.addAction(4096);
                }
                if (viewPager.canScrollHorizontally(-1)) {
                    info.addAction(8192);
                    return;
                }
                return;
            case 6:
                super.onInitializeAccessibilityNodeInfo(host, info);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                // Position of the host among the visible buttons of the group
                if (host instanceof MaterialButton) {
                    // visibleIndex counts only earlier children that are MaterialButtons and pass
                    // the group's c check. For children [counted button, button failing c, host],
                    // the host gets index 1; if host is never found, the index stays -1.
                    int visibleIndex = 0;
                    itemIndex = -1;
                    for (int childIndex = 0; childIndex < materialButtonToggleGroup.getChildCount(); childIndex++) {
                        if (materialButtonToggleGroup.getChildAt(childIndex) == host) {
                            itemIndex = visibleIndex;
                            break;
                        }
                        if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(childIndex).getVisibility() != View.GONE) {
                            visibleIndex++;
                        }
                    }
                } else {
                    itemIndex = -1;
                }
                info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, itemIndex, 1, false, ((MaterialButton) host).isChecked()));
                return;
            case 7:
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Same node setup as kind 5, using the LoopViewPager's adapter and class name.
                info.setClassName("com.prisario.music.view.viewpager.LoopViewPager");
                LoopViewPager loopViewPager = (LoopViewPager) this.target;
                BasePagerAdapter basePagerAdapter = loopViewPager.adapter;
                info.setScrollable(basePagerAdapter != null && basePagerAdapter.getCount() > 1);
                if (loopViewPager.canScrollHorizontally(1)) {
                    info.addAction(4096);
                }
                if (loopViewPager.canScrollHorizontally(-1)) {
                    info.addAction(8192);
                    return;
                }
                return;
            case 8:
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Same node setup again, for the app's own ViewPager class.
                info.setClassName("com.prisario.music.view.viewpager.ViewPager");
                com.prisario.music.view.viewpager.ViewPager viewPager2 = (com.prisario.music.view.viewpager.ViewPager) this.target;
                BasePagerAdapter basePagerAdapter2 = viewPager2.adapter;
                info.setScrollable(basePagerAdapter2 != null && basePagerAdapter2.getCount() > 1);
                if (viewPager2.canScrollHorizontally(1)) {
                    info.addAction(4096);
                }
                if (viewPager2.canScrollHorizontally(-1)) {
                    info.addAction(8192);
                    return;
                }
                return;
            case 9:
                AccessibilityNodeInfo nodeInfo3 = info.unwrap();
                super.onInitializeAccessibilityNodeInfo(host, info);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Checkable and checked are read apart, so a button that is not checkable still
                // reports its checked state.
                nodeInfo3.setCheckable(checkableImageButton.isCheckable());
                nodeInfo3.setChecked(checkableImageButton.isChecked());
                return;
            default:
                // Covers kind 10 and any other unlisted kind, applying the cancelable-gated
                // dismiss action to a BBottomSheetDialog target.
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (((BBottomSheetDialog) this.target).isCancelable()) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                    return;
                } else {
                    info.setDismissable(false);
                    return;
                }
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        switch (this.kind) {
            case 2:
                // Kind 2 passes child event requests straight to the default
                // onRequestSendAccessibilityEvent.
                return super.onRequestSendAccessibilityEvent(host, child, event);
            default:
                return super.onRequestSendAccessibilityEvent(host, child, event);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.kind) {
            case 0:
                // The dismiss action is handled here only while the dialog is cancelable;
                // otherwise, and for every other action, the superclass decides.
                if (action == 1048576) {
                    CommonDialog commonDialog = (CommonDialog) this.target;
                    if (commonDialog.config.cancelable) {
                        commonDialog.dismiss();
                        return true;
                    }
                }
                return super.performAccessibilityAction(host, action, args);
            case 1:
            case 2:
            default:
                return super.performAccessibilityAction(host, action, args);
            case 3:
                ViewGroup clockFaceView = (ViewGroup) this.target;
                View clockHandView = clockFaceView.findViewById(com.google.android.material.R.id.material_clock_hand);
                Rect rect = new Rect();
                // 16: ACTION_CLICK, replayed as a tap on the center of the value
                if (action == 16) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    host.getHitRect(rect);
                    float centerX = rect.centerX();
                    float centerY = rect.centerY();
                    // Both events share one timestamp and the centre of the host's rectangle, so
                    // the hand view sees a zero-length press at the value's position. The click is
                    // always reported as handled.
                    clockHandView.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 0, centerX, centerY, 0));
                    clockHandView.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 1, centerX, centerY, 0));
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            case 4:
                if (action == 1048576) {
                    SheetDialog sheetDialog = (SheetDialog) this.target;
                    if (sheetDialog.cancelable) {
                        sheetDialog.cancel();
                        return true;
                    }
                }
                return super.performAccessibilityAction(host, action, args);
            case 5:
                ViewPager viewPager = (ViewPager) this.target;
                // The superclass gets the first chance; a one-page move is tried only when it
                // declines.
                if (!super.performAccessibilityAction(host, action, args)) {
                    if (action != 4096) {
                        if (action == 8192 && viewPager.canScrollHorizontally(-1)) {
                            // Moves back one page, e.g. from w 3 to 2. The method returns false
                            // when the pager cannot move in the requested direction.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                            return true;
                        }
                        return false;
                    } else if (viewPager.canScrollHorizontally(1)) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            case 6:
            case 9:
                return super.performAccessibilityAction(host, action, args);
            case 7:
                LoopViewPager loopViewPager = (LoopViewPager) this.target;
                // Same one-page move logic as kind 5, using the LoopViewPager's curItem.
                if (!super.performAccessibilityAction(host, action, args)) {
                    if (action != 4096) {
                        if (action == 8192 && loopViewPager.canScrollHorizontally(-1)) {
                            loopViewPager.setCurrentItem(loopViewPager.curItem - 1);
                            return true;
                        }
                        return false;
                    } else if (loopViewPager.canScrollHorizontally(1)) {
                        loopViewPager.setCurrentItem(loopViewPager.curItem + 1);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            case 8:
                com.prisario.music.view.viewpager.ViewPager viewPager2 = (com.prisario.music.view.viewpager.ViewPager) this.target;
                // Same one-page move logic, using curItem of the app's own ViewPager.
                if (!super.performAccessibilityAction(host, action, args)) {
                    if (action != 4096) {
                        if (action == 8192 && viewPager2.canScrollHorizontally(-1)) {
                            viewPager2.setCurrentItem(viewPager2.curItem - 1);
                            return true;
                        }
                        return false;
                    } else if (viewPager2.canScrollHorizontally(1)) {
                        viewPager2.setCurrentItem(viewPager2.curItem + 1);
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            case 10:
                // The dismiss goes through dismissSafely, and only while the sheet is cancelable;
                // every other case goes to the superclass.
                if (action == 1048576) {
                    BBottomSheetDialog bBottomSheetDialog = (BBottomSheetDialog) this.target;
                    if (bBottomSheetDialog.isCancelable()) {
                        bBottomSheetDialog.dismissSafely();
                        return true;
                    }
                }
                return super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * The value view of a clock face whose value-index tag is index, or null.
     */
    private static View valueView(ViewGroup clockFace, int index) {
        for (int i = 0; i < clockFace.getChildCount(); i++) {
            View child = clockFace.getChildAt(i);
            Object tag = child.getTag(com.google.android.material.R.id.material_value_index);
            if (tag instanceof Integer && (Integer) tag == index) {
                return child;
            }
        }
        return null;
    }
}
