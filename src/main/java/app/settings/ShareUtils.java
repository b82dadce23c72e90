/*
 * Shares one song's file through the system chooser (titled dlg_share_music). From Android 7 the
 * file goes out as a content Uri of the app's FileProvider, before that (or when the provider gives
 * none) as a file Uri. Any failure, such as no app to share with, toasts share_failed.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import app.equalizer2.Music;
import app.util4.ToastUtil;
import audio.mp3.music.player.R;

public final class ShareUtils {

    private ShareUtils() {
    }

    public static void shareSong(Context context, Music music) {
        if (music == null || TextUtils.isEmpty(music.filePath)) {
            return;
        }
        try {
            File file = new File(music.filePath);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), file);
            }
            if (uri == null) {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.dlg_share_music)));
        } catch (Exception e) {
            ToastUtil.showShortToastRes(context, R.string.share_failed);
        }
    }
}
