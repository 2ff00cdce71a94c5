/*
 * Stand-in for Umeng Share's com.umeng.socialize.media.UMImage (not served by any registry): an
 * image to share, given by its address; the share sheet of ShareAction takes text only.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
