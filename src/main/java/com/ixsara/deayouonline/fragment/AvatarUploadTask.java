/*
 * Uploads an image file plus string form fields to the server as one multipart/form-data POST on a
 * background thread, with a horizontal progress dialog shown over the fragment's activity.
 * onPreExecute builds the dialog. doInBackground hands off to uploadFile, which streams the file
 * in chunks and publishes percentages that reach updateProgress through onProgressUpdate. The
 * reply body is stored in the fragment's avatarUrl, which onUploadComplete checks before calling
 * the fragment's uploadAvatar and refreshing the home page fragment. On any exception, uploadFile
 * posts an UploadRetryRunnable to the UI thread, which may start a new task for the fragment's
 * temp image file.
 */
package com.ixsara.deayouonline.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.ixsara.deayouonline.util.StringUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

class AvatarUploadTask extends AsyncTask {
	private ProgressDialog progressDialog = null;
	final SettingFragment settingFragment;
	Map params;
	File file;
	HttpURLConnection connection;
	DataOutputStream outputStream;
	FileInputStream fileInputStream;
	String uploadUrl;
	/**
	 * A fresh random UUID per task separates the parts, and the same value must appear in the
	 * Content-Type header and in every delimiter line, or the server cannot split the body.
	 */
	String boundary;
	String twoHyphens;
	String lineEnd;
	int maxBufferSize;
	int uploadType;
	String contentType;

	public AvatarUploadTask(SettingFragment fragment, Map params, File file, int uploadType) {
		connection = null;
		outputStream = null;
		fileInputStream = null;
		uploadUrl = com.ixsara.deayouonline.security.SignedRequest.serverAddress + "index.php?upload";
		boundary = UUID.randomUUID().toString();
		twoHyphens = "--";
		lineEnd = "\r\n";
		maxBufferSize = 1024 * 64;
		settingFragment = fragment;
		contentType = "multipart/form-data";
		this.params = params;
		this.file = file;
		this.uploadType = uploadType;
	}

	// Sends the form fields and the image as a multipart POST and stores the response
	protected Void uploadFile(Object... args) {
		// For an empty file, the first read asks for 0 bytes and gets 0, so the copy loop and its
		// division by length never run.
		long length = file.length();
		try {
			long progress = 0;
			fileInputStream = new FileInputStream(file);
			URL url = new URL(uploadUrl);
			System.setProperty("http.keepAlive", "false");
			connection = (HttpURLConnection) url.openConnection();
			// Chunked streaming sends the body as it is written instead of buffering all of it to
			// learn a Content-Length, so a large file is not held in memory.
			connection.setChunkedStreamingMode(maxBufferSize);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			connection.setRequestProperty("Content-Type", contentType + ";boundary=" + boundary);

			outputStream = new DataOutputStream(connection.getOutputStream());
			// Each map entry becomes a text part made of the delimiter line, a Content-Disposition
			// naming the key, a blank line, then the value and CRLF. Keys and values are cast to
			// String, so any other type throws ClassCastException and ends in the catch block.
			if (params != null && params.size() > 0) {
				Iterator iterator = params.keySet().iterator();
				do {
					if (!iterator.hasNext())
						break;
					StringBuffer stringbuffer = new StringBuffer();
					String key = (String) iterator.next();
					String value = (String) params.get(key);
					stringbuffer.append(twoHyphens).append(boundary).append(lineEnd);
					stringbuffer.append((new StringBuilder("Content-Disposition: form-data; name=\"")).append(key)
							.append("\"").append(lineEnd).append(lineEnd).toString());
					stringbuffer.append(value);
					stringbuffer.append(lineEnd);
					outputStream.write(stringbuffer.toString().getBytes());
				} while (true);
			}
			StringBuffer sb = new StringBuffer();
			sb.append(twoHyphens).append(boundary).append(lineEnd);
			sb.append(
					(new StringBuilder("Content-Disposition:form-data; name=\"uploadedfile\"; filename=\""))
							.append(file.getName()).append("\"").append(lineEnd).toString())
					.append((new StringBuilder("Content-Type:image/pjpeg")).append(lineEnd).append(lineEnd).toString());
			outputStream.write(sb.toString().getBytes());
			// The chunk size is what the stream reports as available, capped at 65536 bytes. For
			// example, a 150000-byte file goes out as 65536, 65536 and 18928 bytes, publishing 43,
			// 87 and 100 percent.
			int bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
			byte buffer[] = new byte[bufferSize];
			int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			while (bytesRead > 0) {
				outputStream.write(buffer, 0, bufferSize);
				progress += bufferSize;
				publishProgress(new Integer[] { (int) (100 * progress / length) });
				bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}
			outputStream.write(lineEnd.getBytes());
			byte endData[] = (twoHyphens + boundary + twoHyphens + lineEnd).getBytes();
			outputStream.write(endData);
			outputStream.flush();
			outputStream.close();
			// Each reply byte becomes one char, which keeps ASCII text such as a URL intact.
			InputStream inputStream = connection.getInputStream();
			StringBuffer responseBuffer = new StringBuffer();
			int b;
			while ((b = inputStream.read()) != -1)
				responseBuffer.append((char) b);
			settingFragment.avatarUrl = responseBuffer.toString();
			// A final 100 is published once the reply is in, so the bar ends full even for an
			// empty file, where the loop published nothing.
			publishProgress(new Integer[] { 100 });
			connection.disconnect();
			inputStream.close();
			fileInputStream.close();
		} catch (Exception e) {
			Log.e("Exception", (new StringBuilder()).append(e).toString());
			// The file and the connection (with its streams) are let go before the retry.
			try {
				if (fileInputStream != null)
					fileInputStream.close();
			} catch (Exception e1) {
			}
			if (connection != null)
				connection.disconnect();
			// UploadRetryRunnable starts a new AsyncTask or shows a toast, both of which belong on
			// the main thread, so it is posted there rather than run here.
			settingFragment.activity.runOnUiThread(new UploadRetryRunnable(this));
			progressDialog.dismiss();
		}
		return null;
	}

	/**
	 * Runs on the UI thread after uploadFile. A blank avatarUrl skips the fragment update and the
	 * home refresh, but the dialog is dismissed either way.
	 */
	protected void onUploadComplete(Void result) {
		if (!StringUtil.isBlank(settingFragment.avatarUrl)) {
			settingFragment.uploadAvatar();
			settingFragment.activity.homePageFragment.refresh();
		}
		progressDialog.dismiss();
	}

	protected void updateProgress(Integer[] progress) {
		progressDialog.setProgress(progress[0]);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return uploadFile(params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onUploadComplete((Void) obj);
	}

	@Override
	protected void onPreExecute() {
		progressDialog =new ProgressDialog(settingFragment.getActivity());
		progressDialog.setMessage("正在上传...");
		progressDialog.setIndeterminate(false);
		// The horizontal bar shows the 0 to 100 values published during the
		// upload.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onProgressUpdate(Object[] integers) {
		updateProgress((Integer[]) integers);
	}
}
