// Stand-in for PictureSelector's LocalMedia: one picked image as a file path; no compressing or cropping is done here,
// so there is never a compressed or cut copy; own code written from this app's calls.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
