/*
 * Checks MainActivity's bottom navigation against the session stored through SpUtils. The stored
 * role decides the hall title and which fragment backs each of the five tabs. A token of "0" is a
 * guest, who is stopped at the closed tabs and at the centre button. A recreated activity must not
 * stack a second copy of its fragments, and two quick back presses exit.
 */
package com.valdedex.cailiaoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.BiddinginfoFragment;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.BuyerInfoFragment;
import com.valdedex.cailiaoyuan.menu.home.fragment.HomeFragment;
import com.valdedex.cailiaoyuan.menu.my.fragment.MyBuyerFragment;
import com.valdedex.cailiaoyuan.menu.my.fragment.MySupplierFragment;
import com.valdedex.cailiaoyuan.menu.publish.fragment.PublishBuyerListFragment;
import com.valdedex.cailiaoyuan.menu.publish.fragment.PublishFriendListFragment;
import com.valdedex.cailiaoyuan.menu.todotask.fragment.TodotaskFragment;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * Token and role are written before the start, so the activity is created for this session.
     */
    private MainActivity open(String token, String role) {
        sp().savaString("token", token);
        sp().savaString("cl_role", role);
        return start(MainActivity.class);
    }

    /**
     * The fragments are indexed by tab id, which here equals the menu position from 0 to 4. Each
     * fragment is looked up with its class name as the tag.
     */
    private void assertTabs(String role, String hall, Class<?>... fragments) {
        MainActivity activity = open("t", role);
        BottomNavigationView nav = activity.findViewById(R.id.bnve);
        Menu menu = nav.getMenu();
        assertEquals(5, menu.size());
        String[] titles = {"首页", hall, "", "待办", "我的"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        // Tab 1 is visited first and tab 0 last, so the final check proves that leaving the hall
        // hides its fragment.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            nav.setSelectedItemId(tab);
            idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(fragments[tab].getName());
            assertTrue(fragments[tab].getSimpleName(), shown.isVisible());
            assertEquals(tab, nav.getSelectedItemId());
        }
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag(fragments[1].getName()).isVisible());
    }

    @Test
    public void buyerGetsTheBuyerTabs() {
        assertTabs("1", "建材大厅", HomeFragment.class, BuyerInfoFragment.class, PublishBuyerListFragment.class,
                TodotaskFragment.class, MyBuyerFragment.class);
    }

    @Test
    public void supplierGetsTheSupplierTabs() {
        assertTabs("2", "招采信息", HomeFragment.class, BiddinginfoFragment.class, PublishFriendListFragment.class,
                TodotaskFragment.class, MySupplierFragment.class);
    }

    @Test
    public void aRecreatedScreenTakesUpItsTabsAgain() {
        sp().savaString("token", "t");
        sp().savaString("cl_role", "1");
        // Built by hand instead of through start(), so that the controller is kept for recreate().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bnve)).setSelectedItemId(3);
        idle();
        // The count of HomeFragment instances catches a second copy added next to the restored
        // one. The visibility checks expect the home tab to be shown again, not tab 3, which was
        // chosen before.
        controller.recreate();
        idle();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        assertEquals(1, fragments.getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        assertTrue(fragments.findFragmentByTag(HomeFragment.class.getName()).isVisible());
        assertFalse(fragments.findFragmentByTag(TodotaskFragment.class.getName()).isVisible());
    }

    @Test
    public void guestIsAskedToRegisterAtTheClosedTabsAndTheCentreButton() {
        MainActivity activity = open("0", "2");
        BottomNavigationView nav = activity.findViewById(R.id.bnve);
        // Every closed tab must refuse the selection: a register prompt appears and the selected
        // id stays 0. ShadowDialog.reset means getLatestDialog sees only the prompt raised by this
        // tab.
        for (int tab : new int[]{2, 3, 4}) {
            ShadowDialog.reset();
            nav.setSelectedItemId(tab);
            idle();
            assertRegisterPrompt();
            assertEquals(0, nav.getSelectedItemId());
        }
        ShadowDialog.reset();
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(0, nav.getSelectedItemId());
        RxDialogSureCancel prompt = assertRegisterPrompt();
        // No publish fragment was added, so the centre button did nothing beyond showing the
        // prompt.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PublishFriendListFragment.class.getName()));

        // "sure" clears the guest token and goes to the login screen
        prompt.getSureView().performClick();
        // The empty string is what SpUtils.getString returns for an unset key.
        assertEquals("", sp().getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private RxDialogSureCancel assertRegisterPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RxDialogSureCancel prompt = (RxDialogSureCancel) dialog;
        assertEquals("您尚未注册，请先注册", ((TextView) prompt.getContentView()).getText().toString());
        return prompt;
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = open("t", "1");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly, and its return value and toast are checked on the first
        // press. The second press follows at once, inside the two-second window, and finishes the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
