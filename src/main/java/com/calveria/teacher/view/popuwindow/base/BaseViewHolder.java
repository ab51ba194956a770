/*
 * View holder that looks up child views of a list item by id and caches each lookup in a
 * SparseArray, so binding the same row again skips findViewById. Every helper goes through
 * getView, then either returns the typed view or sets one property on it, such as text, color,
 * checked state, background or bitmap.
 */
package com.calveria.teacher.view.popuwindow.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder{
 
    /**
     * Maps a view id to the child found for it; filled lazily by getView, one entry per id
     * requested.
     */
    private final SparseArray<View> views;
    private View convertView;
    private Context mContext;
 
    /**方法描述：构造器,从引入的视图里建立View的子View
     * @param item  RecyclerView Item引入的视图
     */
    public BaseViewHolder(View item) {
        super(item);
        views=new SparseArray<View>();
        convertView=item;
        mContext=convertView.getContext();
    }
     
    /**方法描述：提供通过ID寻找View的方法，内建一个视图缓存，以提高效率
     * @param viewId RecyclerView Item的控件Id
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int viewId) {
        // 若还没有缓存，则进行findViewById,并存进去
        View view = views.get(viewId);
        // A miss, or an id whose earlier lookup found nothing, triggers findViewById again,
        // because a stored null reads back as null.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // 将结果返回
        return (T) view;
    }
    /**方法描述：以下提供常用属性的设置方法，可自行添加
     */
    public TextView setText(int viewId){
        // Despite its name this sets nothing; it returns the cached view typed as TextView for the
        // caller to change.
        return getView(viewId);
    }
    /**方法描述：以下提供常用属性的设置方法，可自行添加
     * @param viewId
     * @param value      文字
     */
    public void setText(int viewId, String value) {
        // The unchecked cast in getView is checked here, where the result is assigned to TextView;
        // an id whose view is not a TextView throws ClassCastException.
        TextView view = getView(viewId);
        view.setText(value);
    }

    /**方法描述：以下提供常用属性的设置方法，可自行添加
     * @param viewId
     * @param value      文字
     */
    public void setText(int viewId, String value,int color) {
        TextView view = getView(viewId);
        view.setText(value);
        // color is an ARGB color int, not a resource id.
        view.setTextColor(color);
    }
    /**方法描述：以下提供常用属性的设置方法，可自行添加
     */
    public EditText setEditText(int viewId){
        return getView(viewId);
    }
    /**方法描述：以下提供常用属性的设置方法，可自行添加
     */
    public ImageButton setImageButton(int viewId){
        return getView(viewId);
    }
    /**方法描述：以下提供常用属性的设置方法，可自行添加
     */
    public RelativeLayout setRelativeLayout(int viewId){
        return getView(viewId);
    }

    /**方法描述：仅查找ImageView控件，不加载图片
     * @param viewId
     * @param url        图片地址
     */
    public void setImageByUrl(int viewId, String url){
        ImageView view = (ImageView)getView(viewId);
    }

    /**方法描述：以下提供常用属性的设置方法，可自行添加
     * @param viewId
     * @param checked
     */
    public void setCheckBox(int viewId, boolean checked) {
        CheckBox view = (CheckBox)getView(viewId);
        view.setChecked(checked);
    }

    /**方法描述：根据resId设置View背景
     * @param viewId
     * @param resId      图片Id
     */
    public ImageView setImageByResid(int viewId, int resId) {
        ImageView view = (ImageView)getView(viewId);
        // Sets the background, not the image source, so an image set with setImageByBmp draws on
        // top of it.
        view.setBackgroundResource(resId);
        return view;
    }

    /**方法描述：根据Bitmap设置View的图像
     * @param viewId
     * @param bmp        Bitmap
     */
    public ImageView setImageByBmp(int viewId, Bitmap bmp) {
        ImageView view = (ImageView)getView(viewId);
        view.setImageBitmap(bmp);
        return view;
    }

    /**方法描述：根据Bitmap设置ImageView
     * @param view       ImageView控件
     * @param bmp        Bitmap
     */
    public ImageView setImageByBmp(ImageView view, Bitmap bmp) {
        // Bypasses the cache; the caller supplies the view directly.
        view.setImageBitmap(bmp);
        return view;
    }

    /**方法描述：根据Id获取ImageView
     * @param viewId    ImageView控件ID
     */
    public ImageView getImageByResid(int viewId) {
        return (ImageView) getView(viewId);
    }
    /**方法描述：根据resId设置ImageBtn背景
     * @param viewId    ImageButton控件ID
     */
    public ImageButton setImageBtnByResid(int viewId, int resId) {
        ImageButton view = (ImageButton)getView(viewId);
        view.setBackgroundResource(resId);
        return view;
    }

    public void setButton(int viewId, String value) {
        // Used by MethodAdapter in DetectMethodPopupWindow to show each string on its button.
        Button view = (Button)getView(viewId);
        view.setText(value);
    }
}
