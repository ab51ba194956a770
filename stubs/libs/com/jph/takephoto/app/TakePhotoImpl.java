// Stand-in for TakePhoto's worker (no registry serves TakePhoto): the camera and the gallery are
// the device's; no cropped or compressed copy is made.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;

    private final TakePhotoActivity activity;
    private Uri captureUri;
    // Kept only; nothing reads a cropped or compressed copy.
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    TakePhotoImpl(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        captureUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored and nothing is compressed, while TakePhoto shows a
        // progress dialog during its compression when asked.
        compressConfig = config;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No camera or picker app on the device.
            activity.takeFail(new TResult(null), e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A cancel reaches takeFail with "cancelled" here, while TakePhoto reports it through
            // takeCancel.
            activity.takeFail(new TResult(null), "cancelled");
            return;
        }
        if (requestCode == REQUEST_CAPTURE) {
            activity.takeSuccess(new TResult(new TImage(captureUri.getPath())));
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            activity.takeFail(new TResult(null), "no image picked");
        } else if ("file".equals(uri.getScheme())) {
            activity.takeSuccess(new TResult(new TImage(uri.getPath())));
        } else {
            try {
                activity.takeSuccess(new TResult(new TImage(copyToCache(uri))));
            } catch (IOException e) {
                activity.takeFail(new TResult(null), e.toString());
            }
        }
    }

    /** Copies a content:// image into the cache dir and returns the copy's path. */
    private String copyToCache(Uri uri) throws IOException {
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
