/*
 * Glide BitmapTransformation that center-crops to the requested size, then draws the crop through
 * a BitmapShader as a rounded rectangle with a 4dp corner radius onto a pooled ARGB_8888 bitmap.
 * equals, hashCode and updateDiskCacheKey are all built from ID and radius, so Glide's memory and
 * disk caches treat two instances with the same radius as the same transformation.
 */
package com.caltatix.affairs.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先按中心裁剪到目标大小（调用处的 transform 会替换掉前面的 centerCrop），再切 4dp 圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.caltatix.affairs.common.util.GlideRoundTransform";

    private final float radius;

    public GlideRoundTransform() {
        // Uses the system display density; a density of 3.0 gives a 12px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * 4;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 with alpha so the corners outside the rounded rect stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never shows, because the drawn rect is exactly the bitmap's size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Detaches the canvas from result before the bitmap is handed back.
        canvas.setBitmap(null);
        // The crop goes back to the pool only when centerCrop made a new bitmap; toTransform is
        // not recycled here.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Multiplying by 100 keeps two decimals of the radius in the hash; a radius of 10.5 adds
        // 1050.
        return ID.hashCode() + (int) (radius * 100);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
