/*
 * Stand-in for Umeng Share's com.umeng.socialize.ShareAction (not served by any registry): hands
 * the text to Android's share sheet (an ACTION_SEND chooser), where the user picks the app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private final Activity activity;
    private String text = "";

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** The share sheet offers every app that takes text, the platform among them. */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
