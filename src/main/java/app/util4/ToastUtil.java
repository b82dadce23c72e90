/*
 * Shows toasts from any thread and keeps at most one on screen. showToastSafe calls showToastOnUi
 * directly on the main thread and otherwise posts it through MainThreadExecutor. showToastOnUi cancels
 * the previous toast first. Every toast passes through hookToast, which on API 25+ uses reflection
 * to swap the toast's internal handler for a HandlerWrapper.
 */
package app.util4;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

import util.MainThreadExecutor;

public abstract class ToastUtil {

	/**
	 * If the private mTN or mHandler fields can't be reached, the error is swallowed and the toast
	 * keeps its own handler.
	 */
	public static void hookToast(Toast toast) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			try {
				Field sField_TN = Toast.class.getDeclaredField("mTN");
				sField_TN.setAccessible(true);

				Field sField_TN_Handler = sField_TN.getType().getDeclaredField(
						"mHandler");
				sField_TN_Handler.setAccessible(true);

				Object tn = sField_TN.get(toast);
				Handler preHandler = (Handler) sField_TN_Handler.get(tn);
				sField_TN_Handler.set(tn, new HandlerWrapper(preHandler));
			} catch (Exception e) {
			}
		}
	}

	public static void showToastRes(Context context, int resId, int duration) {
		showToastSafe(context, duration,
				context.getResources().getString(resId));
	}

	/**
	 * The same long toast is shown now and again after delayMillis. It isn't stored in
	 * currentToast, so later toasts don't cancel it.
	 */
	public static void showDelayedToast(Context context, int resId,
			int delayMillis) {
		final Toast toast = Toast.makeText(context, context.getString(resId),
				Toast.LENGTH_LONG);
		hookToast(toast);
		toast.show();
		MainThreadExecutor.getInstance().postDelayed(new Runnable() {
			public void run() {
				toast.show();
			}
		}, delayMillis);
	}

	public static void showShortToastRes(Context context, int resId) {
		showToastSafe(context, Toast.LENGTH_SHORT,
				context.getResources().getString(resId));
	}

	public static void showShortToast(Context context, CharSequence msg) {
		showToastSafe(context, Toast.LENGTH_SHORT, msg);
	}

	/**
	 * The names under which the older code shows a short toast of a string resource or of a text.
	 */
	public static void show(Context context, int resId) {
		showShortToastRes(context, resId);
	}

	public static void show(Context context, CharSequence msg) {
		showShortToast(context, msg);
	}

	public static void showToast(Context context, int resId) {
		showShortToastRes(context, resId);
	}

	public static void showToast(Context context, CharSequence msg) {
		showShortToast(context, msg);
	}

	public static void showRes(Context context, int resId) {
		showShortToastRes(context, resId);
	}

	public static void showToastResId(Context context, int resId) {
		showShortToastRes(context, resId);
	}

	public static void showToastText(Context context, CharSequence msg) {
		showShortToast(context, msg);
	}

	public static void showMessage(Context context, CharSequence msg) {
		showShortToast(context, msg);
	}

	public static void showText(Context context, CharSequence msg) {
		showShortToast(context, msg);
	}

	public static void showDebugToast(Context context, CharSequence msg) {
		showShortToast(context, msg);
	}

	public static void showToastSafe(final Context context, final int duration,
			final CharSequence msg) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread())
			showToastOnUi(context, duration, msg);
		else
			MainThreadExecutor.getInstance().post(new Runnable() {
				public void run() {
					ToastUtil.showToastOnUi(context, duration, msg);
				}
			});
	}

	/**
	 * Read and written only inside showToastOnUi, which always runs on the main thread.
	 */
	public static Toast currentToast;

	private static void showToastOnUi(Context context, int duration,
			CharSequence msg) {
		if (null != currentToast) {
			currentToast.cancel();
		}
		// Built on the application context with empty text; duration and text are set afterwards.
		currentToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		hookToast(currentToast);
		currentToast.setDuration(duration);
		currentToast.setText(msg);
		currentToast.show();
	}

	/**
	 * Sends handling on to the original handler and drops any exception raised while a message is
	 * dispatched.
	 */
	private static class HandlerWrapper extends Handler {
		private Handler target;

		public HandlerWrapper(Handler paramHandler) {
			this.target = paramHandler;
		}

		public void dispatchMessage(Message paramMessage) {
			try {
				super.dispatchMessage(paramMessage);
			} catch (Exception localException) {
			}
		}

		public void handleMessage(Message paramMessage) {
			this.target.handleMessage(paramMessage);
		}
	}
}
