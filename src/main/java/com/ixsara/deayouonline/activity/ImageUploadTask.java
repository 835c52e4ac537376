/*
 * Uploads one identity photo as a multipart POST on a background thread while a horizontal
 * progress dialog shows how far it has got. Uploads are chained: type 1 sends the front image and,
 * on success, starts a type 2 task for the activity's reverse file. The type 2 success stores the
 * returned URL and submits the real-name request. The body holds one part per form parameter, then
 * the file part, then the closing delimiter. doUpload writes responseCode and responseBody, and
 * onUploadFinished reads them.
 */
package com.ixsara.deayouonline.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

class ImageUploadTask extends AsyncTask {
	
	final RealnameAuthenticationActivity activity;
	private ProgressDialog progressDialog = null;
	HttpURLConnection connection = null;
	DataOutputStream outputStream = null;
	FileInputStream inputStream = null;
	
	String uploadUrl = com.ixsara.deayouonline.security.SignedRequest.serverAddress + "index.php?upload";
	/**
	 * A new random boundary is made for each task, and the same value is used in the header and in
	 * every part delimiter.
	 */
	String boundary = UUID.randomUUID().toString();
	String boundaryPrefix = "--";
	String lineEnd = "\r\n";
	String contentType = "multipart/form-data";
	int responseCode;
	
	int uploadType;
	Map formParams;
	File uploadFile;
	private String responseBody;
	
	public ImageUploadTask(RealnameAuthenticationActivity activity,
			Map formParams, File uploadFile, int type) {
		this.activity = activity;
		this.formParams = formParams;
		this.uploadFile = uploadFile;
		this.uploadType = type;
	}

	/**
	 * Runs on the worker thread and always returns null, which keeps the Void cast in
	 * onPostExecute valid.
	 */
	protected Void doUpload(Object... params) {
		
		long uploadSize = this.uploadFile.length();
		long writeSize = 0;
		
		try {
			inputStream = new FileInputStream(this.uploadFile);
			connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
			// Streams the body in chunks, so the total length does not have to be known before
			// writing.
			connection.setChunkedStreamingMode(65536);
			//请求头设置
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

			//写入数据
			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream = new DataOutputStream(
					connection.getOutputStream());
			//写入表单参数
			if (formParams != null && formParams.size() > 0) {
				// Each parameter becomes its own part: a delimiter line, a disposition header, a
				// blank line, then the value. Values are cast to String, so a non-string value
				// throws and ends in the failure toast.
				Iterator<String> iterator = formParams.keySet()
						.iterator();
				while (iterator.hasNext()) {
					StringBuffer stringBuffer = new StringBuffer();
					String name = iterator.next();
					String value = (String) formParams.get(name);
					stringBuffer.append(this.boundaryPrefix).append(this.boundary)
							.append(this.lineEnd);
					stringBuffer.append(
							"Content-Disposition: form-data; name=\"")
							.append(name).append("\"").append(this.lineEnd)
							.append(this.lineEnd);
					stringBuffer.append(value).append(this.lineEnd);
					outputStream.write(stringBuffer.toString().getBytes());
				}
			}
			//写入文件信息
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(this.boundaryPrefix).append(this.boundary)
					.append(this.lineEnd);
			stringBuffer.append("Content-Disposition:form-data; name=\"uploadedfile\"; filename=\""
					+ this.uploadFile.getName() + "\"" + this.lineEnd);
			stringBuffer.append("Content-Type:image/pjpeg" + this.lineEnd);
			stringBuffer.append(this.lineEnd);
			outputStream.write(stringBuffer.toString().getBytes());
			
			//写入文件内容并更新进度
			int byteAvailable = Math.min(inputStream.available(), 65536);
			byte[] buffer = new byte[byteAvailable];
			int byteRead = inputStream.read(buffer, 0, byteAvailable);
			while (byteRead > 0) {
				outputStream.write(buffer, 0, byteRead);
				writeSize += byteRead;
				int progress = (int) (writeSize * 100 / uploadSize);
				publishProgress(new Integer[]{progress});
				byteAvailable = Math.min(inputStream.available(), 65536);
				byteRead = inputStream.read(buffer, 0, byteAvailable);
			}
			//写入尾部结束标签
			outputStream.write(lineEnd.getBytes());
			byte[] endData = (this.boundaryPrefix + this.boundary
					+ this.boundaryPrefix + this.lineEnd).getBytes();
			outputStream.write(endData);
			
			outputStream.flush();
			outputStream.close();
			publishProgress(new Integer[]{100});
			
			// The status is kept for onUploadFinished, which continues the chain only on 200.
			responseCode = connection.getResponseCode();
			//获取返回数据
			InputStream responseStream = connection.getInputStream();
			StringBuffer sb = new StringBuffer();
			int c = 0;
			// Copies the response into responseBody one byte per char; that text becomes the
			// stored image URL.
			while((c = responseStream.read()) != -1){
				sb.append((char)c);
			}
			responseBody = sb.toString();
			
			inputStream.close();
			responseStream.close();
		} catch (Exception e) {
			// A toast has to be shown on the UI thread, so the failure message is posted there.
			activity.runOnUiThread(new UploadFailedRunnable(this));
			progressDialog.dismiss();
		}
		return null;
	}

	protected void onUploadFinished(Void result) {
		progressDialog.dismiss();
		if (this.responseCode == HttpURLConnection.HTTP_OK) {
			// Builds new form fields with the current user id and starts the upload for the
			// reverse photo, so the two uploads never run at the same time.
			if (this.uploadType == 1) {
				//上传身份证正面照,成功后上传反面照
				activity.positiveUrl = responseBody;
				Map reverseParams = new HashMap();
				reverseParams.put("name", "uploadedfile");
				reverseParams.put("ixsara_key", "YOUR_IXSARA_KEY");
				reverseParams.put("user_id", UserSession.getInstance().getUserId(activity));
				reverseParams.put("code", "approve");
				reverseParams.put("type", "add");
				new ImageUploadTask(activity,
						reverseParams, activity.reverseFile, 2).execute();
			}else if (this.uploadType == 2) {
				//上传身份证反面照，成功后进行实名认证
				activity.reverseUrl = responseBody;
				ToastUtil.showShort("图片上传成功，正在提交申请...");
				activity.submitRealname();
			}
			
		}
	}
	
	protected void updateProgress(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doUpload(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onUploadFinished((Void) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在上传...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		// publishProgress was always given an Integer[], so the varargs array arrives with that
		// runtime type and this cast succeeds.
		updateProgress((Integer[])values);
	}
}
