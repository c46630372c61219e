/*
 * Compares the installed version with the newest known version and drives an update download
 * through a bound UpdateService. initData shows the cached version from TApplication, binds the
 * service and asks the server for the latest version; the reply arrives through onEventMainThread
 * and redraws the same views. Downloads start through checkUpdate and startUpdate, which both
 * depend on updateBinder and updateCallback. onDestroy releases the binder and unbinds.
 */
package com.selrelor.puppyoo.activity.mine;

import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.AppVersionBean;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.service.DownloadProgressCallback;
import com.selrelor.puppyoo.service.UpdateService;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;
import com.selrelor.puppyoo.view.dialog.AppProgressDialog;

import app.common.lib.util.AppInfoUtil;
import app.common.DeployUtils;
import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.common.TextFormatter;
import app.net.RequestManager;

/**
 * 检测更新页面
 */
public class CheckVersionActivity extends BaseActivity {

    private ImageView iconView;
    private TextView infoText;
    private TextView versionNewText;
    private LinearLayout updateLayout;

    int currentVersionCode;
    String currentVersionName;
    AppVersionBean appVersion;

    AppProgressDialog progressDialog;
    /**
     * Null until it is assigned from outside this class; each method here tests it before use.
     */
    UpdateService.UpdateServiceBinder updateBinder;
    DownloadProgressCallback updateCallback;
    private ServiceConnection serviceConnection = new UpdateServiceConnection(this);

    /**
     * If a download for this callback is already running, only the progress dialog is shown again.
     * Otherwise it starts at once on Wi-Fi, or after the user confirms in a dialog on other
     * networks; before the service is bound, startUpdate does nothing.
     */
    final void checkUpdate() {
        if (updateBinder != null && updateBinder.isDownloading(updateCallback)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            if (DeployUtils.isWifi(context)) {
                startUpdate();
            } else {
                new AppDialogBuilder(context)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.update), new CheckVersionActionListener(this))
                        .setMessage(getString(R.string.version_no_wifi))
                        .show();
            }
        }
    }

    /**
     * Changes views only when a version is known and is newer than the installed one; otherwise
     * the text set in initData stays. Once shown, the update layout is not hidden again by this
     * class, and the icon is moved 50 dp from the top to make room.
     */
    private void showVersionInfo() {
        if (appVersion != null && appVersion.getLatestVersion() > currentVersionCode) {
            updateLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            para.topMargin = TextFormatter.dpToPx(context, 50.0F);
            iconView.setLayoutParams(para);
            infoText.setText(getString(R.string.version_old, "v" + currentVersionName));
            versionNewText.setText(getString(R.string.version_new, "v" + formatVersion(appVersion.getLatestVersion
                    ())));
        }
    }

    /**
     * The dialog is shown only if the binder reports the download as running after startDownload
     * returns; if it does not, no dialog appears.
     */
    final void startUpdate() {
        if (updateBinder != null) {
            updateBinder.startDownload(appVersion, updateCallback);
            if (updateBinder.isDownloading(updateCallback)) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateBinder != null) {
            updateBinder.release();
        }
        // Android's unbindService throws IllegalArgumentException for a connection that is not
        // bound, and catching it keeps destruction from failing.
        try {
            this.unbindService(serviceConnection);
        } catch (Throwable e) {
            // Service is not registered
        }
    }

    public void onEventMainThread(EventBean bean) {
        // Only event 2011 is handled. The event object must be an AppVersionBean or the cast
        // throws, and a null object leaves showVersionInfo with nothing to show.
        if (2011 == bean.getWhat()) {
            LoadingDialog.dismiss();
            appVersion = (AppVersionBean) bean.getObj();
            showVersionInfo();
        }
    }

    /**
     * Splits a code into thousands, the hundreds digit of the rest, and the last two digits: 10203
     * gives 10, 2 and 3, so "10.2.3"; 2015 gives "2.0.15", since the tens digit belongs to the
     * patch part.
     */
    private String formatVersion(int code) {
        int major = code / 1000;
        int minor = code % 1000 / 100;
        int patch = code % 100;
        return major + "." + minor + "." + patch;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_check_version;
    }

    @Override
    protected void initViews() {
        // The dialog is built here because initData attaches its dismiss listener and checkUpdate
        // shows it, so initViews must run before both.
        progressDialog = new AppProgressDialog(context)
                .setMessage(getString(R.string.version_downloading))
                .build();
        iconView = (ImageView) findViewById(R.id.checkVersion_img_icon);
        infoText = (TextView) findViewById(R.id.checkVersion_txt_info);
        versionNewText = (TextView) findViewById(R.id.checkVersion_txt_version);
        updateLayout = (LinearLayout) findViewById(R.id.checkVersion_view_update);
    }

    @Override
    protected void initData() {
        ModeUtil.apply(context);
        titleBar.setBackBtn(R.string.back);
        titleBar.setTitle(R.string.title_check_version);
        // The cached version may already be newer than the installed one, so the update layout can
        // appear before the server answers.
        appVersion = TApplication.getAppVersion();
        currentVersionCode = AppInfoUtil.getVersionCode(context);
        currentVersionName = AppInfoUtil.getVersionName(context);
        infoText.setText(getString(R.string.version_is_new, "v" + currentVersionName));
        showVersionInfo();

        // The same callback object is passed to both startDownload and isDownloading, so it is
        // created once here and kept for the life of the page.
        updateCallback = new CheckVersionDownloadCallback(this);
        progressDialog.setOnDismissListener(new CheckVersionDismissListener(this));
        Intent intent = new Intent(this, UpdateService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        // The server's newest version comes back as event 2011, which closes the loading dialog.
        LoadingDialog.show(context, R.string.process_loading, true);
        RequestManager.execute(new AppVersionRequest());
    }

    @Override
    protected void bindListeners() {
        this.findViewById(R.id.checkVersion_txt_check).setOnClickListener(new CheckVersionClickListener(this));
    }

    @Override
    public void onPostInit() {

    }

    @Override
    public void onPreInit() {

    }

    @Override
    protected boolean useFullScreen() {
        return true;
    }
}
