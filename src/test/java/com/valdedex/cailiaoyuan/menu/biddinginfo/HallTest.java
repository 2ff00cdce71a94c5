/*
 * Runs the hall tab against the server's data. Each role sees the other role's posts five to a
 * page, newest first; load more appends the next page and refresh brings back a fresh first page.
 * A guest who taps a post gets the register prompt, and the prompt appears on the activity whose
 * list was tapped.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

public class HallTest extends AppTest {

    /** Tab 1 of MainActivity, with its first page of posts shown. */
    static RecyclerView hall(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bnve)).setSelectedItemId(1);
        idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list's adapter is only set once the server's first answer has arrived, so the wait
        // ends there.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void eachRoleBrowsesTheOtherRolesPostsWithRefreshAndLoadMore() {
        // a buyer sees supply posts (their text in tv_content), a supplier purchase requests (tv_title)
        String[][] roles = {{"1", "2", String.valueOf(R.id.tv_content)}, {"2", "1", String.valueOf(R.id.tv_title)}};
        for (String[] role : roles) {
            Map<String, Object> author = account(role[1]);
            String[] zb = new String[7];
            for (int i = 0; i < 6; i++) {
                zb[i] = post(author, role[1], "Φ12", "10", "吨");
            }
            logIn(role[0]);
            MainActivity main = start(MainActivity.class);
            RecyclerView list = hall(main);
            int text = Integer.parseInt(role[2]);
            // Six posts but five rows: the first page holds five, with the newest, zb[5], at row
            // 0.
            assertEquals(5, list.getAdapter().getItemCount());
            assertEquals("发布 " + zb[5], text(list, 0, text));
            // the server's add times are seconds
            assertTrue(role[0].equals("1") || text(list, 0, R.id.tv_time).startsWith(Calendar.getInstance().get(Calendar.YEAR) + "-"));

            SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
            refresh.autoLoadMore();
            // The idle time before and after lets SmartRefreshLayout's animation settle, so the
            // rows are read after loading has finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitUntil(() -> list.getAdapter().getItemCount() > 5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            list.scrollToPosition(5);
            // Row 5 holds the oldest post, zb[0], so load more appended page two in order.
            assertEquals("发布 " + zb[0], text(list, 5, text));

            zb[6] = post(author, role[1]);
            refresh.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // After the refresh the list is back to five rows, with the newly added zb[6] on top.
            waitUntil(() -> list.getAdapter().getItemCount() == 5 && ("发布 " + zb[6]).equals(text(list, 0, text)));
        }
    }

    @Test
    public void aGuestWhoTapsAPostIsAskedToRegister() {
        post(account("2"), "2");
        guest("1");
        MainActivity main = start(MainActivity.class);
        RecyclerView list = hall(main);
        item(list, 0, R.id.tv_content);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RxDialogSureCancel prompt = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("您尚未注册，请先注册", ((TextView) prompt.getContentView()).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        prompt.getSureView().performClick();
        assertEquals("", sp().getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostTappedInAnEarlierScreenIsAnsweredOnThatScreen() {
        post(account("1"), "1");
        guest("2");
        MainActivity first = start(MainActivity.class);
        RecyclerView list = hall(first);
        // A second MainActivity with a hall of its own now sits above the first, and it is the
        // first list's row that gets tapped.
        hall(start(MainActivity.class));
        item(list, 0, R.id.layout_item_bidding).performClick();
        // The dialog's base context must be the first activity, whose row was tapped, not the one
        // opened after it.
        assertEquals(first, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
