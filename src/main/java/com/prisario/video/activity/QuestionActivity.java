/*
 * Sets or verifies the security question and answer stored in VideoPreferences. The mode comes
 * from the key_operation_type extra: 0 saves a new pair, and 1 checks a typed answer against the
 * stored one. bindViews prepares the fields for the mode. onClick either opens a popup list of
 * preset questions or validates the form. A successful save or match finishes with RESULT_OK,
 * while a failed check only shows a toast and keeps the screen open.
 */
package com.prisario.video.activity;

import app.music.list.ActionClickListener;
import theme.color.ThemedActivity;
import app.settings.AppHelper;
import option.OptionClickListener;
import popup.DismissListener;
import app.hidevideo.VideoPreferences;
import app.theme.ThemeProvider;
import app.core2.ViewUtils;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import com.lb.library.AndroidUtil;

public class QuestionActivity extends ThemedActivity implements View.OnClickListener {
    public EditText questionEdit;
    public EditText answerEdit;
    public PopupWindow questionPopup;
    public ArrayAdapter questionAdapter;
    public String[] questions;
    /**
     * Only 0 and 1 are handled by the OK button; any other value makes it do nothing, although
     * bindViews shows the setup layout.
     */
    public int operationType = 0;

    @Override
    public final void bindViews(View containerView, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Toolbar videoToolbar = containerView.findViewById(R.id.toolbar);
        videoToolbar.setNavigationIcon(R.drawable.vector_menu_back);
        videoToolbar.setNavigationOnClickListener(new ActionClickListener(15, this));
        AppHelper.applyToolbarInsets(videoToolbar);
        // Without an intent the mode stays 0, so the screen defaults to setting a new question.
        if (getIntent() != null) {
            operationType = getIntent().getIntExtra("key_operation_type", 0);
        }
        // Preset questions shown in the popup list.
        questions = getResources().getStringArray(R.array.video_secrecy_question_array);
        FrameLayout questionMoreView = findViewById(R.id.question_more);
        questionMoreView.setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        TextView secrecyTipView = findViewById(R.id.secrecy_text);
        questionEdit = findViewById(R.id.question_edit);
        answerEdit = findViewById(R.id.answer_edit);
        // Type 1 verifies the stored answer, otherwise a new question is set.
        if (operationType == 1) {
            videoToolbar.setTitle(R.string.video_secrecy_verify);
            secrecyTipView.setText(R.string.video_secrecy_tip_1);
            // In verify mode the stored question is read-only and the preset list is hidden, so
            // only the answer can be typed.
            questionEdit.setText(((SharedPreferences) VideoPreferences.getInstance().store).getString("key_security_question", ""));
            questionEdit.setEnabled(false);
            questionEdit.setFocusable(false);
            questionMoreView.setVisibility(View.GONE);
            return;
        }
        videoToolbar.setTitle(R.string.video_secrecy_setting);
        // Setup mode pre-fills a question from resources, and the field stays editable for a
        // custom one.
        questionEdit.setText(R.string.video_secrecy_0);
        secrecyTipView.setText(R.string.video_secrecy_tip_0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_question;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.question_more) {
            // Hides the keyboard before the list drops down under the question field.
            ViewUtils.hideKeyboard(this, questionEdit);
            // The popup, list and adapter are built on first open and then reused. The width is
            // the question field's measured width at that moment, -2 lets the height wrap content,
            // and with focus, a background and outside touch enabled, taps outside close it.
            if (questionPopup == null) {
                ListView listView = new ListView(this);
                questionAdapter = new ArrayAdapter(this, R.layout.video_activity_question_item, questions);
                listView.setAdapter(questionAdapter);
                listView.setDividerHeight(0);
                questionPopup = new PopupWindow(listView, questionEdit.getMeasuredWidth(), -2, true);
                questionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                questionPopup.setTouchable(true);
                questionPopup.setOutsideTouchable(true);
                questionPopup.setOnDismissListener(new DismissListener(2, this));
                listView.setOnItemClickListener(new OptionClickListener(5, this));
            }
            // Dim the window while the question list is shown.
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 0.8f;
            window.setAttributes(attributes);
            questionPopup.showAsDropDown(questionEdit);
            return;
        }
        if (id == R.id.btnOk) {
            // Both fields are trimmed, so whitespace-only input counts as empty and saved values
            // carry no outer spaces.
            String question = questionEdit.getText().toString().trim();
            String answer = answerEdit.getText().toString().trim();
            if (operationType == 1) {
                // Only the answer is checked, with exact case-sensitive equals. If no answer is
                // stored, the lookup gives null and never matches.
                String questionPwd = ((SharedPreferences) VideoPreferences.getInstance().store).getString("key_security_answer", null);
                if (TextUtils.isEmpty(answer)) {
                    ViewUtils.showToastFromResId(this, R.string.video_input_error);
                    return;
                }
                if (!answer.equals(questionPwd)) {
                    ViewUtils.showToastFromResId(this, R.string.video_secrecy_failed);
                    return;
                } else {
                    setResult(RESULT_OK);
                    AndroidUtil.end(this);
                    return;
                }
            }
            // Both fields are required; the question and answer are saved in two separate apply
            // calls, and the screen closes with RESULT_OK.
            if (operationType == 0) {
                if (TextUtils.isEmpty(question)) {
                    ViewUtils.showToastFromResId(this, R.string.video_input_error);
                    return;
                }
                if (TextUtils.isEmpty(answer)) {
                    ViewUtils.showToastFromResId(this, R.string.video_input_error);
                } else {
                    ViewUtils.showToastFromResId(this, R.string.video_secrecy_successed);
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_security_question", question).apply();
                    ((SharedPreferences) VideoPreferences.getInstance().store).edit().putString("key_security_answer", answer).apply();
                    setResult(RESULT_OK);
                    AndroidUtil.end(this);
                }
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object value, View view) {
        if ("buttonConfirm".equals(value)) {
            view.setBackground(ViewUtils.makeStateDrawable(ViewUtils.makeRoundRectRipple(1000.0f, themeProvider.getAccentColor(), 872415231),
                    ViewUtils.makeRoundRect(themeProvider.isLightTheme() ? 637534208 : 872415231, 1000.0f)));
            ((TextView) view).setTextColor(ViewUtils.disabledColorStateList(Color.WHITE, -2130706433));
            return true;
        }
        return super.applyThemeToView(themeProvider, value, view);
    }
}
