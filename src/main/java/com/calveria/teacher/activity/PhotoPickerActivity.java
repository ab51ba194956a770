/*
 * Takes a photo with the camera or picks one from the gallery through the TakePhoto library, then
 * returns the image path to the caller. onCreate enables compression and, after a 10 ms delay,
 * starts the capture-with-crop flow or the gallery flow, chosen by the "type" extra (1 or 2). When
 * the library reports success, takeSuccess posts the original path to mhandler. The handler's
 * callback returns that path under the "path" extra with result code 1 and finishes the activity.
 */
package com.calveria.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.calveria.teacher.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends TakePhotoActivity {

    private TakePhoto takePhoto;
    private ArrayList<String> strList = new ArrayList<>();
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    // 拍照
    private final int CAMERA        = 1;
    // 选择图像模型
    private final int Gallery   = 2;
    private Uri imageUri;
    //1 拍照 2 发图片
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        takePhoto = getTakePhoto();
        cropOptions = new CropOptions.Builder().create();
        //设置压缩参数
        compressConfig = new CompressConfig.Builder().setMaxSize(50*1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig,true);   //设置为需要压缩
        // Any other type, including the default 0 when the extra is missing, starts no flow and
        // leaves this activity open.
        type = getIntent().getIntExtra("type",0);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type){
                    case CAMERA:
                        imageUri = getImageCropUri();
                        takePhoto.onPickFromCaptureWithCrop(imageUri,cropOptions);
                        break;
                    case Gallery:
                        takePhoto.onPickFromGallery();
                        break;
                    default:
                        break;
                }
            }
        },10);


    }




    private Uri getImageCropUri() {
        // A millisecond timestamp names each capture file under the temp directory of external
        // storage, and that directory is created when it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }
    //创建异步处理
    Handler mhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String s = (String) msg.obj;
            Intent intent = new Intent();
            intent.putExtra("path",s);
            // Result code 1 differs from Activity.RESULT_OK (-1), so callers must compare against
            // 1.
            setResult(1,intent);
            finish();
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mhandler = null;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.d("cyp", "takeFail: "+result);
        Log.d("cyp", "takeFail: "+msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String spath = result.getImage().getOriginalPath();
        strList.clear();
        Log.d("cyp", "takeSuccess:spath "+spath);
        // The message is queued rather than handled at once, so setResult and finish run in a
        // later turn of the looper, after takeSuccess has returned.
        Message msg = new Message();
        msg.obj = spath;
        mhandler.sendMessage(msg);
    }


}
