/*
 * Shows one image full screen. The URL comes from the "imageurl" intent extra, Glide loads it into
 * img_preview, and tapping the image closes the screen.
 */
package com.calveria.teacher.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calveria.teacher.R;
import com.calveria.teacher.base.BaseActivity;

/**
 * 功能描述：图片预览
 */
public class ImagePreviewActivity extends BaseActivity {

    private ImageView imageview;

    @Override
    protected String[] usePermission() {
        // No runtime permissions are requested for this screen.
        return new String[0];
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        imageview = (ImageView) findViewById(R.id.img_preview);
        Intent intent = getIntent();
        if (intent != null) {
            String imageurl = intent.getStringExtra("imageurl");
            // An absent or empty extra leaves the image view blank rather than starting a load.
            if (!TextUtils.isEmpty(imageurl)) {
                Glide.with(instance).load(imageurl).into(imageview);
            }
        }
        // The click listener is set even when no image was loaded, so a tap always finishes the
        // activity.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean isCustomLayout() {
        return false;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String setTitle() {
        return "图片预览";
    }

}
