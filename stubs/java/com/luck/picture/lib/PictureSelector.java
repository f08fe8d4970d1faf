// Stand-in for PictureSelector's PictureSelector: starts a gallery pick, reads its result back as LocalMedia and shows
// a picked image full screen; own code written from this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Count allowed by the last pick, and the app context that picked content is copied with. */
    static int maxSelectNum = Integer.MAX_VALUE;
    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public PictureSelector themeStyle(int styleId) {
        return this;
    }

    /** Shows the picked image at position full screen; a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        // Only the image at position is shown, with no swiping to the others, unlike the library's
        // preview pager.
        image.setImageBitmap(BitmapFactory.decodeFile(medias.get(position).getPath()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }

    /**
     * The images of a picker result (one data uri or several in the clip data), at most the count asked for: a file:
     * uri gives its path, other content is copied into the cache folder.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        // The system picker lets the user choose more than the count, so extra picks are dropped
        // here. A uri whose copy fails is skipped.
        for (int i = 0; i < uris.size() && result.size() < maxSelectNum; i++) {
            Uri uri = uris.get(i);
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String copyToCache(Uri uri) {
        File file = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
