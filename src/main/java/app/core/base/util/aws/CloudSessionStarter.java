/*
 * start returns at once and does all the work on TaskExecutor. Only the closing steps are posted
 * to the main looper: dismissing the loading dialog, then posting the event or showing an error
 * toast. The identity is saved once from the locally built values and saved again if the cloud
 * answers with one. Any RuntimeException on the way, from the refresh, the configuration lookup or
 * the submit, skips the remaining steps and ends in the toast.
 */
package app.core.base.util.aws;

import android.os.Handler;
import android.os.Looper;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.IdentityInfo;

import app.common.LoadingDialog;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtils;
import app.core.base.auth.identity.IdentityManager;
import app.task.TaskExecutor;
import de.greenrobot.event.EventBus;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;

/**
 * Starts the signed-in user's cloud session: gets the Cognito identity (id and credentials) for
 * the session the identity manager holds, submits it to the cloud, saves the cloud's answer (or
 * the identity alone) as the IdentityInfo, marks the user signed in
 * and posts event 8107 (login done).
 */
public class CloudSessionStarter {
    private static final String TAG = "CloudSessionStarter";

    public void start() {
        // Made on the caller's thread but bound to the main looper, so posts from the worker reach
        // the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IdentityManager manager = IdentityManager.getDefault();
                    // Refreshed before the identity id is read, so the id read next is the one the
                    // refreshed credentials belong to.
                    manager.getCredentialsProvider().refresh();
                    IdentityInfo info = new IdentityInfo();
                    info.setIdentityId(manager.getCredentialsProvider().getIdentityId());
                    info.setRegion(manager.getConfiguration().optJsonObject("CognitoUserPool").optString("Region"));
                    // Saved before the submit, so a stored identity exists even when the cloud
                    // answers with no object.
                    PreferenceStore.getInstance().saveIdentityInfo(info);
                    // The cloud answers the submitted identity with the user's pages (thing register, ...).
                    IdentityInfo submitted = RobotCloudService.submitIdentityInfo().getObject();
                    if (submitted != null) {
                        PreferenceStore.getInstance().saveIdentityInfo(submitted);
                    }
                    // Reached only when the submit did not throw, whether or not it returned an
                    // object.
                    RobotStatusSync.setEnabled(true);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Both paths close the loading dialog, so a screen waiting on it is
                            // not left behind it.
                            LoadingDialog.dismiss();
                            EventBus.getDefault().post(new EventBean(8107));
                        }
                    });
                } catch (RuntimeException e) {
                    // The cause goes only to the log; the user sees the generic error toast.
                    Logger.e(TAG, "The cloud session could not start.", e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                            ToastUtils.show(TApplication.getContext(), R.string.toast_hand_error);
                        }
                    });
                }
            }
        });
    }
}
