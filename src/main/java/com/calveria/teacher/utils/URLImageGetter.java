package com.calveria.teacher.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads each &lt;img&gt; of an Html text from its URL; the picture shows in the TextView when it
 * arrives.
 */
public class URLImageGetter implements Html.ImageGetter {
    private Activity activity;
    private TextView textView;

    public URLImageGetter(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(activity).load(source).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                drawable.addLevel(1, 1, resource);
                drawable.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                drawable.setLevel(1);
                // Setting the same text again lays it out with the picture's size.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }
}
