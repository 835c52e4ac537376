/*
 * Runs the user-center screen. It loads the user's profile and verification states, lists nine
 * menu entries and opens the screen for each verification row, chosen from its stored status
 * value. Tapping the avatar opens a camera/album picker. onActivityResult decodes the returned
 * image at reduced size, rotates it from its EXIF tag, writes it as PNG to tempImageFile and
 * starts AvatarUploadTask. The upload starts only when avatarBitmap was decoded for request code 1
 * or 3. The listener, adapter and handler classes all take this fragment and work through its
 * package-visible fields.
 */
package com.ixsara.deayouonline.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsara.deayouonline.activity.EmailActivationActivity;
import com.ixsara.deayouonline.activity.EmailActivationCompleteActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.activity.MobilePhoneBindingActivity;
import com.ixsara.deayouonline.activity.MobilePhoneBindingCompleteActivity;
import com.ixsara.deayouonline.activity.MoreActivity;
import com.ixsara.deayouonline.activity.PayPasswordEditActivity;
import com.ixsara.deayouonline.activity.RealnameAuthenticationActivity;
import com.ixsara.deayouonline.activity.RealnameCompleteActivity;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.image.AvatarHelper;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.CircleImageView;
import com.ixsara.ningchuangcaifu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * onCreateView sets this to the temp_image folder under external storage, and launchCamera
	 * later overwrites it with the external storage root itself.
	 */
	private String tempDirPath;
	/**
	 * The file the camera is told to write to and where the processed image is saved before
	 * upload. Both branches of onActivityResult point it at img.jpg in tempDirPath.
	 */
	File tempImageFile;

	BaseAdapter menuAdapter;

	/**
	 * Nine icons, matched by position to the nine entries of menuTitles (the escrow rows reuse
	 * icons).
	 */
	int[] menuIcons = { R.drawable.user_center_icon1,
			R.drawable.user_center_icon2, R.drawable.user_center_icon3,
			R.drawable.user_center_icon5, R.drawable.user_center_icon6,
			R.drawable.user_center_icon7, R.drawable.user_center_icon5,
			R.drawable.user_center_icon1, R.drawable.user_center_icon1 };

	MainActivity activity;
	private AlertDialog pickerDialog;
	private Bitmap avatarBitmap;

	private Animation refreshAnimation;

	AvatarHelper avatarHelper;
	/**
	 * In onClick, a value of 1 means verified. For the real-name status, 0 means under review.
	 * Java fields start at 0, so before any data arrives the real-name row opens the completed
	 * screen with status 0.
	 */
	int emailStatus, phoneStatus, realNameStatus, payPasswordStatus;
	CircleImageView userIcon;
	ImageView creditRatingIcon, refreshIcon, vipIcon, realNameIcon, phoneIcon,
			emailIcon, passwordIcon;

	TextView usernameText, realNameText, phoneText, emailText, passwordText;

	ListView mListView;

	String avatarUrl;
	int retryCount, pendingAction;

	LoadingDialog loadingDialog;
	/**
	 * Reset to false whenever the refresh icon is tapped.
	 */
	boolean isRefreshing;
	View headView;

	String balance = "0";

	/**
	 * Nine titles, in the same order as menuIcons.
	 */
	String[] menuTitles = { "实时财务", "我的投资", "我的借款", "我的推广", "安全认证",
	"推广记录", "托管账户", "汇付支付", "汇付充值" };

	/**
	 * Registers this fragment as click listener for the avatar, the four verification rows,
	 * refresh, menu and more, which onClick handles. Setting a zero divider height and a null
	 * divider removes the list's separators.
	 */
	private void bindViews(View viewGroup) {
		userIcon = ((CircleImageView) viewGroup
				.findViewById(R.id.settingfragment_usericon));
		this.userIcon.setOnClickListener(this);
		viewGroup.findViewById(
				R.id.settingframent_realNameAuthentication_layout)
				.setOnClickListener(this);
		viewGroup.findViewById(
				R.id.settingframent_phoneAuthentication_layout)
				.setOnClickListener(this);
		viewGroup.findViewById(
				R.id.settingframent_emailAuthentication_layout)
				.setOnClickListener(this);
		viewGroup.findViewById(
				R.id.settingframent_passwordAuthentication_layout)
				.setOnClickListener(this);

		headView = viewGroup.findViewById(R.id.setting_head);
		refreshIcon = ((ImageView) viewGroup
				.findViewById(R.id.setting_refresh));
		refreshIcon.setOnClickListener(this);

		viewGroup.findViewById(R.id.setting_actionbar_menu)
				.setOnClickListener(this);
		viewGroup.findViewById(R.id.setting_actionbar_more)
				.setOnClickListener(this);

		mListView = ((ListView) viewGroup
				.findViewById(R.id.setting_listview));
		this.mListView.setDividerHeight(0);
		this.mListView.setDivider(null);

		vipIcon = ((ImageView) viewGroup
				.findViewById(R.id.settingfragment_vip));
		realNameIcon = ((ImageView) viewGroup
				.findViewById(R.id.settingframent_realNameAuthentication_icon)); // 认证图标
		creditRatingIcon = ((ImageView) viewGroup
				.findViewById(R.id.settingfragment_creditRating)); // 信誉评级图标
		phoneIcon = ((ImageView) viewGroup
				.findViewById(R.id.settingframent_phoneAuthentication_icon));
		emailIcon = ((ImageView) viewGroup
				.findViewById(R.id.settingframent_emailAuthentication_icon));
		passwordIcon = ((ImageView) viewGroup
				.findViewById(R.id.settingframent_passwordAuthentication_icon));

		usernameText = ((TextView) viewGroup
				.findViewById(R.id.settingfragment_username)); // 用户名
		realNameText = ((TextView) viewGroup
				.findViewById(R.id.settingframent_realNameAuthentication)); // 实名
		phoneText = ((TextView) viewGroup
				.findViewById(R.id.settingframent_phoneAuthentication)); // 手机
		emailText = ((TextView) viewGroup
				.findViewById(R.id.settingframent_emailAuthentication)); // 邮箱
		passwordText = ((TextView) viewGroup
				.findViewById(R.id.settingframent_passwordAuthentication)); // 密码
		// Both the item click listener and the adapter get the fragment, so they can read
		// menuTitles, menuIcons and other fields from it.
		this.mListView.setOnItemClickListener(new SettingItemClickListener(this));
		menuAdapter = new SettingAdapter(this);
		mListView.setAdapter(this.menuAdapter);
	}

	// 更新用户信息
	void loadUserInfo(boolean showDialog) {
		// showDialog is passed through to SettingUserInfoHandler. The user id is read through
		// getActivity, so the fragment must be attached.
		TreeMap params = new TreeMap();
		params.put("module", "users");
		params.put("q", "mobile_get_user_result");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(getActivity()));
		HttpClient.send(SignedRequest.buildRequestUrl(params),
				new SettingUserInfoHandler(this, showDialog));
	}
	// 上传头像
	final void uploadAvatar() {
		// Posts whatever avatarUrl currently holds, which is null until something assigns it.
		TreeMap params = new TreeMap();
		params.put("module", "users");
		params.put("q", "update_user_avatar");
		params.put("method", "post");
		params.put("user_id", UserSession.getInstance().getUserId(getActivity()));
		params.put("avatar", this.avatarUrl);
		HttpClient.send(SignedRequest.buildRequestUrl(params),
				new SettingRequestHandler(this));
	}
	 /**
	  * The dialog is built once and reused. The isShowing check stops repeated taps from showing
	  * it again while it is already up. SettingDialogClickListener receives the camera/album
	  * choice.
	  */
	 private void showPickerDialog()
	  {
	    if (this.pickerDialog == null)
	      this.pickerDialog = new AlertDialog.Builder(getActivity())
	        .setItems(new String[] { "相机", "相册" }, 
	        new SettingDialogClickListener(this)).create();
	    if (!this.pickerDialog.isShowing())
	      this.pickerDialog.show();
	  }
	  //调用相机
	  void launchCamera(int requestCode) {
		// "mounted" is the external storage state in which files can be written. Otherwise the
		// user only gets a toast and the camera is not started.
		if (Environment.getExternalStorageState().equals("mounted")) {
			this.tempDirPath = Environment.getExternalStorageDirectory().getPath();
			this.tempImageFile = new File(this.tempDirPath, "img.jpg");
			// Deleting and recreating the file leaves an empty img.jpg for the camera to fill. If
			// creation fails, the method returns before starting the camera.
			this.tempImageFile.delete();
			if (!this.tempImageFile.exists()) {
				File dir = new File(this.tempDirPath);
				if (!dir.exists())
					dir.mkdirs();
				try {
					this.tempImageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "照片创建失败!", Toast.LENGTH_LONG).show();
					return;
				}

			}
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The "output" extra tells the camera to write the full image to this file instead of
			// returning a thumbnail in the result.
			intent.putExtra("output",Uri.fromFile(this.tempImageFile));
			// Started through the host activity with the caller's request code.
			activity.startActivityForResult(intent, requestCode);

		} else {
			Toast.makeText(getActivity(), "sdcard无效或没有插入!", Toast.LENGTH_SHORT)
					.show();
		}
	}
	  /**
	   * 从相册选择照片
	   */
	  final void pickFromGallery(int requestCode)
	  {
	    // Picks from the shared external image store. onActivityResult, under request code 3,
	    // reads the chosen item's URI from the result.
	    Intent intent = new Intent("android.intent.action.PICK", 
	      MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    activity.startActivityForResult(intent, requestCode);
	  }
	  //调节比例尺
	  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth)
	  {
	    // Uses only the width. Example: outWidth 1000 and reqWidth 320 give round(3.125) = 3,
	    // outWidth 480 gives round(1.5) = 2, and any width up to 320 keeps 1. BitmapFactory then
	    // rounds the factor down to a power of two, so 3 decodes as 2.
	    int inSampleSize = 1;
	    int width = options.outWidth;
	    if (width > reqWidth)
	      inSampleSize = Math.round((float) width / reqWidth);
	    return inSampleSize;
	  }
	  //图片纠正方向
	  public static Bitmap fixOrientation(String path, Bitmap bitmap)
	  {
	    // Reads the EXIF Orientation tag and rotates by 90, 180 or 270 degrees. Any other tag
	    // value, or an unreadable file, leaves the bitmap as it was. When a rotation is applied, a
	    // new filtered bitmap is returned.
	    ExifInterface exif;
	    try
	    {
	      exif = new ExifInterface(path);
	    }
	    catch (IOException e)
	    {
	      e.printStackTrace();
	      exif = null;
	    }
	    int degrees = 0;
	    if (exif != null)
	    {
	      switch (exif.getAttributeInt("Orientation", 0))
	      {
	      case ExifInterface.ORIENTATION_ROTATE_90:
	        degrees = 90;
	        break;
	      case ExifInterface.ORIENTATION_ROTATE_180:
	        degrees = 180;
	        break;
	      case ExifInterface.ORIENTATION_ROTATE_270:
	        degrees = 270;
	      }
	    }
	    if (degrees != 0)
	    {
	      Matrix matrix = new Matrix();
	      matrix.postRotate(degrees);
	      bitmap = Bitmap.createBitmap(bitmap, 0, 0, 
	          bitmap.getWidth(), bitmap.getHeight(), 
	          matrix, true);
	    }
	    return bitmap;
	  }
	
	  //回调
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Rebuilds the file reference from tempDirPath when the field has been lost since the
	    // picker was started.
	    if (this.tempImageFile == null) {
	      this.tempImageFile = new File(this.tempDirPath, "img.jpg");
	    }
	    // Request code 1 expects the image already written to
	    // tempImageFile.
	    if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
	      // The camera branch decodes in two passes: first only the dimensions, then pixels with a
	      // sample size chosen for a 320-pixel target width.
	      if ((this.tempImageFile != null) && (this.tempImageFile.exists()))
	      {
	        BitmapFactory.Options options = new BitmapFactory.Options();	        
	        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
	        // allocates no pixels.
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(this.tempImageFile.getPath(), 
	          options);
	        options.inSampleSize = 
	          calculateInSampleSize(options, 320);
	        // Must be reset, or the second decodeFile would again return no bitmap.
	        options.inJustDecodeBounds = false;
	        this.avatarBitmap = BitmapFactory.decodeFile(
	          this.tempImageFile.getPath(), options);
	        this.avatarBitmap = 
	          fixOrientation(this.tempImageFile.getPath(), 
	          this.avatarBitmap);
	        try
	        {
	          FileOutputStream outputStream = new FileOutputStream(
	            this.tempImageFile);
	          // The image is re-encoded as PNG over the same file; PNG is lossless, so the quality
	          // value is ignored. The stream is closed only when compress succeeds. A file the camera
	          // left empty or undecodable gives no bitmap, and so no upload below.
	          if (this.avatarBitmap != null && this.avatarBitmap.compress(
	            Bitmap.CompressFormat.PNG, 100, 
	            outputStream))
	          {
	            outputStream.flush();
	            outputStream.close();
	          }
	        }
	        catch (FileNotFoundException e)
	        {
	          e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	          e.printStackTrace();
	        }
	      }
	    } else if ((requestCode == 3) && (resultCode == Activity.RESULT_OK)) {
         // A null data intent throws NullPointerException here. The catch below absorbs it,
         // avatarBitmap stays null, and nothing is uploaded.
         Uri uri = null;
         try{
	        if (data.getData() != null) {
	          uri = data.getData();
	        }
	        else {
	          // With no URI, the whole external image table is queried with the most recently
	          // modified image first, and that first row is used.
	          uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        }
	        
	        // The "_data" column holds the image's file path on the device.
	        Cursor cursor = getActivity().getContentResolver().query(uri, 
	          new String[] { "_data" }, null, null, 
	          "date_modified desc");//查询URI数据
	        String imagePath = null;
	        if (cursor != null) {
	          cursor.moveToFirst();
	          imagePath = cursor.getString(cursor.getColumnIndex("_data"));
	        } else {
	          // Without a cursor, the URI's path is used directly as a file path.
	          imagePath = uri.getPath();
	        }
	        if (cursor != null) {
	          cursor.close();//关闭动态数据对象
	        }
	
	        File pickedFile = new File(imagePath);
	        // The processed copy goes to img.jpg in tempDirPath, so the picked original is not
	        // overwritten.
	        this.tempImageFile = new File(this.tempDirPath, "img.jpg");
	        if ((pickedFile != null) && (pickedFile.exists()))
	        {
	          BitmapFactory.Options options = new BitmapFactory.Options();
	          options.inJustDecodeBounds = true;
	          BitmapFactory.decodeFile(pickedFile.getPath(), options);
	          options.inSampleSize = calculateInSampleSize(options, 320);
	          options.inJustDecodeBounds = false;
	          this.avatarBitmap = BitmapFactory.decodeFile(pickedFile.getPath(), 
	            options);
	          this.avatarBitmap = fixOrientation(pickedFile.getPath(), 
	            this.avatarBitmap);//校正
	          try
	          {
	            FileOutputStream outputStream = 
	              new FileOutputStream(this.tempImageFile);
	            if (this.avatarBitmap.compress(Bitmap.CompressFormat.PNG, 
	              30, outputStream))//图片压缩成png格式
	            {
	              outputStream.flush();
	              outputStream.close();
	            }
	          }
	          catch (FileNotFoundException e)
	          {
	            e.printStackTrace();
	          }
	          catch (IOException e)
	          {
	            e.printStackTrace();
	          }
	        }
         }catch (Exception e) {
        	 // Any failure in this branch is only printed. If it happens before decoding,
        	 // avatarBitmap stays null and the check below skips the upload.
        	 System.out.println(e.getMessage());
		}
	    }
	    
	    // Only a photo just taken or picked (code 1 or 3, RESULT_OK) that decoded is uploaded:
	    // avatarBitmap is cleared when the picker opens.
	    if (resultCode != Activity.RESULT_OK || (requestCode != 1 && requestCode != 3) || this.avatarBitmap == null) {
	      return;
	    }
	    // Form fields sent with the image. tempImageFile holds the PNG written above.
	    Map requestParams = new HashMap();
	    requestParams.put("name", "uploadedfile");
	    requestParams.put("ixsara_key", "YOUR_API_KEY");
	    requestParams.put("user_id", UserSession.getInstance().getUserId(getActivity()));
	    requestParams.put("code", "approve");
	    requestParams.put("type", "add");
	    
	    // The task gets this fragment, the fields, the image file and the constant 1.
	    new AvatarUploadTask(this, requestParams, this.tempImageFile, 1).execute();
	  }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setting_actionbar_menu:
			activity.getSlidingMenu().toggle();
			break;

		case R.id.setting_actionbar_more:
			activity.startActivity(new Intent(getActivity(), MoreActivity.class));
			break;

		case R.id.setting_refresh:
			// Reloads with the loading dialog and spins the refresh icon. The animation's listener
			// was set in onCreateView.
			isRefreshing = false;
			loadUserInfo(true);
			refreshIcon.startAnimation(refreshAnimation);
			break;

		case R.id.settingfragment_usericon:
			// pendingAction is set to 1 before the picker dialog opens.
			this.avatarBitmap = null;
			this.pendingAction = 1;
			showPickerDialog();
			break;

		case R.id.settingframent_realNameAuthentication_layout:
			// One intent serves both the verified (1) and under-review (0) states and differs only
			// in its realname_status extra. Any other value opens the verification form instead.
			Intent intent = new Intent(getActivity(),
					RealnameCompleteActivity.class);
			if (realNameStatus == 1) { // 已认证
				intent.putExtra("realname_status", 1);
				activity.startActivity(intent);

			} else if (realNameStatus == 0) { // 正在审核
				intent.putExtra("realname_status", 0);
				activity.startActivity(intent);
			} else { // 无状态即未认证
				activity.startActivity(new Intent(getActivity(),
						RealnameAuthenticationActivity.class));
			}

			break;

		case R.id.settingframent_phoneAuthentication_layout:

			// Only status 1 opens the bound screen; every other value opens the binding form.
			if (phoneStatus == 1) { // 已认证
				activity.startActivity(new Intent(getActivity(),
						MobilePhoneBindingCompleteActivity.class));
			} else { // 无状态即未认证
				activity.startActivity(new Intent(getActivity(),
						MobilePhoneBindingActivity.class));
			}

			break;

		case R.id.settingframent_emailAuthentication_layout:
			// Only status 1 opens the activated screen; every other value opens the activation
			// form.
			if (emailStatus == 1) {// 已验证
				activity.startActivity(new Intent(getActivity(),
						EmailActivationCompleteActivity.class));
			} else {// 未验证
				activity.startActivity(new Intent(getActivity(),
						EmailActivationActivity.class));
			}

			break;

		case R.id.settingframent_passwordAuthentication_layout:
			activity.startActivity(new Intent(getActivity(),
					PayPasswordEditActivity.class));

			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Prepares an empty img.jpg in the temp_image folder, deleting any earlier copy. If
		// creating it fails, the user gets a toast and setup continues.
		tempDirPath = Environment.getExternalStorageDirectory().getPath()
				+ "/temp_image";
		tempImageFile = new File(tempDirPath, "img.jpg");
		tempImageFile.delete();
		if (!tempImageFile.exists()) { // 如果该文件不存在
			File dir = new File(tempDirPath);// 临时目录
			if (!dir.exists()) // 如果目录不存在
				dir.mkdirs(); // 创建目录
			try {
				tempImageFile.createNewFile(); // 创建新文件
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "照片创建失败!", Toast.LENGTH_LONG).show();
			}
		}

		// Loaded here so the refresh tap in onClick can start it.
		refreshAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.refresh_btn);
		refreshAnimation.setAnimationListener(new SettingAnimationListener(this));

		activity = (MainActivity) getActivity();
		// AvatarHelper is built with the host activity just stored above.
		avatarHelper = new AvatarHelper(activity);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.setting_fragment, null);// 填充跳到设置页
		// The profile request is sent, with its dialog, before bindViews has bound the views.
		loadUserInfo(true);
		bindViews(viewGroup);
		return viewGroup;
	}

	@Override
	public void onResume() {
		// Reloads without the dialog. On first display this follows the request from onCreateView,
		// so two profile requests go out.
		loadUserInfo(false);
		super.onResume();
	}

}
