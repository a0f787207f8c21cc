/*
 * ImageView that clips its drawing to the largest centred circle. Every constructor sets
 * CENTER_CROP so the image fills that circle. setImageURL loads through Glide and shows the
 * default avatar while loading, on failure and for an empty URL.
 */
package com.caltatix.affairs.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltatix.affairs.R;

/**
 * 圆形头像：图片按中心裁剪后画在内切圆里。
 */
public class CircleImageView extends ImageView {

    Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * 用 Glide 异步加载网络头像，加载中和失败时显示默认头像。url 为空时取消之前的请求，显示默认头像。
     */
    public void setImageURL(String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing first keeps an earlier load that is still running from replacing the
            // default avatar later.
            Glide.with(this).clear(this);
            setImageResource(R.mipmap.user);
            return;
        }
        Glide.with(this).load(url).placeholder(R.mipmap.user).error(R.mipmap.user).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 120x80 view gets a circle of radius 40 centred at (60, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
