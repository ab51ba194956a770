/*
 * Shows a server-side list of students and lets the user attach, preview, delete or cancel two
 * image slots for each student. Tapping a slot stores the row's student and slot index in
 * selected_user and selected_img_index, then opens a camera-or-album popup. The picked image comes
 * back through takeSuccess, which uploads it on a background thread; the returned URL is then
 * saved with setLeaveSelf1 or setLeaveSelf2, depending on the slot. Each server change that
 * reports errcode 200, and each search, reloads the rows through getLeaveselfList, which refills
 * listBylidBeans in place for the adapter.
 */
package com.calveria.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.calveria.teacher.R;
import com.calveria.teacher.adapter.ChangqiStudentAdapter;
import com.calveria.teacher.base.MyApplication;
import com.calveria.teacher.bean.netbean.UserListBylidBean;
import com.calveria.teacher.config.Config;
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.SharedPreferencesUtil;
import com.calveria.teacher.view.ImagePreviewActivity;
import com.calveria.teacher.view.popuwindow.AlbumOrCameraPopupWindow;
import com.calveria.teacher.view.popuwindow.base.OnCameraOrAlbumSelectListener2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending TakePhotoActivity provides getTakePhoto() and the takeSuccess callback that receives
 * the picked image.
 */
public class SetChangQiActivity extends TakePhotoActivity {
    /**
     * Set in initData, which onCreate runs before the popup exists, so the camera and album
     * handlers find it ready.
     */
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    /**
     * Built near the end of onCreate. The row tap handlers only use it after a user tap, by which
     * time it exists.
     */
    private AlbumOrCameraPopupWindow ACWindow;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyc_student)
    RecyclerView recyc_student;
    @BindView(R.id.et_search)
    EditText et_search;


    private ChangqiStudentAdapter changqiStudentAdapter;

    /**
     * Set to this activity at the start of onCreate, before initView passes it as the Context for
     * the layout manager and adapter.
     */
    private Activity instance ;
    /**
     * Destination of a camera capture. It is replaced with a fresh file on each camera pick.
     */
    private Uri imageUri;
    private ArrayList<String> strList = new ArrayList<>();
    // 控制当前修改的是哪个学生
    UserListBylidBean selected_user ;
    /**
     * 0 means the first slot (letter_response) and 1 the second (letter_response_extend). It stays
     * 0 until a slot is tapped.
     */
    int selected_img_index ;


    /**
     * Name filter sent with the list request. A blank search sets it back to null.
     */
    String username = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_chang_qi);
        ButterKnife.bind(this);
        // Must be assigned before initView, which hands it to the RecyclerView and the adapter.
        instance = this ;

        initView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        initData();

        // The listener routes the popup's camera, album and preview choices to the handlers
        // defined below.
        ACWindow =new AlbumOrCameraPopupWindow(instance,onCameraOrAlbumSelectListener);



        // Lets the layout extend under the status bar and asks for dark status icons. From
        // Lollipop on, the bar itself is made transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = SetChangQiActivity.this.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }

        // First load, unfiltered because username is still null.
        getLeaveselfList();
    }

    private final String TAG = "cyp";

    /**
     * Names the file by the current time in milliseconds under a temp folder of external storage,
     * creating the folder if needed. Only the folder is created here; the capture itself writes
     * the file.
     */
    private Uri getImageCropUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".png");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    /**
     * Camera captures with cropping into a new file, album picks from the gallery without crop
     * options, and preview shows the image already stored for the current slot.
     */
    private OnCameraOrAlbumSelectListener2 onCameraOrAlbumSelectListener = new OnCameraOrAlbumSelectListener2() {
        @Override
        public void OnSelectCamera() {
            // A new file for every capture keeps an earlier capture from being overwritten.
            imageUri = getImageCropUri();
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
        }

        @Override
        public void OnSelectAlbum() {
            takePhoto.onPickFromGallery();
        }

        @Override
        public void OnSelectPreview() {
            previewView();
        }



    };




    /**
     * The image goes to the student and slot that were selected when it was taken.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The image's original path is the one that gets uploaded.
        final String spath = result.getImage().getOriginalPath();
        strList.clear();
        // The callback can arrive after the user has tapped another row or slot, so both
        // selections are copied here and passed along instead of being read later.
        final UserListBylidBean user = selected_user;
        final int img_index = selected_img_index;
        // Moves the upload off the main thread. The HTTP call inside is also enqueued
        // asynchronously.
        new Thread(new Runnable(){
            @Override
            public void run() {
                uploadImage(spath, user, img_index);
            }
        }).start();

    }
    /**
     * Sends the file as multipart field "filedata" with the given student's id as "uid" and the
     * app token. On a response, the returned data.url is saved into that student's slot 0 or 1.
     */
    public void  uploadImage(String spath, final UserListBylidBean user, final int img_index){

        // A new OkHttp client is built for every upload.
        OkHttpClient okHttpClient = new OkHttpClient();
        Log.d(TAG, spath);
        File file = new File(spath);
                // The part is labelled image/png, whatever format the picked file has.
                RequestBody fileBody = MultipartBody.create(
                        MediaType.parse("image/png"),file);
                // spath also becomes the part's filename, so the full local path is sent as the
                // name.
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        //filedata 为文件字段名
                        .addFormDataPart("filedata", spath, fileBody)
                        //uid 后台需要的参数
                        .addFormDataPart("uid", user.getStuid())
                        .addFormDataPart("token",MyApplication.getInstance().token)
                        .build();



                Request request = new Request.Builder()
                        .url(Config.UPLOAD)
                        .post(requestBody)
                        .build();

                Call call = okHttpClient.newCall(request);

                // enqueue returns at once; the reply is handled on an OkHttp background thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                    JSONObject jo;
                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {

                        try {
                            // The body can be read only once, so it is parsed straight into jo.
                            jo = new JSONObject(response.body().string());

                            // A missing data object throws JSONException, which is caught below,
                            // and nothing is saved. A missing url yields an empty string from
                            // optString, and that empty string is still saved.
                            final String imageUrl = jo.getJSONObject("data").optString("url");
                            // Hands the save request to the main thread; its success path goes on
                            // to refresh the adapter.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Index 0 saves to the first field and 1 to the second; any
                                    // other value saves nothing.
                                    if(img_index==0){
                                        setLeaveSelf1(user.getStuid(),imageUrl);
                                    }
                                    if(img_index==1){
                                        setLeaveSelf2(user.getStuid(),imageUrl);
                                    }

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // jo is set whenever the body was valid JSON, so it is logged even if the
                        // data lookup then failed.
                        if (jo != null) {
                            Log.d(TAG, "uploadImage: " + jo.toString());
                        }
                    }
                });

    }


    /**
     * Sends the URL stored in the selected slot as "imageurl"; index 0 reads letter_response and
     * any other index reads letter_response_extend. The popup shows this option only when that URL
     * is non-empty.
     */
    private void previewView() {
        Intent intent1 = new Intent(instance, ImagePreviewActivity.class);
        if(selected_img_index == 0 ){
            intent1.putExtra("imageurl", selected_user.getLetter_response());
        }else {
            intent1.putExtra("imageurl", selected_user.getLetter_response_extend());
        }

        startActivity(intent1);
    }

    private void initData() {
        // Must run before any pick, since the popup handlers call takePhoto directly.
        takePhoto = getTakePhoto();

        cropOptions = new CropOptions.Builder()
                .create();
        // 50 * 1024 = 51200 is the size limit and 800 the pixel limit handed to the compressor.
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(50 * 1024)
                .setMaxPixel(800)
                .create();
        takePhoto.onEnableCompress(compressConfig, true);

    }
    /**
     * Shared with the adapter and indexed by the adapter positions in the tap callbacks. It is
     * cleared and refilled rather than replaced, so the adapter keeps pointing at the same list.
     */
    private List<UserListBylidBean> listBylidBeans = new ArrayList<>();

    protected void initView() {
        recyc_student.setLayoutManager(new LinearLayoutManager(instance));
        // No spare rows are kept to hand on, so every bound row starts from its layout.
        recyc_student.getRecycledViewPool().setMaxRecycledViews(0, 0);
        changqiStudentAdapter = new ChangqiStudentAdapter(instance, listBylidBeans);
        recyc_student.setAdapter(changqiStudentAdapter);
        // Each callback gets an adapter position and resolves it against listBylidBeans.
        changqiStudentAdapter.setOnItemClickListener(new ChangqiStudentAdapter.OnItemClickListener() {
            @Override
            public void onCancle(String uid) {
                chanelLeaveSelf(uid);
            }

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onImage1Click(int position) {
                // The slot and student are recorded before the popup opens, because preview and
                // takeSuccess read them later.
                selected_img_index = 0;
                selected_user = listBylidBeans.get(position);
                // The preview button appears only when this slot already holds a URL.
                if(!TextUtils.isEmpty(selected_user.getLetter_response())){
                    ACWindow.setPreviesButton(View.VISIBLE);
                }else{
                    ACWindow.setPreviesButton(View.GONE);

                }
                // Opens the popup only if it is not already on screen, so repeated taps don't
                // stack it.
                if(ACWindow !=null && !ACWindow.isShowing()){
                    ACWindow.showAtLocation(R.layout.activity_set_chang_qi);
                }
            }

            @Override
            public void onImage2Click(int position) {
                selected_img_index = 1;
                selected_user = listBylidBeans.get(position);
                if(!TextUtils.isEmpty(selected_user.getLetter_response_extend())){
                    ACWindow.setPreviesButton(View.VISIBLE);
                }else{
                    ACWindow.setPreviesButton(View.GONE);

                }
                if(ACWindow !=null && !ACWindow.isShowing()){

                    ACWindow.showAtLocation(R.layout.activity_set_chang_qi);
                }
            }

            @Override
            public void onDeleteImage1(int position) {
                String stuid = listBylidBeans.get(position).getStuid();
                // The server type is 1-based text: "1" is the first slot, while selected_img_index
                // uses 0 for it.
                delResponseLetter(stuid,"1");
            }

            @Override
            public void onDeleteImage2(int position) {
                String stuid = listBylidBeans.get(position).getStuid();
                delResponseLetter(stuid,"2");


            }
        });

        //搜索框监听
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts only to the keyboard's search action; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    hideKeyboard(et_search);
                    String stuName = et_search.getText().toString().trim();
                    // Input is trimmed first, so "  abc " filters by "abc", and whitespace-only
                    // input clears the filter to null.
                    if (!TextUtils.isEmpty(stuName)) {
                        username =stuName ;
                    }else{
                        username = null;
                    }
                        // Reloads the list even when the filter was cleared, which shows all rows
                        // again.
                        getLeaveselfList();
                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Clears one image slot of a student and reloads the list on success. The errcode must come
     * back as a JSON integer for the int cast to work.
     */
    private void delResponseLetter(String uid,String type) {
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.DEL_RESPONSE_LETTER)
                .params("uid",uid)
                .params("type",type)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        Log.d("cyp", "delResponseLetter:  "+response.body().toString());
                        if((int)response.body().get("errcode") == 200){
                            getLeaveselfList();
                        }
                    }
                });
    }
    /**
     * Saves the URL into letter_response for student uid. luid is the logged-in user's id from
     * preferences, "" if none is stored.
     */
    private void setLeaveSelf1(String uid , String lettleResponse ) {
        String luid = (String) SharedPreferencesUtil.get("uid","");
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.SET_LEAVESE_SELF)
                .params("uid",uid)
                .params("luid",luid)
                .params("letter_response",lettleResponse)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        Log.d("cyp", "setLeaveSelf1: 321 "+response.body().toString());
                        if((int)response.body().get("errcode") == 200){
                            getLeaveselfList();
                        }
                    }
                });
    }
    /**
     * Same request as setLeaveSelf1, except that the URL goes into letter_response_extend.
     */
    private void setLeaveSelf2(String uid , String lettleResponse ) {
        String luid = (String) SharedPreferencesUtil.get("uid","");
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.SET_LEAVESE_SELF)
                .params("uid",uid)
                .params("luid",luid)
                .params("letter_response_extend",lettleResponse)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        Log.d("cyp", "setLeaveSelf1: 339 "+response.body().toString());

                        if((int)response.body().get("errcode") == 200){
                            getLeaveselfList();
                        }
                    }
                });
    }
    /**
     * Posts only the student's uid, then reloads the list when errcode is 200.
     */
    private void chanelLeaveSelf( String uid  ) {
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.CHANE_LEAVESE_SELF)
                .params("uid",uid)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        Log.d("cyp", "chanelLeaveSelf: 90 "+response.body().toString());
                        if((int)response.body().get("errcode") == 200){
                            getLeaveselfList();
                        }
                    }
                });
    }
    /**
     * Fetches the students for the logged-in uid, filtered by username when it is set.
     */
    private void getLeaveselfList() {
        String uid = (String) SharedPreferencesUtil.get("uid","");
        OkGo.<com.alibaba.fastjson.JSONObject>post(Config.GET_LEAVESE_LIST)
                .params("username",username)
                .params("uid",uid)
                .execute(new JsonCallback<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.alibaba.fastjson.JSONObject> response) {
                        Log.d("cyp", "getLeaveselfList: 90 "+response.body().toString());
                        com.alibaba.fastjson.JSONObject body = response.body();
                        if((int)body.get("errcode") == 200){
                            // data is expected to be a JSON array of UserListBylidBean.
                            List<UserListBylidBean> list = JSON.parseArray(body.getString("data"),UserListBylidBean.class);
                            // Refilling the shared list in place, then notifying, keeps the
                            // adapter and the tap-position lookups in step.
                            listBylidBeans.clear();
                            listBylidBeans.addAll(list);
                            changqiStudentAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 隐藏软键盘
     * @param view
     */
    public void hideKeyboard(View view) {
        // Closes the keyboard for the window that holds the given view; flag 0 sets no extra
        // conditions.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
