// Stand-in for TakePhoto (no registry serves it): starts the device's camera or image picker
// and reports the picked file's path to the TakePhotoActivity.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

public interface TakePhoto {
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGallery();

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Called by TakePhotoActivity with every activity result. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
