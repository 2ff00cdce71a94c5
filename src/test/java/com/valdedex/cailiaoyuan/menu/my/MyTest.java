package com.valdedex.cailiaoyuan.menu.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.net.UrlPoints;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import stubserver.Server;

/** What the tests of tab 4 share. */
abstract class MyTest extends AppTest {

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The art the image view shows, 0 for none. */
    static int icon(Activity activity, int id) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Sets fields of a row in the server's data. */
    static void set(Map<String, Object> row, Object... values) {
        synchronized (Server.class) {
            for (int i = 0; i < values.length; i += 2) {
                row.put((String) values[i], values[i + 1]);
            }
        }
    }

    static Object get(Map<String, Object> row, String field) {
        synchronized (Server.class) {
            return row.get(field);
        }
    }

    /** The stored file, as the server serves it back. */
    static byte[] served(Object name) throws IOException {
        try (InputStream in = new URL(UrlPoints.IMAGE + name).openStream()) {
            return in.readAllBytes();
        }
    }
}
