/*
 * Shows a picture returned from an activity started with request code 1, decoding it at reduced
 * size into an ImageView. Two click listeners receive this activity. imageFile is only read here
 * and never assigned, so whatever starts request 1 must set it first. The decoded bitmap is kept
 * in bm and recycled on destroy.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;

import com.ixsara.ningchuangcaifu.R;

import java.io.File;

public class PhontoActivity extends BaseActivity {
    private ImageView iv_image;
    private Button bt_camera, bt_up;
    private Bitmap bm;

    /**
     * A directory path under external storage, created in onCreate if it is absent.
     */
    String tempImagePath = Environment.getExternalStorageDirectory()
            .getPath() + "/temp_image";
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);
        iv_image = (ImageView) this.findViewById(R.id.iv_image);
        bt_camera = (Button) this.findViewById(R.id.bt_camera);
        bt_up = (Button) this.findViewById(R.id.bt_up);

        bt_camera.setOnClickListener(new CameraClickListener(this));
        bt_up.setOnClickListener(new PhotoClickListener(this));

        File exf = new File(tempImagePath);
        if (!exf.exists()) {
            exf.mkdirs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold; a cancelled result, another request code or a missing
        // file leaves the current image unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && imageFile != null && imageFile.exists()) {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 2 decodes every second pixel in each direction, e.g. a 4000x3000 photo
            // becomes 2000x1500, a quarter of the pixels.
            opts.inSampleSize = 2;

            bm = BitmapFactory.decodeFile(imageFile.getPath(), opts);

            iv_image.setImageBitmap(bm);
        }
    }

    /***
     * bitmap释放
     */
    final void recycleBitmap() {
        // Nulling bm after recycle turns a second call into a no-op and stops later code from
        // reaching the recycled bitmap through bm.
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
    }

    @Override
    protected void onDestroy() {
        recycleBitmap();

        super.onDestroy();
    }

}
