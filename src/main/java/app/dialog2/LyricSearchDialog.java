/*
 * Offers lyric actions for one Music: open the lyric list, search online with the typed text,
 * reset the lyric path, or edit. onCreateView fills the search box with the title and asks
 * app.lyric2.LyricLoader for the lyric, with this dialog as the callback. onLyricLoaded then shows the
 * edit button, labelled edit or add depending on the returned state. onViewCreated closes the
 * dialog at once for placeholder music.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.lyric.LyricLoadCallback;
import app.lyric.LyricLoader;
import app.lyric.LyricUtils;
import app.lyric.LyricRequest;
import app.lyric.model.LyricText;
import app.ui.base.ThemedDialog;
import util.DrawableUtils;
import util.EditTextUtil;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import app.config.LyricHelper;
import com.prisario.music.activity.ActivityLyricEdit;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import theme.ColorTheme;
import player.TimeFormatter;

public class LyricSearchDialog extends ThemedDialog implements View.OnClickListener, LyricLoadCallback {
    private TextView editButton;
    private EditText lyricEditText;
    /**
     * Stored only when the load result has state 0 or 5, the same case that labels the button as
     * edit.
     */
    private LyricText lyricInfo;
    private Music music;

    public static LyricSearchDialog newInstance(Music music) {
        LyricSearchDialog dialog = new LyricSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        if (!"dialogButton".equals(tag)) {
            return super.applyTheme(colorTheme, tag, view);
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colorTheme.getDialogButtonColor());
            ViewUtils.setBackgroundDrawable(view, DrawableUtils.createPressedDrawable(0, colorTheme.getDialogButtonPressedColor()));
        }
        return true;
    }

    @Override
    public void onLyricLoaded(LyricRequest r, LyricText text) {
        // The edit button stays hidden until a load result arrives. The null check covers a
        // callback that comes before onCreateView has bound the button.
        if (this.editButton != null) {
            if (text.getState() == 0 || text.getState() == 5) {
                this.editButton.setText(R.string.equalizer_edit);
                this.lyricInfo = text;
            } else {
                this.editButton.setText(R.string.add);
            }
            this.editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canLoad(Context context) {
        // Compares by identity with the dialog's activity field.
        return this.activity == context;
    }

    @Override
    public boolean isRequestValid(LyricRequest r) {
        return true;
    }

    @Override
    public void onLoadStart(LyricRequest r) {
    }

    @Override
    public void onClick(View view) {
        // Every button dismisses the dialog; the edit branch dismisses again before starting the
        // editor.
        dismiss();
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            ActivityLyricList.start(this.activity, LyricUtils.toSong(this.music));
        } else if (id == R.id.dialog_button_search_online) {
            String text = EditTextUtil.getText(this.lyricEditText, false);
            // Empty search text shows an error toast instead of opening the search; the dialog is
            // already closed at this point.
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToastRes(this.activity, R.string.equalizer_edit_input_error, 0);
            } else {
                LyricHelper.openLrcNetSearch((BaseActivity) this.activity, this.music, text);
            }
        } else if (id == R.id.lrc_search_reset) {
            // Passes null as the new lyric path for this music.
            LyricLoader.updateLyricPath(this.music, null);
        } else if (id == R.id.dialog_button_search_edit) {
            dismiss();
            ActivityLyricEdit.start(this.activity, LyricUtils.toSong(this.music));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.music = (Music) getArguments().getParcelable("music");
        }
        View view = inflater.inflate(R.layout.dialog_music_play_search_lrc, null);
        view.findViewById(R.id.dialog_button_search_online).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        View lrcReset = view.findViewById(R.id.lrc_search_reset);
        // The reset button is hidden when the music has no folder or its folder starts with NONE;
        // otherwise it is wired to onClick.
        if (this.music.getFolder() == null || this.music.getFolder().startsWith("NONE")) {
            lrcReset.setVisibility(View.GONE);
        } else {
            lrcReset.setOnClickListener(this);
        }
        this.editButton = (TextView) view.findViewById(R.id.dialog_button_search_edit);
        this.editButton.setVisibility(View.GONE);
        this.editButton.setOnClickListener(this);
        this.lyricEditText = (EditText) view.findViewById(R.id.edittext);
        this.lyricEditText.setText(this.music.getTitle());
        Selection.selectAll(this.lyricEditText.getText());
        // The result comes back through onLyricLoaded, which reveals the edit button.
        app.lyric2.LyricLoader.getInstance().requestLyric(new LyricRequest(this.music), 3, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested again on every resume, so the search box is ready for typing whenever
        // the dialog returns.
        this.lyricEditText.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placeholder music gets a toast and the dialog closes right after its view is built, even
        // though the lyric request was already sent in onCreateView.
        if (TimeFormatter.isPlaceholderMusic(this.music)) {
            ToastUtil.showShortToastRes(this.activity, R.string.music_unsupported);
            dismiss();
        }
    }
}
