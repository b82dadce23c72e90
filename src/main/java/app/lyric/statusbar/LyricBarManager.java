/*
 * Drives a floating lyric bar drawn over other apps, and in its other form tracks which view in a
 * list is selected. Its untyped fields hold different objects depending on the constructor. The
 * lyric form, built by getInstance, keeps a LyricWindow in views and a preference-loaded
 * LyricStyle in style. The list form keeps a View list in views, an ActionClickListener in
 * callback and a visibility listener in currentSong. In lyric use, callback holds the loaded
 * LyricText and currentSong its LyricRequest. show() builds and attaches the window, updateText
 * chooses the line, and onLyricLoaded stores a matching lyric and redraws.
 */
package app.lyric.statusbar;

import app.task.PlayerQueueManager;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.v51;
import com.prisario.music.view.MarqueeTextView;

import app.music.list.ClickListener;
import app.music.list.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import app.lyric.LyricRequest;

import app.dialog3.MultiTypeCallback;

import app.core2.ViewUtils;
import app.core2.ActivityTracker;

import app.settings.MusicPreferences;

import app.lyric.LyricCallback;
import app.equalizer2.LyricText;
import app.equalizer2.LyricLine;
import app.support.AppHelper;
import app.callback2.ViewVisibilityListener;
import app.widget4.MultiRoleHandler;
import common.AppUtils;
import util.StringUtils;

public final class LyricBarManager implements LyricCallback
{
    public static volatile LyricBarManager instance;
    /**
     * Holds an ArrayList<View> or a LyricWindow depending on the constructor; each method casts it
     * to the form it expects, so lyric methods on a list instance throw ClassCastException.
     */
    public final Object views;
    /**
     * Selected view index in list form, starting at -1 so no view is selected; the lyric form
     * leaves it at 0 and passes it to updateText when a lyric arrives.
     */
    public int currentIndex;
    public Object callback;
    public Object currentSong;

    /**
     * The handler passed in becomes currentSong and is told, for every view, whether that view is
     * selected.
     */
    public LyricBarManager(MultiRoleHandler callback)
    {
        this.views = new ArrayList<View>();
        this.currentIndex = -1;
        this.callback = new ActionClickListener(11, this);
        this.currentSong = callback;
    }

    /**
     * Mode 1 builds the list form with a MultiTypeCallback(7) as visibility listener; every other
     * mode builds the lyric form.
     */
    public LyricBarManager(int mode)
    {
        switch (mode)
        {
            case 1:
                this.views = new ArrayList<View>();
                this.currentIndex = -1;
                this.callback = new ActionClickListener(11, this);
                this.currentSong = new MultiTypeCallback(7);
                return;
            default:
            {
                boolean showWhenPaused = false;
                LyricStyle lyricStyle = new LyricStyle();
                this.style = lyricStyle;
                // By default the bar is centred (x 0.5), has y -1 so getResolvedYRatio places it
                // below the status bar, and has width ratio 0.35 and a background alpha of 0.
                lyricStyle.xRatio = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_x", 0.5f);
                lyricStyle.yRatio = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_y", -1.0f);
                lyricStyle.widthRatio = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_width", 0.35f);
                lyricStyle.fontSize = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_font_size", 0.5f);
                lyricStyle.alpha = MusicPreferences.getInstance2().getFloatPref("sbar_lyric_alpha", 0.0f);
                lyricStyle.enabled = MusicPreferences.getInstance2().getBooleanPref("sbar_lyric_enable", false);
                lyricStyle.contentType = MusicPreferences.getInstance2().getIntPref("sbar_lyric_content_type", 0);
                lyricStyle.gravity = MusicPreferences.getInstance2().getIntPref("sbar_lyric_gravity", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                lyricStyle.clickable = MusicPreferences.getInstance2().getBooleanPref("sbar_lyric_clickable", false);
                lyricStyle.showWhenPaused = MusicPreferences.getInstance2().getBooleanPref("sbar_lyric_show_paused", showWhenPaused);
                lyricStyle.textColor = MusicPreferences.getInstance2().getIntPref("sbar_lyric_text_color", 0);
                // A stored colour of 0 means none was chosen, so the theme's default text colour
                // is used.
                if (lyricStyle.textColor == 0)
                {
                    lyricStyle.textColor = StringUtils.getAccentColor();
                }
                this.views = new LyricWindow(lyricStyle);
                return;
            }
        }
    }

    public Object style;

    /**
     * Double-checked lazy creation; the shared instance is always the lyric form built with mode
     * 0.
     */
    public static LyricBarManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LyricBarManager.class)
            {
                if (instance == null)
                {
                    instance = new LyricBarManager(0);
                }
            }
        }

        return instance;
    }

    @Override
    public void onLyricLoaded(LyricRequest request, LyricText lyric)
    {
        // A lyric for any request other than the current one is dropped, so a slow load for an
        // earlier song cannot overwrite the bar.
        if (request.equals(this.currentSong))
        {
            this.callback = lyric;
            this.updateText(this.currentIndex);
        }
    }

    @Override
    public boolean isLyricPending(LyricRequest request)
    {
        return true;
    }

    @Override
    public boolean isLyricAvailable(Context context)
    {
        return false;
    }

    @Override
    public void onLyricRequested(LyricRequest request)
    {
    }

    /**
     * Gathers views from the tree under view through ViewUtils.forEachView, passing the tag along,
     * and installs them with setViews.
     */
    public void collectViews(View view, String tag)
    {
        ArrayList<View> views = new ArrayList<>();
        ViewUtils.forEachView(view, new v51(tag, 15, views));
        this.setViews(views);
    }

    public void setViews(List<?> views)
    {
        List<View> val = (List) views;
        ActionClickListener listener = (ActionClickListener) this.callback;
        ArrayList<View> local = (ArrayList) this.views;
        View target2;
        Object o; View v;
        // An old view is released only if its tag still holds this listener, so a view taken over
        // by another listener keeps its own click handling.
        for (Object o2 : local)
        {
            o = o2;
            v = (View) o;
            target2 = v;
            if (target2.getTag(R.id.selected_view_tag) == listener)
            {
                target2.setOnClickListener(null);
                target2.setTag(R.id.selected_view_tag, null);
            }
        }
        // The list is replaced as a whole. Each new view gets the shared listener, is tagged with
        // it for the release check above, and is told whether it sits at currentIndex; with -1,
        // every view is reported unselected.
        local.clear();
        local.addAll(val);
        int j = 0;
        int size = local.size();
        while (j < size)
        {
            View currentView = local.get(j);
            currentView.setOnClickListener(listener);
            currentView.setTag(R.id.selected_view_tag, listener);
            ((ViewVisibilityListener) this.currentSong).onVisibilityChanged(currentView, this.currentIndex == j);
            j++;
        }

    }

    public void show()
    {
        LyricWindow window = (LyricWindow) this.views;
        // Returns early while the text view has a parent, so repeated calls never add it twice.
        if (window.isAttached()) return;

        Context app = ActivityTracker.getInstance().getApplication();
        if (app != null)
        {
            // The text view is built once and reused across hide and show.
            if (window.textView == null)
            {
                int padH = ViewUtils.dpToPx(app, 6f);
                int padV = ViewUtils.dpToPx(app, 1f);
                MarqueeTextView marquee = new MarqueeTextView(app);
                marquee.setPadding(padH, padV, padH, padV);
                marquee.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

                LyricStyle style = window.style;
                float minPx = 10f;
                float maxPx = 16f;
                // Font size comes from AppHelper.lerp with bounds 10 and 16 and style.fontSize as
                // the factor.
                marquee.setTextSize(AppHelper.lerp(minPx, maxPx, style.fontSize));
                marquee.setTextColor(style.textColor);
                marquee.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(ViewUtils.dpToPx(app, 100f));
                drawable.setColor(style.textColor);
                // Background alpha is style.alpha times 51: 1.0 gives 51, and the default 0 gives
                // a fully transparent pill.
                drawable.setAlpha((int) (style.alpha * 51));
                marquee.setBackground(drawable);

                marquee.setGravity(style.gravity);

                ClickListener listener = new ClickListener(25);
                marquee.setOnClickListener(listener);

                window.textView = marquee;
                boolean isPlaying = PlayerQueueManager.getInstance().isPlaying();
                // In refreshText, mode 0 shows the text and 2 hides it, so a bar shown while
                // paused stays invisible unless showWhenPaused is set.
                int mode = isPlaying ? 0 : 2;
                window.displayMode = mode;
                window.refreshText();
            }

            // Window manager and params are created once; updateLayoutParams reads layoutParams,
            // so it must run only after the params are assigned.
            if (window.windowManager == null)
            {
                window.windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                window.layoutParams = lp;
                int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2038 : 2006;
                lp.type = windowType;
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.screenOrientation = 3;
                lp.format = -3;
                lp.flags = 67109640;
                lp.alpha = 0.7f;

                window.updateLayoutParams();
            }

            // A failed addView is swallowed; the view then has no parent, isAttached stays false,
            // and the next show() tries again.
            try
            {
                window.windowManager.addView(window.textView, window.layoutParams);
            } catch (Exception e)
            {
            }
        }

        LyricRequest song = (LyricRequest) this.currentSong;
        if (song != null)
        {
            // Runs after attaching because updateText returns early while the view is detached.
            this.updateText(0);
            AppUtils.postEvent(song, this);
        }
    }

    public void hide()
    {
        LyricWindow window = (LyricWindow) this.views;
        if (!window.isAttached()) return;
        if (window.textView == null) return;

        try
        {
            window.windowManager.removeView(window.textView);
        } catch (Exception e)
        {
        } finally
        {
            // removeFromParent runs even when removeView throws, so isAttached reports false
            // afterwards and show() can add the view again.
            ViewUtils.removeFromParent(window.textView);
        }
    }

    /**
     * With no request, nothing changes. With no lyric, the song title is shown. A contentType
     * other than 0 always shows the title. contentType 0 shows the line at time, or the title when
     * no line matches. Visibility is left to refreshText.
     */
    public void updateText(int time)
    {
        LyricWindow lyricWindow = (LyricWindow) this.views;
        if (!lyricWindow.isAttached()) return;

        LyricRequest song;
        LyricText lyricTme;
        song = (LyricRequest) this.currentSong;
        if (song != null)
        {
            lyricTme = (LyricText) this.callback;
            if (lyricTme != null)
            {
                int styleType = ((LyricStyle) this.style).contentType;
                if (styleType != 0)
                {
                    String line = song.musicTitle;
                    TextView textView = lyricWindow.textView;
                    if (textView != null)
                    {
                        lyricWindow.currentText = line;
                        textView.setText(line);
                    }
                } else
                {
                    LyricText text = (LyricText) this.callback;
                    LyricLine line = text.getLineAtTime(time, false);
                    int newIndex = line != null ? line.index : -1;
                    LyricText lyricText2 = (LyricText) this.callback;
                    // The TextView is set only when the line index changes, so calling this on
                    // every playback tick does not reset the text for the same line.
                    if (lyricText2.currentIndex != newIndex)
                    {
                        lyricText2.currentIndex = newIndex;
                        String lineText;
                        if (newIndex != -1)
                        {
                            LyricText text2 = (LyricText) this.callback;
                            LyricLine line2 = text2.getLine(newIndex);
                            lineText = line2.text;
                        } else
                        {
                            // getLineAtTime returned null, so the song title stands in for a lyric
                            // line.
                            lineText = ((LyricRequest) this.currentSong).musicTitle;
                        }

                        TextView textView = lyricWindow.textView;
                        if (textView != null)
                        {
                            lyricWindow.currentText = lineText;
                            textView.setText(lineText);
                        }
                    }
                }
            }
            else
            {
                String fallback = song.musicTitle;
                TextView textView = lyricWindow.textView;
                if (textView != null)
                {
                    lyricWindow.currentText = fallback;
                    textView.setText(fallback);
                }
            }
        }
    }

    public void setLyricEnabled(boolean enabled)
    {
        LyricStyle style = (LyricStyle) this.style;
        style.enabled = enabled;
        // The choice is persisted before show or hide runs, so it is kept even if attaching fails.
        MusicPreferences.getInstance2().putBooleanPref("sbar_lyric_enable", style.enabled);
        if (enabled)
        {
            this.show();
        }
        else
        {
            this.hide();
        }
    }

    public void setCurrentIndex(int index)
    {
        ArrayList<View> views = (ArrayList) this.views;
        // Views are notified only when the index changes; an index outside the list marks every
        // view unselected.
        if (this.currentIndex != index)
        {
            this.currentIndex = index;
            int i = 0;
            int size = views.size();
            while (i < size)
            {
                View v = (View) views.get(i);
                ((ViewVisibilityListener) this.currentSong).onVisibilityChanged(v, index == i);
                i++;
            }
        }
    }
}
