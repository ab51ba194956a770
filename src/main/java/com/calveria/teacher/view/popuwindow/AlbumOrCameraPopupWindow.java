/*
 * Adds to the base popup a single setter for the preview button that takes a View visibility
 * constant.
 */
package com.calveria.teacher.view.popuwindow;

import android.content.Context;
import android.view.View;

import com.calveria.teacher.view.popuwindow.base.AlbumOrCameraPopupWindow2;
import com.calveria.teacher.view.popuwindow.base.OnCameraOrAlbumSelectListener2;

/**
 * 类描述：相机，相册，预览 选择提示框, with the preview button's visibility set in one call.
 */
public class AlbumOrCameraPopupWindow extends AlbumOrCameraPopupWindow2 {

    public AlbumOrCameraPopupWindow(Context context, OnCameraOrAlbumSelectListener2 onCameraOrAlbumSelectListener) {
        super(context, onCameraOrAlbumSelectListener);
    }

    public void setPreviesButton(int visibility) {
        // Only View.VISIBLE shows the button; INVISIBLE, GONE or any other value hides it.
        if (visibility == View.VISIBLE) {
            showPreviesButton();
        } else {
            hidePreviesButton();
        }
    }
}
