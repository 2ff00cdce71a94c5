/*
 * Drives a buyer through a supplier's supply post in the app, against a stub server. openPost
 * builds the starting point that both tests share: a supplier account and post, a buyer login,
 * then a tap on the hall's first row. It stores the supplier and the value post returns in fields
 * that the assertions read later. Every check that depends on a server answer waits for the view
 * to change rather than reading it at once.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.PictureViewerActivity;
import com.valdedex.cailiaoyuan.menu.publish.activity.AddressDetailsActivity;
import com.valdedex.cailiaoyuan.menu.todotask.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Server;

public class PostTest extends AppTest {

    /**
     * Set by openPost. Its cl_name is the name expected on the detail, and its user_id is the chat
     * recipient.
     */
    private Map<String, Object> supplier;
    private String zb;

    /** A buyer opens a new supply post from the hall; the detail is loaded. */
    private BuyerInfoActivity openPost() {
        // The account is made as role "2" and the login as "1", so the detail is opened by someone
        // other than the post's owner.
        supplier = account("2");
        zb = post(supplier, "2");
        logIn("1");
        MainActivity main = start(MainActivity.class);
        RecyclerView hall = HallTest.hall(main);
        item(hall, 0, R.id.tv_content);
        hall.findViewHolderForAdapterPosition(0).itemView.performClick();
        BuyerInfoActivity post = next(main, BuyerInfoActivity.class);
        // The detail fills in after its request answers. Waiting for the supplier's name keeps
        // later reads from seeing empty views.
        waitUntil(() -> text(post, R.id.tv_username).equals(supplier.get("cl_name")));
        return post;
    }

    @Test
    public void aBuyerReadsLikesCollectsCommentsSharesSavesAndFollowsASupplyPost() {
        BuyerInfoActivity post = openPost();
        assertEquals("发布 " + zb, text(post, R.id.tv_content));
        assertEquals("天津市和平区", text(post, R.id.tv_location));
        // The picture list has two items for this post, and the second test taps the one at
        // position 1.
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());

        // like and collect, each on, off and on again; the hall's row counts them
        for (String[] toggle : new String[][]{{"layout_thumbs", "tv_thumbs", "已点赞", "点赞"}, {"layout_collect", "tv_collect", "已收藏", "收藏"}}) {
            // Ids are looked up by name because each pass of the loop works on a different button
            // and label pair.
            int button = post.getResources().getIdentifier(toggle[0], "id", post.getPackageName());
            int label = post.getResources().getIdentifier(toggle[1], "id", post.getPackageName());
            for (int i = 0; i < 3; i++) {
                click(post, button);
                // Even passes expect the on label and odd passes the off label: i = 0 gives 已点赞, 1
                // gives 点赞, 2 gives 已点赞, so each toggle ends switched on.
                String expected = toggle[i % 2 == 0 ? 2 : 3];
                waitUntil(() -> text(post, label).equals(expected));
            }
        }
        // A fresh hall is started so its row reflects the final on states: one like and one
        // collection.
        MainActivity main = start(MainActivity.class);
        RecyclerView hall = HallTest.hall(main);
        assertEquals("1", text(hall, 0, R.id.tv_collect));
        assertEquals("1", text(hall, 0, R.id.tv_thumbs));

        // the keyboard brings the send button; the comment is listed
        type(post, R.id.ed_msg, "价格可谈吗");
        // With the keyboard up, the send button replaces the menu bar. After sending, the field is
        // emptied, and the button hides again when the keyboard goes.
        keyboard(post, true);
        assertEquals(View.VISIBLE, post.findViewById(R.id.bt_send).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.layout_menu).getVisibility());
        click(post, R.id.bt_send);
        RecyclerView comments = post.findViewById(R.id.msgRecyclerView);
        waitUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(post, R.id.ed_msg));
        keyboard(post, false);
        assertEquals(View.GONE, post.findViewById(R.id.bt_send).getVisibility());

        click(post, R.id.layout_share);
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner intent.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("发布 " + zb, share.getStringExtra(Intent.EXTRA_TEXT));

        click(post, R.id.tv_screenshot);
        // Only the toast's prefix is checked; the full text also serves as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("保存成功"));

        click(post, R.id.layout_map);
        AddressDetailsActivity map = next(post, AddressDetailsActivity.class);
        assertEquals("天津市和平区", text(map, R.id.tv_address));
        click(map, R.id.tv_map);
        Intent geo = shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The map screen passes the address to another app as a geo URI. Only its coordinates and
        // the start of the query are checked.
        assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:39.1,117.2?q="));

        click(post, R.id.layout_msg);
        MessageActivity chat = next(post, MessageActivity.class);
        // The chat page is the WebView at child index 1 of the layout, and its URL must end with
        // the supplier's user id as recipient.
        WebView page = (WebView) ((LinearLayout) chat.findViewById(R.id.layout_msg)).getChildAt(1);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&to_user_id=" + supplier.get("user_id")));
    }

    @Test
    public void aTappedPictureIsShownFullScreen() {
        BuyerInfoActivity post = openPost();
        RecyclerView pictures = post.findViewById(R.id.mRecyclerView);
        item(pictures, 1, R.id.img_sample).performClick();
        PictureViewerActivity viewer = next(post, PictureViewerActivity.class);
        assertEquals("图片查看", text(viewer, R.id.tv_title));
        assertTrue(viewer.getIntent().getStringExtra("picture").endsWith("/cailiao/Image/b.jpg"));
    }
}
