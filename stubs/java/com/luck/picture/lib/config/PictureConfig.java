// Stand-in for PictureSelector's PictureConfig: the constants this app passes; own code written from this app's calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
