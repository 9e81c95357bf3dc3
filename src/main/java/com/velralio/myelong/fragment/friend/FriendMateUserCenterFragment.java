/*
 * Shows the signed-in user's profile header (portrait, blurred background from the portrait,
 * gender symbol, rank and nickname) above a strip of four tabs, and swaps child fragments in a
 * content container as tabs are clicked. onViewCreated finds the views and any child fragments
 * already registered under the four tags, wires the clicks and a one-shot layout listener that
 * sizes the cursor, then selects tab 0. onStart refills the profile from the User singleton each
 * time the fragment starts. When the portrait loads, the ImageLoader callback hands the bitmap to
 * friendHandler, which blurs it into the header background. setCurrentItem keeps currIndex, the
 * cursor position, the tab text colors and the visible child fragment in step.
 */
package com.velralio.myelong.fragment.friend;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.activity.UserHomePageActivity;
import com.velralio.myelong.activity.UserHomePageInfoEditActivity;
import com.velralio.myelong.base.BaseVolleyFragment;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.BlurBitmapUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Passes itself to setOnClickListener, so the base class must be a View.OnClickListener; onClick
 * below overrides it and still calls super.onClick.
 */
public class FriendMateUserCenterFragment extends BaseVolleyFragment<IResponse<?>> {

    /**
     * MVT监测页面名
     **/
    private final String MVT_TOOLS_PAGE_NAME = "FriendsMyInforPage";

    private final String TAG = " FriendMateUserCenter";

    /**
     * The only message code friendHandler acts on; onLoadingComplete sends it with the loaded
     * portrait bitmap as obj.
     */
    private final int MESSAGE_BLUR = 1;
    // 选项卡数量
    private final int count = 4;
    // 动画图片偏移量
    private int offset = 0;
    // 当前页卡编号
    private int currIndex;
    // ----------------我的发布Fragment的引用----------------------
    private FriendMateMyReleaseFragment releaseFragment;
    // ----------------我感兴趣的Fragment的引用--------------------
    private FriendMateInterestedFragment interestedFragment;
    // ----------------我的回复Fragment的引用--------------------
    private FriendMateMyReplyFragment myReplyFragment;
    // ----------------回复我的Fragment的引用--------------------
    private FriendMateReplyMeFragment replyMeFragment;

    /**
     * Set in initView and used by setCurrentItem; initView runs before initData, so it is non-null
     * by the first tab switch.
     */
    private FragmentManager fragmentManager;
    private View bgImageView;
    private LinearLayout tabLayout;
    /**
     * Its width is set to one tab width once layout is known, and it is moved only by animation,
     * never by changing its layout position.
     */
    private View cursor;
    private CircleImageView portraitIv;
    private ImageView sexSymbolIv;
    private TextView rankTv,nickNameTv;
    private LinearLayout completeInfoLayout;

    private DisplayImageOptions optionsForPortrait;
    private Drawable defaultDrawable;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: initEvent and initData use the views and fragment references it
        // fills, and initData's setCurrentItem needs fragmentManager.
        initView(view);
        initEvent(view);
        initData();
        MVTTools.recordShowEvent(MVT_TOOLS_PAGE_NAME);
    }

    @Override
    protected int attachContentView() {
        return R.layout.layout_friend_mate_user_center;
    }

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs the fragment, and the blur runs there.
     */
    private Handler friendHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap img;
			switch (msg.what) {
			case MESSAGE_BLUR:
				try {
					// A null bitmap leaves the current background; any exception during the blur
					// is logged and likewise leaves it unchanged.
					if (msg.obj != null) {
						img = (Bitmap) msg.obj;
						bgImageView
								.setBackgroundDrawable(new BitmapDrawable(BlurBitmapUtils.fastblur(img,25)));
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}

				break;
			}
		}
	};

    private void initView(View view){
        fragmentManager = getFragmentManager();
        // Reuses child fragments the manager already holds under these tags, so setCurrentItem
        // shows them instead of adding duplicates.
        releaseFragment = (FriendMateMyReleaseFragment) fragmentManager.findFragmentByTag("tab_my_release");
        interestedFragment = (FriendMateInterestedFragment) fragmentManager.findFragmentByTag("tab_interested");
        myReplyFragment = (FriendMateMyReplyFragment) fragmentManager.findFragmentByTag("tab_my_reply");
        replyMeFragment = (FriendMateReplyMeFragment) fragmentManager.findFragmentByTag("tab_reply_me");
        bgImageView = view.findViewById(R.id.iv_user_center_bg);
        tabLayout = (LinearLayout) view.findViewById(R.id.ll_tab_layout);
        cursor = view.findViewById(R.id.user_center_cursor);
        portraitIv = (CircleImageView) view.findViewById(R.id.iv_user_center_portrait);
        sexSymbolIv = (ImageView) view.findViewById(R.id.user_sex_symbol);
        rankTv = (TextView) view.findViewById(R.id.tv_user_rank);
        nickNameTv = (TextView) view.findViewById(R.id.tv_user_nick_name);
        completeInfoLayout = (LinearLayout) view.findViewById(R.id.ll_complete_info_tip_layout);
    }

    @Override
    public void onStart(){
        // Profile data is reread on every start, so changes made in the home page or info edit
        // screens appear on return.
        super.onStart();
        initPortraitOptions();
        initRankInfoAndNickName();
    }

    private void initData(){
        // The tip shows only while the profile info is incomplete; this check runs once per view
        // creation.
        completeInfoLayout.setVisibility(MyElongUtils.isFriendMateUserInfoCompleted() ? View.GONE : View.VISIBLE);
        // Runs before the first layout pass, so offset is still 0 and the cursor is placed at x 0,
        // which is tab 0's position anyway.
        setCurrentItem(0);
    }

    private void initEvent(View view){
        ViewTreeObserver tabObserver = tabLayout.getViewTreeObserver();
        tabObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	//noinspection deprecation
                tabLayout.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                // The listener is removed first so this runs once. Integer division: a 1083 px
                // strip gives 270 px per tab, dropping the 3 px remainder.
                offset = tabLayout.getWidth() / count;
                //游标宽度设为单个选项卡的宽度
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cursor.getLayoutParams();
                // The cast requires the cursor's parent to be a FrameLayout.
                lp.width = offset;
                cursor.setLayoutParams(lp);
                cursor.requestLayout();
            }
        });
        // Each registration routes to onClick below; the tip layout and its close icon are
        // separate targets with different outcomes.
        view.findViewById(R.id.iv_user_center_portrait).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_my_release).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_interested).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_my_reply).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_reply_me).setOnClickListener(this);
        view.findViewById(R.id.iv_complete_info_tip).setOnClickListener(this);
        completeInfoLayout.setOnClickListener(this);
    }


    private void initPortraitOptions(){
        int sexSymbol = R.drawable.male_symbol;
        // Only the exact string F selects the female symbol; null or any other value keeps the
        // male one.
        if ("F".equals(User.getInstance().getGender()))
            sexSymbol = R.drawable.female_symbol;
        // The same default drawable is shown for an empty portrait URL and for a failed load.
        defaultDrawable = getResources().getDrawable(R.drawable.male_icon);
        optionsForPortrait = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(defaultDrawable)//空的URI加载
                .showImageOnFail(defaultDrawable)//加载失败加载
                .build();
        sexSymbolIv.setImageResource(sexSymbol);
        //加载网络图片
        ImageLoader.getInstance().displayImage(User.getInstance().getPortraitUrl(), portraitIv, optionsForPortrait, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            // Nothing happens on failure, so the header background is not blurred or replaced
            // while the fallback drawable shows in the portrait.
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The bitmap goes to friendHandler, whose handleMessage does the blur and sets the
                // background.
                Message msg = new Message();
                msg.what = MESSAGE_BLUR;
                msg.obj = bitmap;
                friendHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void initRankInfoAndNickName(){
        // Fixed default label used when the grade name is empty.
        String rankName = "普通会员";
        if(!StringUtils.isEmpty(User.getInstance().getGradeName()))
            rankName = User.getInstance().getGradeName();
        rankTv.setText(rankName);
        // The rank icon is chosen from getNewMemelevel on its own, whether or not the grade name
        // was empty, and drawn at the left of the text.
        rankTv.setCompoundDrawablesWithIntrinsicBounds(MyElongUtils.getRankIconId(User.getInstance().getNewMemelevel()), 0, 0, 0);
        String nickName = User.getInstance().getNickName();
        // An empty nickname falls back to a string resource.
        if(!StringUtils.isEmpty(nickName)){
            nickNameTv.setText(nickName);
        }else
            nickNameTv.setText(getResources().getString(R.string.user_username_content));
    }

    @Override
    public void onClick(View v) {
        // While isWindowLocked returns true, every click, including tab switches, is ignored and
        // super.onClick is not called.
        if(!isWindowLocked()){
            super.onClick(v);
            switch (v.getId()){
                case R.id.ll_complete_info_tip_layout:
                    // The tip is hidden before the edit screen opens; it stays hidden until
                    // initData runs on the next view creation and rechecks completion.
                    completeInfoLayout.setVisibility(View.GONE);
                    getActivity().startActivity(new Intent(getActivity(), UserHomePageInfoEditActivity.class));
                    break;
                case R.id.iv_complete_info_tip:
                    completeInfoLayout.setVisibility(View.GONE);
                    break;
                case R.id.iv_user_center_portrait:
                    getActivity().startActivity(new Intent(getActivity(), UserHomePageActivity.class));
                    break;
                case R.id.tv_tab_my_release:
                    // Tab ids map to indices 0 to 3; the same index picks the fragment in
                    // setCurrentItem, the colored child in changeSelectedTabStyle and the cursor x
                    // as offset times index.
                    setCurrentItem(0);
                    break;
                case R.id.tv_tab_interested:
                    setCurrentItem(1);
                    break;
                case R.id.tv_tab_my_reply:
                    setCurrentItem(2);
                    break;
                case R.id.tv_tab_reply_me:
                    setCurrentItem(3);
                    break;
            }
        }
    }

    // 设置当前卡
    private void setCurrentItem(int i) {
        // currIndex must be set before changeSelectedTabStyle, which reads it.
        currIndex = i;// 切换卡的同步
        // From and to are the same x, so the cursor is placed straight at the tab with no sliding;
        // with offset 270, tab 2 puts it 540 px from its laid-out position.
        Animation animation = createTranslationAnimation(offset * currIndex, offset * currIndex, 0, 0);
        cursor.startAnimation(animation);
        changeSelectedTabStyle();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing tab first leaves only the one chosen below visible.
        hideFragments(transaction);
        switch (i) {
            case 0:
                // A missing fragment is created once and added under the tag initView looks up, so
                // after recreation the restored instance is reused rather than a second one being
                // added.
                if (releaseFragment == null) {
                    releaseFragment = new FriendMateMyReleaseFragment();
                    transaction.add(R.id.fl_friend_mate_tab_content, releaseFragment, "tab_my_release");
                } else
                    transaction.show(releaseFragment);
                break;
            case 1:
                if (interestedFragment == null){
                    interestedFragment = new FriendMateInterestedFragment();
                    transaction.add(R.id.fl_friend_mate_tab_content, interestedFragment, "tab_interested");
                }else
                    transaction.show(interestedFragment);
                break;
            case 2:
                if (myReplyFragment == null) {
                    myReplyFragment = new FriendMateMyReplyFragment();
                    transaction.add(R.id.fl_friend_mate_tab_content, myReplyFragment, "tab_my_reply");
                } else
                    transaction.show(myReplyFragment);
                break;
            case 3:
                if (replyMeFragment == null) {
                    replyMeFragment = new FriendMateReplyMeFragment();
                    transaction.add(R.id.fl_friend_mate_tab_content, replyMeFragment, "tab_reply_me");
                } else
                    transaction.show(replyMeFragment);
                break;
        }
        // commitAllowingStateLoss does not throw when called after the activity's state has been
        // saved, but such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * item被点击的时候，改变item的文案色值
     */
    private void changeSelectedTabStyle() {
        // Colors are set by child position, so the tab TextViews must sit at indices 0 to 3;
        // non-TextView children are skipped but still take up an index.
        int childCount = tabLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tv = tabLayout.getChildAt(i);
            if (tv instanceof TextView) {
                if (i == currIndex)
                    ((TextView) tv).setTextColor(0xff44bfa7);
                else
                    ((TextView) tv).setTextColor(0xff333333);
            }
        }
    }

    //隐藏所有的Fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null transaction does nothing.
        if (transaction != null) {
            if (releaseFragment != null)
                transaction.hide(releaseFragment);
            if (interestedFragment != null)
                transaction.hide(interestedFragment);
            if (myReplyFragment != null)
                transaction.hide(myReplyFragment);
            if (replyMeFragment != null)
                transaction.hide(replyMeFragment);
        }
    }

    /**
     * 获取平移动画
     */
    private Animation createTranslationAnimation(int fromXDelta, int toXDelta,
                                                 int fromYDelta, int toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        // fillAfter keeps the cursor at the end position after the 300 ms run, since a
        // TranslateAnimation does not move the view's layout.
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }

}
