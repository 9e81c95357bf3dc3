/*
 * Tests the screen for rewarding points to a post, and the rank and record screens it leads to.
 * The reward helper opens that screen with the author's card number and post id P100, then waits
 * for the two gift choices. The signed-in member is 190000000001, so passing that number makes the
 * member the author. A refused reward is checked by its toast text and by the absence of any
 * rewardPoint request.
 */
package com.velralio.myelong.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.UserHomePageActivity;
import com.velralio.myelong.activity.friend.FriendMatePointsRewardActivity;
import com.velralio.myelong.activity.friend.PointsRewardRankActivity;
import com.velralio.myelong.activity.friend.PointsRewardRecordActivity;
import com.velralio.myelong.testing.Screens;
import com.velralio.myelong.testing.Steps;
import com.velralio.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Reward points to a post, then see the ranking and the history. */
@RunWith(RobolectricTestRunner.class)
public class PointsRewardTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Screens.serve(new File("src/test/resources/wallet/reward"));
        Screens.signIn("190000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the screen only after its gift grid holds two items, so callers may tap either
     * position.
     */
    private Activity reward(String author) {
        // The extras the post screens put on the intent.
        Intent intent = new Intent().putExtra("rewardedCardNo", author).putExtra("rewardedPostId", "P100");
        final Activity reward = Screens.open(FriendMatePointsRewardActivity.class, intent);
        assertTrue(Screens.await(() -> ((GridView) reward.findViewById(R.id.gv_reward_point_type)).getCount() == 2));
        return reward;
    }

    @Test
    public void aGiftWithinTheBalanceIsSentAndTheRankLeadsToTheHistory() {
        final Activity reward = reward("190000000002");
        // The balance of 300 from the reply must be shown.
        assertTrue(Screens.visibleText(reward.getWindow().getDecorView()).contains("300"));
        // The screen asks for the post's rank as it opens.
        assertTrue(Wallet.requests(server, "getPostRewardRank").get(0).contains("P100"));
        GridView gifts = (GridView) reward.findViewById(R.id.gv_reward_point_type);

        // The gift at position 1 is beyond the balance: the tap must show the low-balance toast
        // and send nothing.
        Wallet.tapRow(gifts, 1);
        Wallet.tap(reward.findViewById(R.id.tv_reward_btn));
        assertEquals("您的里程余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(Wallet.requests(server, "rewardPoint").isEmpty());

        // The gift at position 0 is affordable and sends one request.
        Wallet.tapRow(gifts, 0);
        Wallet.tap(reward.findViewById(R.id.tv_reward_btn));
        assertTrue(Screens.await(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        String sent = Wallet.requests(server, "rewardPoint").get(0);
        // toCardNo is matched as a bare JSON number and postNo as a quoted string. The sender's
        // own number must also be in the logged line.
        assertTrue(sent, sent.contains("\"amount\":10") && sent.contains("\"toCardNo\":190000000002")
                && sent.contains("\"postNo\":\"P100\"") && sent.contains("190000000001"));

        Steps.tapLabel(reward.findViewById(R.id.civ_reward_person_1));// the rank row: a rewarder's portrait opens it
        Intent next = shadowOf(reward).getNextStartedActivity();
        assertEquals(PointsRewardRankActivity.class.getName(), next.getComponent().getClassName());
        final Activity rank = Screens.open(PointsRewardRankActivity.class, next);
        final ListView rankRows = (ListView) rank.findViewById(R.id.lv_reward_rank_and_record);
        // Two data rows, headers not counted.
        assertTrue(Screens.await(() -> Wallet.rowCount(rankRows) == 2));
        assertTrue(Wallet.rowsText(rankRows).contains("旅行家小周"));
        // ListView positions count headers first, so getHeaderViewsCount() is the first data row.
        // Its rewarder's card number 190000000003 goes to the home page as guestCardNo.
        Wallet.tapRow(rankRows, rankRows.getHeaderViewsCount());
        next = shadowOf(rank).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("190000000003", next.getStringExtra("guestCardNo"));

        // The head's ok button on the rank screen leads to the reward history.
        Wallet.tap(rank.findViewById(R.id.common_head_ok));
        next = shadowOf(rank).getNextStartedActivity();
        assertEquals(PointsRewardRecordActivity.class.getName(), next.getComponent().getClassName());
        final Activity record = Screens.open(PointsRewardRecordActivity.class, next);
        final ListView recordRows = (ListView) record.findViewById(R.id.lv_reward_rank_and_record);
        assertTrue(Screens.await(() -> Wallet.rowCount(recordRows) == 1));
        assertTrue(Wallet.rowsText(recordRows).contains("阿青"));
        // The history request is for the same post.
        assertTrue(Wallet.requests(server, "getPostRewardHistory").get(0).contains("P100"));
    }

    @Test
    public void nobodyRewardsTheirOwnPost() {
        // The author passed is the signed-in member.
        Activity reward = reward("190000000001");
        Wallet.tapRow((GridView) reward.findViewById(R.id.gv_reward_point_type), 0);
        Wallet.tap(reward.findViewById(R.id.tv_reward_btn));
        // The self-reward toast shows and no request is sent.
        assertEquals("您不能打赏自己的帖子", ShadowToast.getTextOfLatestToast());
        assertTrue(Wallet.requests(server, "rewardPoint").isEmpty());
    }
}
