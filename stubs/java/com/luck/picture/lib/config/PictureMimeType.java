// Stand-in for PictureSelector's PictureMimeType: the kind of media to pick (images only here); own code written from
// this app's calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
