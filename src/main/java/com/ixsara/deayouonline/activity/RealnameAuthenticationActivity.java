/*
 * Runs the real-name verification form: the user enters a name and an ID number, picks a gender,
 * and supplies front and back ID-card photos from the camera or the gallery. Each photo is scaled
 * down to about 320 pixels wide, shown in its ImageView, and written back as PNG data to temp1.jpg
 * or temp2.jpg under tempDir. Tapping submit checks the ID number, the name and that both photo
 * files are set, then starts ImageUploadTask with the front file. submitRealname sends the form
 * through a signed URL only once positiveUrl and reverseUrl are both non-blank.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RealnameAuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	// 姓名输入框
	private EditText nameEdit;
	// 证件号码输入框
	private EditText idNumEdit;
	// 身份证正面
	private ImageView positiveImage;
	// 身份证反面
	private ImageView reverseImage;

	RadioButton manButton;
	RadioButton womanButton;

	// 弹出框
	private AlertDialog pickerDialog;
	// 图片目录
	private String tempDir;

	LoadingDialog loadingDialog;

	// 选择了正面（1）还是反面（2）
	int pictureSide;

	boolean uploading = false;
	/**
	 * Both URLs start empty, and submitRealname refuses to send while either one is blank.
	 */
	String positiveUrl = "";
	String reverseUrl = "";
	
	int gender = 1;// 男性

	private void initViews() {

		RadioGroup sexGroup = (RadioGroup) findViewById(R.id.radioGroup);
		manButton = (RadioButton) sexGroup.findViewById(R.id.realnameAuthentication_cb_man);
		womanButton = (RadioButton) sexGroup.findViewById(R.id.realnameAuthentication_woman);

		sexGroup.setOnCheckedChangeListener(new RealnameCheckedListener(this));
		
		nameEdit = (EditText) findViewById(R.id.realnameAuthentication_et_realname);
		idNumEdit = (EditText) findViewById(R.id.realnameAuthentication_et_idNum);
		positiveImage = (ImageView) findViewById(R.id.realnameAuthentication_positive);
		reverseImage = (ImageView) findViewById(R.id.realnameAuthentication_reverse);

		positiveImage.setOnClickListener(this);
		reverseImage.setOnClickListener(this);

		findViewById(R.id.realnameAuthentication_img_back).setOnClickListener(
				this);
		findViewById(R.id.realnameAuthentication_btn_submit).setOnClickListener(
				this);
	}

	

	/**
	 * Each side keeps its temp file and the scaled bitmap decoded from it; the submit tap requires
	 * both files to be non-null.
	 */
	private File positiveFile;
	private Bitmap positiveBitmap;

	File reverseFile;
	private Bitmap reverseBitmap;

	/**
	 * The camera codes also name the temp files, because capturePhoto builds temp + code + .jpg,
	 * giving temp1.jpg and temp2.jpg; gallery codes 3 and 4 write to those same two names.
	 */
	private final static int REQUEST_CAPTURE_POSITIVE = 1;
	private final static int REQUEST_CAPTURE_REVERSE = 2;
	private final static int REQUEST_GALLERY_POSITIVE = 3;
	private final static int REQUEST_GALLERY_REVERSE = 4;

	/**
	 * Opens the system image picker on external images; its result comes back to onActivityResult
	 * under requestCode.
	 */
	void pickFromGallery(int requestCode) {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
	}

	private void showPickerDialog() {

		// setItems passes the index of the tapped choice, in this order, to
		// RealnameDialogListener.
		String[] items = new String[] { "相机", "相册" };

		// The dialog is built once and reused; the isShowing check stops a second tap from showing
		// it twice.
		if (pickerDialog == null) {
			pickerDialog = new AlertDialog.Builder(this).setItems(items,
					new RealnameDialogListener(this)).create();
		}

		if (!pickerDialog.isShowing()) {
			pickerDialog.show();
		}
	}

	/**
	 * Only codes 1 and 2 launch the camera; any other code, like unmounted external storage, falls
	 * through to the toast.
	 */
	final void capturePhoto(int requestCode) {

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)
				&& requestCode == REQUEST_CAPTURE_POSITIVE) {

			// Any earlier file is deleted and an empty one is created, so the camera writes a
			// fresh image to this path through EXTRA_OUTPUT; if creation fails, a toast is shown
			// and the camera never opens.
			positiveFile = new File(tempDir, "temp" + requestCode + ".jpg");
			positiveFile.delete();
			if (!positiveFile.exists()) {

				try {
					positiveFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "照片创建失败!", Toast.LENGTH_LONG).show();
					return;
				}
			}

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(positiveFile));

			startActivityForResult(intent, requestCode);

		} else if (state.equals(Environment.MEDIA_MOUNTED)
				&& requestCode == REQUEST_CAPTURE_REVERSE) {

			// Same steps as the front side, using temp2.jpg.
			reverseFile = new File(tempDir, "temp" + requestCode + ".jpg");
			reverseFile.delete();
			if (!reverseFile.exists()) {

				try {
					reverseFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "照片创建失败!", Toast.LENGTH_LONG).show();
					return;
				}
			}

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(reverseFile));

			startActivityForResult(intent, requestCode);

		} else {
			Toast.makeText(this, "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 提交
	 */
	final void submitRealname() {

		// A blank URL for either side shows a toast and sends nothing.
		if (StringUtil.isBlank(positiveUrl)||StringUtil.isBlank(reverseUrl)) {
			
			ToastUtil.showShort("图片上传失败，请重新上传");
			return;
		}
		
		TreeMap<String, Object> params = new TreeMap<String, Object>();

		params.put("module", "approve");
		params.put("q", "mobile_add_realname");
		params.put("method", "post");
		params.put("user_id", UserSession.getInstance().getUserId(this));

		params.put("realname", nameEdit.getText().toString());
		params.put("card_id", idNumEdit.getText().toString());
		
		params.put("card_pic1", positiveUrl);
		params.put("card_pic2", reverseUrl);
		// gender starts at 1 and is sent as its decimal string.
		params.put("sex", String.valueOf(gender));
		
		HttpClient.send(SignedRequest.buildRequestUrl(params), new RealnameSubmitHandler(this));
	}

	/**
	 * Returns the rounded ratio of image width to reqWidth, or 1 when the image is no wider; for
	 * reqWidth 320, a width of 1280 gives 4, 1000 gives round(3.125) = 3, and 300 gives 1. Only
	 * the width is checked, not the height.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth) {
		int initialSampleSize;

		int outWidth = options.outWidth;
		if (outWidth > reqWidth) {
			initialSampleSize = Math.round((float) outWidth / (float) reqWidth);
		} else
			initialSampleSize = 1;

		return initialSampleSize;
	}

	/**
	 * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by an uppercase X;
	 * matches tests the whole string, so 16 digits or a lowercase x fail.
	 */
	public boolean isValidIdNumber(String id) {

		return id.matches("[0-9]{17}X") || id.matches("[0-9]{15}")
				|| id.matches("[0-9]{18}");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CAPTURE_POSITIVE
				&& resultCode == RESULT_OK) {

			// If the field is null here, the path is rebuilt from the same name that capturePhoto
			// uses for code 1.
			if (positiveFile == null) {

				positiveFile = new File(tempDir, "temp1.jpg");
			}

			if (positiveFile != null && positiveFile.exists()) {

				// manipulation of creating scaled bitmap
				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				// The first decode only fills in bfOptions.outWidth and allocates no pixels; the
				// second decodes with the computed sample size.
				bfOptions.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(positiveFile.getPath(), bfOptions);

				bfOptions.inSampleSize = calculateSampleSize(bfOptions, 320);
				bfOptions.inJustDecodeBounds = false;
				positiveBitmap = BitmapFactory.decodeFile(
						positiveFile.getPath(), bfOptions);

				positiveImage.setImageBitmap(positiveBitmap);

				FileOutputStream os;
				try {
					os = new FileOutputStream(positiveFile);

					// The scaled bitmap is written over the camera's file, so the stored file
					// holds the reduced image in PNG format.
					if (positiveBitmap != null && positiveBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
						os.flush();
					}
					os.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == REQUEST_CAPTURE_REVERSE
				&& resultCode == RESULT_OK) {

			if (reverseFile == null) {

				reverseFile = new File(tempDir, "temp2.jpg");
			}

			// Mirrors the front branch, using temp2.jpg and reverseImage.
			if (reverseFile != null && reverseFile.exists()) {

				BitmapFactory.Options bfOptions = new BitmapFactory.Options();
				bfOptions.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(reverseFile.getPath(), bfOptions);

				bfOptions.inSampleSize = calculateSampleSize(bfOptions, 320);
				bfOptions.inJustDecodeBounds = false;
				reverseBitmap = BitmapFactory.decodeFile(reverseFile.getPath(),
						bfOptions);

				reverseImage.setImageBitmap(reverseBitmap);

				FileOutputStream os;
				try {
					os = new FileOutputStream(reverseFile);

					if (reverseBitmap != null && reverseBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
						os.flush();
					}
					os.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == REQUEST_GALLERY_POSITIVE
				&& resultCode == RESULT_OK) {

			try {

				Uri uri = null;

				// With no data URI the query runs over the whole external image collection, and
				// the date_modified desc order makes its first row the most recently modified
				// image.
				if (data.getData() != null) {

					uri = data.getData();
				} else {
					uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				}
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, "date_modified desc");
				String imagePath = null;
				// The path comes from the DATA column of the first row; without a cursor the URI's
				// own path is used.
				if (cursor != null) {

					cursor.moveToFirst();
					int idx = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

					imagePath = cursor.getString(idx);
				} else {

					imagePath = uri.getPath();
				}

				File fileImage = new File(imagePath);

				// The scaled copy goes to temp1.jpg, so the gallery original is not rewritten;
				// positiveFile is set even when the source file does not exist.
				positiveFile = new File(tempDir, "temp1.jpg");

				if (fileImage != null && fileImage.exists()) {

					BitmapFactory.Options bfOptions = new BitmapFactory.Options();
					bfOptions.inJustDecodeBounds = true;

					BitmapFactory
							.decodeFile(fileImage.getPath(), bfOptions);

					bfOptions.inSampleSize = calculateSampleSize(bfOptions,
							320);
					bfOptions.inJustDecodeBounds = false;
					positiveBitmap = BitmapFactory.decodeFile(
							fileImage.getPath(), bfOptions);

					positiveImage.setImageBitmap(positiveBitmap);

					FileOutputStream os;
					try {
						os = new FileOutputStream(positiveFile);

						if (positiveBitmap != null && positiveBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
							os.flush();
						}
						os.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception ex) {

				// Any exception in this branch, including one from a null data intent, is only
				// printed, and the branch ends.
				System.out.println(ex.getMessage());
			}
		} else if (requestCode == REQUEST_GALLERY_REVERSE
				&& resultCode == RESULT_OK) {

			// Same steps as the front gallery branch, writing the scaled copy to temp2.jpg and
			// showing it in reverseImage.
			try {

				Uri uri = null;

				if (data.getData() != null) {

					uri = data.getData();
				} else {
					uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				}
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, "date_modified desc");
				String imagePath = null;
				if (cursor != null) {

					cursor.moveToFirst();
					int idx = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

					imagePath = cursor.getString(idx);
				} else {

					imagePath = uri.getPath();
				}

				File fileImage = new File(imagePath);

				reverseFile = new File(tempDir, "temp2.jpg");

				if (fileImage != null && fileImage.exists()) {

					BitmapFactory.Options bfOptions = new BitmapFactory.Options();
					bfOptions.inJustDecodeBounds = true;

					BitmapFactory
							.decodeFile(fileImage.getPath(), bfOptions);

					bfOptions.inSampleSize = calculateSampleSize(bfOptions,
							320);
					bfOptions.inJustDecodeBounds = false;
					reverseBitmap = BitmapFactory.decodeFile(
							fileImage.getPath(), bfOptions);

					reverseImage.setImageBitmap(reverseBitmap);

					FileOutputStream os;
					try {
						os = new FileOutputStream(reverseFile);

						if (reverseBitmap != null && reverseBitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
							os.flush();
						}
						os.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			} catch (Exception ex) {

				System.out.println(ex.getMessage());
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realnameAuthentication_img_back:
			finish();
			break;
		case R.id.realnameAuthentication_positive:
			pictureSide = 1;
			showPickerDialog();
			break;
		case R.id.realnameAuthentication_reverse:
			pictureSide = 2;
			showPickerDialog();
			break;
		case R.id.realnameAuthentication_btn_submit:

			
			// The checks run in order (ID format, then a name of at least two characters, then
			// both photo files), and only the first failure is reported.
			if(!isValidIdNumber(idNumEdit.getText().toString())){
				
				ToastUtil.showShort("请输入正确的身份证号码!");				
			}else if(nameEdit.getText().toString().length()<2){
				
				ToastUtil.showShort("请输入真实名字!");	
			}
			else if(positiveFile!=null&&reverseFile!=null){
				// Form fields for the upload; the task receives the front file together with 1,
				// the same value pictureSide uses for the front.
				Map params = new HashMap();
				params.put("name", "uploadedfile");
				
				params.put("ixsara_key", "YOUR_IXSARA_KEY");
				params.put("user_id", UserSession.getInstance().getUserId(this));
				params.put("code", "approve");
				params.put("type", "add");
				new ImageUploadTask(this, params, positiveFile, 1).execute();
			}else{
				
				ToastUtil.showShort("请先拍摄身份证正反面照片");	
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_authentication);
		initViews();
		// Temp images live in a temp_image folder at the external storage root; delete only
		// succeeds when that path is a file or an empty directory, and mkdirs then makes sure the
		// folder exists.
		tempDir = Environment.getExternalStorageDirectory().getPath()
				+ "/temp_image";
		File temp = new File(tempDir);

		temp.delete();
		if (!temp.exists()) {

			File f = new File(tempDir);
			if (!f.exists()) {

				f.mkdirs();
			}

			try {
				temp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
