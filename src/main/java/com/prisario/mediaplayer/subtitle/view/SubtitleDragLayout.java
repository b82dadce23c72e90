/*
 * Lets the user drag a SubtitleView child up and down inside this frame, and remembers where it
 * was left. A drag moves the child directly with layout(). It then rewrites the child's
 * FrameLayout params as a top or bottom margin and packs that anchor and margin into one int on
 * the current MediaItem, posting a delayed message. setMediaItem reads the same packed int back
 * into layout params, so both sides must agree on the bit layout. onFinishInflate must run before
 * setMediaItem gets a non-null item, since it finds the child that setMediaItem uses.
 */
package com.prisario.mediaplayer.subtitle.view;

import media.MediaItem;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.playback.HideVideoTask;
import app.support.DelayedTaskRunner;
import app.core2.ViewUtils;

public class SubtitleDragLayout extends FrameLayout {

    public SubtitleView subtitleView;
    /**
     * Smallest vertical distance in pixels, from the platform's scaled touch slop, that a move
     * must cover from the press point before the subtitle moves.
     */
    public final int touchSlop;
    /**
     * Dragging is switched on only through setCanDrag; while false, onTouchEvent declines every
     * event.
     */
    public boolean canDrag;
    /**
     * True when the current gesture began inside the subtitle's bounds; it is what onTouchEvent
     * returns.
     */
    public boolean dragging;
    public MediaItem mediaItem;
    /**
     * Y of the press. Every move offset is measured from here, not from the previous move, so
     * offsets never build up.
     */
    public int touchStartY;
    /**
     * Subtitle bounds captured at the press; each move copies them into dragBounds and shifts the
     * copy.
     */
    public final Rect viewBounds = new Rect();
    public final Rect dragBounds = new Rect();

    public SubtitleDragLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Only the first SubtitleView child is used; if there is none the field stays null and
        // touches are declined.
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child instanceof SubtitleView) {
                subtitleView = (SubtitleView) child;
                break;
            }
        }
        // Applies the position of any item set before inflation finished; with a null item nothing
        // happens.
        setMediaItem(mediaItem);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Returning false here, including on ACTION_DOWN, means this layout gets no further events
        // of the gesture.
        if (!isEnabled() || subtitleView == null || mediaItem == null || !canDrag) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewBounds.set(subtitleView.getLeft(), subtitleView.getTop(), subtitleView.getRight(), subtitleView.getBottom());
                touchStartY = (int) event.getY();
                // A press outside the subtitle leaves dragging false, so the gesture is not
                // claimed and later moves are ignored.
                dragging = viewBounds.contains((int) event.getX(), (int) event.getY());
                if (dragging) {
                    subtitleView.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    final int y = (int) event.getY();
                    final int offset = y - this.touchStartY;
                    // Moves smaller than the slop leave the subtitle where it is, so a tap doesn't
                    // nudge it.
                    if (Math.abs(offset) >= touchSlop) {
                        dragBounds.set(viewBounds);
                        dragBounds.offset(0, offset);
                        // Keeps the rect inside the layout: above the top it is moved to the
                        // top edge, and below the bottom it is placed so its bottom meets the
                        // layout's height; its left edge stays where it was.
                        if (dragBounds.top < 0) {
                            dragBounds.offsetTo(dragBounds.left, 0);
                        } else if (dragBounds.bottom > getHeight()) {
                            dragBounds.offsetTo(dragBounds.left, getHeight() - dragBounds.height());
                        }
                        subtitleView.layout(dragBounds.left, dragBounds.top, dragBounds.right, dragBounds.bottom);
                        final LayoutParams layoutParams = (LayoutParams) subtitleView.getLayoutParams();
                        if (layoutParams != null) {
                            // The top two bits store the anchor (top or bottom), the rest the margin
                            int position;
                            // The anchor is the nearer edge, judged by the rect's centre. With a
                            // height of 1000, a rect from 100 to 200 has its centre 150 above 500,
                            // so it anchors to the top with margin 100. A rect from 700 to 800
                            // anchors to the bottom with margin 1000 - 800 = 200.
                            if (dragBounds.centerY() < getHeight() / 2) {
                                layoutParams.gravity = Gravity.TOP;
                                layoutParams.topMargin = dragBounds.top;
                                layoutParams.bottomMargin = 0;
                                // A top anchor sets bit 30 and keeps the margin in the low 30
                                // bits, so a margin of 100 becomes 0x40000064; a bottom anchor
                                // sets bit 31 instead. Margins wider than 30 bits lose their high
                                // bits.
                                position = 0x40000000 | (layoutParams.topMargin & 0x3FFFFFFF);
                            } else {
                                layoutParams.gravity = Gravity.BOTTOM;
                                layoutParams.topMargin = 0;
                                layoutParams.bottomMargin = getHeight() - dragBounds.bottom;
                                position = Integer.MIN_VALUE | (layoutParams.bottomMargin & 0x3FFFFFFF);
                            }
                            if (mediaItem != null) {
                                mediaItem.lrcPosition = position;
                                // Each move that passes the slop posts another message, three
                                // seconds out, carrying a HideVideoTask for this item. Its id is
                                // looked up by name, and no earlier message is removed here.
                                final HideVideoTask task = new HideVideoTask(mediaItem, 4);
                                final int what = DelayedTaskRunner.messageIds.idOf("updateSubtitlePosition");
                                final Handler handler = DelayedTaskRunner.handler;
                                handler.sendMessageDelayed(handler.obtainMessage(what, task), 3000L);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Clears the pressed state only for gestures that began on the subtitle.
                    subtitleView.setPressed(false);
                }
                break;
        }
        // Claims the gesture only when the press landed on the subtitle.
        return dragging;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        if (mediaItem != null) {
            final int subtitlePosition = mediaItem.lrcPosition;
            // Splits the stored int: the top two bits give the anchor and the low 30 bits the
            // margin.
            final int type = subtitlePosition & 0xC0000000;
            int position = subtitlePosition & 0x3FFFFFFF;
            // A stored value of exactly 0 falls back to a bottom margin of 64dp.
            if (subtitlePosition == 0 && position == 0 && type == 0) {
                position = ViewUtils.dpToPx(getContext(), 64.0f);
            }
            final LayoutParams layoutParams = (LayoutParams) subtitleView.getLayoutParams();
            if (layoutParams != null) {
                // Only the top flag selects top gravity; any other anchor bits, including none or
                // the bottom flag, give bottom gravity.
                if (type == 0x40000000) {
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.topMargin = position;
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = position;
                }
            }
            subtitleView.setLayoutParams(layoutParams);
        }
    }
}
