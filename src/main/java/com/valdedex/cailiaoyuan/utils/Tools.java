package com.valdedex.cailiaoyuan.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Picking photos with PictureSelector, and showing one with Glide.
 * The gallery answers with request code PictureConfig.CHOOSE_REQUEST (188), apart from the
 * address (999) and spec list (1000) codes of the same screens, with RESULT_OK and the
 * pictures that PictureSelector.obtainMultipleResult reads.
 */
public class Tools {

    /** Up to count photos, for the activity's onActivityResult. */
    public static void openGallery(Activity activity, int count) {
        gallery(PictureSelector.create(activity), count);
    }

    /** Up to count photos, for the fragment's onActivityResult. */
    public static void galleryPictures(Fragment fragment, int count) {
        gallery(PictureSelector.create(fragment), count);
    }

    private static void gallery(PictureSelector selector, int count) {
        selector.openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(count)
                .minSelectNum(1)
                .imageSpanCount(3)
                .isCamera(true)
                .isCompress(true)
                .isAndroidQTransform(true) //Android Q以上时填getAndroidQToPath(), 调用方上传的就是它
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void showGlide(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
