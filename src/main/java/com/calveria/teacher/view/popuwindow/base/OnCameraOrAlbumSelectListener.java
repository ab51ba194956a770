package com.calveria.teacher.view.popuwindow.base;

/**
 * 类描述：选择器回調接口
 */
public interface OnCameraOrAlbumSelectListener {

    /**
     * 选择摄像头
     */
    void OnSelectCamera();

    /**
     * 选择相册
     */
    void OnSelectAlbum();

}
