/*
 * Shows one image in a TouchImageView, taken from intent extras: a local URI under keyPreviewPath,
 * a drawable id under keyPreviewId, or a remote URL under keyPreviewUrl. A URL is loaded with
 * Glide, cropped, rounded and shown with a placeholder.
 */
package com.caltatix.affairs.common.activity;

import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.util.GlideRoundTransform;
import com.caltatix.affairs.common.view.TouchImageView;

/**
 * 预览图片Activity
 */
public class ImagePreviewActivity extends BaseActivity
{
    @Override
    protected void initView()
    {
        try
        {
            TouchImageView imagePreview = findViewById(R.id.touch_image_view);
            // The three extras are checked separately. When more than one is present, each later
            // branch sets the image again over the earlier one.
            if(getIntent().getStringExtra("keyPreviewPath") != null)
            {
                imagePreview.setImageURI(Uri.parse(getIntent().getStringExtra("keyPreviewPath")));
            }
            // -1 is the default that means no resource id was passed.
            if(getIntent().getIntExtra("keyPreviewId",-1) != -1)
            {
                imagePreview.setImageResource(getIntent().getIntExtra("keyPreviewId",-1));
            }
            if (getIntent().getStringExtra("keyPreviewUrl") != null)
            {
                String url = getIntent().getStringExtra("keyPreviewUrl");
                GlideRoundTransform glideRoundTransform = new GlideRoundTransform();
                // centerCrop runs before the rounding transform, and R.mipmap.icon shows until the
                // download finishes.
                Glide.with(this).load(url).centerCrop().placeholder(R.mipmap.icon)
                        .transform(glideRoundTransform).into(imagePreview);
            }
        } catch (Exception e)
        {
            // Any exception is only printed; the screen stays open with whatever image was set
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    protected String title()
    {
        return getString(R.string.preview);
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_image_preview;
    }

    @Override
    protected boolean showHelp()
    {
        return false;
    }

    @Override
    protected void click(View v)
    {

    }

    @Override
    protected void handleMsg(Message msg)
    {

    }
}
