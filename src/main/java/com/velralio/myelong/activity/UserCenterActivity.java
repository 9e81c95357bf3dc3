/*
 * Builds the account home screen: profile and membership level, wallet figures, order counters,
 * banners, a notice bar and a list of service shortcuts, and routes taps to other screens or to
 * login. Each onStart sends a batch of requests through requestHttp, and every reply returns
 * through onTaskPost, which picks a process method by the MyElongAPI value stored on the request.
 * Some results are kept in preferences (dismissed notice text, closed trust layer, shortcut list)
 * or in the User singleton (rank info, cash password flag), and later clicks read them back. The
 * isDestroy flag makes onTaskPost drop replies that arrive while the screen is stopped.
 */
package com.velralio.myelong.activity;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.OrderManagerActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.invoice.MyElongInvoiceOrderActivity;
import com.velralio.myelong.activity.membercenter.MemberCenterActivity;
import com.velralio.myelong.activity.order.activity.MyElongOrderListActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.MemberUpResp;
import com.velralio.myelong.entity.ResourceContent;
import com.velralio.myelong.entity.WillExpireTips;
import com.velralio.myelong.entity.others.BannerInfo;
import com.velralio.myelong.entity.others.BrowseHistoryIndex;
import com.velralio.myelong.entity.others.HotelRedPointFigures;
import com.velralio.myelong.entity.others.MemberServiceInfo;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.request.GetAboutHotelOrderNumReq;
import com.velralio.myelong.entity.request.SaveBrowseHistoryReq;
import com.velralio.myelong.entity.request.TrustQueryReq;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.entity.response.GetTrustInfoResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.enumerations.MemberLevelType;
import com.velralio.myelong.fragment.MyElongHomeOrderFragment;
import com.velralio.myelong.ui.AuthSettingDialog;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.MemberUpPopupWindow;
import com.velralio.myelong.ui.UserCenterBottomFuncItem;
import com.velralio.myelong.ui.UserPersonalCenterOrderItem;
import com.velralio.myelong.ui.banner.Banner;
import com.velralio.myelong.ui.banner.listener.OnBannerListener;
import com.velralio.myelong.ui.banner.loader.MineActivityImageLoader;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.PreferencesUtil;
import com.velralio.myelong.utils.ScanHistroyUtils;
import com.velralio.myelong.utils.StatusBarUtil;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.BDLocationManager;
import com.velralio.utils.MVTTools;
import com.velralio.utils.rnbizconfig.RNBusinessConfigUtils;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The type argument makes replies reach onTaskPost as IResponse; this class casts each one to
 * StringResponse and expects its content to parse as a JSON object.
 */
public class UserCenterActivity extends BaseVolleyActivity<IResponse<?>> {

    /**
     * 用户昵称view
     */
    @Bind(R.id.tv_mine_user_name)
    TextView nickNameTv;

    /**
     * 用户头像
     */
    @Bind(R.id.civ_mine_portrait)
    CircleImageView portraitTv;

    /**
     * 权益优惠banner
     */
    @Bind(R.id.mine_activity_banner)
    Banner activityBanner;

    /**
     * 认证信息按钮View
     */
    @Bind(R.id.rtv_authentication_info)
    RoundTextView authenInfoTv;

    /**
     * vip信息view
     */
    @Bind(R.id.rtv_vip_info)
    RoundTextView vipInfoTv;

    /**
     * 账户余额view
     */
    @Bind(R.id.tv_mine_balance)
    TextView balanceTv;

    /**
     * 账户钱包提示View
     */
    @Bind(R.id.tv_mine_wallet_tips)
    TextView walletTipsTv;

    /**
     * 红包view
     */
    @Bind(R.id.tv_mine_red_packet)
    TextView redPacketTv;

    /**
     * 红包view的容器layout
     */
    @Bind(R.id.rl_mine_red_packet)
    RelativeLayout redPacketLayout;

    /**
     * 积分里程view
     */
    @Bind(R.id.tv_mine_points_mileage)
    TextView pointMileageTv;

    /**
     * 积分里程view的容器layout
     */
    @Bind(R.id.rl_mine_points_mileage)
    RelativeLayout pointMileageLayout;

    /**
     * 退款/转让订单入口View
     */
    @Bind(R.id.user_center_order_refund_transfer)
    UserPersonalCenterOrderItem assignAndDrawback;

    /**
     * 信托移动层, layout
     */
    @Bind(R.id.ll_mine_trust_moving_layer)
    LinearLayout trustLayer;

    /**
     * 消息未读标识View
     */
    @Bind(R.id.tv_message_red_mark)
    TextView msgRedMarkTv;

    /**
     * 滚动的notice view
     */
    @Bind(R.id.tv_marquee_notice)
    TextView marqueeNoticeTv;


    /**
     * 全部订单文案view
     */
    @Bind(R.id.tv_all_order_desc)
    TextView orderDescTv;

    /**
     * 底部金刚区域，layout
     */
    @Bind(R.id.ll_bottom_func_module)
    RoundLinearLayout funcModuleLayout;

    /**
     * 公共notice view
     */
    @Bind(R.id.ll_notice_layout)
    RoundLinearLayout noticeLayout;

    //////////////////////////////////订单状态View////////////////////////////

    /**
     * 对应的机酒的代付款订单数目
     */
    @Bind(R.id.user_center_order_not_pay)
    UserPersonalCenterOrderItem notPayItem;

    /**
     * 未出行订单入口
     */
    @Bind(R.id.user_center_order_not_travel)
    UserPersonalCenterOrderItem notTravelItem;

    /**
     * 对应的机酒的代点评订单数目
     */
    @Bind(R.id.user_center_order_comment)
    UserPersonalCenterOrderItem notCommentItem;

    /**
     * 首页订单fragment
     */
    private MyElongHomeOrderFragment orderFragment;

    //////////////////////////////////数据持有///////////////////////////////////
    /**
     * 头像显示配置
     */
    private DisplayImageOptions optionsForPortrait;

    /**
     * 顶部notice缓存地址
     */
    private final String PATH_TOP_NOTICE                = "userCenter/topNotice";

    /**
     * 底部金刚区缓存地址
     */
    private final String PATH_BOTTOM_FUNC_MODULE        = "userCenter/funcModuleList";

    /**
     * 信托移动层关闭缓存状态字段
     */
    private final String PATH_BOTTOM_TRUST_CLOSE_MOVING_LAYER        = "userCenter/closeTrustMovingLayer";


    /**
     * 跳转到金融的URL
     */
    private String financialURL;

    /**
     * 酒店和机票的数目底基数
     */
    public int baseNum;

    /**
     * 对应的机酒的代付款订单数目
     */
    public int hotelPendingPaymentOrderNum       = 0;

    /**
     * 对应的机酒的代点评订单数目
     */
    public int hotelCommentOrderNum                = 0;

    /**
     * 最顶部notice类型资源
     */
    private ResourceContent noticeResource;

    /**
     * 底部金刚模块的资源集合
     */
    private List<MemberServiceInfo> funcServiceList;

    /**
     * 用户部分点击的底部金刚model
     */
    private MemberServiceInfo clickFuncInfo;

    /**
     * 用户钱包提示语
     */
    private WillExpireTips tips;

    /**
     * log tag日志记录的标识
     */
    private final String TAG                                    = "UserCenterActivity";

    /**
     * 用户中心页面统计埋点
     */
    private final String MVT_OR_COUNTLY_USER_CENTER_PAGE        = "userCenterPage";

    /**
     * 12605 获取用户浏览
     */
    private final String IF_BROWSER_HISTORY                     = "12605";

    /**
     * 领券中心id
     */
    private final int TYPE_FUNCTION_COUPON_CENTER = 1001;


    /**
     * 钱包数目最大显示的基础数字
     */
    private final int WALLET_NUM_MAX_LIMIT                       = 10000;
    /**
     * Suffix appended by transferWalletServiceNum once a figure reaches WALLET_NUM_MAX_LIMIT;
     * formatWalletNumStrStyle also searches for this text to size the digits before it differently
     * from the rest.
     */
    private final String WALLET_NUM_MAX_DESC                     = "万";

    //////////////////////////////////////////////////////////////////////////////

    private boolean isDestroy;

    /**
     * Created in initView and given its confirm listener in initEvent. It opens from
     * gotoAuthenticatePage when the user already has a cash password, and again from the error
     * dialog's right button after a failed attempt.
     */
    private WithdrawCashPasswordDialog cashPasswordDialog;
    private WithdrawErrorDialog errorDialog;
    private AuthSettingDialog authSettingDialog;
    /**
     * Set by processWithVerityCashPwdResp just before errorDialog is shown. The error dialog's
     * right-button handler switches on it, so it must be set before that dialog can be clicked.
     */
    private ErrorRightClickType errorRightClickType;
    /**
     * Read once in initView from the stored guide flag, which defaults to false; false means the
     * new-icon hint on the refund/transfer entry has not been recorded yet.
     */
    private boolean assGuideSwitch;

    /**
     * The level-up overlay: the outer layout closes it on tap, and the image swallows its own taps
     * so that tapping the picture does not close it; see showMemberUp.
     */
    @Bind(R.id.user_personal_member_up_img)
    ImageView userPersonalMemberUpImg;
    @Bind(R.id.user_personal_member_up_rel)
    RelativeLayout userPersonalMemberUpRel;

    /**
     * Static, so it outlives any one instance and is shared by all of them. onCreate captures the
     * current tracking IF here, and onStart writes it back, because handleScanHistoryRouter
     * replaces the global IF before leaving this screen.
     */
    private static String userCenterLastIf;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_user_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 第二个参数0表示状态不透明
        StatusBarUtil.setStatusColor(this,0);
        userCenterLastIf = MVTTools.getIF();
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        // Order matters: initView creates the three dialogs that initEvent then attaches listeners
        // to, and initData builds the shortcut list from the cache before any network reply
        // arrives.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        //设置跑马灯的效果
        marqueeNoticeTv.setSelected(true);
        // Stays false until saveAssignGuide writes the same key in initData, so the first pass
        // through initData shows the new icon and later passes do not.
        assGuideSwitch = MyElongUtils.getAssignGuideSwitch("ass_guide_switch",false);
        // Adds or reuses the order fragment before any request in onStart calls
        // sendGetTodayHotelRequest on it.
        addOrderFragment();

        //初始化弹框
        cashPasswordDialog = new WithdrawCashPasswordDialog(this);
        cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.AUTH_TYPE);
        errorDialog = new WithdrawErrorDialog(this);
        authSettingDialog = new AuthSettingDialog(this);
    }

    private void initData()
    {
        // Fills the shortcut list from the preference cache, or from the built-in defaults when
        // the cache is empty, so the list is visible before the getMemberServiceConfig reply
        // replaces it.
        initFuncModuleData();
        // First-time hint: the icon is shown and the flag is saved at once, so only the first
        // screen after the flag is cleared shows it. The field assGuideSwitch itself keeps its old
        // value for this instance.
        if (!assGuideSwitch) {
            assignAndDrawback.setNewIconVisibleState(true);
            MyElongUtils.saveAssignGuide("ass_guide_switch");
        } else {
            assignAndDrawback.setNewIconVisibleState(false);
        }

        // Listens for FLAG_LEVEL_REMINDER broadcasts; its onReceive reruns onStart, which
        // refreshes every section of this screen.
        TabHomeMyElongCheckedBroadCastReceiver broadCastReceiver = new TabHomeMyElongCheckedBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.FLAG_LEVEL_REMINDER);
        registerReceiver(broadCastReceiver, filter);

        MVTTools.recordShowEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE);
    }

    private void initEvent() {
        cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {
            @Override
            public void passConfirm(String pwd) {
                // The typed password goes to getVerifyCashAccountPwdReq, which encrypts it and
                // sends it only while the user is logged in.
                getVerifyCashAccountPwdReq(pwd);
            }
        });

        errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
            @Override
            public void errorLeftClick() {
                // Left button of the error dialog ("忘记密码"): opens the cash password setting screen
                // with the auth flag set.
                Intent intent = new Intent(UserCenterActivity.this, MyElongCashSetPwdActivity.class);
                intent.putExtra("bundle_2_auth_key",true);
                startActivity(intent);
            }

            @Override
            public void errorRightClick() {
                // After an ordinary failure the right button ("重试") reopens the password dialog;
                // after a locked-account message it only acknowledges, and nothing more happens
                // here.
                switch (errorRightClickType) {
                    case WITH_LISTENER_ACTION:{
                        if (cashPasswordDialog != null) {
                            cashPasswordDialog.show();
                        }
                    }
                    break;
                    case NO_LISTENER_ACTION:
                    default:
                        break;
                }
            }
        });

        authSettingDialog.setAuthClickListener(new AuthSettingDialog.OnAuthClickListener() {
            @Override
            public void authClick() {
                Intent intent = new Intent(UserCenterActivity.this,MyElongCashSetPwdActivity.class);
                intent.putExtra("bundle_2_auth_key",true);
                startActivity(intent);
            }
        });
    }

    /**
     * Every click is ignored while the base class reports the window as locked. Most entries check
     * User.getInstance().isLogin(), send logged-out users to LoginActivity through gotoLogin and
     * record a click event under the page name; orderings of recording and navigation differ per
     * case but do not depend on each other.
     */
    @Override
    @OnClick({R.id.iv_mine_setting, R.id.fl_mine_message_layout,
            R.id.rtv_login_btn, R.id.civ_mine_portrait, R.id.tv_mine_user_name, R.id.rtv_vip_info,
            R.id.rtv_authentication_info,
            R.id.ll_notice_layout, R.id.iv_notice_close,
            R.id.ll_mine_all_order_layout,
            R.id.ll_mine_my_wallet, R.id.rl_mine_balance,
            R.id.iv_trust_moving_close,
            R.id.user_center_order_not_pay, R.id.user_center_order_not_travel, R.id.user_center_order_comment,
            R.id.user_center_order_refund_transfer,
            R.id.rl_mine_red_packet,
            R.id.rl_mine_points_mileage,
            R.id.rl_tong_tong_bao,
    })
    public void onClick(View v) {
        //窗口锁定时不响应点击
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_mine_setting:  //跳转到设置界面
                startActivity(new Intent(this, SettingActivity.class));
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_setting");
                break;

            case R.id.fl_mine_message_layout://消息盒子
                // The red mark is hidden at once on tap; the next onStart sends
                // getMessageBoxScanCount again, and that reply can show it again.
                msgRedMarkTv.setVisibility(View.GONE);
                Intent intent = new Intent(this, MyElongMessageBoxJuHeActivity.class);
                startActivity(intent);
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_news");
                break;

            case R.id.rtv_login_btn://会员登录
                gotoLogin();
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_not_login");
                break;

            case R.id.tv_mine_user_name: //昵称
            case R.id.civ_mine_portrait://头像
                startActivity(new Intent(this, UserHomePageActivity.class));
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_modify_information");
                break;

            case R.id.rtv_vip_info: //vip特权
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_member_privilege");
                if (!User.getInstance().isLogin()){
                    gotoLogin();
                }else {
                    startActivity(new Intent(this, MemberCenterActivity.class));
                }
                break;

            case R.id.rtv_authentication_info: //认证部分
                gotoAuthenticatePage();
                break;

            case R.id.ll_notice_layout://顶部Notice
                // The tap does nothing until a notice resource with a jump link has arrived
                // through processContentResourceResponse.
                if (noticeResource != null && StringUtils.isNotEmpty(noticeResource.jumpLink)) {
                    MyElongUtils.gotoWebViewMessage(this, noticeResource.jumpLink, "", true);
                }
                break;

            case R.id.iv_notice_close://notice 关闭
                // The text currently shown is saved before hiding, so isShowNotice keeps the same
                // notice hidden on later visits until the server sends different content.
                saveUserCenterTopNoticeInfo();
                noticeLayout.setVisibility(View.GONE);
                break;

            case R.id.ll_mine_all_order_layout: //全部订单
                // Logged-out users are not sent to login here; they get OrderManagerActivity,
                // while logged-in users get the order list preset to all orders.
                if (!User.getInstance().isLogin()) {
                    Intent allOrderIntent = new Intent(this, OrderManagerActivity.class);
                    startActivity(allOrderIntent);
                } else {
                    Intent unpaidOrderIntent = new Intent(this, MyElongOrderListActivity.class);
                    unpaidOrderIntent.putExtra("bundle_key_4_myelong_order_type", "全部订单");
                    startActivity(unpaidOrderIntent);
                }
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_all_orders");
                break;

            case R.id.ll_mine_my_wallet://我的钱包
            case R.id.rl_mine_balance://余额
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_wallet");
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent cashintent = new Intent(this, MyElongCashHomeActivity.class);
                    // tips comes from the last expire-tips reply and is passed as JSON only when
                    // present; pointsSum comes from the last wallet reply and is 0 before any has
                    // arrived.
                    if (tips != null)
                        cashintent.putExtra("walletPageExpireTip", JSONObject.toJSONString(tips));
                    cashintent.putExtra("pointsSum", pointsSum);
                    startActivity(cashintent);
                }
                break;

            case R.id.iv_trust_moving_close://关闭信托移动层
                trustLayer.setVisibility(View.GONE);
                // The closed state is stored in preferences, and requestGetTrustInfo reads it and
                // skips the trust query on every later onStart.
                PreferencesUtil.setBooleanByName(this, PATH_BOTTOM_TRUST_CLOSE_MOVING_LAYER,true);
                break;

            case R.id.user_center_order_not_pay: //对应的机酒的代付款订单数目
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent unpaidOrderIntent = new Intent(this, MyElongOrderListActivity.class);
                    unpaidOrderIntent.putExtra("bundle_key_4_myelong_order_type", "待付款");
                    startActivity(unpaidOrderIntent);
                }
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_obligation");
                break;

            case R.id.user_center_order_not_travel: //未出行订单
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent notOrderIntent = new Intent(this, MyElongOrderListActivity.class);
                    notOrderIntent.putExtra("bundle_key_4_myelong_order_type", "未出行");
                    startActivity(notOrderIntent);
                }
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_nottravel");
                break;

            case R.id.user_center_order_comment: //对应的机酒的代点评订单数目
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent notOrderIntent = new Intent(this, MyElongOrderListActivity.class);
                    notOrderIntent.putExtra("bundle_key_4_myelong_order_type", "待点评");
                    startActivity(notOrderIntent);
                }
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "c_notComment");
                break;

            case R.id.user_center_order_refund_transfer:
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent showTransIntent = new Intent(this, MyElongRefundAndTransferActivity.class);
                    // The extra is added only while the new icon is still visible, and its value
                    // is the inverse of assGuideSwitch, so it is true when the hint was being
                    // shown for the first time. The icon is hidden after the screen is started.
                    if (assignAndDrawback.getNewIconVisible()) {
                        showTransIntent.putExtra("ass_guide_switch", assGuideSwitch ? false : true);
                    }
                    startActivity(showTransIntent);
                    assignAndDrawback.setNewIconVisibleState(false);
                }
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "refundandtransfer");
                break;

            case R.id.rl_mine_red_packet://红包
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "c_redPacket");
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    Intent i = new Intent(this, MyElongRedPacketsActivity.class);
                    startActivity(i);
                }
                break;

            case R.id.rl_mine_points_mileage://积分里程
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "c_point");
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    startActivity(new Intent(this, MyElongMemberShoppingActivity.class));
                }
                break;
            case R.id.rl_tong_tong_bao://金融
                MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "invest");
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    // financialURL stays null until a contentResource reply with positionId
                    // "mywallet_lastitem" arrives, so an early tap by a logged-in user does
                    // nothing.
                    if (!TextUtils.isEmpty(financialURL)) {
                        Intent editOrderIntent = new Intent(this, WebViewActivity.class);
                        editOrderIntent.putExtra("needsession", true);
                        editOrderIntent.putExtra("url", financialURL);
                        startActivity(editOrderIntent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动banner
     *
     * @param bannerList
     */
    private void startBanner(final List<BannerInfo> bannerList) {

        // An empty or null list hides the banner instead of starting an empty carousel.
        if (MyElongUtils.isListEmpty(bannerList)) {
            activityBanner.setVisibility(View.GONE);
        } else {
            activityBanner.setVisibility(View.VISIBLE);
            //设置图片加载器
            activityBanner.setImageLoader(new MineActivityImageLoader());
            //设置图片集合
            activityBanner.setImages(bannerList);
            //设置自动轮播
            activityBanner.isAutoPlay(true);

            //设置轮播时间
            if (bannerList.get(0).intervals > 0) {
                activityBanner.setDelayTime(bannerList.get(0).intervals);
            } else {
                activityBanner.setDelayTime(2000);
            }
            //设置指示器位置（当banner模式中有指示器时）
            activityBanner.setIndicatorGravity(7);
            //点击事件
            activityBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes the list captured by this listener; each new banner reply
                    // calls startBanner again and installs a listener holding the new list.
                    handleClickBanner(bannerList.get(position));
                }
            });
            //banner设置方法全部调用完毕时最后调用
            activityBanner.start();
        }
    }

    /**
     * 处理banner图的一些点击规则
     *
     * @param bannerInfo
     */
    private void handleClickBanner(BannerInfo bannerInfo) {
        // A banner marked needLogin sends logged-out users to login instead of opening it. Only
        // jumpType 0 opens anything: the link gets a session token and random value added through
        // the helper and is shown in a web view; other jump types do nothing.
        if (bannerInfo != null) {
            if (bannerInfo.needLogin && !User.getInstance().isLogin()) {
                gotoLogin();
                return;
            }

            switch (bannerInfo.jumpType) {
                case 0: //0:H5;1:原生
                    MyElongUtils.gotoWebViewMessage(this, MyElongUtils.addSessionTokenAndRandomForH5Url(bannerInfo.link), "", true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化底部金刚区数据
     */
    private void initFuncModuleData() {
        // The cache is read twice; an empty or unreadable cache (null) selects the six built-in
        // defaults, otherwise the cached list is used.
        if (MyElongUtils.isListEmpty(getFuncModuleDataFromLocal())) {
            funcServiceList = getInitFuncModuleData();
        } else {
            funcServiceList = getFuncModuleDataFromLocal();
        }

        handleFuncModuleView();
    }

    /**
     * 跟据数据，获取到底部layout下的功能view
     */
    private void handleFuncModuleView() {
        // An empty list hides the whole area; otherwise the old item views are removed first so
        // that repeated calls (cache, then network reply) do not stack duplicates.
        if (MyElongUtils.isListEmpty(funcServiceList)) {
            funcModuleLayout.setVisibility(View.GONE);
        } else {
            funcModuleLayout.removeAllViews();
            for (int i = 0; i < funcServiceList.size(); i++) {
                // Logged-in proxy users do not get the coupon-center shortcut; the item is skipped
                // without a view.
                if (User.getInstance().isLogin() && User.getInstance().isProxy()
                        && TYPE_FUNCTION_COUPON_CENTER == funcServiceList.get(i).serviceType) {
                    continue;
                }
                final UserCenterBottomFuncItem item = new UserCenterBottomFuncItem(this);
                item.setFuncName(funcServiceList.get(i).content);
                item.setFuncDesc(funcServiceList.get(i).tip);
                // The separator check uses the index in the full list, so the last entry of
                // funcServiceList loses its separator even if an earlier item was skipped.
                if (i == funcServiceList.size() - 1) {
                    //最后一个item处理分隔线
                    item.showSpLine(false);
                }
                // The model is stored as the view's tag; the click handler reads it back into
                // clickFuncInfo, which handleClickBottomFuncItem then uses.
                item.setTag(funcServiceList.get(i));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击事件的处理
                        clickFuncInfo = (MemberServiceInfo) item.getTag();
                        handleClickBottomFuncItem();
                    }
                });
                funcModuleLayout.addView(item);
            }

            funcModuleLayout.setVisibility(View.VISIBLE);
        }

        // Runs on every build, including after a network reply, so the next launch's
        // initFuncModuleData starts from the latest list; an empty list is stored as an empty
        // string, which brings back the defaults.
        saveFuncModuleDataToLocal(funcServiceList);
    }

    /**
     * 处理底部item的点击，原生或者H5
     */
    private void handleClickBottomFuncItem() {
        // Items without a targetUrl are ignored. A needLogin item sends logged-out users to login
        // and stops there.
        if (clickFuncInfo != null && !StringUtils.isEmpty(clickFuncInfo.targetUrl)) {
            if (clickFuncInfo.needLogin && !User.getInstance().isLogin()) {
                gotoLogin();
                return;
            }

            switch (clickFuncInfo.jumpType) {
                case 0: //0:H5;1:原生
                    String params = "";
                    //领券中心拼接上城市名
                    if (TYPE_FUNCTION_COUPON_CENTER == clickFuncInfo.serviceType) {
                        String mCityName = "";
                        if (StringUtils.isNotEmpty(BDLocationManager.getInstance().mCityName)) {
                            try {
                                mCityName = URLEncoder.encode(BDLocationManager.getInstance().mCityName, "UTF-8");
                                mCityName = URLEncoder.encode(mCityName, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        params = "&cityname=" + mCityName;
                    }
                    MyElongUtils.gotoWebViewMessage(this, MyElongUtils.addParamsForH5Url(clickFuncInfo.targetUrl, params), "", true);
                    break;

                default: //原生
                    // Native routes are matched by exact targetUrl text; these five values are the
                    // ones used by the built-in defaults, and any other route does nothing.
                    String route = clickFuncInfo.targetUrl;
                    if ("myCollection".equals(route)) {
                        //我的收藏
                        handleMyCollectionRouter();
                    } else if ("scanHistory".equals(route)) {
                        //浏览历史
                        handleScanHistoryRouter();
                    } else if ("myComment".equals(route)) {
                        //我的点评
                        handleMyCommentRouter();
                    } else if ("commonInfo".equals(route)) {
                        //常用信息
                        handleCommonInfoRouter();
                    } else if ("invoiceService".equals(route)) {
                        //发票服务
                        handleInvoiceServiceRouter();
                    }

                    break;
            }
        }
    }






    /**
     * 跳转到我的收藏
     */
    private void handleMyCollectionRouter() {
        // The card number is passed as a string in a map to the React Native "collection" module,
        // page "home"; any exception is logged under TAG rather than thrown.
        MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_collection");
        try {
            Map<String,String> params = new HashMap<>();
            params.put("cardNo", "" + User.getInstance().getCardNo());
            RNBusinessConfigUtils.toRN(this,"collection","home",params);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 跳转到浏览历史
     */
    private void handleScanHistoryRouter() {
        startActivity(new Intent(this, MyElongBrowseHistoryActivity.class));
        MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "c_userBrowseHistory");
        // Replaces the global tracking IF before leaving; onStart of this screen writes
        // userCenterLastIf back when the user returns.
        MVTTools.setIF(IF_BROWSER_HISTORY);
    }

    /**
     * 跳转到我的点评
     */
    private void handleMyCommentRouter() {
        MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "c_comment");
        startActivity(new Intent(this, MyElongHotelCommentedListActivity.class));
    }

    /**
     * 跳转到常用信息
     */
    private void handleCommonInfoRouter() {
        MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_common_information");
        try {
            Intent gInfoIntent = new Intent(this, MyElongGeneralInfoActivity.class);
            startActivity(gInfoIntent);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 跳转到发票服务
     */
    private void handleInvoiceServiceRouter() {
        MVTTools.recordClickEvent(MVT_OR_COUNTLY_USER_CENTER_PAGE, "myelong_invoice");
        try {
            Intent invoiceIntent = new Intent(this, MyElongInvoiceOrderActivity.class);
            startActivity(invoiceIntent);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }


    /**
     * 根据我的艺龙没有订单数据.可动态移除统计order模块.
     */
    private class HomeOrderListenerImpl implements MyElongHomeOrderFragment.HomeOrderListener {

        @Override
        public void notifyHasData(boolean hasData) {
            showHomeOrderFragment(hasData);
        }
    }

    /**
     * 动态添加订单fragment.
     */
    private void addOrderFragment() {
        try {
            // The fragment is looked up first because a screen rebuilt from saved state already
            // holds one; a second add would place two fragments in the same container. The
            // listener is set again on either path, since a restored fragment has no listener from
            // this instance.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // A screen rebuilt from saved state already holds the restored fragment.
            orderFragment = (MyElongHomeOrderFragment) getFragmentManager().findFragmentById(R.id.frag_home_order_fl);
            if (orderFragment == null) {
                orderFragment = new MyElongHomeOrderFragment();
                transaction.add(R.id.frag_home_order_fl, orderFragment);
            }
            orderFragment.setHomeOrderListener(new HomeOrderListenerImpl());
            // Allows commit after state has been saved instead of throwing; a failure anywhere
            // here is logged and the screen runs without the order fragment.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * Hiding also clears the fragment's order data, which onStart relies on for logged-out users.
     */
    private void showHomeOrderFragment(boolean isShow) {
        findViewById(R.id.frag_home_order_fl).setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            findViewById(R.id.frag_home_order_fl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.frag_home_order_fl).setVisibility(View.GONE);
            if (orderFragment != null) {
                orderFragment.clearOrderData();
            }
        }
    }




    /**
     * Filled by sendSaveNoMemBrowseHistoryRequest and cleared after a successful saveBrowseHistory
     * reply, so the same local entries are not uploaded twice by this instance.
     */
    private List<BrowseHistoryIndex> localNoMemHistory;

    /**
     * 未登录情况下,查找本地浏览历史
     *
     * @return
     */
    private List<BrowseHistoryIndex> handleLocalNoMemberHistorys() {
        List<BrowseHistoryIndex> localHistory;
        // Reads the hotel history entries stored under the key "0". For a record such as
        // "h/t/x/y/c/lon/lat", the split yields seven parts, and parts 0, 1, 4, 5 and 6 fill the
        // entry with businessLine 1. A null or empty result returns null rather than an empty
        // list.
        List<String> localString = ScanHistroyUtils.getHistoryHotels("0");
        if (localString != null && localString.size() > 0) {
            localHistory = new ArrayList<BrowseHistoryIndex>();
            for (int i = 0; i < localString.size(); i++) {
                String[] historyArray = localString.get(i).split("/");
                BrowseHistoryIndex historyAfter = new BrowseHistoryIndex();
                // Records with fewer than 7 '/'-separated parts are skipped (part 6 is read).
                // Parts 2 and 3 are never read.
                if (historyArray.length > 6) {
                    //本地记录以'/'分隔: 0-hotelId, 1-createTime, 4-cityId, 5-longitude, 6-latitude
                    historyAfter.businessLine = 1;
                    historyAfter.setHotelId(historyArray[0].trim());
                    historyAfter.setCreateTime(historyArray[1].trim());
                    historyAfter.setCityId(historyArray[4].trim());
                    historyAfter.setLongitude(historyArray[5].trim());
                    historyAfter.setLatitude(historyArray[6].trim());
                    localHistory.add(historyAfter);
                }
            }
        } else {
            localHistory = null;
        }
        return localHistory;
    }

    /**
     * 初始化imageLoader的一些配置属性
     */
    private DisplayImageOptions initImageLoaderOptions() {
        // The default portrait is shown both for an empty URL and for a failed load, and images
        // are cached on disk. onStart and processUserRankInfo rebuild these options each time they
        // show a portrait.
        Drawable defaultPortraitIcon = getResources().getDrawable(R.drawable.male_icon);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(defaultPortraitIcon)
                .showImageOnFail(defaultPortraitIcon)
                .build();
        return options;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests sent for every visitor: unread messages, banners, shortcut list and notice bar.
        // The IF captured in onCreate is restored first, so these requests and later clicks are
        // tracked under this page.
        activityBanner.startAutoPlay();
        MVTTools.setIF(userCenterLastIf);
        sendHasNotScanMessageRequest();
        /** 获取权益/广告 */
        requestGetBannerList();
        requestGetBottomFuncModule();
        requestNoticeResource();

        User user = User.getInstance();
        // Logged-in branch: the order fragment refreshes, the login layouts are shown, the
        // portrait, nickname and level come from the User cache, and the account-specific requests
        // follow; their replies update the same views again through onTaskPost.
        if (user != null && user.isLogin()) {

            if (orderFragment != null) {
                orderFragment.sendGetTodayHotelRequest();
            }

            findViewById(R.id.ll_login_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_unLogin_layout).setVisibility(View.GONE);

            //头像是否有图片
            optionsForPortrait = initImageLoaderOptions();
            String unescapePortraitUrl = user.getPortraitUrl();
            ImageLoader.getInstance().displayImage(unescapePortraitUrl, portraitTv, optionsForPortrait);

            //昵称
            String nickName = user.getNickName();
            if (!StringUtils.isEmpty(nickName)) {
                nickNameTv.setText(nickName);
            } else {
                nickNameTv.setText(R.string.user_username_content);
            }

            //vip用户, 显示用户等级, 且需根据等级显示样式
            showVipLevel(user);


            findViewById(R.id.user_center_order_module).setVisibility(View.VISIBLE);
            orderDescTv.setText(R.string.user_center_order_all_orders_content);
            findViewById(R.id.user_center_mine_wallet_layout).setVisibility(View.VISIBLE);

            // Proxy users see neither the red-packet nor the points entry; this matches
            // handleFuncModuleView, which drops the coupon center for them.
            if (user.isProxy()) {//代理用户
                redPacketLayout.setVisibility(View.GONE);
                pointMileageLayout.setVisibility(View.GONE);
            } else {
                redPacketLayout.setVisibility(View.VISIBLE);
                pointMileageLayout.setVisibility(View.VISIBLE);
            }

            //获取最后一栏通栏入口的名称、链接地址
            requestTTBResource();

            /** 获取用户权益信息 */
            requestUserRankInfo();

            //认证信息显示(用户钱包认证)
            requestCertificationInfo();

            //信托信息状态, 判断是否需要显示信托
            requestGetTrustInfo();

            //获取我的钱包里面的余额, 积分, 红包等信息
            sendGetWalletServiceNumRequest();

            //获取用户钱包未使用金额即将过期的文案
            sendExpireTipsRequest();


            //获取对应的机酒的代付款订单数目
            getAboutHotelOrderNum();

            //获取用户是否设置过资金密码
            getCashAmountByBizType(user);

            // Uploads hotel history stored while logged out; it sends only when the card number is
            // positive and local records exist.
            sendSaveNoMemBrowseHistoryRequest();
        } else { //未登陆状态的View显示状态


            // Logged-out branch: login-only sections are hidden, the order fragment is hidden and
            // its data cleared, and the wallet tip text is emptied so a stale tip from a previous
            // login is not left on screen.
            findViewById(R.id.ll_login_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_unLogin_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.user_center_order_module).setVisibility(View.GONE);
            orderDescTv.setText("");

            showHomeOrderFragment(false);

            findViewById(R.id.user_center_mine_wallet_layout).setVisibility(View.GONE);
            walletTipsTv.setText(""); //处理未使用金额即将失效tip显示
        }

    }

    /**
     * 获取底部金刚区的数据
     */
    private void requestGetBottomFuncModule() {
        //调用统一配置接口,获取底部功能
        RequestOption requestOption = new RequestOption();
        // Sent with no parameters; the reply replaces funcServiceList through
        // processGetBottomFuncModuleResponse.
        requestHttp(requestOption, MyElongAPI.getMemberServiceConfig, StringResponse.class, false);
    }

    /**
     * 获取banner 列表
     */
    private void requestGetBannerList() {
        // Position 1 is sent as the only parameter; the reply feeds startBanner through
        // processGetBannerList.
        RequestOption requestOption = new RequestOption();

        JSONObject param = new JSONObject();
        param.put("position", 1);
        requestOption.setJsonParam(param);

        requestHttp(requestOption, MyElongAPI.getBannerList, StringResponse.class, false);
    }

    /**
     * 获取我的钱包里面的余额 积分 红包等业务信息
     */
    private void sendGetWalletServiceNumRequest() {
        RequestOption requestOption = new RequestOption();
        JSONObject param = new JSONObject();
        // The business type list is added only when the isElongHotel check passes; otherwise the
        // server gets only the card number, phone and email.
        if (MyElongUtils.isElongHotel()){
            List<Integer> businessTypeList = new ArrayList<>();
            businessTypeList.add(1001);
            businessTypeList.add(1005);
            businessTypeList.add(1017);
            businessTypeList.add(1003);
            businessTypeList.add(1002);
            businessTypeList.add(1024);
            businessTypeList.add(1022);
            businessTypeList.add(1004);
            param.put("businessTypeList", businessTypeList);
        }

        param.put("cardNo", "" + User.getInstance().getCardNo());
        param.put("phoneNo", User.getInstance().getPhoneNo());
        param.put("email", User.getInstance().getEmail()); //现在用邮箱地址
        requestOption.setJsonParam(param);
        requestHttp(requestOption, MyElongAPI.getMyWalletInfo, StringResponse.class, false);
    }

    /**
     * 从最新接口获取用户认证信息
     */
    private void requestCertificationInfo() {
        RequestOption requestOption = new RequestOption();
        JSONObject param = new JSONObject();
        // This endpoint is sent the key "CardNo" with a capital C, while the wallet and message
        // requests use "cardNo".
        param.put("CardNo", "" + User.getInstance().getCardNo());
        requestOption.setJsonParam(param);
        requestHttp(requestOption, MyElongAPI.getCertificationInfo, StringResponse.class, false);
    }

    /**
     * 获取钱包中即将过期的余额
     */
    private void sendExpireTipsRequest() {
        RequestOption requestOption = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("CardNo", User.getInstance().getCardNo());
        // The flag is sent so the reply carries the tips used by processExpireTipsResponse; the
        // card number is sent as a number here, not as a string.
        param.put("isNewUserCenterPage", true);
        requestOption.setJsonParam(param);
        requestHttp(requestOption, MyElongAPI.getWillExpireTips, StringResponse.class, false);
    }

    /**
     * 是否有消息未读
     */
    private void sendHasNotScanMessageRequest() {
        RequestOption requestOption = new RequestOption();
        JSONObject param = new JSONObject();
        // Sent on every onStart whether or not the user is logged in, with whatever card number
        // User currently holds.
        param.put("cardNo", User.getInstance().getCardNo());
        requestOption.setJsonParam(param);
        requestHttp(requestOption, MyElongAPI.getMessageBoxScanCount, StringResponse.class, false);
    }

    /**
     * 获取账户余额通栏入口
     */
    private void requestTTBResource() {
        // Shares the contentResource endpoint with requestNoticeResource;
        // processContentResourceResponse tells the two replies apart by positionId
        // "mywallet_lastitem" versus page "UserCenter" with "NoticeBar".
        RequestOption requestOption = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("productLine", "Android");
        param.put("channel", "MyElong");
        param.put("positionId", "mywallet_lastitem");
        param.put("page", "usercenter_home");
        requestOption.setJsonParam(param);

        requestHttp(requestOption, MyElongAPI.contentResource, StringResponse.class, false);
    }

    /**
     * 顶部公共资源
     */
    private void requestNoticeResource() {
        RequestOption requestOption = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("productLine", "Android");
        param.put("channel", "MyElong");
        param.put("positionId", "NoticeBar");
        param.put("page", "UserCenter");
        requestOption.setJsonParam(param);

        requestHttp(requestOption, MyElongAPI.contentResource, StringResponse.class, false);
    }

    private void requestGetTrustInfo() {
        // Once the user has closed the trust layer, the flag saved in onClick stops this query for
        // good, so the layer stays hidden.
        boolean isHasClose = PreferencesUtil.getBooleanByName(this, PATH_BOTTOM_TRUST_CLOSE_MOVING_LAYER, false);
        if (!isHasClose) {
            TrustQueryReq trustQueryReq = new TrustQueryReq();
            trustQueryReq.cardNo = User.getInstance().getCardNo();
            trustQueryReq.loginFrom = "App";
            trustQueryReq.channelGroupId = 3;
            requestHttp(trustQueryReq, MyElongAPI.getTrustInfo, com.velralio.framework.netmid.response.StringResponse.class, false);
        }
    }

    /**
     * 获取用户的资金信息
     *
     * @param user
     */
    private void getCashAmountByBizType(User user) {
        CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
        cashAmountByBizTypeReq.CardNo = user.getCardNo();
        cashAmountByBizTypeReq.BizType = 0;

        // Uses the requestHttp overload without the trailing flag. The reply only sets the cash
        // password flag on User, which gotoAuthenticatePage reads later.
        requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType, StringResponse.class);
    }

    /**
     * 上传浏览历史的酒店信息
     */
    private void sendSaveNoMemBrowseHistoryRequest() {
        localNoMemHistory = handleLocalNoMemberHistorys();
        // User.getCardNo() must be above zero and the parsed local history non-empty; otherwise
        // nothing is sent and localNoMemHistory keeps the parsed list or null.
        if (User.getInstance().getCardNo() > 0 && localNoMemHistory != null && localNoMemHistory.size() > 0) {
            SaveBrowseHistoryReq req = new SaveBrowseHistoryReq();
            req.objectInfos = localNoMemHistory;
            req.cardNo = "" + User.getInstance().getCardNo();
            requestHttp(req, MyElongAPI.saveBrowseHistory, StringResponse.class, false);
        }
    }

    private void gotoAuthenticatePage() {
        // Reads the flag stored by the cashAmountByBizType reply; before that reply arrives, the
        // choice rests on whatever value User already holds.
        if (User.getInstance().isHasSetPwdForCashAccount()) { //用户已经设置过资金密码
            cashPasswordDialog.show();
        } else {
            authSettingDialog.show();
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // The base class sees every reply first. Replies are then dropped while isDestroy is set
        // (between onStop or onSaveInstanceState and the next onResume) and when the reply is
        // null.
        super.onTaskPost(request, t);

        if (isDestroy || t == null) {
            return;
        }
        JSONObject obj;
        try {

            // An empty body ends handling quietly; a body that fails to parse, or is not a JSON
            // object, throws inside the try, is logged and ends handling.
            if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
                return;
            }
            obj = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
            return;
        }

        // The MyElongAPI value attached to the request option at send time picks the handler; two
        // different requests share contentResource and are split later.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (obj != null) {

            switch (myElongAPI) {
                case saveBrowseHistory:    //上传浏览记录
                    // After a successful upload, the local history is re-keyed to the current card
                    // number and the in-memory list is cleared.
                    if (!obj.getBooleanValue("IsError")) {
                        ScanHistroyUtils.updateHistoryHotelsByCardNo("" + User.getInstance().getCardNo());
                        if (localNoMemHistory != null) {
                            localNoMemHistory.clear();
                        }
                    }
                    break;
                case getAboutHotelOrderNum:
                    // Only the order-count and rank replies pass through checkNetworkResponse; the
                    // other handlers read IsError themselves or not at all.
                    if (checkNetworkResponse(obj)) {
                        processGetAboutHotelOrderNum(obj);
                    }
                    break;
                case UserRankInfo:
                    if (checkNetworkResponse(obj)) {
                        processUserRankInfo(obj);
                    }
                    break;
                case getCertificationInfo: {//获取身份认证信息
                    processGetCertificationInfoResponse(obj);
                    break;
                }
                case cashAmountByBizType: {
                    // A missing key reads as false, so the next tap on the authentication button
                    // opens the setup dialog instead of the password dialog.
                    boolean hasSetPwd = obj.getBooleanValue("ExistPaymentPassword");
                    User.getInstance().setHasSetPwdForCashAccount(hasSetPwd);
                    break;
                }
                case getMyWalletInfo: {//获取我的钱包里面的余额 红包等信息.
                    processGetWalletServiceNumResponse(obj);
                    break;
                }
                case getMessageBoxScanCount: { //消息盒子
                    if (!obj.getBooleanValue("IsError")) {
                        // The red mark appears only when publicNumberCount is above zero; an error
                        // reply leaves it as it was.
                        msgRedMarkTv.setVisibility(obj.getIntValue("publicNumberCount") > 0 ? View.VISIBLE : View.GONE);
                    }
                    break;
                }
                case contentResource: {
                    processContentResourceResponse(obj);
                    break;
                }
                case getWillExpireTips: {
                    processExpireTipsResponse(obj);
                    break;
                }
                case getTrustInfo: {
                    processGetTrustInfo(obj);
                    break;
                }
                case getBannerList: { //获取banner列表
                    processGetBannerList(obj);
                    break;
                }
                case getMemberServiceConfig: {
                    processGetBottomFuncModuleResponse(obj);
                    break;
                }
                case verifyCashAccountPwd:
                    processWithVerityCashPwdResp(obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when logged out. The password is encrypted and encoded by PaymentUtil before it
     * is put on the request, together with the card number and session token; any exception is
     * logged.
     */
    private void getVerifyCashAccountPwdReq(String pwd) {
        if (User.getInstance().isLogin()) {
            try {
                VerifyCashAccountPwdReq verifyCashAccountPwd = new VerifyCashAccountPwdReq();
                verifyCashAccountPwd.setPwd(PaymentUtil.encryptAndEncoding(pwd));
                verifyCashAccountPwd.setCardNo(User.getInstance().getCardNo());
                verifyCashAccountPwd.setAccessToken(User.getInstance().getSessionToken());
                requestHttp(verifyCashAccountPwd, MyElongAPI.verifyCashAccountPwd, StringResponse.class, true);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
        }
    }

    private void processWithVerityCashPwdResp(JSONObject result) {
        if (result != null) {
            // Any reply that maps to a response object closes the password dialog, whether
            // verification passed or failed.
            VerifyCashAccountPwdResp cashAccountPwdResp = JSON.parseObject(result.toString(), VerifyCashAccountPwdResp.class);
            if (cashAccountPwdResp != null) {
                cashPasswordDialog.dismiss();
                // Success opens the authentication form; failure fills the error dialog with the
                // server message.
                if (cashAccountPwdResp.IsSuccess) {
                    Intent intent = new Intent(this, AuthFillActivity.class);
                    startActivity(intent);
                } else {
                    String errorMessage = cashAccountPwdResp.ErrorMessage;
                    errorDialog.setError(errorMessage);

                    // A message containing "锁定" gets a single "确定" button with no retry path; any
                    // other failure shows "忘记密码" on the left and "重试" on the right, and
                    // errorRightClickType is set to match so the right button's handler knows
                    // which action to take.
                    if (errorMessage != null && errorMessage.contains("锁定")) {
                        errorRightClickType = ErrorRightClickType.NO_LISTENER_ACTION;
                        errorDialog.setLeftVisible(false);
                        errorDialog.setRightDesc("确定");
                    } else {
                        errorRightClickType = ErrorRightClickType.WITH_LISTENER_ACTION;
                        errorDialog.setLeftVisible(true);
                        errorDialog.setRightDesc("重试");
                        errorDialog.setLeftDesc("忘记密码");
                    }
                    errorDialog.show();
                }
            }
        }
    }

    /**
     * 底部金刚模块返回
     *
     * @param obj
     */
    private void processGetBottomFuncModuleResponse(JSONObject obj) {
        try {
            // A reply without an error replaces funcServiceList with the server list;
            // handleFuncModuleView then rebuilds the views and caches the new list. Failures,
            // including a missing IsError key, are logged and the current list is kept.
            boolean isError = obj.getBoolean("IsError");

            if (!isError) {
                funcServiceList = JSONArray.parseArray(obj.getString("list"), MemberServiceInfo.class);
                handleFuncModuleView();
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 获取banner集合返回的处理
     *
     * @param obj
     */
    private void processGetBannerList(JSONObject obj) {
        try {
            boolean isError = obj.getBoolean("IsError");

            if (!isError) {
                // The banner list is read from the key "bannerList"; a missing key gives a null
                // list, which startBanner treats as empty and hides the banner.
                List<BannerInfo> bannerInfoList = JSONArray.parseArray(obj.getString("bannerList"), BannerInfo.class);
                startBanner(bannerInfoList);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }


    /**
     * Last mileage figure from the wallet reply; it is also written to User and passed to the
     * wallet screen by onClick.
     */
    private int pointsSum ;

    /**
     * 存储金额数据, 刷新余额View数据显示
     *
     * @param result
     */
    private void processGetWalletServiceNumResponse(JSONObject result) {
        // Three figures are formatted the same way. A balance of 12345.678 rounds to 12345.68,
        // which passes the limit and becomes "1万+"; a hongbao count of 5 becomes "5"; a balance of
        // 12.5 becomes "12.50". A null balance gives an empty string.
        boolean isError = result.getBoolean("IsError");
        if (!isError) {
            BigDecimal balance = result.getBigDecimal("balance"); //余额(元)
            int hongbao = result.getIntValue("hongbao"); //红包(个)
            pointsSum  = result.getIntValue("mileage"); //里程(公里)
            User.getInstance().setCreditCount(pointsSum);
            balanceTv.setText(formatWalletNumStrStyle(transferWalletServiceNum(balance)));
            redPacketTv.setText(formatWalletNumStrStyle(transferWalletServiceNum(hongbao)));
            pointMileageTv.setText(formatWalletNumStrStyle(transferWalletServiceNum(pointsSum)));
        }
    }

    /**
     * 获取用户信托相关信息
     *
     * @param obj
     */
    private void processGetTrustInfo(JSONObject obj) {
        boolean isError = obj.getBoolean("IsError");
        if (!isError) {

            // The whole reply is mapped to GetTrustInfoResp and read for both the bill list and
            // the credit data.
            GetTrustInfoResp trustInfoResp = JSONObject.parseObject(obj.toJSONString(), GetTrustInfoResp.class);
            if (trustInfoResp != null) {
                GetTrustInfoResp.CreditDataBean creditDataBean = trustInfoResp.getCredit_data();

                // The layer shows when a matching bill has a positive amount, or else when the
                // credit data allows display; otherwise it is hidden.
                if (getPayBackAmount(trustInfoResp) > 0) {
                    trustLayer.setVisibility(View.VISIBLE);
                } else if (creditDataBean.isCan_show()) {
                    trustLayer.setVisibility(View.VISIBLE);
                } else {
                    trustLayer.setVisibility(View.GONE);
                }
            }
        }
    }

    private double getPayBackAmount(GetTrustInfoResp resp) {
        double amount = 0;
        // An empty channel id from the server is replaced with a fixed default before matching
        // against the bills.
        String creditChannelId = resp.getCredit_data().getChannel_id();
        if (StringUtils.isEmpty(creditChannelId)) {
            //服务端没有回传creditChannelId时, 默认dumiao_dumiaopay
            creditChannelId = "dumiao_dumiaopay";
        }
        List<GetTrustInfoResp.BillDataBean.BillListBean> billListBeen = resp.getBill_data().getBill_list();
        if (StringUtils.isEmpty(creditChannelId) || billListBeen == null || billListBeen.size() == 0) {

        } else {
            int billLength = billListBeen.size();
            // Returns the block_amount of the first bill whose channel id equals the credit
            // channel id; with no bills or no match the result is 0, which leaves the decision to
            // the can_show flag.
            for (int i = 0; i < billLength; i++) {
                GetTrustInfoResp.BillDataBean.BillListBean listBean = billListBeen.get(i);
                if (creditChannelId.equals(listBean.getChannel_id())) {
                    amount = listBean.getBlock_amount();
                    return amount;
                }
            }
        }
        return 0;
    }

    /**
     * 获取用户认证信息返回
     *
     * @param obj
     */
    private void processGetCertificationInfoResponse(JSONObject obj) {
        if (!obj.getBoolean("IsError")) {

            int authStatus = obj.getIntValue("AuthStatus"); //认证状态
            // The authentication button is shown for every status other than success or
            // in-progress, so users who have not started or have failed can begin again.
            if (authStatus != CertifiValiType.VALI_SUCCESS.getValue() && authStatus != CertifiValiType.VALI_ING.getValue()) {
                authenInfoTv.setVisibility(View.VISIBLE);
            } else {
                authenInfoTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理钱包即将过期提示的返回
     *
     * @param obj
     */
    private void processExpireTipsResponse(JSONObject obj) {
        try {
            if (!obj.getBoolean("IsError")) {
                // A non-empty "tips" string is stored in the tips field and later passed to the
                // wallet screen; an empty one clears the field and restores the default
                // description.
                String tipsStr = obj.getString("tips");
                if (!StringUtils.isEmpty(tipsStr)) {//显示过期提示
                    tips = JSONObject.parseObject(tipsStr, WillExpireTips.class);

                    //如果服务端给了二级文案, 就显示, 没给显示默认钱包描述
                    if (StringUtils.isEmpty(tips.secTips)) {
                        walletTipsTv.setText(getString(R.string.user_center_wallet_desc));
                        walletTipsTv.setTextColor(getResources().getColor(R.color.color_888888));
                    } else {
                        walletTipsTv.setText(tips.secTips);
                        walletTipsTv.setTextColor(getResources().getColor(R.color.color_F75E35));
                    }

                } else {//默认状态
                    tips = null;
                    walletTipsTv.setText(R.string.user_center_wallet_desc);
                    walletTipsTv.setTextColor(getResources().getColor(R.color.color_888888));
                }
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * 获取最后一栏通栏入口的名称、链接地址，以及最顶部的notice
     *
     * @param obj
     */
    private void processContentResourceResponse(JSONObject obj) {
        ContentResourceResponse response = null;
        ResourceContent resourceContent;

        try {
            // A failed mapping is logged and leaves response null, which ends handling with no
            // view change.
            response = JSON.parseObject(obj.toJSONString(), ContentResourceResponse.class);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }

        if (response != null) {
            if (!response.IsError && response.contentList != null && response.contentList.size() > 0) {
                // Only the first content item is used; an error reply or an empty list returns
                // without touching the URL or the notice.
                resourceContent = response.contentList.get(0);
            } else {
                return;
            }
            // The wallet entry reply sets financialURL for the onClick handler.
            if (resourceContent.positionId.equals("mywallet_lastitem")) {
                financialURL = resourceContent.jumpLink;
            }

            // The notice reply is kept for the tap handler; the bar shows the trimmed content only
            // when isShowNotice accepts it, otherwise it is hidden.
            if ("UserCenter".equals(resourceContent.page) && "NoticeBar".equals(resourceContent.positionId)) {
                noticeResource = resourceContent;
                if (noticeResource != null && isShowNotice(noticeResource.content)) {
                    marqueeNoticeTv.setText(noticeResource.content.trim());
                    noticeLayout.setVisibility(View.VISIBLE);
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 是否进行显示
     *
     * @param remoteNotice
     * @return
     */
    private boolean isShowNotice(String remoteNotice) {
        // Shows the notice when it is non-empty and differs from the text saved on the last close;
        // for example, after closing "A", a later "A" stays hidden while "B" is shown.
        boolean result = false;
        if (!StringUtils.isEmpty(remoteNotice)) {
            String oldTips = PreferencesUtil.getStringByName(this, PATH_TOP_NOTICE, "");
            if (StringUtils.isEmpty(oldTips) || !remoteNotice.equals(oldTips)) {
                result = true;
                return result;
            }
        }
        return result;
    }

    /**
     * 保存最顶部的notice的信息
     */
    private void saveUserCenterTopNoticeInfo() {
        // Stores the trimmed text currently in the marquee, which is what
        // processContentResourceResponse put there.
        PreferencesUtil.setStringByName(this, PATH_TOP_NOTICE, marqueeNoticeTv.getText().toString().trim());
    }

    /**
     * 获取用户权益汇总信息
     */
    private void requestUserRankInfo() {
        RequestOption requestOption = new RequestOption();
        JSONObject obj = new JSONObject();
        // The card number and businessType 1 are always sent; the proxy value is added only when
        // User holds one.
        obj.put("cardNo", User.getInstance().getCardNo());
        obj.put("businessType", 1);

        if (User.getInstance().getProxyMsg() != null) {
            obj.put("proxy", User.getInstance().getProxyMsg());
        }
        requestOption.setJsonParam(obj);
        requestHttp(requestOption, MyElongAPI.UserRankInfo, StringResponse.class, false);
    }

    /**
     * 处理用户权益的接口返回, 刷新用户等级有关的相关View控件
     *
     * @param obj
     */
    private void processUserRankInfo(JSONObject obj) {
        if (obj != null) {
            // The whole reply is mapped to MemberUpResp to read the recharge and grade fields.
            MemberUpResp memberUpResp = JSONObject.parseObject(obj.toString(), MemberUpResp.class);
            // A level-up value already saved globally is shown again on every visit until the user
            // closes it. With none saved, a reply with rechargeSuccess saves its gradeId first and
            // then shows it.
            String showStr = MyElongUtils.getFromGlobalLocal("personal_center_show_level_up","level_up");
            if (!showStr.equals("")){
                showMemberUp(showStr);
            }else {
                if (memberUpResp.isRechargeSuccess()){
                    MyElongUtils.saveToGlobalLocal("personal_center_show_level_up","level_up",memberUpResp.getGradeId());
                    showMemberUp(memberUpResp.getGradeId());
                }
            }
            User user = User.getInstance();
            // The raw reply is stored on User; the portrait, nickname and level below are then
            // redrawn from the updated User, replacing what onStart drew from the cache.
            user.setUserRankInfo(obj);

            //头像是否有图片
            optionsForPortrait = initImageLoaderOptions();
            String unescapePortraitUrl = user.getPortraitUrl();
            ImageLoader.getInstance().displayImage(unescapePortraitUrl, portraitTv, optionsForPortrait);

            //昵称
            nickNameTv.setText(StringUtils.isEmpty(user.getNickName())
                    ? getResources().getString(R.string.user_username_content) : user.getNickName());

            //显示用户等级
            showVipLevel(user);
        }
    }

    private void showMemberUp(String gradeId){
        // Tapping the overlay hides it and stores an empty value, so processUserRankInfo stops
        // showing it on later visits.
        userPersonalMemberUpRel.setVisibility(View.VISIBLE);
        userPersonalMemberUpRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userPersonalMemberUpRel.setVisibility(View.GONE);
                MyElongUtils.saveToGlobalLocal("personal_center_show_level_up","level_up","");
            }
        });
        //拦截图片上的点击, 避免关闭升级提示
        userPersonalMemberUpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Grades V2, V3 and V4 pick their own image; any other grade shows the overlay with the
        // image the layout already has.
        if (gradeId.equals(MemberUpPopupWindow.Grade.V2.name())) {
            userPersonalMemberUpImg.setImageResource(R.drawable.member_up_twice);
        } else if (gradeId.equals(MemberUpPopupWindow.Grade.V3.name())) {
            userPersonalMemberUpImg.setImageResource(R.drawable.member_up_third);
        } else if (gradeId.equals(MemberUpPopupWindow.Grade.V4.name())) {
            userPersonalMemberUpImg.setImageResource(R.drawable.member_up_fourth);
        }
    }

    /**
     * 显示用户vip等级信息
     *
     * @param user
     */
    private void showVipLevel(User user) {
        // Proxy users and users without a grade name get no level badge.
        if (!User.getInstance().isProxy() && !StringUtils.isEmpty(user.getGradeName())) {
            // The grade name is shown as is when it already contains "会员"; otherwise "会员" is
            // appended.
            if (user.getGradeName().trim().contains("会员")) {
                vipInfoTv.setText(user.getGradeName().trim());
            } else {
                vipInfoTv.setText(user.getGradeName().trim() + "会员");
            }

            // Four known levels map to four icons; an unknown level keeps the common icon chosen
            // first.
            int drawableId = R.drawable.ic_uc_rank_common;
            if (user.getNewMemelevel() == MemberLevelType.MEMBER_FIRST_LEVEL.getValue()) {
                drawableId = R.drawable.ic_uc_rank_common;
            } else if (user.getNewMemelevel() == MemberLevelType.MEMBER_SECOND_LEVEL.getValue()) {
                drawableId = R.drawable.ic_uc_rank_silver;
            } else if (user.getNewMemelevel() == MemberLevelType.MEMBER_THIRD_LEVEL.getValue()) {
                drawableId = R.drawable.ic_uc_rank_gold;
            } else if (user.getNewMemelevel() == MemberLevelType.MEMBER_FOURTH_LEVEL.getValue()) {
                drawableId = R.drawable.ic_uc_rank_platinum;
            }
            vipInfoTv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            vipInfoTv.setVisibility(View.VISIBLE);
        } else {
            vipInfoTv.setVisibility(View.GONE);
        }
    }

    /**
     * 处理获取酒店订单数目的结果, 然后刷新是否显示待评部分的red标签
     *
     * @param obj
     */
    private void processGetAboutHotelOrderNum(JSONObject obj) {

        try {
            if (obj != null) {
                // baseNum caps the displayed counts in refreshMyElongRedMarkView; a missing key
                // gives 0, which means no cap.
                baseNum = obj.getIntValue("baseNum");

                // When the isElongHotel check passes, counts are taken from the nested
                // hotelRedPointFigures object if present, with the top-level fields as fallback;
                // otherwise only the top-level fields are read.
                if (MyElongUtils.isElongHotel()) {
                    HotelRedPointFigures redPointHotelEntity = JSONObject.parseObject(obj.getString("hotelRedPointFigures"), HotelRedPointFigures.class);
                    if (redPointHotelEntity != null) {
                        hotelPendingPaymentOrderNum = redPointHotelEntity.hotelPendingPaymentOrderNum;
                        hotelCommentOrderNum = redPointHotelEntity.hotelCommentOrderNum;
                    } else {
                        hotelPendingPaymentOrderNum = obj.getIntValue("hotelPendingPaymentOrderNum");
                        hotelCommentOrderNum = obj.getIntValue("hotelCommentOrderNum");
                    }
                } else {
                    hotelPendingPaymentOrderNum = obj.getIntValue("hotelPendingPaymentOrderNum");
                    hotelCommentOrderNum = obj.getIntValue("hotelCommentOrderNum");
                }

                refreshMyElongRedMarkView();
            }

        } catch (Exception e) {
            LogWriter.logException(TAG, "get totalcount error", e);
        }
    }

    private void gotoLogin() {
        // Opens the login screen only; this activity refreshes from onStart when it comes back.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 请求对应的机酒的代付款订单数目
     */
    private void getAboutHotelOrderNum() {
        if (User.getInstance().isLogin()) {
            try {
                GetAboutHotelOrderNumReq req = new GetAboutHotelOrderNumReq();
                req.cardNo = "" + User.getInstance().getCardNo();
                // The card number is sent as a string; waiting4PayScope is sent as 2.
                req.waiting4PayScope = 2;
                requestHttp(req, MyElongAPI.getAboutHotelOrderNum, StringResponse.class, false);
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 刷新订单通知红点显示
     */
    private void refreshMyElongRedMarkView() {
        // Counts of zero or less hide the badge. With baseNum 99, a count of 120 shows "99+",
        // while 50 shows "50"; with baseNum 0 the full count is shown.
        if (hotelCommentOrderNum <= 0) {
            notCommentItem.setmOrderNumVisibility(false);
        } else {
            notCommentItem.setmOrderNumVisibility(true);
            if (0 != baseNum && hotelCommentOrderNum > baseNum) {
                notCommentItem.setmOrderNum(baseNum + "+");
            } else {
                notCommentItem.setmOrderNum(String.valueOf(hotelCommentOrderNum));
            }
        }

        if (hotelPendingPaymentOrderNum <= 0) {
            notPayItem.setmOrderNumVisibility(false);
        } else {
            notPayItem.setmOrderNumVisibility(true);
            if (0 != baseNum && hotelPendingPaymentOrderNum > baseNum) {
                notPayItem.setmOrderNum(String.valueOf(baseNum) + "+");
            } else {
                notPayItem.setmOrderNum(String.valueOf(hotelPendingPaymentOrderNum));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replies are accepted again only from here; a reply arriving after onStart but before
        // this point is still dropped if a previous onStop set the flag.
        isDestroy = false;
    }

    @Override
    protected void onStop() {
        // Set before the superclass call so that replies landing while the screen is stopped are
        // dropped; the banner stops rotating and onStart restarts it.
        isDestroy = true;
        activityBanner.stopAutoPlay();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once state has been saved, later replies are dropped rather than updating views.
        isDestroy = true;
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void back() {
        // Returns to the home activity first, then runs the superclass back handling.
        super.back2HomeActivity();
        super.back();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without reaching the superclass, so the superclass's key
        // handling does not run for it here; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public class TabHomeMyElongCheckedBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "hide" extra, or with it set to false, reruns onStart, which
            // redraws every section and sends all its requests again.
            boolean isHide = intent.getBooleanExtra("hide", false);
            if (!isHide) {
                onStart();
            }
        }
    }


    /**
     * 钱包num的单位处理
     *
     * @param numObj
     * @return
     */
    private String transferWalletServiceNum(Object numObj) {
        // Accepts String, Integer, Double and BigDecimal; any other type gives an empty string.
        // Double and BigDecimal are rounded to two places with HALF_DOWN before formatting.
        if (numObj == null) {
            return "";
        }
        try {
            double amountDouble;
            if (numObj instanceof String || numObj instanceof Integer) {
                amountDouble = Double.parseDouble("" + numObj);
            } else if (numObj instanceof Double) {
                amountDouble = new BigDecimal((Double) numObj).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            } else if (numObj instanceof BigDecimal) {
                amountDouble = ((BigDecimal) numObj).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            } else { //未知数目格式
                return "";
            }

            //格式化, 保留两位小数
            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // The US-locale format keeps a dot as the decimal separator, so parseDouble can read
            // the formatted text back.
            double formatDouble = Double.parseDouble(decimalFormat.format(amountDouble));

            // Below 10000: whole values lose their decimals (5.00 gives "5") and others keep two
            // places (12.5 gives "12.50"). At 10000 or above, the value is divided by 10000 and
            // truncated, so 20000 gives "2万" and 12345.68 gives "1万+".
            if (formatDouble < (double) WALLET_NUM_MAX_LIMIT) {
                if (formatDouble % 1 == 0) { //判定为整数
                    return "" + (long) formatDouble;  //格式化int 类型
                } else {
                    return decimalFormat.format(formatDouble);
                }
            } else {
                double tempResult = formatDouble / (double) WALLET_NUM_MAX_LIMIT;
                String targetResult = (long) tempResult + WALLET_NUM_MAX_DESC;
                //根据结果是否是整数进行结果字符串的拼接
                if (tempResult % 1 == 0) { //整
                    return targetResult;
                } else {
                    return targetResult + "+";
                }
            }
        } catch (Exception e) {
            // Any parsing failure is printed and an empty string is returned, so the view shows
            // nothing rather than a wrong number.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化钱包相关num的字符串显示样式
     *
     * @param sourceString
     * @return
     */
    private CharSequence formatWalletNumStrStyle(String sourceString) {

        if (sourceString == null) {
            return "";
        }

        SpannableStringBuilder ssbReply = new SpannableStringBuilder(sourceString);

        // With the suffix present, the digits before it get 16sp and the suffix onward gets 14sp;
        // "1万+" has index 1, so span 0–1 is 16sp and 1–3 is 14sp. Without it, the whole text is
        // 16sp.
        int chineseCharIndex = sourceString.indexOf(WALLET_NUM_MAX_DESC);

        if (chineseCharIndex >= 0) {
            // 设置不同样式文字的大小，也可根据自己需求更改大小
            ssbReply.setSpan(new AbsoluteSizeSpan(MyElongUtils.sp2px(this,16)), 0, chineseCharIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbReply.setSpan(new AbsoluteSizeSpan(MyElongUtils.sp2px(this,14)), chineseCharIndex, sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssbReply.setSpan(new AbsoluteSizeSpan(MyElongUtils.sp2px(this,16)), 0, sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssbReply;

    }

    /**
     * 底部金刚区的默认数据
     */
    private List<MemberServiceInfo> getInitFuncModuleData() {
        // Six defaults are used when the cache is empty. Only the coupon center is an H5 entry,
        // and it carries TYPE_FUNCTION_COUPON_CENTER so proxy users lose it; the other five use
        // the native routes that handleClickBottomFuncItem matches. Browse history is the only
        // entry that does not require login.
        List<MemberServiceInfo> funcList = new ArrayList<>();

        //领券中心
        MemberServiceInfo info1 = new com.velralio.myelong.entity.others.MemberServiceInfo();
        info1.content = "领券中心";
        info1.serviceType = TYPE_FUNCTION_COUPON_CENTER;
        info1.tip = "";
        info1.needLogin = true;
        info1.jumpType = 0;
        info1.targetUrl = "http://promo.example/a/lqzx1";
        info1.pointLocation = "";
        info1.ch = "";
        funcList.add(info1);

        //我的收藏
        MemberServiceInfo info2 = new com.velralio.myelong.entity.others.MemberServiceInfo();
        info2.content = "我的收藏";
        info2.tip = "";
        info2.needLogin = true;
        info2.jumpType = 1;
        info2.targetUrl = "myCollection";
        info2.pointLocation = "";
        info2.ch = "";
        funcList.add(info2);

        //浏览历史
        MemberServiceInfo info3 = new com.velralio.myelong.entity.others.MemberServiceInfo();
        info3.content = "浏览历史";
        info3.tip = "";
        info3.needLogin = false;
        info3.jumpType = 1;
        info3.targetUrl = "scanHistory";
        info3.pointLocation = "";
        info3.ch = "";
        funcList.add(info3);

        //我的点评
        MemberServiceInfo info4 = new com.velralio.myelong.entity.others.MemberServiceInfo();
        info4.content = "我的点评";
        info4.tip = "";
        info4.needLogin = true;
        info4.jumpType = 1;
        info4.targetUrl = "myComment";
        info4.pointLocation = "";
        info4.ch = "";
        funcList.add(info4);

        //常用信息
        MemberServiceInfo info5 = new com.velralio.myelong.entity.others.MemberServiceInfo();
        info5.content = "常用信息";
        info5.tip = "旅客信息、地址、报销凭证";
        info5.needLogin = true;
        info5.jumpType = 1;
        info5.targetUrl = "commonInfo";
        info5.pointLocation = "";
        info5.ch = "";
        funcList.add(info5);

        //发票服务
        MemberServiceInfo info6 = new com.velralio.myelong.entity.others.MemberServiceInfo();
        info6.content = "发票服务";
        info6.tip = "补开发票、合开发票";
        info6.needLogin = true;
        info6.jumpType = 1;
        info6.targetUrl = "invoiceService";
        info6.pointLocation = "";
        info6.ch = "";
        funcList.add(info6);

        return funcList;
    }

    /**
     * 底部金刚模块信息存储到本地
     *
     * @param funcList
     */
    private void saveFuncModuleDataToLocal(List<MemberServiceInfo> funcList) {
        // An empty or null list is stored as an empty string, which getFuncModuleDataFromLocal
        // reads as null, so the next launch falls back to the defaults.
        if (MyElongUtils.isListEmpty(funcList)) {
            PreferencesUtil.setStringByName(this, PATH_BOTTOM_FUNC_MODULE, "");
        } else {
            PreferencesUtil.setStringByName(this, PATH_BOTTOM_FUNC_MODULE, JSONArray.toJSONString(funcList));
        }
    }

    /**
     * 从本地获取缓存的底部金刚区的数据
     *
     * @return
     */
    private List<MemberServiceInfo> getFuncModuleDataFromLocal() {
        // Returns null for an empty stored value or for text that fails to parse; the parse
        // failure is logged.
        String funcListStr = PreferencesUtil.getStringByName(this, PATH_BOTTOM_FUNC_MODULE, "");
        List<MemberServiceInfo> funcList = null;

        try {
            if (StringUtils.isNotEmpty(funcListStr)) {
                funcList = JSONArray.parseArray(funcListStr, MemberServiceInfo.class);
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
        return funcList;
    }



}
