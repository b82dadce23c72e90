/*
 * Helpers for the video UI: a fixed date format, an input guard for rename fields, and a share
 * intent for one video file. The rename guard combines a 120-character cap with a filter that
 * rejects any typed or pasted chunk containing a path-unsafe character.
 */
package app.video.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import audio.mp3.music.player.R;

import app.util4.ToastUtil;
import util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VideoFileUtils {

    public static String formatDate(long time) {
        // A new formatter is made per call, so no instance is shared between threads; the default
        // locale and time zone apply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    public static void setRenameFilter(EditText editText, final Context mContext) {
        InputFilter[] textFilters = new InputFilter[2];
        textFilters[0] = new InputFilter.LengthFilter(120);
        textFilters[1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning an empty string drops the whole inserted chunk, not just the bad
                // character, so pasting "a:b" inserts nothing; returning null accepts the chunk
                // unchanged.
                Pattern pattern = Pattern.compile("[\\\\/:*?\"\\.<>|]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    String rules = mContext.getString(R.string.video_rename_input_fliter);
                    ToastUtil.showToastText(mContext, String.format(rules, "[\\\\/:*?\"\\.<>|]"));
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(textFilters);
        // 输入字符串的长度最大120个
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length filter stops the text at 120, so this warning fires on each change
                // made while the field is full.
                if (s.length() >= 120) {
                    ToastUtil.showToast(mContext, R.string.video_input_so_long_tips);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public static void shareVideo(Context mContext, String videoPath) {
        try {
            File shareFile = new File(videoPath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri path = null;
            // From Android 7.0 a FileProvider content URI is shared with read and write grants;
            // older versions fall back to a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 适配安卓7.0
                path = FileProvider.getUriForFile(mContext, mContext.getString(R.string.file_provider_name), shareFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, path == null ? Uri.fromFile(shareFile) : path);
            shareIntent.setType("video/*");
            mContext.startActivity(shareIntent);
        } catch (Exception e) {
            // Any failure, such as a path outside the provider's configured roots, is logged and
            // shown as a short toast.
            Logger.error("Share", e);
            ToastUtil.showToastRes(mContext, R.string.video_share_failed, Toast.LENGTH_SHORT);
        }
    }

}
