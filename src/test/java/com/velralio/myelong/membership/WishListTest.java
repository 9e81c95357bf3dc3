/*
 * Exercises the wish tab of the favourites screen in one long test. It loads the first page of
 * wishes, deletes one in edit mode after a confirm dialog, then has the edit screen check and send
 * a new wish. Returning RESULT_OK makes the favourites screen ask for page 1 again. The edit
 * screen is opened by hand from the intent the favourites screen started, and its result is fed
 * back through receiveResult, since Robolectric records started activities without running them.
 * Responses come from the wishlist resource folder.
 */
package com.velralio.myelong.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongWishListEditActivity;
import com.velralio.myelong.activity.MyFavoritesActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The wish tab of my favourites — the list, deleting one in edit mode, adding one (checks, limits), the list reloaded. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wishTabListsDeletesAndAddsThenReloads() {
        server = Screens.serve(new File("src/test/resources/membership/wishlist"));
        Screens.signIn("190000000001");
        MyFavoritesActivity favorites = Screens.open(MyFavoritesActivity.class, new Intent());
        Member.tapView(favorites.findViewById(R.id.ll_top_tab_wish_list));
        final ListView list = favorites.findViewById(R.id.slv_wish_list);
        // The list fills asynchronously; await polls until the row appears, so the checks after it
        // read a loaded list.
        assertTrue(Screens.await(() -> Member.rows(list).contains("京都赏枫")));
        assertTrue(Member.rows(list), Member.rows(list).contains("去三亚看海\n冬天找个暖和的地方\n共3家"));
        // Some row shows a hotel count of zero.
        assertTrue(Member.rows(list).contains("共0家"));
        assertTrue(Member.requests(server, "/myelong/queryWishListByCardNo").contains("\"pageIndex\":1"));

        Member.tapView(favorites.findViewById(R.id.tv_edit_wish));
        assertEquals("完成", ((android.widget.TextView) favorites.findViewById(R.id.tv_edit_wish)).getText().toString());
        // Position getHeaderViewsCount() is the first data row, skipping any list headers.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_delete).getVisibility());
        Member.tapView(first.findViewById(R.id.iv_delete));
        View ask = Member.dialog();
        assertNotNull(ask);
        assertTrue(Screens.visibleText(ask).contains("确定要删除吗？"));
        Member.tap(ask, "确定");
        assertTrue(Screens.await(() -> !Member.rows(list).contains("去三亚看海")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The delete request names the removed wish by its id, 11.
        assertTrue(Member.requests(server, "/myelong/deleteWishListItemByIds").contains("\"wishListIds\":\"11\""));

        Member.tapView(favorites.findViewById(R.id.tv_add));
        ShadowActivity.IntentForResult add = shadowOf(favorites).getNextStartedActivityForResult();
        assertEquals(MyElongWishListEditActivity.class.getName(), add.intent.getComponent().getClassName());
        MyElongWishListEditActivity edit = Screens.open(MyElongWishListEditActivity.class, add.intent);
        View form = Member.root(edit);
        // The description counter starts at 150 characters left.
        assertNotNull(Screens.withText(form, "还可以输入150字"));
        Member.tapView(edit.findViewById(R.id.tv_add));
        // Submitting with an empty title is refused with a toast, and the form stays open.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        Member.type(form, 0, "周末去莫干山住民宿看竹林喝茶听雨");
        // The title field caps its input: the 16-character text typed is kept as its first 15
        // characters.
        assertEquals("周末去莫干山住民宿看竹林喝茶听",
                ((android.widget.EditText) edit.findViewById(R.id.etw_wish_title)).getText().toString());
        Member.type(form, 1, "带上爸妈一起");
        // Worked case: six characters typed into the description leave 150 − 6 = 144.
        assertNotNull(Screens.withText(form, "还可以输入144字"));
        // Toggling the secret option makes the wish private, which is sent as isPrivate 1.
        Member.tapView(edit.findViewById(R.id.ll_as_secret));
        Member.tapView(edit.findViewById(R.id.tv_add));
        Screens.settle(300);
        String sent = Member.requests(server, "/myelong/addWishListItem");
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"title\":\"周末去莫干山住民宿看竹林喝茶听\"")
                && sent.contains("\"desc\":\"带上爸妈一起\"") && sent.contains("\"isPrivate\":1"));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Counting requests first lets the check below look only at what was sent after the result
        // arrives.
        int before = server.requests().size();
        // Delivering RESULT_OK for the add request makes the list reload from page 1, and the
        // deleted row reappears because the server's response still lists it.
        shadowOf(favorites).receiveResult(add.intent, Activity.RESULT_OK, null);
        Screens.settle(300);
        String again = String.join("\n", server.requests().subList(before, server.requests().size()));
        assertTrue(again, again.contains("/myelong/queryWishListByCardNo") && again.contains("\"pageIndex\":1"));
        assertTrue(Screens.await(() -> Member.rows(list).contains("去三亚看海")));
    }
}
