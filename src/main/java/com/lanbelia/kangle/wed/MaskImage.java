/*
 * Image view that clips any bitmap passed to setImageBitmap to the shape of a mask bitmap. The
 * mask is person_mask when built from XML, a given resource in the three-argument constructor, or
 * whatever setMaskRes loads. setImageBitmap scales the bitmap so that one side matches the mask
 * and centers the overflow on the other side. It then keeps only the pixels where the mask is
 * opaque, producing a new bitmap exactly the mask's size.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.kangle.R;

/**
 * 类名MaskImage.java
 * 描述: 在ImageView基础的上一个蒙板效果 
 */
public class MaskImage extends ImageView {
    private static final String TAG = "** MaskImage ** ";
    private Bitmap mask;

    /**
     * maskType 蒙板的类型
     */
    private int maskType = 0;

    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskImage);
        try {
            // Every value currently loads the same person_mask.
            maskType = a.getInteger(R.styleable.MaskImage_maskType, 0);
            if (maskType == 0) {
                // 默认蒙板
                mask = BitmapFactory.decodeResource(getResources(), R.mipmap.person_mask);
            } else {
                // 其他类型同样使用默认蒙板
                mask = BitmapFactory.decodeResource(getResources(), R.mipmap.person_mask);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * resMask is decoded at once. The MaskImage XML attributes are not read by this constructor.
     */
    public MaskImage(Context context, AttributeSet attrs, int resMask) {
        super(context, attrs);
        mask = BitmapFactory.decodeResource(getResources(), resMask);
    }

    /**
     * Only affects later setImageBitmap calls; the image already shown is not redrawn.
     */
    public void setMaskRes(int res) {
        mask = BitmapFactory.decodeResource(getResources(), res);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Matrix matrix = new Matrix();
        // Landscape or square input is scaled to the mask's height and shifted left to center it
        // horizontally. For example, a 400x200 bitmap with a 100x100 mask gives y = 0.5, a 200x100
        // image and a shift of -(200-100)/2 = -50.
        if (bm.getWidth() >= bm.getHeight()) {
            float y = mask.getHeight() / (float) bm.getHeight();
            matrix.preScale(y, y);
            matrix.postTranslate(-(bm.getWidth() * y - mask.getWidth()) / 2, 0);
        } else {
            float x = mask.getWidth() / (float) bm.getWidth();
            LogUtil.e(TAG + "y = " + (bm.getHeight() * x - mask.getHeight()) / 2);
            // postTranslate comes before preScale here, but preScale applies the scale first, so
            // the result matches the other branch. For example, a 200x400 bitmap with a 100x100
            // mask gives x = 0.5, a 100x200 image and a vertical shift of -50.
            matrix.postTranslate(0, -(bm.getHeight() * x - mask.getHeight()) / 2);
            matrix.preScale(x, x);
        }

        // ARGB_8888 keeps the alpha channel the clipping depends on. A new result bitmap is
        // created on every call.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already-drawn photo only where the mask has alpha, weighted by that
        // alpha, and clears it elsewhere. This is why the photo must be drawn before the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(bm, matrix, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        // CENTER_CROP then fits the mask-sized result into the view's bounds.
        this.setScaleType(ScaleType.CENTER_CROP);
        super.setImageBitmap(result);
    }
}
