/*
 * Hosts two tab fragments in one container and switches between them by hiding both, then adding
 * or showing the chosen one. This way each fragment is built at most once and keeps its state
 * while hidden. The intent sets the mode. A topic feed hides the tab bar, registers no tab
 * broadcast and refuses the second tab. Clicks and a local broadcast both go through
 * setCurrentItem, the single place that updates currentIndex, the fragments and the tab colours.
 */
package com.velralio.myelong.activity.friend;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.dp.android.elong.Globals;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.MyElongConstants;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.enumerations.EnumPostListType;
import com.velralio.myelong.fragment.friend.FriendMatePostListFragment;
import com.velralio.myelong.fragment.friend.FriendMateUserCenterFragment;

/**
 * 结伴主页: the post feed (tab 0) and my community centre (tab 1). Opened with postListType 1
 * (a topic, see FriendMatePostListFragment.gotoTopicHomePage) it shows only that topic's feed.
 * The feed reads cityName/topic from this activity's intent and postListType from its arguments.
 */
public class FriendMateHomeActivity extends BaseVolleyActivity<IResponse<?>> {

    private static final int TAB_POST_LIST = 0;
    private static final int TAB_USER_CENTER = 1;
    private static final int ACTIVITY_SELECT_CITY = 11;// 选择其他城市, 由动态列表发起

    private int postListType = EnumPostListType.HOME.getValue();
    /**
     * -1 matches no tab, so the first setCurrentItem call from initContentView is never skipped as
     * a repeat.
     */
    private int currentIndex = -1;
    private FriendMatePostListFragment postListFragment;
    private FriendMateUserCenterFragment userCenterFragment;
    private TextView postListTab;
    private TextView userCenterTab;
    /**
     * Created only outside topic mode; it stays null otherwise, which onDestroy checks before
     * unregistering.
     */
    private SwitchTabBroadcastReceiver switchTabReceiver;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_friend_mate_home);
        postListType = getIntent().getIntExtra(MyElongConstants.BUNDLE_FRIEND_MATE_POST_LIST_TYPE,
                EnumPostListType.HOME.getValue());
        postListTab = (TextView) findViewById(R.id.tv_friend_mate_home_tab_post_list);
        userCenterTab = (TextView) findViewById(R.id.tv_friend_mate_home_tab_user_center);
        if (postListType == EnumPostListType.TOPIC_LIST.getValue()) {
            setHeader(R.string.friend_mate_topic_home_title);
            findViewById(R.id.ll_friend_mate_home_tabs).setVisibility(View.GONE);
        } else {
            setHeader(R.string.friend_mate_home_title);
            postListTab.setOnClickListener(this);
            userCenterTab.setOnClickListener(this);
            switchTabReceiver = new SwitchTabBroadcastReceiver();
            // Registered through the local broadcast manager on the application context, so only
            // senders inside this app reach it. It must be unregistered in onDestroy.
            LocalBroadcastManager.getInstance(Globals.getContext()).registerReceiver(switchTabReceiver,
                    new IntentFilter(MyElongConstants.BROADCAST_FRIEND_HOME_SWITCH_TAB_ACTION));
        }
        // Uses the same tags that setCurrentItem adds the fragments with. After a rebuild from
        // saved state, the restored fragments are found here and shown again rather than added a
        // second time.
        postListFragment = (FriendMatePostListFragment) getFragmentManager().findFragmentByTag("tab_post_list");
        userCenterFragment = (FriendMateUserCenterFragment) getFragmentManager().findFragmentByTag("tab_user_center");
        setCurrentItem(TAB_POST_LIST);
    }

    /** 切换tab: 0 动态列表, 1 我的 **/
    public void setCurrentItem(int index) {
        // Drops repeats and any index other than 0 or 1; for example, a broadcast carrying 2
        // changes nothing.
        if (index == currentIndex || (index != TAB_POST_LIST && index != TAB_USER_CENTER)) {
            return;
        }
        // In topic mode only the feed exists, so any call asking for the user centre is ignored.
        if (index == TAB_USER_CENTER && postListType == EnumPostListType.TOPIC_LIST.getValue()) {
            return;
        }
        currentIndex = index;
        // Hiding both fragments before showing one keeps at most one visible, whatever the
        // previous tab was.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hide(transaction, postListFragment);
        hide(transaction, userCenterFragment);
        if (index == TAB_POST_LIST) {
            if (postListFragment == null) {
                postListFragment = new FriendMatePostListFragment();
                Bundle arguments = new Bundle();
                // The feed reads its mode from its arguments, so the type must be set before the
                // fragment is added.
                arguments.putInt(MyElongConstants.BUNDLE_FRIEND_MATE_POST_LIST_TYPE, postListType);
                postListFragment.setArguments(arguments);
                transaction.add(R.id.fl_friend_mate_home_content, postListFragment, "tab_post_list");
            } else {
                transaction.show(postListFragment);
            }
        } else {
            if (postListFragment != null) {
                // Asks the feed to close what it has open before the user centre covers it.
                postListFragment.hideAllWindow();
            }
            if (userCenterFragment == null) {
                userCenterFragment = new FriendMateUserCenterFragment();
                transaction.add(R.id.fl_friend_mate_home_content, userCenterFragment, "tab_user_center");
            } else {
                transaction.show(userCenterFragment);
            }
        }
        // commitAllowingStateLoss lets a switch that arrives after onSaveInstanceState, such as
        // one from a broadcast, go through instead of throwing. That change can then be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
        // The selected tab turns green and the other black; these colours are the only visual cue
        // of the current tab.
        int selected = getResources().getColor(R.color.common_green);
        int normal = getResources().getColor(R.color.common_black);
        postListTab.setTextColor(index == TAB_POST_LIST ? selected : normal);
        userCenterTab.setTextColor(index == TAB_USER_CENTER ? selected : normal);
    }

    private void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_friend_mate_home_tab_post_list:
            setCurrentItem(TAB_POST_LIST);
            break;
        case R.id.tv_friend_mate_home_tab_user_center:
            setCurrentItem(TAB_USER_CENTER);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The feed starts the city picker through this activity, so its result is handed back.
        if (requestCode == ACTIVITY_SELECT_CITY && postListFragment != null) {
            postListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (switchTabReceiver != null) {
            LocalBroadcastManager.getInstance(Globals.getContext()).unregisterReceiver(switchTabReceiver);
        }
        super.onDestroy();
    }

    /** 切换tab广播接收器 **/
    private class SwitchTabBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the tab extra falls back to the feed.
            setCurrentItem(intent.getIntExtra(MyElongConstants.BUNDLE_FRIEND_MATE_HOME_TAB_SWITCH, TAB_POST_LIST));
        }
    }
}
