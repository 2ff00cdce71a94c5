/*
 * Runs the app's main screen: a bottom navigation bar whose five items are built at run time from
 * the stored role, over a container where one tab fragment is visible at a time. Each tab fragment
 * is created once and added under its class name as tag. After that it is only hidden or shown, so
 * it keeps its state across tab switches, and onCreate finds it again by that tag after a
 * recreation. The stored token gates the screen: an empty token sends the user to LoginActivity,
 * while the value "0" makes the to-do, publish and my tabs, and the floating button, open a
 * register prompt instead. Back must be pressed twice within two seconds to leave.
 */
package com.valdedex.cailiaoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.base.MyApplication;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.BiddinginfoFragment;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.BuyerInfoFragment;
import com.valdedex.cailiaoyuan.menu.home.fragment.HomeFragment;
import com.valdedex.cailiaoyuan.menu.my.fragment.MyBuyerFragment;
import com.valdedex.cailiaoyuan.menu.my.fragment.MySupplierFragment;
import com.valdedex.cailiaoyuan.menu.publish.fragment.PublishBuyerListFragment;
import com.valdedex.cailiaoyuan.menu.publish.fragment.PublishFriendListFragment;
import com.valdedex.cailiaoyuan.menu.todotask.fragment.TodotaskFragment;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

public class MainActivity extends BaseActivity {

        private BottomNavigationViewEx mBottomNavigationView;

        /**
         * Each constant serves three roles: the id of its menu item, that item's order (and so its
         * index for getItem), and the selector passed to showFragment. The switch in initEvent
         * relies on the ids matching these values.
         */
        private static final int TAB_HOME = 0;
        private static final int TAB_HALL = 1;
        private static final int TAB_PUBLISH = 2;
        private static final int TAB_TODO = 3;
        private static final int TAB_MY = 4;

        /**
         * There is one field per tab and role. The buyer variants are used when cl_role is "1",
         * the others for any other role. Each stays null until showFragment first creates it or
         * onCreate finds it restored.
         */
        private BiddinginfoFragment biddinginfoFragment;
        private BuyerInfoFragment buyerInfoFragment;
        //首页
        private HomeFragment homefragment;


        private PublishBuyerListFragment publishBuyerListFragment;
        private PublishFriendListFragment publishFriendListFragment;


        private MyBuyerFragment myBuyerFragment;
        private MySupplierFragment mySupplierFragment;

        private TodotaskFragment todotaskFragment;

        /**
         * Its icon is set by showFragment on every tab change: refresh on the publish tab, add on
         * all others.
         */
        private FloatingActionButton fab;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a recreation the fragment manager holds the tabs' fragments again: take them up
            FragmentManager restored = getSupportFragmentManager();
            // This lookup runs before initView because initView already calls
            // showFragment(TAB_HOME). With a null field there, a second HomeFragment would be
            // added beside the restored one instead of reusing it.
            homefragment = (HomeFragment) restored.findFragmentByTag(HomeFragment.class.getName());
            buyerInfoFragment = (BuyerInfoFragment) restored.findFragmentByTag(BuyerInfoFragment.class.getName());
            biddinginfoFragment = (BiddinginfoFragment) restored.findFragmentByTag(BiddinginfoFragment.class.getName());
            publishBuyerListFragment = (PublishBuyerListFragment) restored.findFragmentByTag(PublishBuyerListFragment.class.getName());
            publishFriendListFragment = (PublishFriendListFragment) restored.findFragmentByTag(PublishFriendListFragment.class.getName());
            todotaskFragment = (TodotaskFragment) restored.findFragmentByTag(TodotaskFragment.class.getName());
            myBuyerFragment = (MyBuyerFragment) restored.findFragmentByTag(MyBuyerFragment.class.getName());
            mySupplierFragment = (MySupplierFragment) restored.findFragmentByTag(MySupplierFragment.class.getName());
            setContentView(R.layout.activity_main);
            initView();
            initData();
            initEvent();
        }


        private void initView() {
            mBottomNavigationView = findViewById(R.id.bnve);
            fab = findViewById(R.id.fab);


            // Items are added only for roles "1" and "2"; any other value leaves the menu empty.
            // Orders equal the TAB values, which is why getItem(3) and getItem(4) reach the to-do
            // and my items.
            String role = SpUtils.getInstance(MainActivity.this).getString("cl_role");
            if (role.equals("1")){
                mBottomNavigationView.getMenu().add(0, TAB_HOME, 0, "首页");
                mBottomNavigationView.getMenu().findItem(TAB_HOME).setIcon(R.mipmap.ft_01);

                mBottomNavigationView.getMenu().add(0, TAB_HALL, 1, "建材大厅");
                mBottomNavigationView.getMenu().findItem(TAB_HALL).setIcon(R.mipmap.ft_02);

                // The publish item has an empty title and no icon. It still carries id
                // TAB_PUBLISH, which the floating button selects through getItem(2).
                mBottomNavigationView.getMenu().add(0, TAB_PUBLISH, 2, "");

                mBottomNavigationView.getMenu().add(0, TAB_TODO, 3, "待办");
                mBottomNavigationView.getMenu().getItem(3).setIcon(R.mipmap.ft_03);

                mBottomNavigationView.getMenu().add(0, TAB_MY, 4, "我的");
                mBottomNavigationView.getMenu().getItem(4).setIcon(R.mipmap.ft_04);
            }else if (role.equals("2")){
                mBottomNavigationView.getMenu().add(0, TAB_HOME, 0, "首页");
                mBottomNavigationView.getMenu().findItem(TAB_HOME).setIcon(R.mipmap.ft_01);

                mBottomNavigationView.getMenu().add(0, TAB_HALL, 1, "招采信息");
                mBottomNavigationView.getMenu().findItem(TAB_HALL).setIcon(R.mipmap.ft_02);

                mBottomNavigationView.getMenu().add(0, TAB_PUBLISH, 2, "");

                mBottomNavigationView.getMenu().add(0, TAB_TODO, 3, "待办");
                mBottomNavigationView.getMenu().getItem(3).setIcon(R.mipmap.ft_03);

                mBottomNavigationView.getMenu().add(0, TAB_MY, 4, "我的");
                mBottomNavigationView.getMenu().getItem(4).setIcon(R.mipmap.ft_04);
            }

            mBottomNavigationView.enableItemShiftingMode(false);
            mBottomNavigationView.enableShiftingMode(false);
            mBottomNavigationView.enableAnimation(false);

            // The home tab is shown before initData checks the token, so this transaction is
            // committed even when initData then sends the user to login and finishes.
            showFragment(TAB_HOME);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A token of "0" marks an unregistered user. isPower is called here only for
                    // its register prompt, and its false result is not needed.
                    if (SpUtils.getInstance(MainActivity.this).getString("token").equals("0")) {
                        isPower();
                    } else {
                        // on tab 2 its list, shown already, is told to load again: showFragment(TAB_PUBLISH) hides and shows it at once
                        for (PublishFriendListFragment list : new PublishFriendListFragment[]{publishBuyerListFragment, publishFriendListFragment}) {
                            if (list != null && list.isVisible()) {
                                list.onHiddenChanged(false);
                            }
                        }
                        // Index 2 is the publish item, since the items were added with orders 0 to
                        // 4. Selecting it keeps the bar's highlight in step with the fragment
                        // shown next.
                        mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(2).getItemId());
                        showFragment(TAB_PUBLISH);
                    }
                }
            });
        }

        private void initData() {
            // Only a null or empty token counts as logged out here. The value "0" passes, and is
            // then handled per action by isPower.
            String token = SpUtils.getInstance(MainActivity.this).getString("token");
            if (TextUtils.isEmpty(token)){
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                // Finishing removes this screen, so leaving the login page does not come back to a
                // main screen without a token.
                finish();
            }
        }

        private void initEvent() {
            mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    // Returning false leaves the previous item highlighted, so a guest tapping a
                    // gated tab stays where they were while the prompt opens. Home and hall are
                    // open to everyone.
                    switch (menuItem.getItemId()) {
                        case TAB_TODO:  //待办
                            if (!isPower()) {
                                return false;
                            }
                            showFragment(TAB_TODO);
                            break;

                        case TAB_HALL:
                            showFragment(TAB_HALL);
                            break;

                        case TAB_PUBLISH:
                            if (!isPower()) {
                                return false;
                            }
                            showFragment(TAB_PUBLISH);
                            break;

                        case TAB_HOME:
                            showFragment(TAB_HOME);
                            break;

                        case TAB_MY: //我的
                            if (!isPower()) {
                                return false;
                            }
                            showFragment(TAB_MY);
                            break;
                    }
                    return true;
                }
            });
        }


        /**
         * 显示指定位置的 Fragment，并隐藏其余的
         *
         * @param type 底部菜单项的位置
         */

        private void showFragment(int type) {
            // Each call builds one transaction that first hides every fragment created so far,
            // then adds or shows only the requested one. For each TAB value, exactly one tab
            // fragment is left visible once the transaction runs.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            hideFragment(fragmentTransaction);
            // The role is read again on every call. "1" picks the buyer fragments, and any other
            // value, "2" included, picks the alternates.
            String role = SpUtils.getInstance(MainActivity.this).getString("cl_role");
            switch (type) {
                case TAB_HOME:  //首页
                    fab.setImageResource(R.drawable.add);
                    if (homefragment == null) {
                        homefragment = new HomeFragment();
                        // The class-name tag is what onCreate uses to find this instance after a
                        // recreation.
                        fragmentTransaction.add(R.id.fl_container, homefragment, HomeFragment.class.getName());
                    } else {
                        fragmentTransaction.show(homefragment);
                    }

                    break;
                case TAB_HALL:
                    fab.setImageResource(R.drawable.add);
                    if (role.equals("1")){
                        if (buyerInfoFragment == null) {
                            buyerInfoFragment = new BuyerInfoFragment();
                            fragmentTransaction.add(R.id.fl_container, buyerInfoFragment, BuyerInfoFragment.class.getName());
                        } else {
                            fragmentTransaction.show(buyerInfoFragment);
                        }
                    }else {
                        if (biddinginfoFragment == null) {
                            biddinginfoFragment = new BiddinginfoFragment();
                            fragmentTransaction.add(R.id.fl_container, biddinginfoFragment, BiddinginfoFragment.class.getName());
                        } else {
                            fragmentTransaction.show(biddinginfoFragment);
                        }
                    }
                    break;

                case TAB_PUBLISH:
                    // Only this tab shows the refresh icon. Every other case sets add again, so
                    // switching away restores it.
                    fab.setImageResource(R.drawable.refresh_bak);
                    if (role.equals("1")){
                        if (publishBuyerListFragment == null) {
                            publishBuyerListFragment = new PublishBuyerListFragment();
                            fragmentTransaction.add(R.id.fl_container, publishBuyerListFragment, PublishBuyerListFragment.class.getName());
                        } else {
                            fragmentTransaction.show(publishBuyerListFragment);
                        }
                    }else {
                        if (publishFriendListFragment == null) {
                            publishFriendListFragment = new PublishFriendListFragment();
                            fragmentTransaction.add(R.id.fl_container, publishFriendListFragment, PublishFriendListFragment.class.getName());
                        } else {
                            fragmentTransaction.show(publishFriendListFragment);
                        }
                    }
                    break;
                case TAB_TODO://待办
                    fab.setImageResource(R.drawable.add);
                    if (todotaskFragment == null) {
                        todotaskFragment = new TodotaskFragment();
                        fragmentTransaction.add(R.id.fl_container, todotaskFragment, TodotaskFragment.class.getName());
                    } else {
                        fragmentTransaction.show(todotaskFragment);
                    }
                    break;

                case TAB_MY:  //我的
                    fab.setImageResource(R.drawable.add);
                    if (role.equals("1")){
                        if (myBuyerFragment == null) {
                            myBuyerFragment = new MyBuyerFragment();
                            fragmentTransaction.add(R.id.fl_container, myBuyerFragment, MyBuyerFragment.class.getName());
                        } else {
                            fragmentTransaction.show(myBuyerFragment);
                        }
                    }else {
                        if (mySupplierFragment == null) {
                            mySupplierFragment = new MySupplierFragment();
                            fragmentTransaction.add(R.id.fl_container, mySupplierFragment, MySupplierFragment.class.getName());
                        } else {
                            fragmentTransaction.show(mySupplierFragment);
                        }
                    }
                    break;

            }

            // commit applies the transaction asynchronously, so the fragments are not yet added or
            // shown when this method returns.
            fragmentTransaction.commit();
        }

        /**
         * Hides all eight fields that are non-null, whatever the role. The fragment about to be
         * shown is hidden too; the show later in the same transaction undoes that.
         */
        private void hideFragment(FragmentTransaction transaction) {

            if (homefragment != null) {
                transaction.hide(homefragment);
            }

            if (buyerInfoFragment != null) {
                transaction.hide(buyerInfoFragment);
            }

            if (publishBuyerListFragment != null) {
                transaction.hide(publishBuyerListFragment);
            }

            if (todotaskFragment != null) {
                transaction.hide(todotaskFragment);
            }

            if (myBuyerFragment != null) {
                transaction.hide(myBuyerFragment);
            }

            if (biddinginfoFragment != null) {
                transaction.hide(biddinginfoFragment);
            }

            if (publishFriendListFragment != null) {
                transaction.hide(publishFriendListFragment);
            }

            if (mySupplierFragment != null) {
                transaction.hide(mySupplierFragment);
            }


        }


        /**
         * Returns true for any token other than "0". For "0" it opens the register prompt and
         * returns false at once, without waiting for the user's choice.
         */
        public boolean isPower() {
            if (SpUtils.getInstance(MainActivity.this).getString("token").equals("0")) {

//            未注册用户：提示先注册，确认后转到登录页
                final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
                rxDialogSureCancel.getTitleView().setBackgroundResource(R.drawable.logo);
                rxDialogSureCancel.setContent("您尚未注册，请先注册");
                rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rxDialogSureCancel.cancel();
                        // Clearing the token to empty makes initData treat the user as logged out
                        // if this activity is created again. Finishing keeps the login page from
                        // being stacked on the main screen.
                        SpUtils.getInstance(MainActivity.this).savaString("token", "");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
                rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog: the token stays "0" and the current tab
                        // is kept.
                        rxDialogSureCancel.cancel();
                    }
                });
                rxDialogSureCancel.show();
                return false;
            } else {
                return true;
            }

        }


        /**
         * Time of the last back press that showed the exit hint. Because it starts at 0, the first
         * press always shows the hint.
         */
        private long clickedTime;

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                long currentTime = System.currentTimeMillis();
                // For example, a press at 10000 ms after a hint at 0 shows the hint and stores
                // 10000. A press at 11500 is 1500 ms later, not over 2000, so the app exits. A
                // press at 12500 instead would show the hint again.
                if ((currentTime - clickedTime) > 2000) {
                    RxToast.info("再按一次退出应用");
                    clickedTime = currentTime;
                } else {
                    MyApplication.getApplication().exit();
                    finish();
                }
                // Back is consumed on both paths, so the default handling never closes the
                // activity on the first press.
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }
