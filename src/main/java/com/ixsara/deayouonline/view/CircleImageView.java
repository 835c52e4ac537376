/*
 * Draws the drawable as a circle. onDraw turns it into a bitmap through toBitmap and wraps it in a
 * BitmapShader scaled to cover the padded content area. It then fills the largest centred circle
 * with that shader. ImageView's own drawing is not used, so scaleType has no effect. A drawable
 * that is not a bitmap is rendered once into a bitmap, which is reused while the same drawable
 * stays set.
 */
package com.ixsara.deayouonline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁剪缩放到视图内容区，只画出其中最大的圆。
 */
public class CircleImageView extends ImageView {
    /**
     * Anti-aliasing smooths the circle's edge, and bitmap filtering smooths the scaled image.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /** 非位图 Drawable 转成的位图，随 Drawable 更换而重建 */
    private Drawable convertedDrawable;
    private Bitmap convertedBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // This is the content size inside the padding. Nothing is drawn when it is empty or there
        // is no drawable.
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        Drawable drawable = getDrawable();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 中心裁剪：按较大的比例缩放，多出的部分落在圆外
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // For example, a 200x100 bitmap in a 100x80 area gets scale max(0.5, 0.8) = 0.8, which
        // gives 160x80. It is shifted by (100 - 160) / 2 = -30 so its middle lands in the centre.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(left + (width - bitmap.getWidth() * scale) / 2f,
                top + (height - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The radius comes from the shorter side, 40 in the example above, so the circle always
        // fits the content area.
        canvas.drawCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, bitmapPaint);
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables are used directly and never go through the cache.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The cache is keyed by identity, so setting a different drawable renders a new bitmap.
        if (drawable == convertedDrawable && convertedBitmap != null) {
            return convertedBitmap;
        }
        // Drawables without an intrinsic size, such as plain colours, are rendered at the content
        // size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        // Bounds are changed only for the render and then restored, so the drawable's own bounds
        // are the same afterwards.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        convertedDrawable = drawable;
        convertedBitmap = bitmap;
        return bitmap;
    }
}
