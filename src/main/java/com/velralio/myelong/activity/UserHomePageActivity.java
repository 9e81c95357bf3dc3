/*
 * Shows a member's profile page, either as the owner's private view or as a visitor's view of
 * another card number, chosen once in initData from the guestCardNo intent extra. initContentView
 * binds views, fills defaults and wires listeners, in that order. onStart then sends the
 * user-info, rank and certification requests each time the page starts, and onTaskPost routes each
 * parsed response by its MyElongAPI tag to a process method. For the owner, fields come from the
 * cached User singleton, which the user-info reply refreshes; for a visitor they come from a
 * parsed GetUserInfoByCardNoResp kept in userInfoResp. Tapping the go-to-auth button runs a
 * cash-password check before the real-name form opens.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.entity.UserInfoForEChat;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.GetUserInfoByCardNoResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.EnumHomePageType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.ui.AuthSettingDialog;
import com.velralio.myelong.ui.CheckableContainer;
import com.velralio.myelong.ui.CheckableFlowAdapter;
import com.velralio.myelong.ui.CheckableFlowLayout;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.FlowLayout;
import com.velralio.myelong.ui.ObservableYScrollView;
import com.velralio.myelong.ui.SimpleGallery;
import com.velralio.myelong.ui.TabView;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.usermanager.entity.LabelObj;
import com.velralio.myelong.usermanager.entity.UserImage;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 用户主页
 */
public class UserHomePageActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Page names under which show and click events are recorded through MVTTools: owner-page
     * events use the first, visitor-page events the second.
     */
    private final String MVT_PAGE_NAME_PRIVATE = "userPersPage";
    private final String MVT_PAGE_NAME_GUEST = "userVisiPersPage";
    /**
     * Set once in initData: PERSONAL by default, GUEST when a different card number arrives.
     * Almost every method branches on it, so it must be set before onStart runs.
     */
    private EnumHomePageType type;
    private ObservableYScrollView scrollView;
    /**
     * Overlay behind the header whose alpha grows from 0 to 1 as the page scrolls; see the scroll
     * listener in initEvent.
     */
    private View scrollChangeBgAlpha;
    private ImageView editIv;
    private ImageView backIv;
    private TextView titleTv;

    private TextView defPhotoDescTv;
    private SimpleGallery photoGallery;
    private TabView photoIndicator;
    private TextView nickNameTv;
    private TextView sexTv;
    private TextView rankTv;
    private TextView authTv;
    private TextView ageDescTv;
    private TextView residentCityTv;
    private TextView industryTv;
    private TextView emailTv;
    private TextView phoneTv;
    private CheckableFlowLayout interestLayout;
    private CheckableFlowAdapter<LabelObj> interestAdapter;
    /**
     * Built once in initView and reused. The password dialog feeds getVerifyCashAccountPwdReq, the
     * error dialog shows failed checks, and the setting dialog appears when no cash password
     * exists.
     */
    private WithdrawCashPasswordDialog cashPasswordDialog;
    private WithdrawErrorDialog errorDialog;
    private AuthSettingDialog authSettingDialog;
    /**
     * Full-size image paths rebuilt by createPhotoAdapter on each call and read by
     * gotoPhotosActivity; their order matches the gallery positions.
     */
    private List<ImageInfoEntity> bigImageList;
    /**
     * Card number of the profile being visited, read from the intent; null or empty means the
     * owner's own page.
     */
    private String guestCardNo;
    /**
     * option styles gallery photos and shows the default photo for empty or failed URLs;
     * interLabelOption is built lazily for interest icons.
     */
    private DisplayImageOptions option;
    private DisplayImageOptions interLabelOption;
    /**
     * Set only on the visitor path of handleUserInfo; handleChatWithTaClick does nothing while it
     * is null or flagged as an error.
     */
    private GetUserInfoByCardNoResp userInfoResp;

    /**
     * Chosen in processWithVerityCashPwdResp before the error dialog is shown, and read when its
     * right button is tapped.
     */
    private ErrorRightClickType errorRightClickType;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_user_home_page);

        setHeader(R.string.user_home_title);

        // Views are bound first because initData and initEvent both write through the fields this
        // fills.
        initView();

        initData();

        initEvent();

    }

    /**
     * Binds views and creates the three dialogs. It must run before initData and initEvent.
     */
    private void initView() {
        scrollView = (ObservableYScrollView) findViewById(R.id.user_home_scroll_view);
        scrollChangeBgAlpha = findViewById(R.id.view_scroll_bg_change);
        editIv = (ImageView) findViewById(R.id.iv_common_right_icon);
        backIv = (ImageView) findViewById(R.id.common_head_back);
        titleTv = (TextView) findViewById(R.id.common_head_title);

        defPhotoDescTv = (TextView) findViewById(R.id.tv_def_desc);
        photoGallery = (SimpleGallery) findViewById(R.id.sg_home_page_photo);
        photoIndicator = (TabView) findViewById(R.id.home_page_image_indicator);
        nickNameTv = (TextView) findViewById(R.id.tv_home_page_nick_name);
        sexTv = (TextView) findViewById(R.id.tv_home_page_sex);
        rankTv = (TextView) findViewById(R.id.tv_home_page_rank);
        authTv = (TextView) findViewById(R.id.tv_home_page_auth_status);
        ageDescTv = (TextView) findViewById(R.id.tv_age_desc);
        residentCityTv = (TextView) findViewById(R.id.tv_resident_city);
        industryTv = (TextView) findViewById(R.id.tv_industry);
        emailTv = (TextView) findViewById(R.id.tv_home_page_email);
        phoneTv = (TextView) findViewById(R.id.tv_home_page_phone);
        interestLayout = (CheckableFlowLayout) findViewById(R.id.cfl_home_page_interest_layout);

        // Puts the password dialog in AUTH_TYPE mode; its confirm listener is attached in
        // initEvent.
        cashPasswordDialog = new WithdrawCashPasswordDialog(this);
        cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.AUTH_TYPE);
        errorDialog = new WithdrawErrorDialog(this);
        authSettingDialog = new AuthSettingDialog(this);
    }

    /**
     * Sets the transparent header, the gallery image options and the page type, then records the
     * page show event once per creation.
     */
    private void initData() {
        backIv.setImageResource(R.drawable.arrow_button_normal_white);
        editIv.setImageResource(R.drawable.white_edit_icon);

        // Title and header background start fully transparent over the photo, and the scroll
        // listener fades them in.
        titleTv.setAlpha(0);

        scrollChangeBgAlpha.setAlpha(0);

        // The default home-page photo covers both the empty-URI case and the failed-load case,
        // with memory and disk caching on.
        option = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(
                        getResources().getDrawable(R.drawable.user_home_photo_def))
                .showImageOnFail(
                        getResources().getDrawable(R.drawable.user_home_photo_def))
                .build();

        type = EnumHomePageType.PERSONAL;

        // 判断是私密页还是 访客页
        Intent intent = getIntent();
        // Visitor mode needs a non-empty guestCardNo that differs from the logged-in card number,
        // compared as text. Passing one's own number still gives the private page.
        if (intent != null) {
            guestCardNo = intent.getStringExtra("guestCardNo");
            if (!StringUtils.isEmpty(guestCardNo)
                    && !guestCardNo.equals(User.getInstance().getCardNo() + "")) {
                type = EnumHomePageType.GUEST;
            }
        }

        // Shows the placeholder photo block, with owner or visitor text, until user data arrives.
        handlePhotos(null);

        if (type == EnumHomePageType.GUEST) { // 访客页
            MVTTools.recordShowEvent(MVT_PAGE_NAME_GUEST);
        } else {
            MVTTools.recordShowEvent(MVT_PAGE_NAME_PRIVATE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The requests run on every start, so returning from the edit page reloads the shown data.
        requestUserInfo();

        requestUserRankInfo();

        // The chat button is shown only to visitors, and the edit icon only to the owner.
        if (type == EnumHomePageType.GUEST) { // 访客页
            findViewById(R.id.tv_home_page_chat_with_ta).setVisibility(View.VISIBLE);
            editIv.setVisibility(View.GONE);

        } else {
            findViewById(R.id.tv_home_page_chat_with_ta).setVisibility(View.GONE);
            editIv.setVisibility(View.VISIBLE);

            // The owner's page is filled at once from the cached User, and the rank line from its
            // stored level and grade name. The network replies later overwrite both.
            handleUserInfo(null);
            rankTv.setCompoundDrawablesWithIntrinsicBounds(
                    MyElongUtils.getRankIconId(User.getInstance().getNewMemelevel()), 0, 0, 0);
            // The member suffix is appended only when the grade name is non-empty and lacks it, so
            // it is never doubled; processUserRankInfoResponse applies the same rule.
            if (StringUtils.isNotEmpty(User.getInstance().getGradeName()) && !User.getInstance().getGradeName().contains("会员")) {
                rankTv.setText(User.getInstance().getGradeName() + "会员");
            } else {
                rankTv.setText(User.getInstance().getGradeName());
            }

        }

        // Certification is requested last, for whichever card number the page shows.
        requestCertificationInfo();

    }

    /**
     * Wires the click, gallery, scroll and dialog listeners. The activity itself handles the three
     * registered clicks in onClick.
     */
    private void initEvent() {
        findViewById(R.id.tv_go_to_auth).setOnClickListener(this);
        editIv.setOnClickListener(this);
        findViewById(R.id.tv_home_page_chat_with_ta).setOnClickListener(
                this);

        // Tapping a photo opens the full-size viewer at the same position and records an enlarge
        // event under the current page name.
        photoGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                gotoPhotosActivity(position);
                if (type == EnumHomePageType.GUEST) { // 访客页
                    MVTTools.recordClickEvent(MVT_PAGE_NAME_GUEST, "enlargephoto");
                } else {
                    MVTTools.recordClickEvent(MVT_PAGE_NAME_PRIVATE, "enlargephoto");
                }
            }
        });
        photoGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions outside the adapter before moving the indicator
                // highlight and recording a slide event.
                if (position >= 0 && position < parent.getCount()) {
                    photoIndicator.setSelection(position);

                    if (type == EnumHomePageType.GUEST) { // 访客页
                        MVTTools.recordClickEvent(MVT_PAGE_NAME_GUEST, "slidephoto");
                    } else {
                        MVTTools.recordClickEvent(MVT_PAGE_NAME_PRIVATE, "slidephoto");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        scrollView.setOnScrollListener(new ObservableYScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // height is 44dp converted to pixels. The fade spans two such heights and the
                // icons swap at one. At density 2, height is 88, so total is 176 and single is 88.
                int height = MyElongUtils.dip2px(UserHomePageActivity.this, 44);
                float totalScrollHeight = height * 2;
                float singleScrollHeight = totalScrollHeight / 2;
                // First half: white icons fading out. At scrollY 44, the background and title
                // alpha is 1 - 132/176 = 0.25, and the icons' alpha is (88 - 44)/88 = 0.5.
                if (scrollY <= singleScrollHeight) {
                    backIv.setImageResource(R.drawable.arrow_button_normal_white);
                    editIv.setImageResource(R.drawable.white_edit_icon);
                    scrollChangeBgAlpha.setAlpha(1 - (totalScrollHeight - scrollY) / totalScrollHeight);
                    titleTv.setAlpha(1 - (totalScrollHeight - scrollY) / totalScrollHeight);
                    backIv.setAlpha((singleScrollHeight - scrollY) / singleScrollHeight);
                    editIv.setAlpha((singleScrollHeight - scrollY) / singleScrollHeight);
                } else if (scrollY > singleScrollHeight && scrollY <= totalScrollHeight) {
                    backIv.setImageResource(R.drawable.arrow_button_normal);
                    editIv.setImageResource(R.drawable.gray_edit_icon);
                    scrollChangeBgAlpha.setAlpha(1 - (totalScrollHeight - scrollY) / totalScrollHeight);
                    titleTv.setAlpha(1 - (totalScrollHeight - scrollY) / totalScrollHeight);
                    backIv.setAlpha((scrollY - singleScrollHeight) / singleScrollHeight);
                    editIv.setAlpha((scrollY - singleScrollHeight) / singleScrollHeight);
                } else {
                    backIv.setImageResource(R.drawable.arrow_button_normal);
                    editIv.setImageResource(R.drawable.gray_edit_icon);
                    scrollChangeBgAlpha.setAlpha(1);
                    titleTv.setAlpha(1);
                    editIv.setAlpha(1);
                    backIv.setAlpha(1);
                }


            }
        });
        // Confirming the password dialog sends the verification request. The dialog is dismissed
        // only when a parsed reply arrives.
        cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {
            @Override
            public void passConfirm(String pwd) {
                getVerifyCashAccountPwdReq(pwd);
            }
        });


        errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
            @Override
            public void errorLeftClick() {
                // The left button opens the cash-password page with bundle_2_auth_key set to true,
                // the same target the setting dialog uses.
                Intent intent = new Intent(UserHomePageActivity.this, MyElongCashSetPwdActivity.class);
                intent.putExtra("bundle_2_auth_key", true);
                startActivity(intent);
            }

            @Override
            public void errorRightClick() {
                // Only WITH_LISTENER_ACTION reopens the password dialog for a retry;
                // NO_LISTENER_ACTION does nothing here.
                switch (errorRightClickType) {
                    case WITH_LISTENER_ACTION:
                        if (cashPasswordDialog != null) {
                            cashPasswordDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        authSettingDialog.setAuthClickListener(new AuthSettingDialog.OnAuthClickListener() {
            @Override
            public void authClick() {
                Intent intent = new Intent(UserHomePageActivity.this, MyElongCashSetPwdActivity.class);
                intent.putExtra("bundle_2_auth_key", true);
                startActivity(intent);
            }
        });

    }

    private void getVerifyCashAccountPwdReq(String pwd) {
        // Skipped when the user is not logged in. The password is encrypted and encoded through
        // PaymentUtil, then sent with the card number and session token. Any exception is logged
        // and no request is sent.
        if (User.getInstance().isLogin()) {
            try {
                VerifyCashAccountPwdReq verifyCashAccountPwd = new VerifyCashAccountPwdReq();
                verifyCashAccountPwd.setPwd(PaymentUtil.encryptAndEncoding(pwd));
                verifyCashAccountPwd.setCardNo(User
                        .getInstance().getCardNo());
                verifyCashAccountPwd.setAccessToken(User
                        .getInstance().getSessionToken());
                requestHttp(verifyCashAccountPwd, MyElongAPI.verifyCashAccountPwd,
                        StringResponse.class, true);
            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; while the window is locked, no tap is handled.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_go_to_auth:
                gotoAuthenticatePage();
                break;
            case R.id.tv_home_page_chat_with_ta:
                handleChatWithTaClick();

                // Recorded only under the visitor page name, since onStart shows this button only
                // on the visitor page.
                MVTTools.recordClickEvent(MVT_PAGE_NAME_GUEST, "contact");
                break;
            case R.id.iv_common_right_icon:
                startActivity(new Intent(this, UserHomePageInfoEditActivity.class));
                break;
        }
    }

    private void gotoAuthenticatePage() {
        // If a cash password is already set, the user must enter it before reaching the auth form;
        // otherwise the setting dialog offers to create one.
        if (User.getInstance().isHasSetPwdForCashAccount()) {
            cashPasswordDialog.show();
        } else {
            authSettingDialog.show();
        }
    }


    /**
     * 实现与私聊
     */
    private void handleChatWithTaClick() {
        // userInfoResp exists only after a visitor reply has been parsed, so the owner's page
        // never opens a chat.
        if (userInfoResp == null || userInfoResp.isIsError()) {
            return;
        }

        try {
            UserInfoForEChat userInfoForEChat = new UserInfoForEChat();
            // The chat target is sent as a JSON string in the TargetUserInfo extra of the plugin
            // intent; any failure is logged.
            userInfoForEChat.cardNo = userInfoResp.CardNo + "";
            userInfoForEChat.icon = userInfoResp.ImageUrl;
            userInfoForEChat.nickName = userInfoResp.NickName;
            userInfoForEChat.sex = userInfoResp.Sex;

            Intent intent = Mantis.getPluginIntent(UserHomePageActivity.this,
                    ActivityConfig.EChattingActivity.getPackageName(),
                    ActivityConfig.EChattingActivity.getActivityName());
            intent.putExtra("TargetUserInfo", JSONObject.toJSONString(userInfoForEChat));
            startActivity(intent);

        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }

    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        RequestOption req = new RequestOption();
        JSONObject jsonParam = new JSONObject();
        // Always sends the viewer's card number; visitor mode adds otherCardNo for the profile
        // being viewed.
        jsonParam.put("cardNo", User.getInstance().getCardNo());
        if (type == EnumHomePageType.GUEST) {
            jsonParam.put("otherCardNo", guestCardNo);
        }
        req.setJsonParam(jsonParam);
        requestHttp(req, MyElongAPI.userInfo, StringResponse.class, true);
    }

    private void requestUserRankInfo() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        param.put("cardNo", User.getInstance().getCardNo());
        if (type == EnumHomePageType.GUEST) {
            param.put("otherCardNo", guestCardNo);
        }
        option.setJsonParam(param);
        // Sends the same parameters as requestUserInfo, to the rank endpoint.
        requestHttp(option, MyElongAPI.UserRankInfo, StringResponse.class, false);
    }

    /**
     * 获取用户实名认证状态
     */
    private void requestCertificationInfo() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        // Unlike the other two requests, this one sends only the card number being checked, under
        // the key CardNo: the visited member's on a visitor page, the owner's otherwise.
        if (type == EnumHomePageType.GUEST) {
            param.put("CardNo", guestCardNo);
        } else {
            param.put("CardNo", User.getInstance().getCardNo() + "");
        }
        option.setJsonParam(param);
        requestHttp(option, MyElongAPI.getCertificationInfo, StringResponse.class, false);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        // Null replies are ignored, and content that fails to parse as JSON is logged and dropped.
        if (t != null) {
            JSONObject result;
            try {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }

            // The request's husky tag carries the MyElongAPI value the request was sent with, and
            // that value selects the handler.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            if (result != null) {
                switch (myElongAPI) {
                    case userInfo:// 用户信息
                        processUserInfoResponse(result);
                        break;
                    case UserRankInfo:
                        processUserRankInfoResponse(result);
                        break;
                    case getCertificationInfo:
                        processGetCertificationInfoResponse(result);
                        break;
                    case verifyCashAccountPwd:
                        processWithVerityCashPwdResp(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void processWithVerityCashPwdResp(JSONObject result) {
        if (result != null) {
            VerifyCashAccountPwdResp cashAccountPwdResp = JSON.parseObject(result.toString(), VerifyCashAccountPwdResp.class);
            if (cashAccountPwdResp != null) {
                // Any parsed reply closes the password dialog. On success the auth form opens; on
                // failure the error dialog is set up.
                cashPasswordDialog.dismiss();
                if (cashAccountPwdResp.IsSuccess) {
                    Intent intent = new Intent(UserHomePageActivity.this, AuthFillActivity.class);
                    startActivity(intent);
                } else {
                    String errorMessage = cashAccountPwdResp.ErrorMessage;
                    errorDialog.setError(errorMessage);
                    // A message containing the lock marker hides the left button and leaves one
                    // confirm button that does nothing. Other failures offer retry, which reopens
                    // the password dialog, plus a forgot-password button.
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

    private void processGetCertificationInfoResponse(JSONObject result) {
        // Runs only when IsError is false.
        if (result.getBoolean("IsError") == false) {
            boolean isEnabled = false;
            int authStatus = result.getIntValue("AuthStatus");
            // Visitors see the badge only for a verified member and never see the tip prompt.
            if (type == EnumHomePageType.GUEST) { // 访客页
                if (authStatus == CertifiValiType.VALI_SUCCESS.getValue()) {
                    isEnabled = true;
                    authTv.setText("已认证");
                    authTv.setVisibility(View.VISIBLE);
                } else {
                    authTv.setVisibility(View.GONE);
                }

                findViewById(R.id.ll_auth_tip_container).setVisibility(View.GONE);
            } else {
                // The owner always sees the badge. Verified and in-progress both count as enabled,
                // and the prompt to authenticate shows only when neither applies.
                authTv.setVisibility(View.VISIBLE);
                if (authStatus == CertifiValiType.VALI_SUCCESS.getValue()) {
                    isEnabled = true;
                    authTv.setText("已认证");
                } else if (authStatus == CertifiValiType.VALI_ING.getValue()) {
                    isEnabled = true;
                    authTv.setText("认证中");
                } else {
                    authTv.setText("未认证");
                }
                findViewById(R.id.ll_auth_tip_container).setVisibility(isEnabled == true ? View.GONE : View.VISIBLE);
            }
            // Enabled gives green text and border; otherwise the text is black with a gray border.
            setAuthEnabledStyle(isEnabled);
        }
    }

    /**
     * Sets the rank icon from newMemelevel and the grade text from gradeName. getBooleanValue
     * treats a missing IsError as false, so such a reply still updates the rank.
     */
    private void processUserRankInfoResponse(JSONObject result) {
        if (result.getBooleanValue("IsError") == false) {
            rankTv.setCompoundDrawablesWithIntrinsicBounds(
                    MyElongUtils.getRankIconId(result.getIntValue("newMemelevel")), 0, 0, 0);
            String rankStr = result.getString("gradeName");
            if (StringUtils.isNotEmpty(rankStr) && !rankStr.contains("会员")) {
                rankTv.setText(rankStr + "会员");
            } else {
                rankTv.setText(rankStr);
            }
        }
    }

    /**
     * 处理用户信息返回值
     */
    private void processUserInfoResponse(JSONObject result) {
        // On the owner's page the reply first refreshes the cached User, and handleUserInfo then
        // reads from that User again.
        if (checkNetworkResponse(result)) {
            if (type == EnumHomePageType.PERSONAL) {
                User.getInstance().updateUserInfo(result);
            }
            handleUserInfo(result);
        }
    }

    /**
     * 显示用户信息
     */
    private void handleUserInfo(JSONObject result) {
        // Defaults used when a value is absent. sex starts as M, so an unknown gender shows the
        // male label.
        List<UserImage> imageInfoList = null;
        String nickName = "";
        String cardNo = "";
        String sex = "M";
        String birthDay = "";
        String residentCity = "";
        List<LabelObj> occupationInfo = null;
        List<LabelObj> interestInfo = null;
        String email = "";
        String phone = "";
        String portraitUrl = "";
        // PERSONAL ignores result and reads the User singleton, which is why onStart can call this
        // with null.
        if (type == EnumHomePageType.PERSONAL) {
            User user = User.getInstance();
            imageInfoList = user.getImageInfoList();
            nickName = user.getNickName();
            cardNo = user.getCardNo() + "";
            sex = user.getGender();
            birthDay = user.getBirthday();
            residentCity = user.getResidentCity();
            occupationInfo = user.getOccupationInfo();
            interestInfo = user.getInterestInfo();
            email = user.getEmail();
            phone = user.getPhoneNo();
            portraitUrl = user.getPortraitUrl();
        } else {
            try {
                // Visitor data is parsed into userInfoResp. On a JSON error the defaults above
                // stay and are shown.
                userInfoResp = JSONObject.parseObject(result.toJSONString(), GetUserInfoByCardNoResp.class);
                imageInfoList = userInfoResp.imageInfoList;
                nickName = userInfoResp.NickName;
                cardNo = userInfoResp.CardNo + "";
                sex = userInfoResp.Sex;
                birthDay = userInfoResp.Birthday;
                residentCity = userInfoResp.residentCity;
                occupationInfo = userInfoResp.occupationInfo;
                interestInfo = userInfoResp.interestInfo;

                // 访客页 不显示个人信息
                email = "";
                phone = "";

                portraitUrl = userInfoResp.ImageUrl;

            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }

        // With no album images but a portrait URL, a one-item list built from the portrait fills
        // the gallery instead of the placeholder.
        if (MyElongUtils.isListEmpty(imageInfoList) && !StringUtils.isEmpty(portraitUrl)) {
            imageInfoList = new ArrayList<UserImage>();
            UserImage imageInfo = new UserImage();
            imageInfo.maxImgUrl = portraitUrl;
            imageInfo.minImgUrl = portraitUrl;
            imageInfoList.add(imageInfo);
        }

        handlePhotos(imageInfoList);

        // 昵称
        if (StringUtils.isEmpty(nickName)) {
            // Without a nickname, the name falls back to the member label followed by
            // MyElongUtils.getUserCardLastChar(cardNo, 4).
            nickNameTv.setText("艺龙会员" + MyElongUtils.getUserCardLastChar(cardNo, 4));
        } else {
            nickNameTv.setText(nickName);
        }
        // 性别
        if ("F".equalsIgnoreCase(sex)) {
            // Only F, in either case, selects female; any other value, null included, shows male.
            sexTv.setText("女生");
            sexTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_symbol, 0, 0, 0);
        } else {
            sexTv.setText("男生");
            sexTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_symbol, 0, 0, 0);
        }

        // Bit flags for the three tags on one row: 0x100 for age, 0x10 for city, 0x01 for
        // industry. Together they decide which row and separators show.
        int showNum = 0;

        // 生日
        Calendar cal = MyElongUtils.parseDate(birthDay);
        if (cal != null) {
            String year = cal.get(Calendar.YEAR) + "";
            // The decade label uses the third digit of the year plus the star sign. For 1992,
            // substring(2, 3) is 9, giving 90 followed by the suffix.
            ageDescTv.setText(year.substring(2, 3) + "0后  " + MyElongUtils.getConstellation(cal));
            ageDescTv.setVisibility(View.VISIBLE);
            showNum |= 0x100;
        } else {
            ageDescTv.setVisibility(View.GONE);
        }

        // 所在城市
        if (!StringUtils.isEmpty(residentCity)) {
            residentCityTv.setText("常驻" + residentCity);
            residentCityTv.setVisibility(View.VISIBLE);
            showNum |= 0x10;
        } else {
            residentCityTv.setVisibility(View.GONE);
        }

        // 行业
        if (occupationInfo != null && !occupationInfo.isEmpty()) {
            industryTv.setText(occupationInfo.get(0).labelName);
            industryTv.setVisibility(View.VISIBLE);
            showNum |= 0x01;
        } else {
            industryTv.setVisibility(View.GONE);
        }

        // The row hides when none of the three tags is present.
        if (showNum > 0) {
            findViewById(R.id.ll_age_city_industry).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_age_city_industry).setVisibility(View.GONE);
        }

        // Separator 1 follows the age tag and separator 2 precedes industry. With all three tags,
        // both show. Age plus one other shows only separator 1; for example, 0x101 shows age,
        // separator 1, industry. City plus industry without age (0x011) shows only separator 2. A
        // single tag shows none.
        if (showNum == (0x100 + 0x10 + 0x01)) {
            findViewById(R.id.tv_split_circle_1).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_split_circle_2).setVisibility(View.VISIBLE);
        } else if ((showNum & 0x100) == 0x100 && ((showNum & 0x10) == 0x10 || (showNum & 0x01) == 0x01)) {
            findViewById(R.id.tv_split_circle_1).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_split_circle_2).setVisibility(View.GONE);
        } else if ((showNum & 0x01) == 0x01 && ((showNum & 0x100) == 0x100 || (showNum & 0x10) == 0x10)) {
            findViewById(R.id.tv_split_circle_1).setVisibility(View.GONE);
            findViewById(R.id.tv_split_circle_2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_split_circle_1).setVisibility(View.GONE);
            findViewById(R.id.tv_split_circle_2).setVisibility(View.GONE);
        }

        // 邮箱
        if (StringUtils.isEmpty(email)) {
            emailTv.setVisibility(View.GONE);
        } else {
            // Email and phone are masked by the MyElongUtils asterisk helpers. On the visitor page
            // both are blank and therefore hidden.
            emailTv.setText("邮箱：" + MyElongUtils.asteriskEmail(email));
            emailTv.setVisibility(View.VISIBLE);
        }

        // 手机
        if (StringUtils.isEmpty(phone)) {
            phoneTv.setVisibility(View.GONE);
        } else {
            phoneTv.setText("手机：" + MyElongUtils.asteriskPhone(phone));
            phoneTv.setVisibility(View.VISIBLE);
        }

        // 兴趣
        if (interestInfo == null || interestInfo.isEmpty()) {
            // With no interests, both the divider and the flow layout are hidden.
            findViewById(R.id.ll_home_page_interest_sp).setVisibility(View.GONE);
            findViewById(R.id.cfl_home_page_interest_layout).setVisibility(View.GONE);
        } else {
            // 数据适配到兴趣布局
            attachDataToAdapter(interestInfo);

            findViewById(R.id.ll_home_page_interest_sp).setVisibility(View.VISIBLE);
            findViewById(R.id.cfl_home_page_interest_layout).setVisibility(View.VISIBLE);
        }
    }

    private void handlePhotos(List<UserImage> userImageList) {
        // An empty or null list shows the placeholder block with owner or visitor text and hides
        // the gallery and indicator. Otherwise createPhotoAdapter decides whether the indicator
        // shows.
        if (MyElongUtils.isListEmpty(userImageList)) {
            if (type == EnumHomePageType.PERSONAL) {
                defPhotoDescTv.setText(getResources().getString(R.string.def_photo_private_desc));
            } else {
                defPhotoDescTv.setText(getResources().getString(R.string.def_photo_guest_desc));
            }
            findViewById(R.id.fl_photo_def).setVisibility(View.VISIBLE);
            photoGallery.setVisibility(View.GONE);
            photoIndicator.setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_photo_def).setVisibility(View.GONE);

            photoGallery.setAdapter(createPhotoAdapter(userImageList));

            photoGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 头像显示的adapter
     */
    public SimpleAdapter createPhotoAdapter(final List<UserImage> userImageList) {
        // The maps stay empty and only give the SimpleAdapter its item count, since getView below
        // is overridden and never uses a layout or keys.
        ArrayList<HashMap<String, Object>> photosData = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = null;
        if (userImageList != null && !userImageList.isEmpty()) {
            if (bigImageList == null) {
                bigImageList = new ArrayList<ImageInfoEntity>();
            }
            // Cleared on each call so the viewer's list matches the current gallery.
            bigImageList.clear();
            for (int i = 0; i < userImageList.size(); i++) {
                item = new HashMap<String, Object>();
                photosData.add(item);

                // 用于页面后面一些地方显示大图列表使用
                ImageInfoEntity imageInfo = new ImageInfoEntity();
                imageInfo.setImagePath(userImageList.get(i).maxImgUrl);
                bigImageList.add(imageInfo);
            }
        } else {
            // An empty input still yields one item, which getView fills with the male icon.
            photosData.add(new HashMap<String, Object>());
        }

        // One indicator dot per item, with the first selected; a single item hides the dots.
        photoIndicator.removeViews();
        photoIndicator.fillViews(R.layout.layout_friend_mate_guid_indicator_item,
                photosData.size());
        photoIndicator.setSelection(0);

        if (photosData.size() <= 1) {
            photoIndicator.setVisibility(View.GONE);
        } else {
            photoIndicator.setVisibility(View.VISIBLE);
        }
        return new SimpleAdapter(this,
                photosData, 0, null, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView v;
                // Reuses the recycled ImageView when one is given; a new view fills the gallery
                // cell and crops the image to fit.
                if (convertView == null) {
                    v = new ImageView(UserHomePageActivity.this);

                    Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                            Gallery.LayoutParams.MATCH_PARENT);
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    v.setLayoutParams(layoutParams);
                } else {
                    v = (ImageView) convertView;
                }

                if (userImageList != null && !userImageList.isEmpty()) {
                    ImageLoader.getInstance().displayImage(
                            userImageList.get(position).maxImgUrl, v, option);
                } else {
                    v.setImageResource(R.drawable.male_icon);
                }

                return v;
            }
        };
    }

    /**
     * 数据适配到兴趣布局
     */
    private void attachDataToAdapter(List<LabelObj> datas) {
        // Built once on first use; empty and failed interest icons show the default icon.
        if (interLabelOption == null) {
            interLabelOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(
                            getResources().getDrawable(R.drawable.interest_def_icon))
                    .showImageOnFail(
                            getResources().getDrawable(R.drawable.interest_def_icon))
                    .build();
        }

        // The adapter is created and attached once, and later calls only swap its data.
        if (interestAdapter == null) {
            interestAdapter = new CheckableFlowAdapter<LabelObj>(datas) {

                @Override
                public View getView(FlowLayout parent, int position, LabelObj label) {
                    CheckableContainer cityLayout = (CheckableContainer) LayoutInflater
                            .from(UserHomePageActivity.this)
                            .inflate(R.layout.layout_interest_tab_item, null);

                    TextView textView = (TextView) cityLayout
                            .findViewById(R.id.tv_interest_tab_name);
                    textView.setText(label.labelName);

                    CircleImageView image = (CircleImageView) cityLayout
                            .findViewById(R.id.iv_interest_tab_icon);
                    ImageLoader.getInstance().displayImage(label.labelImg, image, interLabelOption);

                    return cityLayout;
                }

            };

            interestLayout.setAdapter(interestAdapter);
        } else {
            interestAdapter.setData(datas);
        }
    }

    /**
     * Styles the auth badge. Each call builds a new stroke-only background with a 1dp border in
     * the chosen color.
     */
    private void setAuthEnabledStyle(boolean enabled) {
        GradientDrawable gd = new GradientDrawable();

        if (enabled) {
            authTv.setTextColor(getResources().getColor(R.color.common_green));
            gd.setStroke(MyElongUtils.dip2px(this, 1), getResources().getColor(R.color.common_green));
        } else {
            authTv.setTextColor(getResources().getColor(R.color.common_black));
            gd.setStroke(MyElongUtils.dip2px(this, 1), getResources().getColor(R.color.color_BBBBBB));
        }

        authTv.setBackgroundDrawable(gd);
    }

    /**
     * 进入图片列表页面
     */
    private void gotoPhotosActivity(final int position) {
        // Positions index bigImageList, so an empty list or an out-of-range position shows a toast
        // and opens nothing.
        if (bigImageList == null || bigImageList.isEmpty()
                || position < 0 || position >= bigImageList.size()) {
            DialogUtils.showToast(this, "该帖子没有大图资源", false);
            return;
        }

        // Without a network, a toast is shown instead of the viewer.
        boolean hasNetwork = NetUtils.isNetworkReady(UserHomePageActivity.this);
        if (!hasNetwork) {
            DialogUtils.showToast(UserHomePageActivity.this,
                    R.string.hotel_comment_network_error, true);
        } else {
            try {
                Intent photoIntent = new Intent(UserHomePageActivity.this,
                        PhotosWithDiscriptionActivity.class);
                // The viewer receives the start index and the whole list as a JSON string; any
                // failure is logged.
                photoIntent.putExtra("idx", position);
                photoIntent.putExtra("imageList",
                        JSONObject.toJSONString(bigImageList));

                startActivity(photoIntent);
            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }
}
