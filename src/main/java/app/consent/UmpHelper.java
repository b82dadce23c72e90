/*
 * Drives one app-wide consent flow through static state. checkPrivacyPolicy either answers at once
 * or owns a ConsentSession and takes it through three steps: a consent info update, a form load,
 * then showing the form. precheck runs before each step, and a callback whose session is no longer
 * current is dropped. Each listener gets at most one result: 0 when ads may be requested after the
 * form, 3 on timeout, and 2 (ignore) for errors, skips or takeover by a newer call. agreed caches
 * a positive answer, and detaching blocks re-entry while an old listener is told to ignore.
 */
package app.consent;

import android.app.Activity;

import util.Logger;

public abstract class UmpHelper {

    static final String TAG = "UMPHelper";

    enum PrecheckResult {
        PROCEED,
        SKIP_AGREED,
        SKIP_NOT_REQUIRED,
        SKIP_OWNER_DEAD,
        SKIP_NO_FORM
    }

    /**
     * Only ever set to true, so once consent is seen later calls skip the SDK entirely.
     */
    private static boolean agreed;
    private static ConsentSdk provider;
    /**
     * The current owner; a session removed from this slot has its later callbacks dropped.
     */
    private static ConsentSession session;
    private static Scheduler scheduler;

    private static boolean detaching;

    public static void checkPrivacyPolicy(Activity activity, ConsentOptions option) {
        ConsentCallback callback = option.getListener();
        // With no listener nothing could receive a result, so no session starts.
        if (callback == null) {
            Logger.debug("UMPHelper", "checkPrivacyPolicy skip, listener is null activity=" + activity.getClass().getSimpleName());
            return;
        }
        // A listener calling back in from notifyIgnore is answered with ignore instead of
        // replacing the session mid-notification.
        if (detaching) {
            Logger.debug("UMPHelper", "checkPrivacyPolicy skip, reentry during detach activity=" + activity.getClass().getSimpleName());
            callback.onResult(2);
            return;
        }
        ConsentSdk provider = getProvider();
        // Blocks only the activity already showing the form; another activity falls through and
        // takes over below.
        if (isFormShowingOn(activity)) {
            Logger.debug("UMPHelper", "checkPrivacyPolicy skip, form showing on same activity=" + activity.getClass().getSimpleName());
            callback.onResult(2);
            return;
        }
        // agreed short-circuits before any SDK query; otherwise canRequestAds2 decides whether
        // consent is still needed.
        if (!agreed && !provider.canRequestAds2(activity)) {
            // An info update under 15000 ms old keeps running for the new activity and listener;
            // the old listener gets ignore. Example: started 4000 ms ago, so reattach restarts
            // only the timer.
            if (session != null && session.state == ConsentSession.SessionState.UPDATING
                    && !session.hasElapsed(15000L)) {
                Logger.debug("UMPHelper", "checkPrivacyPolicy adopt owner, keep step1 activity=" + activity.getClass().getSimpleName());
                ConsentCallback old = session.reattach(activity, callback, option.getTimeoutMs());
                notifyIgnore(old);
                return;
            }
            // Once the form is loading or showing, the caller gets a fresh session in LOADING and
            // step 2 reruns on its activity; the old session is finished by takeListener, so its
            // late callbacks fail the session checks.
            if (session != null && (session.state == ConsentSession.SessionState.LOADING || session.state == ConsentSession.SessionState.SHOWING)) {
                Logger.debug("UMPHelper", "checkPrivacyPolicy adopt owner, skip step1 phase=" + session.state + " activity=" + activity.getClass().getSimpleName());
                ConsentCallback old = session.takeListener();
                session = new ConsentSession(activity, callback, option.getTimeoutMs(), getScheduler(), ConsentSession.SessionState.LOADING);
                notifyIgnore(old);
                startStep2();
                return;
            }
            // An UPDATING session reaching here is older than 15000 ms, so it is detached and step
            // 1 starts over.
            if (session != null && session.state == ConsentSession.SessionState.UPDATING) {
                Logger.debug("UMPHelper", "checkPrivacyPolicy restart step1, previous one is stale activity=" + activity.getClass().getSimpleName());
                ConsentSession old = session;
                session = null;
                detach(old);
            }
            startStep1(activity, option, callback);
            return;
        }
        Logger.debug("UMPHelper", "checkPrivacyPolicy skip, AGREED activity=" + activity.getClass().getSimpleName());
        // Caches consent, ends any running session with ignore to its listener, and answers ignore
        // to this caller too.
        agreed = true;
        ConsentSession old = session;
        session = null;
        detach(old);
        callback.onResult(2);
    }

    /**
     * One lazily created HandlerScheduler shared by all sessions.
     */
    private static Scheduler getScheduler() {
        if (scheduler == null) {
            scheduler = new HandlerScheduler();
        }
        return scheduler;
    }

    /**
     * Needs the same activity instance, still alive; a form left on a finishing activity does not
     * block.
     */
    private static boolean isFormShowingOn(Activity activity) {
        return session != null && session.state == ConsentSession.SessionState.SHOWING
                && session.getActivity() == activity
                && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    private static ConsentSdk getProvider() {
        if (provider == null) {
            provider = new UmpConsentProvider();
        }
        return provider;
    }

    /**
     * Installed before the request so that a reply arriving synchronously already finds it
     * current.
     */
    private static void startStep1(Activity activity, ConsentOptions option, ConsentCallback callback) {
        ConsentSession current = new ConsentSession(activity, callback, option.getTimeoutMs(), getScheduler(), ConsentSession.SessionState.UPDATING);
        session = current;
        Logger.debug(TAG, "step1 requestConsentInfoUpdate activity=" + activity.getClass().getSimpleName() + " timeout=" + option.getTimeoutMs() + " testModel=" + option.getTestMode());
        ConsentSdk useProvider = getProvider();
        // Both lambdas capture this session, so onStep1Result can tell a stale reply from the
        // current one.
        useProvider.requestConsentUpdate(activity, option, () -> {
            onStep1Result(current, true, 0, null);
        }, (errorCode, errorMessage) -> {
            onStep1Result(current, false, errorCode, errorMessage);
        });
    }

    private static void onStep1Result(ConsentSession target, boolean success, int errorCode, String errorMessage) {
        // Replies after a timeout or takeover are dropped; a reattached session stays current, so
        // its reply serves the new listener.
        if (session != target || target.state != ConsentSession.SessionState.UPDATING) {
            Logger.debug(TAG, "step1 drop, phase=" + (session == target ? String.valueOf(target.state) : "replaced") + " success=" + success);
            return;
        }
        // An update failure reaches the listener as ignore, not as a separate error.
        if (!success) {
            Logger.debug(TAG, "step1 failure activity=" + target.getActivityName() + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
            finishSession(target, 2);
            return;
        }
        Activity activity = target.getActivity();
        // Rechecks with fresh info, because the owner may have died or consent may no longer be
        // required.
        PrecheckResult code = precheck(getProvider(), activity);
        Logger.debug(TAG, "step1 success activity=" + target.getActivityName() + " precheck=" + code);
        if (shouldSkipStep(target, code, "step1")) {
            return;
        }
        startStep2();
    }

    private static void startStep2() {
        // Uses whatever session is current, which lets checkPrivacyPolicy rerun step 2 for a
        // replacement already in LOADING.
        ConsentSession target = session;
        if (target == null || target.state == ConsentSession.SessionState.FINISHED) {
            return;
        }
        Activity activity = target.getActivity();
        PrecheckResult code = precheck(getProvider(), activity);
        if (shouldSkipStep(target, code, "step2")) {
            return;
        }
        // Set before loading, so a timeout during the load still fires and a new call takes over
        // instead of reattaching.
        target.state = ConsentSession.SessionState.LOADING;
        Logger.debug(TAG, "step2 loadConsentForm activity=" + target.getActivityName());
        ConsentSdk useProvider = getProvider();
        useProvider.loadForm(activity, formObject -> {
            showFormStep3(target, formObject);
        }, (errorCode, errorMessage) -> {
            Logger.debug(TAG, "step2 failure activity=" + target.getActivityName() + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
            // A timed-out session was already removed from the slot, so its load error also
            // returns here.
            if (session != target) {
                return;
            }
            finishSession(target, 2);
        });
    }

    private static void showFormStep3(ConsentSession target, Object formObject) {
        Activity activity;
        PrecheckResult code;
        // A form loaded for a session that timed out or was replaced is discarded unshown.
        if (session != target || target.state != ConsentSession.SessionState.LOADING) {
            Logger.debug(TAG, "step2 drop, not current session or phase=" + (session == target ? String.valueOf(target.state) : "replaced"));
            return;
        }
        activity = target.getActivity();
        code = precheck(getProvider(), activity);
        if (shouldSkipStep(target, code, "step2 show")) {
            return;
        }
        // The timer is stopped before showing, and onTimeout also ignores SHOWING, so no timeout
        // result is sent while the form is up.
        target.cancelTimer();
        target.state = ConsentSession.SessionState.SHOWING;
        Logger.debug(TAG, "step3 show consent form activity=" + target.getActivityName());
        ConsentSdk useProvider = getProvider();
        useProvider.showForm(formObject, activity, (hasError, errorCode, formError) -> {
            Logger.debug(TAG, "step3 dismissed activity=" + target.getActivityName() + " hasError=" + hasError + " errorCode=" + errorCode + " formError=" + formError + " canRequestAds=" + getProvider().canRequestAds2(activity));
            // Another activity may have taken over while the form was up; then this dismissal is
            // ignored.
            if (session != target || target.state != ConsentSession.SessionState.SHOWING) {
                Logger.debug(TAG, "step3 drop dismiss, owner changed");
                return;
            }
            if (hasError) {
                finishSession(target, 2);
                return;
            }
            // Success is judged by canRequestAds2 after dismissal; consent that still blocks ads
            // counts as ignore.
            if (getProvider().canRequestAds2(activity)) {
                agreed = true;
                finishSession(target, 0);
                return;
            }
            finishSession(target, 2);
        });
    }

    /**
     * Clears the slot only if it still holds target, so finishing an old session cannot remove a
     * newer one.
     */
    private static void finishSession(ConsentSession target, int result) {
        if (session == target) {
            session = null;
        }
        target.finish(result);
    }

    /**
     * Gives names for logging; any value outside 0 to 3 logs as UNKNOWN with the value.
     */
    static String resultName(int result) {
        switch (result) {
            case 0 : return "AGREE";
            case 1 : return "REFUSE";
            case 2 : return "IGNORE";
            case 3 : return "TIMEOUT";
        }
        return "UNKNOWN(" + result + ")";
    }

    /**
     * Order matters: a collected activity is dead; granted ads count as agreed even on a finishing
     * activity; then come liveness, a status other than 2, and form availability, in that order.
     */
    static PrecheckResult precheck(ConsentSdk useProvider, Activity activity) {
        if (activity == null) {
            return PrecheckResult.SKIP_OWNER_DEAD;
        }
        if (useProvider.canRequestAds2(activity)) {
            return PrecheckResult.SKIP_AGREED;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return PrecheckResult.SKIP_OWNER_DEAD;
        }
        // 2 = ConsentStatus.REQUIRED
        if (useProvider.getConsentStatus2(activity) != 2) {
            return PrecheckResult.SKIP_NOT_REQUIRED;
        }
        if (!useProvider.isFormAvailable(activity)) {
            return PrecheckResult.SKIP_NO_FORM;
        }
        return PrecheckResult.PROCEED;
    }

    private static void detach(ConsentSession target) {
        if (target == null) {
            return;
        }
        notifyIgnore(target.takeListener());
    }

    /**
     * detaching wraps the call so a listener that calls checkPrivacyPolicy from onResult gets an
     * immediate ignore; finally clears it even if the listener throws.
     */
    private static void notifyIgnore(ConsentCallback listener) {
        if (listener == null) {
            return;
        }
        Logger.debug(TAG, "detachWithIgnore");
        detaching = true;
        try {
            listener.onResult(2);
        } finally {
            detaching = false;
        }
    }

    /**
     * Any code other than PROCEED ends the session with ignore; SKIP_AGREED also sets agreed so
     * later calls skip the flow.
     */
    private static boolean shouldSkipStep(ConsentSession target, PrecheckResult code, String stage) {
        if (code == PrecheckResult.PROCEED) {
            return false;
        }
        Logger.debug(TAG, stage + " precheck=" + code + " activity=" + target.getActivityName());
        if (code == PrecheckResult.SKIP_AGREED) {
            agreed = true;
        }
        finishSession(target, 2);
        return true;
    }

    /**
     * Called from the session's timer; a tick from a session no longer current is ignored,
     * otherwise the listener gets 3.
     */
    static void onSessionTimeout(ConsentSession target) {
        if (session != target) {
            return;
        }
        finishSession(target, 3);
    }

    /**
     * SHOWING does not count as busy; isShowing reports it separately.
     */
    public static boolean isBusy() {
        if (session == null) {
            return false;
        }
        return session.state == ConsentSession.SessionState.UPDATING || session.state == ConsentSession.SessionState.LOADING;
    }

    public static boolean isShowing() {
        return session != null && session.state == ConsentSession.SessionState.SHOWING;
    }
}
