/*
 * Gathers feedback settings through chained setters and sends them as an email through the system
 * chooser. send() validates the settings, builds the body with device details and categories, then
 * attaches any image URIs. Image picking is a round trip: pickImage() starts the picker with
 * request code 12309, and onChooserResult() resolves the returned file on an IO thread. It then
 * posts the file's URI to the callback on the main thread. The sending flag guards re-entry only
 * while send() itself runs.
 */
package app.color;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.intent.IntentHelper;
import app.task.ThreadPools;
import app.util4.ActivityResultUtils.ResultCallback;
import util.MainThreadExecutor;
import app.util4.AppUtils;
import app.util4.FileUtil;
import app.util4.FeatureUtil;
import util.Logger;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.util4.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import player.TimeFormatter;

public class FeedbackManager {

    private final Activity activity;
    private String email, appName, appVersion, content, other, authority;
    /**
     * images is filled by callers through getImages(); validate() rejects more than five entries.
     * categories is read by buildBody() and also filled through its getter.
     */
    private final List categories, images = new ArrayList();

    private boolean sending;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
        this.categories = new ArrayList();
    }

    /**
     * Checks the settings in a fixed order and toasts only the first one missing. For example,
     * with both email and appName null, only the email error appears.
     */
    private boolean validate() {
        if (email == null) {
            ToastUtil.show(activity, "Error : Feedback email is null");
            return false;
        }

        if (appName == null) {
            ToastUtil.show(activity, "Error : App name is null");
            return false;
        }

        if (appVersion == null) {
            ToastUtil.show(activity, "Error : App version is null");
            return false;
        }

        if (content == null) {
            ToastUtil.show(activity, "Error : Feedback content is null");
            return false;
        }

        if (authority == null) {
            ToastUtil.show(activity, "Error : FileProviderAuthority content is null");
            return false;
        }

        if (images.size() > 5) {
            ToastUtil.show(activity, "Error : Feedback images is too many");
            return false;
        }
        return true;
    }

    /**
     * Example result: the content, four newlines, then "System info(package p, version v, model m,
     * android vX, screen WxH_sw360dp, memory free/total, language eng)". The category line follows
     * only when categories exist.
     */
    private String buildBody() {
        StringBuilder br = new StringBuilder();
        int[] size = ScreenUtils.getScreenSize(activity, true, false);
        // Holds smallestScreenWidthDp, which is printed after "sw" with a "dp" suffix.
        int dpi = activity.getResources().getConfiguration().smallestScreenWidthDp;
        long free = FileUtil.getAvailMemory(activity);
        long total = FileUtil.getTotalMemory(activity);

        br.append(content);
        br.append("\n\n\n\n");
        br.append("System info");
        br.append("(");
        br.append("package ");
        br.append(activity.getPackageName());
        br.append(", ");

        br.append("version ");
        br.append(appVersion);
        br.append(", ");

        br.append("model ");
        br.append(Build.MODEL);
        br.append(", ");

        br.append("android v");
        br.append(Build.VERSION.RELEASE);
        br.append(", ");

        br.append("screen ");
        br.append(size[0]);
        br.append("x");
        br.append(size[1]);
        br.append("_");
        br.append("sw");
        br.append(dpi);
        br.append("dp");
        br.append(", ");

        br.append("memory ");
        br.append(TimeFormatter.formatFileSize(activity, free));
        br.append("/");
        br.append(TimeFormatter.formatFileSize(activity, total));
        br.append(", ");

        br.append("language ");
        br.append(Locale.getDefault().getISO3Language());

        if (other != null) {
            br.append(", other ");
            br.append(other);
        }
        br.append(")");

        if (!categories.isEmpty()) {
            br.append("\n\n");
            br.append("Category : ");
            for (Object category : categories) {
                br.append(category);
                br.append(",");
            }
            // Drops the trailing comma left by the loop, so categories A and B print as "Category
            // : A,B".
            br.deleteCharAt(br.length() - 1);
        }
        return br.toString();
    }

    /**
     * From API 24 a content URI from FileProvider is used, so authority must name a provider that
     * FileProvider can resolve. Earlier versions use a plain file URI.
     */
    private Uri toUri(File file) {
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            return FileProvider.getUriForFile(activity, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public List getImages() {
        return images;
    }

    public List getCategories() {
        return categories;
    }

    /**
     * Returns true whenever the request code matches, even on cancel, so the caller treats the
     * result as handled. The callback runs only when the result is OK and the file resolves.
     */
    public boolean onChooserResult(final int requestCode, int resultCode, final Intent intent, final ResultCallback callback) {
        if (requestCode == 12309) {
            if (resultCode == Activity.RESULT_OK) {
                ThreadPools.getIoExecutor().execute(() -> {
                    IntentHelper.Result result = IntentHelper.resolve(activity, intent, null);
                    if (result.isSucceeded()) {
                        File photo = new File(result.getPath());
                        final Uri uri = toUri(photo);
                        MainThreadExecutor.getInstance().post(() -> {
                            callback.accept(uri);
                        });
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Only the request code decides; it matches the code send() passes to startActivityForResult.
     */
    public boolean isEmailResult(int requestCode, int resultCode, Intent intent) {
        return requestCode == 12310;
    }

    public void pickImage() {
        TimeFormatter.pickImage(activity, 12309);
    }

    public void send() {
        // Guards run in order: re-entry, then the click check, then validation (which shows its
        // own toast), then activity state. Any failure returns without sending.
        if (sending || !FeatureUtil.isClickAllowed()) {
            return;
        }
        if (!validate()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        sending = true;
        try {
            // EXTRA_EMAIL expects an array of addresses.
            String[] email = new String[]{this.email};
            String content = buildBody();
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            intent.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, content);

            // Targets the named mail app when it is installed; otherwise the chooser lists every
            // app handling message/rfc822.
            if (AppUtils.isPackageInstalled(activity, "com.google.android.gm")) {
                intent.setPackage("com.google.android.gm");
            }

            if (!images.isEmpty()) {
                // putParcelableArrayListExtra needs an ArrayList, so the images are copied into
                // one.
                ArrayList list = new ArrayList(images);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
            }
            // Lets the receiving app read the content URIs attached on API 24 and above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(Intent.createChooser(intent, "Send Email"), 12310);
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, is logged rather than thrown.
            Logger.error("FeedbackManager", e);
        } finally {
            sending = false;
        }
    }

    public FeedbackManager setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public FeedbackManager setContent(String content) {
        this.content = content;
        return this;
    }

    public FeedbackManager setEmail(String email) {
        this.email = email;
        return this;
    }

    public FeedbackManager setAuthority(String authority) {
        this.authority = authority;
        return this;
    }
}
