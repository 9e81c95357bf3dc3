/*
 * Lets the user edit their profile page: a photo wall whose chosen item is the portrait, plus
 * gender, birthday, city, industry, interests, phone, email, nickname and an identity-verification
 * row. Setup runs initView, initEvent and initData in that order. The screen is first filled from
 * the User singleton and then refreshed by a user-info request. Field edits send an editProfile
 * request tagged with a numeric edit type, and onTaskPost routes every response by its API enum to
 * the handler that updates User and the views. Photo edits only change the local photoList and
 * portraitPosition until the header confirm button saves them together. Verification goes through
 * a cash-account password check before the fill-in screen opens.
 */
package com.velralio.myelong.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.MultiImageSelectorActivity;
import com.velralio.imageselectors.clips.ClipSquareImageActivity;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.auth.AuthStateActivity;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.adapter.HomePageAddPhotoAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.broadcast.AuthBroadcast;
import com.velralio.myelong.entity.request.CertificationInfoReq;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.CertificationInfoResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.ui.AuthSettingDialog;
import com.velralio.myelong.ui.NoMoveEventGridView;
import com.velralio.myelong.ui.popupwindow.UserHomePagePhotoEditWindow;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.usermanager.entity.LabelObj;
import com.velralio.myelong.usermanager.entity.UserImage;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.ImageUploader;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 编辑个人主页信息Activity
 */
public class UserHomePageInfoEditActivity extends BaseVolleyActivity<IResponse<?>> implements ElongPermissions.PermissionCallbacks {
    /**
     * Page name passed to every MVTTools show and click event recorded on this screen, so all of
     * them are grouped under one page.
     */
    private final String MVT_PAGE_NAME = "userPersonalPage";
    private final String TAG = UserHomePageInfoEditActivity.class.getSimpleName();
    /**
     * Sent as max_select_count so the image selector returns at most one path; onActivityResult
     * reads only the first entry of the result list anyway.
     */
    private final int MAX_UPLOAD_IMAGE_AMOUNT_ONCE = 1;
    /**
     * Request code for the storage permission prompt; onPermissionsDenied matches on it before
     * deciding whether to offer the app settings dialog.
     */
    private final int PERMISSION_REQUEST_STORAGE = 100;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on these values, so they
     * must stay distinct from one another.
     */
    private final int REQUEST_MODIFY_PHONE_NO = 0; // 修改绑定手机号码
    private final int REQUEST_CLIP = 1; // 裁剪界面
    private final int REQUEST_IMAGE_SELECTOR = 2; // 照片选择界面
    private final int REQUEST_EDIT_USER_INFO = 4; // 详细资料编辑（昵称，邮箱，自我介绍）
    private final int ACTIVITY_SELECT_CITY = 5; // 选择城市
    private final int ACTIVITY_SELECT_INDUSTRY = 6; // 选择行业
    private final int ACTIVITY_SELECT_INTEREST = 7; // 选择兴趣爱好

    private NoMoveEventGridView photoWallGridView; // 照片墙
    private TextView nickNameText; // 昵称
    private TextView sexText; // 性别
    private TextView birthdayText; // 生日
    private TextView livingCityTv; // 生活城市
    private TextView industryTv; // 行业
    private TextView phoneText; // 手机号
    private TextView phoneTextTitle;
    private TextView emailText; // 邮箱
    private TextView interestTv; // 兴趣爱好
    private LinearLayout authContainer; //认证容器
    private TextView tvAuthDesc; //认证信息描述

    private HomePageAddPhotoAdapter photoAdapter; // 我的相册适配器
    private List<UserImage> photoList; // 相册列表
    private UserHomePagePhotoEditWindow photoEditWindow; // 相册编辑弹窗
    private PopupWindow birthdayDialog; // 生日选择弹窗
    private PopupWindow sexDialog; // 性别选择弹窗
    /**
     * Grid index of the photo last tapped. -1 means the next uploaded image is appended to the
     * list instead of replacing an item, and the set-portrait and delete options act on this
     * index.
     */
    private int clickPosition = -1; // 当前选中位置
    /**
     * Index in photoList of the portrait photo, or -1 when none is known; it is passed to the
     * adapter with every update and clamped to 0 before photos are saved.
     */
    private int portraitPosition = -1; // 头像位置
    private SimpleDateFormat format; // 日期格式
    /**
     * Birthday in yyyy-MM-dd form as shown on screen; after a pick it can differ from User's
     * stored birthday until the editProfile request succeeds.
     */
    private String currBirthday; // 记录当前选择生日
    /**
     * Set by an upload, a portrait change or a delete, and cleared only after a successful photo
     * save; it drives the header confirm label and the unsaved-changes prompt in back().
     */
    private boolean isPhotoChanged; // 标识图片是否有变化

    private AuthBroadcast authBroadcast;//认证接收者

    /**
     * Holds a CertifiValiType value taken from either the certification response or the auth
     * broadcast; the auth row click branches on it.
     */
    private int certifiValiType;//认证状态
    /**
     * Name and id number are filled only for the in-progress and success states, and are then
     * handed to AuthStateActivity as extras.
     */
    private String certifiName;//认证姓名
    private String idNumber;//身份证号
    private boolean isOpenAuth;  //是否展示认证开关

    private WithdrawCashPasswordDialog cashPasswordDialog;//提现密码弹框
    private WithdrawErrorDialog errorDialog;//错误弹框
    /**
     * Chosen whenever the error dialog is configured; WITH_LISTENER_ACTION makes the right button
     * reopen the password dialog for another attempt.
     */
    private ErrorRightClickType errorRightClickType;//错误弹框右键点击类型

    private AuthSettingDialog authSettingDialog;//未设置提现账户密码弹框

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_user_home_page_info_edit);
        setHeader("编辑相册");
        initView();
        initEvent();
        initData();
        // Records the page show event once per creation, after the layout and data are in place.
        MVTTools.recordShowEvent(MVT_PAGE_NAME);
    }

    private void initView() {
        // Reads the certification switch with a default of on; it decides whether the auth row is
        // shown and whether certification info is requested at all.
        isOpenAuth = MyElongUtils.getAppSwitch("certification", true);//去认证开关 默认打开
        authSettingDialog = new AuthSettingDialog(this);
        cashPasswordDialog = new WithdrawCashPasswordDialog(this);
        // The password dialog is put in its auth type so that it serves the verification flow
        // rather than a withdrawal.
        cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.AUTH_TYPE);
        errorDialog = new WithdrawErrorDialog(this);

        photoWallGridView = (NoMoveEventGridView) findViewById(R.id.gv_photo_wall);
        nickNameText = (TextView) findViewById(R.id.et_nick_name);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        livingCityTv = (TextView) findViewById(R.id.tv_living_city);
        industryTv = (TextView) findViewById(R.id.tv_industry);
        phoneText = (TextView) findViewById(R.id.tv_phoneno);
        phoneTextTitle = (TextView) findViewById(R.id.tv_modify_phone_title);
        emailText = (TextView) findViewById(R.id.et_email);
        interestTv = (TextView) findViewById(R.id.tv_interest);
        authContainer = (LinearLayout) findViewById(R.id.ll_auth_container);
        tvAuthDesc = (TextView) findViewById(R.id.tv_auth_desc);
    }

    private void initEvent() {
        findViewById(R.id.ll_nick_name).setOnClickListener(this);
        authContainer.setOnClickListener(this);
        findViewById(R.id.ll_about_me).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        findViewById(R.id.ll_change_phoneno).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        findViewById(R.id.ll_living_city).setOnClickListener(this);
        findViewById(R.id.ll_industry).setOnClickListener(this);
        findViewById(R.id.ll_interest).setOnClickListener(this);


        // Relies on isOpenAuth from initView; it also sets the auth row visibility and asks the
        // server only for a logged-in user.
        getCertificationInfoReq();

        // Confirming a password sends it for verification; the reply lands in
        // processWithVerityCashPwdResp through onTaskPost.
        cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {
            @Override
            public void passConfirm(String pwd) {
                getVerifyCashAccountPwdReq(pwd);
            }
        });

        errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
            @Override
            public void errorLeftClick() {
                //忘记密码，去重新设置提现密码
                Intent intent = new Intent(UserHomePageInfoEditActivity.this, MyElongCashSetPwdActivity.class);
                // The same boolean extra is used by the set-password button of authSettingDialog
                // below, so both paths open the password page in the same mode.
                intent.putExtra("bundle_2_auth_key", true);
                startActivity(intent);
            }

            @Override
            public void errorRightClick() {
                // Only WITH_LISTENER_ACTION does anything here: it reopens the password dialog so
                // the user can retry; NO_LISTENER_ACTION, set when the message mentions a lock,
                // falls to the default case.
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

        // This dialog is shown when no cash-account password has been set yet; its button leads to
        // setting one before verification can start.
        authSettingDialog.setAuthClickListener(new AuthSettingDialog.OnAuthClickListener() {
            @Override
            public void authClick() {
                //去设置提现密码
                Intent intent = new Intent(UserHomePageInfoEditActivity.this, MyElongCashSetPwdActivity.class);
                intent.putExtra("bundle_2_auth_key", true);
                startActivity(intent);
            }
        });

        // Same visibility rule that getCertificationInfoReq applies, set again after all listeners
        // are wired.
        if (isOpenAuth) {
            authContainer.setVisibility(View.VISIBLE);
        } else {
            authContainer.setVisibility(View.GONE);
        }


        //认证广播接收
        authBroadcast = new AuthBroadcast(new AuthBroadcast.OnRevicerListener() {
            @Override
            public void revicerName(String name, int authState) {
                certifiValiType = authState;
                // The name is masked by nameHide before display, the same way the certification
                // response is shown.
                tvAuthDesc.setText(MyElongUtils.nameHide(name));
                // -1 marks states without an icon: in-progress and success get their icons and a
                // gray hint, and every other state clears the icon and switches to the highlighted
                // hint colour.
                int authIconRes = -1;
                if (certifiValiType == CertifiValiType.VALI_ING.getValue()) {
                    authIconRes = R.drawable.icon_authing;
                } else if (certifiValiType == CertifiValiType.VALI_SUCCESS.getValue()) {
                    authIconRes = R.drawable.icon_auth;
                }
                if (authIconRes == -1) {
                    setmThemeDescDrawableNull();
                } else {
                    setmThemeDescRightDrawable(authIconRes);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter("com.velralio.myelong.auth");
        registerReceiver(authBroadcast, intentFilter);

        // Sizes the grid items once the grid has a measured width; the listener removes itself
        // after the first call, so the size is computed only once.
        photoWallGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                int numCount = photoWallGridView.getNumColumns(); // 列数
                int columnSpace = photoWallGridView.getHorizontalSpacing(); // 列间距
                // Items fill the width after the gaps between columns. Example: width 1000px, 4
                // columns and spacing 20px give (1000 - 3 * 20) / 4 = 235px per item.
                int columnWidth = (photoWallGridView.getWidth() - (numCount - 1) * columnSpace) / numCount; // Item宽度
                photoAdapter.setItemSize(columnWidth);
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated removeGlobalOnLayoutListener instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    photoWallGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    photoWallGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        photoWallGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter() != null) {
                    // The edit window is created on the first tap and reused afterwards, keeping
                    // one listener instance for all photos.
                    if (photoEditWindow == null) {
                        photoEditWindow = new UserHomePagePhotoEditWindow(UserHomePageInfoEditActivity.this);
                        photoEditWindow.setPhotoClickListener(new PhotoClickListenerImpl());
                        photoEditWindow.setOutsideTouchable(false);
                    }

                    // A null item marks the add-photo slot; a real item opens the edit window for
                    // that photo.
                    if (parent.getAdapter().getItem(position) != null) {
                        // The portrait cannot be set as portrait again or deleted, so both options
                        // are hidden and the change button is labelled as changing the avatar.
                        if (position == portraitPosition) {
                            photoEditWindow.showSetPortraitItem(false);
                            photoEditWindow.showDeleteItem(false);
                            photoEditWindow.setChangeBtnText("更换头像");
                        } else {
                            photoEditWindow.showSetPortraitItem(true);
                            photoEditWindow.showDeleteItem(true);
                            photoEditWindow.setChangeBtnText("更换图片");
                        }

                        clickPosition = position;
                        // The window is shown only if it is not already visible, which avoids
                        // showing it twice on quick repeated taps.
                        if (!photoEditWindow.isShowing()) {
                            photoEditWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                    } else {
                        // -1 tells the upload listener to append the new image instead of
                        // replacing one.
                        clickPosition = -1;
                        selectPortrait();
                        MVTTools.recordClickEvent(MVT_PAGE_NAME, "addphoto");
                    }
                }
            }
        });
    }

    /**
     * The header confirm button gets the 完成 label only while photo edits are unsaved, and an empty
     * label otherwise.
     */
    private void showConfirmBtn() {
        if (isPhotoChanged) {
            setConfirmButton("完成");
        } else {
            setConfirmButton("");
        }
    }

    private void initData() {
        // The date format must exist before updateShowData and the birthday dialog parse dates
        // with it.
        format = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
        // Local data is shown first; requestUserInfo then fetches the server copy, and its reply
        // calls updateShowData again.
        updateShowData();
        requestUserInfo();
    }

    /**
     * Copies every field from the User singleton into the views and rebuilds the photo list; it
     * runs at start, after the user-info reply and after returning from the nickname or email edit
     * page.
     */
    private void updateShowData() {
        nickNameText.setText(User.getInstance().getNickName());
        currBirthday = User.getInstance().getBirthday();
        updateBirthdayDesc();

        emailText.setText(MyElongUtils.asteriskEmail(User.getInstance().getEmail()));
        // The phone row is filled only for a logged-in user; with no number on file it invites
        // binding instead of changing.
        if (User.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(User.getInstance().getPhoneNo())) {
                phoneText.setText(MyElongUtils.asteriskPhone(User.getInstance().getPhoneNo()));
                phoneTextTitle.setText("修改手机号");
            } else {
                phoneText.setText("请绑定手机号");
                phoneTextTitle.setText("绑定手机号");
            }

        }

        String gender = User.getInstance().getGender();
        // Any gender other than the woman code, including null, is displayed as man.
        if (getString(R.string.woman_code).equals(gender)) {
            sexText.setText(getString(R.string.woman));
        } else {
            sexText.setText(getString(R.string.man));
        }

        industryTv.setText(getLabelStr(User.getInstance().getOccupationInfo()));
        interestTv.setText(getLabelStr(User.getInstance().getInterestInfo()));
        livingCityTv.setText(User.getInstance().getResidentCity());

        // photoList refers to the list that User returns; the portrait index is the first image
        // whose large URL equals the portrait URL.
        photoList = User.getInstance().getImageInfoList();
        String portraitUrl = User.getInstance().getPortraitUrl();
        if (!MyElongUtils.isListEmpty(photoList)) {
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).maxImgUrl.equals(portraitUrl)) {
                    portraitPosition = i;
                    break;
                }
            }
        } else if (!StringUtils.isEmpty(portraitUrl)){
            photoList = new ArrayList<UserImage>();
            UserImage imageInfo = new UserImage();
            imageInfo.maxImgUrl = portraitUrl;
            imageInfo.minImgUrl = portraitUrl;
            photoList.add(imageInfo);
            portraitPosition = 0;
        }

        // The adapter is created and attached only on the first call; later calls just push new
        // data into it.
        if (photoAdapter == null) {
            photoAdapter = new HomePageAddPhotoAdapter(this);
            photoWallGridView.setAdapter(photoAdapter);
        }

        photoAdapter.updateImage(photoList, portraitPosition);
    }

    /**
     * Shows the birth decade and star sign, or an empty text when the stored date cannot be
     * parsed.
     */
    private void updateBirthdayDesc() {
        Calendar cal = MyElongUtils.parseDate(currBirthday);
        if (cal != null) {
            String year = "" + cal.get(Calendar.YEAR);
            // The third digit of the year gives the decade: 1995 yields 9 and the label 90后, while
            // 2003 yields 0 and the label 00后.
            birthdayText.setText(year.substring(2, 3) + "0后  " + MyElongUtils.getConstellation(cal));
        } else {
            birthdayText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while isWindowLocked() reports true; otherwise the base class sees
        // the click before this switch.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_head_ok:
                // Photos are saved only when they changed and the list is not empty; every other
                // case shows the toast asking for a picture.
                if (isPhotoChanged && !MyElongUtils.isListEmpty(photoList)) {
                    requestEditUserInfo(0);
                } else {
                    DialogUtils.showToast(this, "请添加图片", false);
                }
                break;
            case R.id.ll_auth_container:
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "identity");
                // In-progress or verified users see their status page; failed or not-passed users
                // must pass the cash password check first, or set a password if none exists.
                if (certifiValiType == CertifiValiType.VALI_ING.getValue() || certifiValiType == CertifiValiType.VALI_SUCCESS.getValue()) {
                    Intent intent = new Intent(this, AuthStateActivity.class);
                    intent.putExtra("bundle_auth_name_key", certifiName);
                    intent.putExtra("bundle_auth_id_key", idNumber);
                    intent.putExtra("bundle_auth_state_key", certifiValiType);
                    startActivity(intent);
                } else if (certifiValiType == CertifiValiType.VALI_NO_PASS.getValue() || certifiValiType == CertifiValiType
                        .VALI_FAILED.getValue()) {
                    if (User.getInstance().isHasSetPwdForCashAccount()) {
                        cashPasswordDialog.show();
                    } else {
                        authSettingDialog.show();
                    }
                } else {
                    // Any other state is only logged, and the click has no visible effect.
                    Log.e("未知的认证状态:", "certifiValiType" + certifiValiType);
                }
                break;
            case R.id.ll_nick_name:
                // Nickname and email share one edit page; the EditType extra, 1 here and 7 for
                // email, picks the field, and the result triggers updateShowData.
                gotoEditUserInfoPage(1);
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "nickname");
                break;
            case R.id.ll_sex:
                showSexDialog();
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "gender");
                break;
            case R.id.ll_birthday:
                showBirthdayDialog();
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "age");
                break;
            case R.id.ll_living_city:
                selectCity();
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "city");
                break;
            case R.id.ll_industry:
                gotoEditIndustryPage();
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "industry");
                break;
            case R.id.ll_email:
                gotoEditUserInfoPage(7);
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "email");
                break;
            case R.id.ll_change_phoneno:
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "tel");
                // Changing the phone needs a login; without a login the login page opens and
                // nothing else happens.
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                    return;
                }
                Intent intentModifyPhone = new Intent(this, ModifyPhoneTabActivity.class);
                // Without a phone number on file the page opens in bind mode instead of change
                // mode.
                if (TextUtils.isEmpty(User.getInstance().getPhoneNo())) {
                    intentModifyPhone.putExtra("isBindPage", true);
                }
                startActivityForResult(intentModifyPhone, REQUEST_MODIFY_PHONE_NO);
                break;
            case R.id.ll_interest:
                gotoEditInterestPage();
                MVTTools.recordClickEvent(MVT_PAGE_NAME, "intrerest");
                break;
            default:
                break;
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void gotoEditInterestPage() {
        Intent intent = new Intent(this, UserInterestTabActivity.class);
        // The current selections go as a JSON string so the picker can preselect them; labels are
        // re-read from User when it returns.
        intent.putExtra("selectedInterest", JSONObject.toJSONString(User.getInstance().getInterestInfo()));
        startActivityForResult(intent, ACTIVITY_SELECT_INTEREST);
    }

    private void gotoEditIndustryPage() {
        Intent intent = new Intent(this, UserIndustryActivity.class);
        intent.putExtra("selectedIndustry", JSONObject.toJSONString(User.getInstance().getOccupationInfo()));
        startActivityForResult(intent, ACTIVITY_SELECT_INDUSTRY);
    }

    private void selectCity() {
        // The chosen city comes back under the city extra with ACTIVITY_SELECT_CITY and is then
        // saved as edit type 8.
        Intent intent = new Intent(this, MyElongAddressSelectProvinceActivity.class);
        startActivityForResult(intent, ACTIVITY_SELECT_CITY);
    }

    private void gotoEditUserInfoPage(int editType) {
        Intent intent = new Intent(this, MyElongUserInfoEditActivity.class);
        intent.putExtra("EditType", editType);
        startActivityForResult(intent, REQUEST_EDIT_USER_INFO);

    }

    @SuppressWarnings("deprecation")
    private void selectPortrait() {
        MyElongUtils.hideSoftKeyboard(this);
        if (hasStoragePermission()){
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("max_select_count", MAX_UPLOAD_IMAGE_AMOUNT_ONCE);
            intent.putExtra("show_camera", true);
            startActivityForResult(intent, REQUEST_IMAGE_SELECTOR);
        } else {
            ElongPermissions.requestPermissions(this, getString(R.string.request_permission_storage), PERMISSION_REQUEST_STORAGE,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }

    }

    /**
     * Builds the birthday popup once, then on each call resets the picker to currBirthday, or to
     * today when none is set, before showing it.
     */
    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_birthday_selecter, null);
            birthdayDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
            birthdayDialog.setOutsideTouchable(true);
            birthdayDialog.setFocusable(true);
            birthdayDialog.update();
            // A transparent background drawable is set on the popup so outside touches can dismiss
            // it.
            birthdayDialog.setBackgroundDrawable(new ColorDrawable(0));

            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_birthday);
            final TextView okBtn = (TextView) view.findViewById(R.id.tv_ok);
            TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);

            // Choices are limited to dates from 1900-01-01 up to today.
            datePicker.setMaxDate(CalendarUtils.getCalendarInstance().getTimeInMillis()); // 当前日期
            try {
                Calendar minDate = CalendarUtils.getCalendarInstance();
                minDate.setTime(format.parse("1900-01-01"));
                datePicker.setMinDate(minDate.getTimeInMillis());
            } catch (ParseException e) {
                LogWriter.logException(TAG, "", e);
            }

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (birthdayDialog.isShowing()) {
                        birthdayDialog.dismiss();
                    }

                    // getMonth is zero-based, so one is added; month and day get a leading zero
                    // below 10. Example: 7 March 1990 becomes 1990-03-07, matching the yyyy-MM-dd
                    // format used to parse it back.
                    String month = "";
                    if (datePicker.getMonth() + 1 < 10) {
                        month = 0 + "" + (datePicker.getMonth() + 1);
                    } else {
                        month = "" + (datePicker.getMonth() + 1);
                    }

                    String day = "";
                    if (datePicker.getDayOfMonth() < 10) {
                        day = 0 + "" + datePicker.getDayOfMonth();
                    } else {
                        day = "" + datePicker.getDayOfMonth();
                    }

                    currBirthday = datePicker.getYear() + "-" + month + "-" + day;
                    // The label updates at once, even before the server accepts the new date.
                    updateBirthdayDesc();

                    // A request goes out only when the date differs from User's stored birthday;
                    // User itself is updated after the server accepts it.
                    String defaultBirthday = User.getInstance().getBirthday();
                    if (!currBirthday.equals(defaultBirthday)) {
                        requestEditUserInfo(4);
                    }

                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (birthdayDialog.isShowing()) {
                        birthdayDialog.dismiss();
                    }
                }
            });
        }

        // Each opening starts from the latest selection; a parse failure is logged and leaves the
        // picker at its previous date.
        try {
            DatePicker datePicker = (DatePicker) birthdayDialog.getContentView().findViewById(R.id.dp_birthday);
            Calendar c = CalendarUtils.getCalendarInstance();
            if (!StringUtils.isEmpty(currBirthday)) {
                Date currentBirthday = format.parse(currBirthday);
                c.setTime(currentBirthday);
            }
            datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            LogWriter.logException(TAG, "", e);
        }

        birthdayDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the gender popup once; its checkmarks are set from the on-screen text only at build
     * time and afterwards kept in step by the two row handlers.
     */
    private void showSexDialog() {
        if (sexDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_sex_selecter, null);
            sexDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
            sexDialog.setOutsideTouchable(true);
            sexDialog.setFocusable(true);
            sexDialog.update();
            sexDialog.setBackgroundDrawable(new ColorDrawable(0));

            LinearLayout maleLayout = (LinearLayout) view.findViewById(R.id.ll_sex_male);
            LinearLayout femaleLayout = (LinearLayout) view.findViewById(R.id.ll_sex_female);

            final CheckedTextView maleCheckedBox = (CheckedTextView) view.findViewById(R.id.ctv_sex_male);
            final CheckedTextView femaleCheckedBox = (CheckedTextView) view.findViewById(R.id.ctv_sex_female);
            if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                femaleCheckedBox.setChecked(true);
                maleCheckedBox.setChecked(false);
            } else {
                maleCheckedBox.setChecked(true);
                femaleCheckedBox.setChecked(false);
            }

            maleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexText.setText(R.string.man);
                    maleCheckedBox.setChecked(true);
                    femaleCheckedBox.setChecked(false);
                    if (sexDialog.isShowing()) {
                        sexDialog.dismiss();
                    }

                    // The selection is mapped to F or M and compared with User's gender, so an
                    // unchanged choice sends no request.
                    String gender = User.getInstance().getGender();
                    String selectGender = "";
                    if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                        selectGender = "F";
                    } else {
                        selectGender = "M";
                    }

                    if (!selectGender.equals(gender)) {
                        requestEditUserInfo(3);
                    }
                }
            });

            femaleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexText.setText(R.string.woman);
                    femaleCheckedBox.setChecked(true);
                    maleCheckedBox.setChecked(false);
                    if (sexDialog.isShowing()) {
                        sexDialog.dismiss();
                    }

                    String gender = User.getInstance().getGender();
                    String selectGender = "";
                    if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                        selectGender = "F";
                    } else {
                        selectGender = "M";
                    }

                    if (!selectGender.equals(gender)) {
                        requestEditUserInfo(3);
                    }
                }
            });
        }

        sexDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 编辑用户信息
     * 
     * @param editType
     */
    private void requestEditUserInfo(int editType) {
        // editType selects the fields: 0 photos and portrait, 3 sex, 4 birthday, 8 city, and any
        // other value sends only cardNo. The same number is set as the request tag so
        // processEditProfile can apply the matching local change.
        JSONObject jsonParam = new JSONObject();
        String sex;
        switch (editType) {
            case 0:
                // Precondition: photoList is not empty, which the confirm click checks. An
                // out-of-range portrait index falls back to the first photo, whose large URL
                // becomes imageUrl, and the whole list is sent with it.
                if (portraitPosition < 0 || portraitPosition >= photoList.size()) {
                    portraitPosition = 0;
                }
                jsonParam.put("imageUrl", photoList.get(portraitPosition).maxImgUrl);
                jsonParam.put("imageInfoList", photoList);
                break;
            case 3:
                // The sex code comes from the text on screen, which the gender popup sets just
                // before calling here.
                if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                    sex = "F";
                } else {
                    sex = "M";
                }
                jsonParam.put("sex", sex);
                break;
            case 4:
                // An empty birthday or city stops here with a prompt, before any request is built.
                if (TextUtils.isEmpty(currBirthday)) {
                    DialogUtils.showToast(this, "请选择生日", false);
                    return;
                } else {
                    jsonParam.put("birthday", currBirthday);
                }
                break;
            case 8:
                String city = livingCityTv.getText().toString().trim();
                if (StringUtils.isEmpty(city)) {
                    DialogUtils.showToast(this, "请选择生活城市", false);
                    return;
                }
                jsonParam.put("residentCity", city);
                break;
            default:
                break;
        }

        RequestOption req = new RequestOption();
        // cardNo is added to every edit, converted to a string.
        jsonParam.put("cardNo", User.getInstance().getCardNo() + "");
        req.setJsonParam(jsonParam);
        // The edit type travels with the request and is read back in onTaskPost to choose the
        // local update.
        req.setTag(editType);
        requestHttp(req, MyElongAPI.editProfile, StringResponse.class, true);
    }

    /**
     * 用户基本信息查询接口
     */
    private void requestUserInfo() {
        // Asks the server for the profile of the current card number; the reply goes to
        // updateUserInfo.
        RequestOption req = new RequestOption();
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("cardNo", User.getInstance().getCardNo() + "");
        req.setJsonParam(jsonParam);
        requestHttp(req, MyElongAPI.userInfo, StringResponse.class, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t == null) {
            return;
        }

        JSONObject result = null;
        try {
            result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();

        if (result != null) {
            switch (myElongAPI) {
                case editProfile:
                    // Only an editProfile reply accepted by checkNetworkResponse changes local
                    // data; a rejected one leaves User as it was.
                    if (checkNetworkResponse(result)) {
                        int editType = (Integer) request.getRequestOption().getTag();
                        processEditProfile(editType);
                    }
                    break;
                case userInfo:
                    updateUserInfo(result);
                    break;
                case getCertificationInfo:
                    processCertificationInfoResp(result);
                    break;
                case verifyCashAccountPwd:
                    processWithVerityCashPwdResp(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新本地用户信息
     * 
     * @param result
     */
    private void updateUserInfo(JSONObject result) {
        // Only a response accepted by checkNetworkResponse replaces User data and redraws the
        // screen.
        if (checkNetworkResponse(result)) {
            User.getInstance().updateUserInfo(result);
            updateShowData();
        }
    }

    /**
     * Mirrors a successful edit into the User singleton and shows a success toast; cases 4 and 8
     * return without the toast when their value is empty.
     */
    private void processEditProfile(int editType) {
        String sex;
        switch (editType) {
            case 0:
                // The flag is cleared before back() so that the unsaved-changes dialog is skipped
                // and the page closes after a successful photo save.
                isPhotoChanged = false;
                showConfirmBtn();
                if (!MyElongUtils.isListEmpty(photoList)) {
                    if (portraitPosition < 0 || portraitPosition >= photoList.size()) {
                        portraitPosition = 0;
                    }
                    // The portrait URL is set locally from the same clamped index that was sent to
                    // the server.
                    User.getInstance().setPortraitUrl(photoList.get(portraitPosition).maxImgUrl);
                }
                back();
                break;
            case 3:
                if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                    sex = "F";
                } else {
                    sex = "M";
                }
                User.getInstance().setGender(sex);
                break;
            case 4:
                if (TextUtils.isEmpty(currBirthday)) {
                    DialogUtils.showToast(this, "请选择生日", false);
                    return;
                } else {
                    User.getInstance().setBirthday(currBirthday);
                }
                break;
            case 8:
                String city = livingCityTv.getText().toString().trim();
                if (StringUtils.isEmpty(city)) {
                    DialogUtils.showToast(this, "请选择生活城市", false);
                    return;
                }
                User.getInstance().setResidentCity(city);
                break;
            default:
                break;
        }
        DialogUtils.showToast(this, "资料更新成功", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; every result still reaches the base class at
        // the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_PHONE_NO:
                    // After a phone change the profile is reloaded from the server to pick up the
                    // new number.
                    Toast.makeText(this, "更换手机号成功", Toast.LENGTH_SHORT).show();
                    requestUserInfo();
                    break;
                case REQUEST_IMAGE_SELECTOR:
                    if (data != null) {
                        // Only the first selected path is used, matching the one-image limit, and
                        // it goes on to cropping.
                        List<String> imgList = data.getStringArrayListExtra("select_result");
                        if (imgList != null && !imgList.isEmpty() && !StringUtils.isEmpty(imgList.get(0))) {
                            gotoClipImage(imgList.get(0));
                        }
                    }
                    break;
                case REQUEST_CLIP:
                    // The cropped file path is uploaded; the new URLs enter photoList in
                    // uploadListener.
                    String imagePath = data.getStringExtra("clip_result");
                    if (!StringUtils.isEmpty(imagePath)) {
                        uploadPortrait(imagePath);
                    }
                    break;
                case REQUEST_EDIT_USER_INFO:
                    updateShowData();
                    break;
                case ACTIVITY_SELECT_CITY:
                    // The city is shown at once and then saved with edit type 8; User is updated
                    // when the save succeeds.
                    if (data != null && !StringUtils.isEmpty(data.getStringExtra("city"))) {
                        String city = data.getStringExtra("city");
                        livingCityTv.setText(city);
                        requestEditUserInfo(8);
                    }
                    break;
                case ACTIVITY_SELECT_INDUSTRY:
                    // Industry and interest labels are re-read from User, not from the returned
                    // Intent.
                    industryTv.setText(getLabelStr(User.getInstance().getOccupationInfo()));
                    break;
                case ACTIVITY_SELECT_INTEREST:
                    interestTv.setText(getLabelStr(User.getInstance().getInterestInfo()));
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Joins label names with 、: labels A, B and C give A、B、C, while a null or empty list gives an
     * empty string.
     */
    private String getLabelStr(List<LabelObj> labelList) {
        String labelStr = "";
        if (labelList != null) {
            for (int i = 0; i < labelList.size(); i++) {
                if (i != 0) {
                    labelStr += "、";
                }
                labelStr += labelList.get(i).labelName;
            }
        }
        return labelStr;
    }

    /**
     * 跳转裁剪页面
     * 
     * @param imagePath
     */
    private void gotoClipImage(String imagePath) {
        // Empty paths are ignored; the cropped image comes back under REQUEST_CLIP.
        if (!StringUtils.isEmpty(imagePath)) {
            Intent intent = new Intent(this, ClipSquareImageActivity.class);
            intent.putExtra("cliping_image_path", imagePath);
            startActivityForResult(intent, REQUEST_CLIP);
        }
    }

    /**
     * 上传伙伴头像
     * 
     * @param imageUrl
     */
    private void uploadPortrait(String imageUrl) {
        // Uploads one cropped image with cardNo and userFrom 1; the target URL is the API's base
        // URL followed by its name, and progress and results go to uploadListener.
        if (!StringUtils.isEmpty(imageUrl)) {
            JSONObject params = new JSONObject();
            params.put("userFrom", 1);
            params.put("cardNo", User.getInstance().getCardNo() + "");

            List<String> imgList = new ArrayList<String>();
            imgList.add(imageUrl);

            String requestUrl = MyElongAPI.companionUploadImage.getUrl() + MyElongAPI.companionUploadImage.getName();
            ImageUploader.get().setServerUrl(requestUrl).setJsonParams(params).setImages(imgList).setUploadListener(uploadListener).launch();
        }
    }

    /** 图片上传监听器 */
    ImageUploader.OnUploadListener uploadListener = new ImageUploader.OnUploadListener() {

        @Override
        public void onStart() {
            // The loading indicator stays until onSuccess or onError dismisses all dialogs.
            showLoading();
        }

        @Override
        public void onSuccess(JSONObject result) {
            try {
                dismissAllDialog();
                // The reply carries the new URLs as a JSON string under imgMap; a missing map or
                // any exception is routed to onError.
                JSONObject imgInfo = JSONObject.parseObject(result.getString("imgMap"));
                if (imgInfo != null) {
                    isPhotoChanged = true;
                    UserImage imageUrl = new UserImage();
                    imageUrl.maxImgUrl = imgInfo.getString("maxImg");
                    imageUrl.minImgUrl = imgInfo.getString("minImg");

                    if (photoList == null) {
                        photoList = new ArrayList<UserImage>();
                    }

                    // clickPosition -1 appends the image; a valid index replaces that photo and
                    // leaves the portrait index as it is; any other index drops the image.
                    if (clickPosition == -1) {
                        photoList.add(imageUrl);
                    } else if (clickPosition >= 0 && clickPosition < photoList.size()) {
                        photoList.set(clickPosition, imageUrl);
                    }

                    if (photoAdapter != null) {
                        photoAdapter.updateImage(photoList, portraitPosition);
                    }

                    // The confirm button now reads 完成 because isPhotoChanged was set above.
                    showConfirmBtn();
                } else {
                    onError(null, null);
                }
            } catch (Exception e) {
                onError(e, null);
            }
        }

        @Override
        public void onError(Throwable e, String errorMsg) {
            // Falls back to a generic network message when no error text is given; the confirm
            // label is refreshed so it still reflects earlier unsaved edits.
            dismissAllDialog();
            showConfirmBtn();
            String errorInfo = "网络不给力，请稍候再试";
            if (!StringUtils.isEmpty(errorMsg)) {
                errorInfo = errorMsg;
            }
            DialogUtils.showToast(UserHomePageInfoEditActivity.this, errorInfo, false);
        }
    };

    @Override
    public void back() {
        // With unsaved photo edits the user is asked before leaving; only the positive button
        // leaves without saving, any other choice stays on the page.
        if (isPhotoChanged) {
            DialogUtils.showConfirmDialog(this, "修改未保存", "要保存修改，请点击屏幕右上角完成按钮", R.string.quit_save_and_back, R.string.cancel2,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Calls the base back() directly, since calling this back()
                                    // here would show the same dialog again.
                                    UserHomePageInfoEditActivity.super.back();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else {
            super.back();
        }
    }

    /**
     * 设置认证信息描述右侧的图标
     *
     * @param drawableRes
     */
    public void setmThemeDescRightDrawable(int drawableRes) {
        // setCompoundDrawables draws only with explicit bounds, so the drawable is given its
        // minimum size first; the hint colour then switches to gray for a verified or pending
        // state.
        if (tvAuthDesc != null) {
            Drawable drawable = getResources().getDrawable(drawableRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuthDesc.setCompoundDrawables(null, null, drawable, null);
            setDiffColorByState(false);
        }
    }


    /**
     * 无认证信息的情况,不要图标
     */
    public void setmThemeDescDrawableNull() {
        // Clearing the icon marks an unverified state, so the hint turns to the highlighted
        // colour.
        if (tvAuthDesc != null) {
            tvAuthDesc.setCompoundDrawables(null, null, null, null);
            setDiffColorByState(true);
        }
    }

    /**
     * Shows the auth row only when the certification switch is on, and then, for a logged-in user,
     * requests the current state, handled in processCertificationInfoResp.
     */
    private void getCertificationInfoReq() {
        if (isOpenAuth) {
            authContainer.setVisibility(View.VISIBLE);
            if (User.getInstance().isLogin()) {
                CertificationInfoReq resp = new CertificationInfoReq();
                resp.setCardNo(User.getInstance().getCardNo() + "");
                requestHttp(resp, MyElongAPI.getCertificationInfo, StringResponse.class, true);
            }
        } else {
            authContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the status from the reply and updates the auth row: a masked name and an icon for
     * success or in progress, and a 去认证 hint with no icon for failed, not passed or any unknown
     * status.
     */
    private void processCertificationInfoResp(JSONObject result) {
        if (result != null) {
            CertificationInfoResp resp = JSON.parseObject(result.toString(), CertificationInfoResp.class);
            if (resp != null) {
                certifiValiType = resp.getAuthStatus();
                if (resp.getAuthStatus() == CertifiValiType.VALI_SUCCESS.getValue()) {
                    certifiName = resp.getName();
                    idNumber = resp.getIdNumber();                
                    tvAuthDesc.setText(MyElongUtils.nameHide(certifiName));
                    setmThemeDescRightDrawable(R.drawable.icon_auth);
                } else if (resp.getAuthStatus() == CertifiValiType.VALI_ING.getValue()) {
                    certifiName = resp.getName();
                    idNumber = resp.getIdNumber();
                    tvAuthDesc.setText(MyElongUtils.nameHide(certifiName));
                    setmThemeDescRightDrawable(R.drawable.icon_authing);
                } else if (resp.getAuthStatus() == CertifiValiType.VALI_FAILED.getValue()) {
                    // Name and id are not stored in these cases, so the auth row click starts the
                    // password check instead of opening the status page.
                    tvAuthDesc.setHint("去认证");
                    setmThemeDescDrawableNull();
                } else if (resp.getAuthStatus() == CertifiValiType.VALI_NO_PASS.getValue()) {
                    tvAuthDesc.setHint("去认证");
                    setmThemeDescDrawableNull();
                } else { //以防万一
                    Log.e("--未知的状态--->>", resp.toString());
                    tvAuthDesc.setHint("去认证");
                    setmThemeDescDrawableNull();
                }
            }
        }
    }

    /**
     * true means not verified and selects the highlighted hint colour; false selects the gray one.
     */
    private void setDiffColorByState(boolean noCer) {
        if (noCer) {
            tvAuthDesc.setHintTextColor(getResources().getColor(R.color.color_FF724C));
        } else {
            tvAuthDesc.setHintTextColor(getResources().getColor(R.color.common_light_gray));
        }
    }

    /**
     * For a logged-in user the password is encrypted by PaymentUtil before it is sent with cardNo
     * and the session token; an exception while building the request is logged and nothing is
     * sent.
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
                Log.e("钱包首页", e.toString());
            }
        }

    }

    private void processWithVerityCashPwdResp(JSONObject result) {
        if (result != null) {
            VerifyCashAccountPwdResp cashAccountPwdResp = JSON.parseObject(result.toString(), VerifyCashAccountPwdResp.class);
            if (cashAccountPwdResp != null) {
                // The password dialog closes whatever the outcome of the check.
                cashPasswordDialog.dismiss();
                if (cashAccountPwdResp.IsSuccess) {
                    // 密码验证通过，去填写认证信息
                    Intent intent = new Intent(this, AuthFillActivity.class);
                    startActivity(intent);
                } else {
                    String errorMessage = cashAccountPwdResp.ErrorMessage;
                    errorDialog.setError(errorMessage);
                    // A message containing 锁定 gets a single confirm button with no action; other
                    // errors offer retry, which reopens the password dialog, and forgot password,
                    // which opens the set-password page.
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

    private boolean hasStoragePermission() {
        // Only read access to external storage is checked, the same permission that selectPortrait
        // requests.
        return ElongPermissions.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For the storage request, a permanent denial leads to the app settings dialog; a plain
        // denial shows nothing more.
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).setRationale(getString(R.string.deny_permission_storage))
                            .setTitle("应用需要授权")
                            .setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
                            .setNegativeButton(getString(R.string.setting_negative_btn)).setPositiveButton(getString(R.string.setting_positive_btn
                            )).build().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initEvent, which is created there on every start
        // of this screen.
        if (authBroadcast != null) {
            unregisterReceiver(authBroadcast);
        }
    }

    /**
     * 自定义相册编辑响应
     */
    private class PhotoClickListenerImpl implements UserHomePagePhotoEditWindow.PhotoClickListener {

        /**
         * Handles the edit window's options for the photo at clickPosition; each option first
         * closes the window.
         */
        @Override
        public void on_photo_set_portrait() {
            if (photoEditWindow.isShowing()) {
                photoEditWindow.dismiss();
            }

            // Marks the tapped photo as portrait only locally; the server learns of it when the
            // confirm button saves the photos.
            if (photoAdapter != null) {
                portraitPosition = clickPosition;
                photoAdapter.setPortraitPosition(portraitPosition);
                isPhotoChanged = true;
                showConfirmBtn();
            }
        }

        @Override
        public void on_photo_delete() {
            MVTTools.recordClickEvent(MVT_PAGE_NAME, "delphoto");
            if (photoEditWindow.isShowing()) {
                photoEditWindow.dismiss();
            }

            // A photo before the portrait shifts the portrait down by one, e.g. portrait 3 with
            // photo 1 deleted becomes portrait 2. Deleting the portrait itself is not offered,
            // since the grid click hides that option.
            if (!MyElongUtils.isListEmpty(photoList) && clickPosition < photoList.size()) {
                if (clickPosition < portraitPosition) {
                    portraitPosition--;
                }
                photoList.remove(clickPosition);
                photoAdapter.updateImage(photoList, portraitPosition);
                isPhotoChanged = true;
                showConfirmBtn();
            }
        }

        @Override
        public void on_photo_change() {
            // Replacing reuses the add path, but clickPosition still holds the tapped index, so
            // the upload replaces that photo instead of appending.
            if (photoEditWindow.isShowing()) {
                photoEditWindow.dismiss();
            }

            selectPortrait();
        }

        @Override
        public void on_photo_cancel() {
            if (photoEditWindow.isShowing()) {
                photoEditWindow.dismiss();
            }
        }
    }
}
