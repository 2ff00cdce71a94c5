package com.valdedex.cailiaoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/** What the tests share: the runner, waiting for the server's answers, and the session. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers arrive on it from xUtils' threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static SpUtils sp() {
        return SpUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that this one started last, started in turn. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** The view of the id in the list's row at the position, as the screen lays the list out. */
    protected static <V extends View> V item(RecyclerView list, int position, int id) {
        idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            fail("row " + position + " of " + list.getAdapter().getItemCount() + " is not laid out");
        }
        return row.itemView.findViewById(id);
    }

    protected static String text(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position, id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the screen shows a view whose text holds the text. */
    protected static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static long lastClick;

    /** Clicks the view, at least 300 ms after the last click: xUtils drops quicker ones. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        long wait = lastClick + 310 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        view.performClick();
        // taken after the click, so no earlier than xUtils' own time of it
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Opens or closes the soft keyboard over the activity (BaseActivity posts KeyboardVisibleEvent). */
    protected static void keyboard(Activity activity, boolean visible) {
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, visible ? 600 : 0))
                .setVisible(WindowInsets.Type.ime(), visible).build());
        idle();
    }

    /**
     * Clicks the view that opens PictureSelector (which opens nothing within 800 ms of its last
     * opening: then waits and clicks again) and answers the gallery with a new photo file, as
     * path, Android Q path and cropped path; the file.
     */
    protected static File pickPhoto(Activity activity, int id) throws IOException {
        click(activity, id);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        if (gallery == null) {
            lastClick += 500;
            click(activity, id);
            gallery = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), ("photo " + file.getName()).getBytes(StandardCharsets.UTF_8));
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        picked.setAndroidQToPath(file.getPath());
        picked.setCutPath(file.getPath());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
        idle();
        return file;
    }

    private static int accounts;

    /** A new account of the role in the server's data, a copy of the seeded one with its own name and phone. */
    protected static Map<String, Object> account(String role) {
        synchronized (Server.class) {
            Map<String, Object> user = new HashMap<>(Server.table("users").get(role.equals("1") ? 0 : 1));
            accounts++;
            user.put("user_id", String.valueOf(900000 + accounts));
            user.put("cl_name", "user" + accounts);
            user.put("cl_phone", String.valueOf(13700000000L + accounts));
            Server.table("users").add(user);
            return user;
        }
    }

    /** A new account of the role, logged in: its session keys stored as LoginActivity stores them. */
    protected static Map<String, Object> logIn(String role) {
        Map<String, Object> user = account(role);
        String token = "t" + user.get("user_id");
        synchronized (Server.class) {
            Server.table("tokens").add(new HashMap<>(Map.of("token", token, "user_id", user.get("user_id"))));
        }
        for (String key : new String[]{"user_id", "cl_name", "cl_role", "cl_phone", "cl_dengji", "ci", "cl_p_status", "cl_q_status"}) {
            sp().savaString(key, (String) user.get(key));
        }
        sp().savaString("token", token);
        sp().savaString("is_check", "1");
        return user;
    }

    /** Makes the user the session's user, of the user's role (the token stays). */
    protected static void as(Map<String, Object> user) {
        sp().savaString("user_id", (String) user.get("user_id"));
        sp().savaString("cl_role", (String) user.get("cl_role"));
    }

    /** Makes the session a guest's (token and user_id "0") of the role. */
    protected static void guest(String role) {
        sp().savaString("token", "0");
        sp().savaString("user_id", "0");
        sp().savaString("cl_role", role);
    }

    private static int posts;

    /**
     * A new open post of the user in the server's data, with the fields the publish screens store:
     * "1" a purchase request with its spec rows (name, number, unit, name, ...), "2" a supply post.
     * Its text (cailiaodalei) is "发布 " + its zb_id, which it returns.
     */
    protected static String post(Map<String, Object> user, String publishType, String... specs) {
        synchronized (Server.class) {
            String zb = String.valueOf(700000 + ++posts);
            String[] fields = {"zb_id", zb, "publishtype", publishType, "user_id", (String) user.get("user_id"),
                    "cailiaodalei", "发布 " + zb, "cailiaofenlei", "钢材", "cailiaopinlei", "建筑钢材", "cailiaoming", "螺纹钢",
                    "cailiaopinpai", "沙钢", "canshuzhibiao", "HRB400", "chandi", "江苏", "beizhu", "含运费", "yjtime", "2099-12-31",
                    "qitashuoming", "", "dizhi", "天津市和平区", "dizhi_x", "117.2", "dizhi_y", "39.1", "cl_sample", "a.jpg,b.jpg",
                    "cl_annex", "c.jpg", "state", "0", "addtime", String.valueOf(System.currentTimeMillis() / 1000)};
            Map<String, Object> post = new HashMap<>();
            for (int i = 0; i < fields.length; i += 2) {
                post.put(fields[i], fields[i + 1]);
            }
            Server.table("posts").add(post);
            for (int i = 0; i < specs.length; i += 3) {
                Server.table("specs").add(new HashMap<>(Map.of("cl_gy_sp_id", zb + "_" + i / 3, "cl_sp_gy_id", zb,
                        "cl_sp_name", specs[i], "cl_sp_number", specs[i + 1], "cl_sp_company", specs[i + 2])));
            }
            return zb;
        }
    }

    /** Runs the body while the server answers the endpoint (as "Tendering/listpublish") with the answer; an answer that throws is an HTTP error. */
    protected static void answering(String endpoint, Server.Endpoint answer, Runnable body) {
        Server.Endpoint served = Server.endpoint(endpoint, answer);
        try {
            body.run();
        } finally {
            Server.endpoint(endpoint, served);
        }
    }

    /** Pulls the screen's list (refresh or load more), waits until its loading dialog has closed and lets the spinner settle. */
    protected static void pull(BooleanSupplier pull) {
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(pull.getAsBoolean());
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The code that the server's SMS stand-in last kept for this phone. */
    protected static String smsCode(String phone) {
        synchronized (Server.class) {
            for (int i = Server.table("sms").size() - 1; i >= 0; i--) {
                Map<String, Object> sms = Server.table("sms").get(i);
                if (phone.equals(sms.get("cl_phone"))) {
                    return (String) sms.get("code");
                }
            }
        }
        fail("no SMS code for " + phone);
        return null;
    }
}
