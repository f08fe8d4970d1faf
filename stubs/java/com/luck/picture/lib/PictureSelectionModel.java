// Stand-in for PictureSelector's PictureSelectionModel: the options chain of a gallery pick. Only the count matters
// here; forResult opens the system's image picker; own code written from this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelectionModel {
    private final Activity activity;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    // The options below belong to the library's own gallery screen, which the system picker replaces.
    public PictureSelectionModel minSelectNum(int min) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel selectionMode(int mode) { return this; }
    public PictureSelectionModel isCamera(boolean camera) { return this; }
    public PictureSelectionModel imageFormat(String suffix) { return this; }
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }
    public PictureSelectionModel sizeMultiplier(float multiplier) { return this; }
    public PictureSelectionModel setOutputCameraPath(String path) { return this; }
    public PictureSelectionModel enableCrop(boolean crop) { return this; }
    public PictureSelectionModel compress(boolean compress) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }
    public PictureSelectionModel isGif(boolean gif) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean circle) { return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) { return this; }
    public PictureSelectionModel previewEggs(boolean eggs) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel synOrAsy(boolean syn) { return this; }
    public PictureSelectionModel isDragFrame(boolean drag) { return this; }

    /** Opens the system's picker for images (several when more than one may be chosen); the answer comes to onActivityResult. */
    public void forResult(int requestCode) {
        // The system picker takes no limit, so the count is kept for obtainMultipleResult to
        // apply. The library's own screen stops the user at it.
        PictureSelector.maxSelectNum = maxSelectNum;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
