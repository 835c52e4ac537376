/*
 * Uploads PhontoActivity's imageFile as a multipart/form-data POST while a horizontal progress
 * dialog shows how far it has got. The AsyncTask steps run in order. onPreExecute builds and shows
 * the dialog on the UI thread, and doInBackground runs doUpload on a worker thread. Each
 * publishProgress call reaches onProgressUpdate, which moves the bar. onPostExecute then dismisses
 * the dialog and checks serverResponseCode. Exceptions inside doUpload are caught with no action,
 * so that code is the only sign of failure.
 */
package com.ixsara.deayouonline.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixsara.deayouonline.util.ToastUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片
 */

class UploadTask extends AsyncTask<Void, Integer, Void> {
	
	/**
	 * Set in onPreExecute; dismissDialog wraps its use in a try block.
	 */
	private ProgressDialog progressDialog = null;

	HttpURLConnection connection = null;
	DataOutputStream outputStream = null;
	DataInputStream inputStream = null;
	/**
	 * Stays 0 when the upload throws before a response is read, and onPostExecute treats 0 as a
	 * failure.
	 */
	int serverResponseCode;

	String uploadUrl = com.ixsara.deayouonline.security.SignedRequest.serverAddress + "upload.php";   
	String lineEnd = "\r\n";    
	String twoHyphens = "--";   
	/**
	 * Each part starts with "--" plus this value, and the body ends with "--*****--".
	 */
	String boundary = "*****";

	final PhontoActivity activity;
	long totalBytes;

	/**
	 * totalBytes is read once here and is the progress denominator. An empty file skips the upload
	 * loop, so a value of 0 is never divided by. Without a photo taken the upload fails.
	 */
	UploadTask(PhontoActivity phontoActivity) {
		activity = phontoActivity;
		totalBytes = activity.imageFile == null ? 0 : activity.imageFile.length();
	}

	protected Void doUpload(Void... params) {
		try {
		
			int bufferSize;
			int bytesRead; 
			long bytesWritten = 0; 
			//把图片变成字节流
			FileInputStream fileInputStream = new FileInputStream(activity.imageFile);

			
			URL url = new URL(uploadUrl);
			connection = (HttpURLConnection) url.openConnection();

			
			// The body is streamed in 256 KiB chunks, the same cap used for each file read.
			connection.setChunkedStreamingMode(256 * 1024);

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			
			connection.setRequestMethod("POST");

			
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			outputStream = new DataOutputStream(connection.getOutputStream());
			//表单头部数据开始
			outputStream.writeBytes(twoHyphens + boundary + lineEnd);
			//头部数据包括name和fileName
			outputStream
			.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
					+ activity.imageFile.getPath() + "\"" + lineEnd);
			//空一行间隔
			outputStream.writeBytes(lineEnd);

			// The chunk size is what the stream reports as available, capped at 256 KiB; the
			// buffer is allocated once at this first size.
			bufferSize = Math.min(fileInputStream.available(), 256 * 1024);
			//创建字节数组
			byte[] buffer = new byte[bufferSize];
			//一次性读出buffer的容量
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			// Reading continues until read returns 0 or -1; once available reaches 0, a
			// zero-length read returns 0 and ends the loop.
			while (bytesRead > 0) {
				//向输出流中写入，一直到写完为止!
				outputStream.write(buffer, 0, bufferSize);
				bytesWritten += bufferSize;
				// The percentage is computed in long arithmetic, e.g. after 262144 of 614400 bytes
				// it is 100*262144/614400 = 42.
				publishProgress((int)(100 * bytesWritten / totalBytes));
				bufferSize = Math.min(fileInputStream.available(), 256 * 1024);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}
			//写表单结束标记
			outputStream.writeBytes(lineEnd);
			// The closing delimiter ends the multipart body.
			outputStream.writeBytes(twoHyphens + boundary + twoHyphens
					+ lineEnd);
			// Sets the bar to full before waiting for the server's response.
			publishProgress(100);
			//响应码
			serverResponseCode = connection.getResponseCode();
			//响应信息
			@SuppressWarnings("unused")
			String serverResponseMessage = connection.getResponseMessage();

			fileInputStream.close();
			outputStream.flush();
			outputStream.close();
		} catch (Exception ex) {
		}
	
		return null;
	}

	protected void dismissDialog(Void result) {
	
		try {
			progressDialog.dismiss();
		} catch (Exception ex) {
		
		}
	}

	protected void updateProgress(Integer... values) {		
		progressDialog.setProgress(values[0]);		
	}

	@Override
	protected Void doInBackground(Void... params) {
		return doUpload(params);
	}

	@Override
	protected void onPostExecute(Void result) {

		dismissDialog(result);
		// Any code other than 200 shows the failure toast, including the 0 left when an exception
		// occurs.
		if (serverResponseCode != HttpURLConnection.HTTP_OK) {
			ToastUtil.showShort("图片上传失败");
		}
	}

	@Override
	protected void onPreExecute() {
		
		@SuppressWarnings("deprecation")
		
		ProgressDialog progressDialog = new ProgressDialog(activity);
		// Stored in the field so that dismissDialog and updateProgress can reach it later.
		this.progressDialog = progressDialog;
		progressDialog.setMessage("正在上传...");
		progressDialog.setIndeterminate(false);		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		
		progressDialog.show();		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
