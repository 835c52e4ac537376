/*
 * Starts the system camera for PhontoActivity and asks it to write the picture to a fresh file.
 * The result can then be read back from imageFile when request code 1 returns.
 */
package com.ixsara.deayouonline.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ixsara.deayouonline.util.ToastUtil;

import java.io.File;

/**
 * 拍照：相机把照片写入 tempImagePath 下的新文件 imageFile，结果以请求码 1 回到 PhontoActivity。
 */
class CameraClickListener implements View.OnClickListener {

    final PhontoActivity activity;

    CameraClickListener(PhontoActivity phontoActivity) {
        activity = phontoActivity;
    }

    @Override
    public void onClick(View v) {
        // The previous photo is released before a new one is taken.
        activity.recycleBitmap();
        // Naming the file by System.currentTimeMillis gives each tap a new file, so an earlier
        // photo is not overwritten.
        activity.imageFile = new File(activity.tempImagePath, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.imageFile));
        try {
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("无法打开相机");
        }
    }

}
