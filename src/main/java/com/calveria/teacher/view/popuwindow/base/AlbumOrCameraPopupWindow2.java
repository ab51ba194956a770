/*
 * Popup offering camera, album and preview choices plus cancel. Each choice button dismisses the
 * popup first and then, if a listener was given, calls the matching listener method; cancel only
 * dismisses. The caller can show or hide the preview button. code is an int the caller can store
 * and read back; the popup itself does not use it.
 */
package com.calveria.teacher.view.popuwindow.base;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.calveria.teacher.R;

/**
 * 类描述：相机，相册，预览  选择提示框
 */
public class AlbumOrCameraPopupWindow2 extends BasePopupWindow{


    private Button btnCamera;
    private Button btnAlbum;
    private Button btnCancel;
    private Button bt_preview;
    private int code;
    private OnCameraOrAlbumSelectListener2 onCameraOrAlbumSelectListener;

    /**
     * The listener may be null; every callback checks it before use.
     */
    public AlbumOrCameraPopupWindow2(Context context,OnCameraOrAlbumSelectListener2 onCameraOrAlbumSelectListener) {
        super(context);
        this.onCameraOrAlbumSelectListener=onCameraOrAlbumSelectListener;
    }

    @Override
    protected int bindLayout() {
        return R.layout.popup_window_album_or_camera2;
    }

    @Override
    protected void initView(View view) {
        btnCamera=(Button) view.findViewById(R.id.btnCamera);
        btnAlbum=(Button) view.findViewById(R.id.btnAlbum);
        btnCancel=(Button) view.findViewById(R.id.btnCancel);
        bt_preview=(Button) view.findViewById(R.id.bt_preview);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismisses before the callback runs, and still dismisses when no listener was
                // given.
                dismiss();
                if(onCameraOrAlbumSelectListener!=null){
                    onCameraOrAlbumSelectListener.OnSelectCamera();
                }
            }
        });

        btnAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if(onCameraOrAlbumSelectListener!=null){
                    onCameraOrAlbumSelectListener.OnSelectAlbum();
                }
            }
        });

        bt_preview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if(onCameraOrAlbumSelectListener!=null){
                    onCameraOrAlbumSelectListener.OnSelectPreview();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel never calls the listener.
                dismiss();
            }
        });
    }

    @Override
    public boolean isNeedBackgroundHalfTransition() {
        return true;
    }
    /**
     * 显示预览按钮
     */
    public void showPreviesButton(){
        // Needs initView to have run first, since bt_preview is only looked up there.
        bt_preview.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏预览按钮
     */
    public void hidePreviesButton(){
        // Uses GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        bt_preview.setVisibility(View.GONE);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
