/*
 * Gives each popup one build order in its constructor: inflate bindLayout(), size it to full width
 * and content height, then run initView, initData and initListener. When shown, it can make the
 * activity window half transparent, and every dismiss restores full opacity. context must be an
 * Activity, because showing and the alpha change both cast it.
 */
package com.calveria.teacher.view.popuwindow.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built from bindLayout(), shown at the bottom of the activity's window. With
 * isNeedBackgroundHalfTransition() the activity is dimmed while it shows.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(bindLayout(), null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // These abstract methods run from the base constructor before a subclass's own constructor
        // body, so subclass fields assigned there are still unset inside them.
        initView(view);
        initData();
        initListener();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Shows the popup at the bottom of the window of the activity that holds layoutId.
     */
    public void showAtLocation(int layoutId) {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (isNeedBackgroundHalfTransition()) {
            backgroundAlpha(0.5f);
        }
    }

    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // lp.alpha is the opacity of the whole activity window, 0.5 while shown and 1 after
        // dismiss; the attributes must be set back on the window for the change to apply.
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    protected abstract int bindLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    public abstract boolean isNeedBackgroundHalfTransition();
}
