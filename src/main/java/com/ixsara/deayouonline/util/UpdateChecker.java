/*
 * Runs an app update check. Construction sends a signed request at once, and UpdateResponseHandler
 * fills in the version, notes, URL and size fields. If the server version is newer, an update
 * dialog offers a download; choosing it opens a progress dialog and starts DownloadTask.
 * UpdateHandler handles progress (what 1) and completion (what 2) on the thread that built this
 * object, and completion calls installApk. The fields are package-private because those helper
 * classes read and write them directly.
 */
package com.ixsara.deayouonline.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.ningchuangcaifu.R;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class UpdateChecker {
	private Dialog updateDialog,downloadDialog;
	ProgressBar progressBar;
	TextView progressText;
	String newVersion,releaseNotes,downloadUrl;
	Context context;
	LoadingDialog progressDialog;
	int fileSize;
	File apkFile;
	int progress;
	/**
	 * cancelled is set by the download dialog's cancel button, and manual marks a check the user
	 * asked for, which shows a loading dialog and an up-to-date toast.
	 */
	boolean manual,cancelled=false;
	/**
	 * Versions are packed as major*1000000+minor*1000+patch by UpdateResponseHandler.versionCode.
	 */
	int newVersionCode = 0,currentVersionCode = 0;

	/**
	 * Built in the field initializer, so it binds to the looper of the thread that constructs the
	 * checker.
	 */
	Handler handler=new UpdateHandler(this);

	public UpdateChecker(Context context, boolean manual) {
		super();
		this.context = context;
		this.manual = manual;
		// The request is sent last in the constructor, after context and manual are assigned.
		checkUpdate();
	}


	String getVersionName(Context context) {
		// This value is returned only if the package lookup fails.
		String versionName = "1.0.1";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void checkUpdate() {
		// A TreeMap keeps the parameters sorted by key when they are passed to buildRequestUrl.
		Map<String,String> map=new TreeMap<String, String>();
		map.put("module", "app");
		map.put("q", "get_newest_one");
		map.put("method", "get");
		map.put("type_id", "2");
		HttpClient.send(SignedRequest.buildRequestUrl(map), new UpdateResponseHandler(this));
	}


	/**
	 * 显示更新对话框
	 */
	final void showUpdateDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle("\u8f6f\u4ef6\u7248\u672c\u66f4\u65b0");
		builder.setMessage(releaseNotes);
		builder.setPositiveButton("\u4e0b\u8f7d", new UpdateOkListener(this));
		builder.setNegativeButton("\u4ee5\u540e\u518d\u8bf4", new UpdateLaterListener(this));
		updateDialog=builder.create();
		updateDialog.show();
	}

	/**
	 * 显示下载对话框
	 */
	final void showDownloadDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u540e...");

		// The progress layout supplies the bar and the percent text that UpdateHandler updates.
		View v=LayoutInflater.from(context).inflate(R.layout.progress, null);
		progressBar=(ProgressBar) v.findViewById(R.id.progress);
		progressText=(TextView) v.findViewById(R.id.progress_number);
		builder.setView(v);
		builder.setNegativeButton("\u53d6\u6d88", new CancelDownloadListener(this));
		downloadDialog=builder.create();
		downloadDialog.show();
		// 下载文件
		new DownloadTask(this).execute(downloadUrl);
	}


	public void installApk(File file) {
		// Closes the download dialog, so this must run after showDownloadDialog has created it.
		downloadDialog.dismiss();
		Intent intent=new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Hands a file URI to the package installer through a VIEW intent, and NEW_TASK allows
		// starting it from a non-activity context.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
