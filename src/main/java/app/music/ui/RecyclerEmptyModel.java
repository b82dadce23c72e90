package app.music.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.lb.library.configuration.ConfigurationLinearLayout;

import layout.EmptyStateModel;
import theme.ColorTheme;
import app.image.transform.ThemeManager;

import util.DensityUtils;
import util.DrawableUtils;
import util.Logger;
import app.util4.ViewUtils;

public class RecyclerEmptyModel implements EmptyStateModel {

    // UI components
    private final RecyclerView recyclerView;
    private final ViewStub emptyStub;
    private ProgressBar progressBar;
    private View emptyView;
    private ConfigurationLinearLayout emptyLinearLayout;
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    // Data
    private int imageRes;
    private Drawable buttonIcon;
    private String messageText;
    private String buttonText;
    private View.OnClickListener buttonClickListener;
    private ColorTheme skin;
    private int topOffset;
    private boolean showButton;
    private boolean showHideFolder;
    private boolean showExtraText;
    private String hideFolderText;
    private View.OnClickListener hideFolderClickListener;

    public RecyclerEmptyModel(RecyclerView rv, ViewStub stub) {
        this.recyclerView = rv;
        this.emptyStub = stub;
        View parent = (View) rv.getParent();
        if (parent != null) {
            progressBar = parent.findViewById(R.id.loading_progress_bar);
            if (progressBar != null) {
                Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
                if (indeterminateDrawable != null) {
                    DrawableCompat.setTintMode(indeterminateDrawable, PorterDuff.Mode.SRC_ATOP);
                    DrawableCompat.setTintList(indeterminateDrawable, ColorStateList.valueOf(ThemeManager.getInstance().getCurrentTheme().isLight() ? 0x66000000 : -1));
                }
            }
        }
    }

    @Override
    public void onViewSizeChanged(View v, int w, int h) {
        if (Logger.DEBUG) {
            Log.i("RecyclerEmptyModel", "onViewSizeChanged width:" + w + " height:" + h);
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        v.post(() -> {
            if (emptyLinearLayout == null || emptyLinearLayout.getParent() == null) {
                return;
            }
            View parent = (View) emptyLinearLayout.getParent();
            int parentHeight = parent.getHeight();
            int emptyHeight = emptyLinearLayout.getHeight();
            int topPadding = DensityUtils.dp2px(emptyLinearLayout.getContext(), 80) + topOffset;
            int centerOffset = Math.max(0, (parentHeight - topPadding - emptyHeight) / 2);
            if (parentHeight > 0 && topPadding > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyLinearLayout.getLayoutParams();
                params.topMargin = centerOffset;
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                }
                emptyLinearLayout.setLayoutParams(params);
                emptyLinearLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showContent() {
        if (emptyView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void applySkin(ColorTheme skin) {
        this.skin = skin;
        if (emptyView != null) {
            ThemeManager.getInstance().applyTheme(emptyView, skin, (colorTheme, objTag, view) -> {
                if ("emptyButton".equals(objTag)) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(colorTheme.getThemeColor());
                    TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(colorTheme.getThemeColor()));
                    ViewUtils.setBackground(view, DrawableUtils.createRoundDrawable(DensityUtils.dp2px(view.getContext(), 100), DensityUtils.dp2px(view.getContext(), 1), colorTheme.isLight() ? 0x1A000000 : 0x33ffffff, colorTheme.getBackgroundColor()));
                    return true;
                } else if ("empty_image".equals(objTag)) {
                    ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.isLight() ? 0x33000000 : 0x80ffffff));
                    return true;
                }
                return false;
            });
        }
    }

    public void setButtonIcon(Drawable drawable) {
        this.buttonIcon = drawable;
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        this.buttonClickListener = onClickListener;
    }

    public void setButtonText(String text) {
        this.buttonText = text;
    }

    public void setImageResource2(int res) {
        this.imageRes = res;
        if (emptyView != null) {
            ImageView imageView = emptyView.findViewById(R.id.empty_image);
            if (imageRes != 0) {
                imageView.setImageResource(imageRes);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    public void setMessage(String text) {
        this.messageText = text;
        if (emptyView != null) {
            TextView textView = emptyView.findViewById(R.id.empty_text);
            textView.setText(messageText);
        }
    }

    public void setEmptyVisible(boolean visible) {
        if (visible) {
            inflateAndShow();
        } else {
            showContent();
        }
    }

    public void setHideFolderClickListener(View.OnClickListener onClickListener) {
        this.hideFolderClickListener = onClickListener;
    }

    public void setHideFolderText(String text) {
        this.hideFolderText = text;
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.removeCallbacks(progressRunnable);
            if (visible) {
                progressBar.postDelayed(progressRunnable, 1000);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar = null;
            }
        }
    }

    public void setShowButton(boolean show) {
        this.showButton = show;
    }

    public void setShowExtraText(boolean show) {
        this.showExtraText = show;
    }

    public void setShowHideFolder(boolean show) {
        this.showHideFolder = show;
    }

    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    public void inflateAndShow() {
        if (emptyView == null) {
            emptyView = emptyStub.inflate();
            emptyLinearLayout = emptyView.findViewById(R.id.empty_linear_layout);
            emptyLinearLayout.setVisibility(View.INVISIBLE);
            emptyLinearLayout.setOnViewSizeChangeListener(this);
            TextView emptyButton = emptyView.findViewById(R.id.empty_button);
            if (showButton) {
                if (buttonText != null) {
                    emptyButton.setText(buttonText);
                }
                if (buttonIcon != null) {
                    emptyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(buttonIcon, null, null, null);
                }
                emptyButton.setVisibility(View.VISIBLE);
                if (buttonClickListener != null) {
                    emptyButton.setOnClickListener(buttonClickListener);
                }
            } else {
                emptyButton.setVisibility(View.GONE);
            }
            TextView hideFolderButton = emptyView.findViewById(R.id.hide_folder_button);
            if (showHideFolder) {
                if (hideFolderText != null) {
                    hideFolderButton.setText(hideFolderText);
                }
                hideFolderButton.setVisibility(View.VISIBLE);
                if (hideFolderClickListener != null) {
                    hideFolderButton.setOnClickListener(hideFolderClickListener);
                }
            } else {
                hideFolderButton.setVisibility(View.GONE);
            }
            emptyView.findViewById(R.id.empty_text_extra).setVisibility(showExtraText ? View.VISIBLE : View.GONE);
            if (messageText != null) {
                TextView emptyText = emptyView.findViewById(R.id.empty_text);
                emptyText.setText(messageText);
            }
            if (imageRes != 0) {
                ImageView emptyImage = emptyView.findViewById(R.id.empty_image);
                emptyImage.setImageResource(imageRes);
            }
            if (skin == null) {
                applySkin(ThemeManager.getInstance().getCurrentTheme());
            } else {
                applySkin(skin);
            }
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
}
