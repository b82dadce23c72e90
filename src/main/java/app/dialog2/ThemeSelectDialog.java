package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import adapter.ThemeSelectAdapter;

import app.theme.ThemeConfig;

import app.image.ColorThemeFactory;

import app.ui.base.BaseDialog;

import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.model.theme.PictureColorTheme;

import util.DensityUtils;
import app.util4.StatusBarUtil;

import onlineconfig.ConfigCallback;
import onlineconfig.TaskResult;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

public class ThemeSelectDialog extends BaseDialog implements View.OnClickListener {

    private ThemeSelectAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView cancelButton;
    private TextView okButton;
    private DefaultColorTheme colorTheme;
    private boolean confirmed;

    @Override
    protected int getDialogWidth(Configuration configuration) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float radius = DensityUtils.dpToPx(context, 20.0F);
        roundBackground.setRadiusArray(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        if (savedInstanceState != null) {
            colorTheme = savedInstanceState.getParcelable("mColorTheme");
        }
        if (colorTheme == null) {
            colorTheme = (DefaultColorTheme) ThemeManager.getInstance().getCurrentTheme();
        }

        View view = inflater.inflate(R.layout.dialog_theme_select, null);
        //单行排列
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager =
                new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new ThemeSelectAdapter(context, getLayoutInflater()));

        cancelButton = view.findViewById(R.id.dialog_button_cancel);
        cancelButton.setOnClickListener(this);
        okButton = view.findViewById(R.id.dialog_button_ok);
        okButton.setOnClickListener(this);

        loadThemes();
        return view;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        DefaultColorTheme theme = (DefaultColorTheme) ThemeManager.getInstance().getCurrentTheme();
        if (theme instanceof PictureColorTheme) {
            return theme.getPictureDrawable();
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{ColorUtils.blendARGB(theme.getPrimaryColor(),
                            theme.getGradientColor3(), 0.5f),
                            ColorUtils.blendARGB(theme.getPrimaryColor(),
                                    theme.getGradientColor3(), 0.75f)});
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, 2.0F));
            return gradientDrawable;
        }
    }

    @Override
    public void applyTheme(ColorTheme theme) {
        applyBackground(roundBackground);

        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        super.applyTheme(theme);
        cancelButton.setTextColor(theme.getTextColor());
        okButton.setTextColor(theme.getTextColor());

        Dialog dialog = getDialog();
        if (dialog != null) {
            StatusBarUtil.setWindowNavBar(dialog.getWindow(), 0, theme.isLightTheme());
        }
    }

    private void loadThemes() {
        ColorThemeFactory factory = ColorThemeFactory.getInstance();
        factory.loadThemes(context, 1, new ConfigCallback() {
            @Override public void onResult(TaskResult result) {
                if (result.getCode() == 1) {
                    ThemeConfig config = (ThemeConfig) result.getData();
                    adapter.setThemes(config.getThemes());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_button_cancel) {
            confirmed = false;
            dismiss();
        } else if (id == R.id.dialog_button_ok) {
            confirmed = true;
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (colorTheme != null && !confirmed) {
            ThemeManager.getInstance().setCurrentTheme(colorTheme);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mColorTheme", colorTheme);
    }

}
