/*
 * Receives download progress from the update service and mirrors it on the activity's progress
 * dialog. Once the download completes, it closes the dialog and starts installing the package.
 */
package com.selrelor.puppyoo.activity.mine;

import android.net.Uri;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.service.DownloadProgressCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;

import app.common.StorageHelper;
import app.common.TextFormatter;

import java.io.File;

/**
 * 下载进度接口回调
 */
class CheckVersionDownloadCallback extends DownloadProgressCallback
{
	final CheckVersionActivity owner;
	
	CheckVersionDownloadCallback(CheckVersionActivity owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes)
	{
		owner.progressDialog.setMessage(owner.getString(R.string.version_downloading));
		// Total comes first and bytes so far second, the reverse of this callback's parameter
		// order.
		owner.progressDialog.setProgress(totalBytes, soFarBytes);
	}
	
	@Override
	public void error(BaseDownloadTask task, Throwable e)
	{
		owner.progressDialog.setMessage(owner.getString(R.string.download_fail));
	}
	
	@Override
	public void completed(BaseDownloadTask task)
	{
		if (owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();
		
		// The file comes from the storage helper's fixed APK path rather than from the task, so
		// whatever file sits at that path is what gets installed.
		File apkFile = new File(StorageHelper.getInstance().getApkPath());
		TextFormatter.install(owner, Uri.fromFile(apkFile));
	}
}
