/*
 * Shows and edits the logged-in user's profile: portrait, nickname, real name, sex, birthday,
 * phone, email and real-name authentication status. The screen is drawn from the User singleton by
 * updateShowData, and requestUserInfo refreshes that singleton from the server and redraws. Sex,
 * birthday and portrait changes are sent by requestEditUserInfo, whose request tag carries the
 * edit type so onTaskPost writes the new value into User only once the server accepts it. A
 * portrait goes from camera or gallery to the clip screen, then through UpLoadPotroitAsyncTask,
 * then to editProfile. The authentication row checks the cash-account password through
 * verifyCashAccountPwd before opening AuthFillActivity, and an AuthBroadcast receiver updates the
 * row's status while the screen is open.
 */
package com.velralio.myelong.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.wxapi.WXSharedPreferencesTools;
import com.velralio.activity.myelong.MyElongChangePassword;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.imageselectors.clips.ClipSquareImageActivity;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.auth.AuthFillActivity;
import com.velralio.myelong.activity.auth.AuthStateActivity;
import com.velralio.myelong.activity.modifyphonenum.ModifyPhoneTabActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.broadcast.AuthBroadcast;
import com.velralio.myelong.entity.request.CashAmountByBizTypeReq;
import com.velralio.myelong.entity.request.CertificationInfoReq;
import com.velralio.myelong.entity.request.VerifyCashAccountPwdReq;
import com.velralio.myelong.entity.response.CertificationInfoResp;
import com.velralio.myelong.entity.response.VerifyCashAccountPwdResp;
import com.velralio.myelong.enumerations.CertifiValiType;
import com.velralio.myelong.enumerations.ErrorRightClickType;
import com.velralio.myelong.ui.AuthSettingDialog;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.withdraw.WithdrawCashPasswordDialog;
import com.velralio.myelong.ui.withdraw.WithdrawErrorDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.UpLoadPotroitAsyncTask;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Network replies from requestHttp arrive in onTaskPost or onTaskError, which are overridden
 * below. Every row registers this activity as its click listener, so all row taps reach onClick.
 */
public class MyElongUserInfoActivity extends BaseVolleyActivity<IResponse<?>> {

    private static final String TAG = "MyElongUserInfoActivity";

    /**
     * Request code for ModifyPhoneTabActivity. A RESULT_OK with this code shows a toast and calls
     * requestUserInfo so the new number is loaded from the server.
     */
    public static final int REQUEST_MODIFY_PHONE_NO = 0;

    /**
     * Request code for ClipSquareImageActivity. Its result carries the clipped file path under
     * "clip_result", and that path is shown at once and then uploaded.
     */
    private static final int REQUEST_CLIP = 1;

    /**
     * Request code for the system gallery picker. The returned URI must use the content scheme and
     * is turned into a file path through the MediaStore DATA column.
     */
    private static final int REQUEST_IMAGE_SYSTEM = 2;

    /**
     * Request code for the camera. The photo is written to mTakePhotoFile, which takePhoto creates
     * beforehand.
     */
    private static final int REQUEST_TAKE_PICTURE = 3;
    /**
     * Request code for MyElongUserInfoEditActivity. On RESULT_OK the screen is redrawn from User.
     */
    private static final int REQUEST_EDIT_USER_INFO = 4;

    private CircleImageView portrait;
    private TextView nickNameText;


    private TextView realNameText;


    private TextView sexText;


    private TextView birthdayText;


    private TextView phoneText;


    private TextView emailText;


    /**
     * URL of the portrait on screen. It differs from User's stored URL while a new portrait has
     * been uploaded but the editProfile call has not yet succeeded, and back() relies on that
     * difference to warn before leaving. updateShowData resets it to the stored URL.
     */
    private String portraitUrl = "";

    /**
     * Both popups are built the first time they are needed and reused after that, so their
     * listeners are created only once.
     */
    private PopupWindow sexDialog;
    private PopupWindow birthdayDialog;


    private static final String MVT_PAGE_EVENT = "userInfoPage";

    /**
     * yyyy-MM-dd formatter set in initData. The birthday dialog uses it to parse both the fixed
     * minimum date and the birthday text, so it must exist before showBirthdayDialog runs.
     */
    private SimpleDateFormat format;


    /**
     * Created in initData. It carries the cash-password flag from the cashAmountByBizType reply
     * back to the activity through a weak reference.
     */
    private WeakRefHandler weakRefHandler;
    private static final int HAS_SET_PWD_MSG = 199;
    /**
     * Set by takePhoto and read when the camera result arrives, so the capture path survives the
     * trip through the camera app.
     */
    private File mTakePhotoFile;
    private String photoFileName;
    private WithdrawCashPasswordDialog cashPasswordDialog;
    private WithdrawErrorDialog errorDialog;
    /**
     * Held in a field so processWithVerityCashPwdResp can put it back on errorDialog after the
     * phone-binding branch in onClick has replaced it.
     */
    private WithdrawErrorDialog.OnErrorClickListener cashPwdErrorListener;
    /**
     * Chosen by processWithVerityCashPwdResp. Only WITH_LISTENER_ACTION makes the error dialog's
     * right button reopen the password dialog.
     */
    private ErrorRightClickType errorRightClickType;
    private LinearLayout realContainer;
    private LinearLayout authContainer;
    private AuthSettingDialog authSettingDialog;
    private boolean isHasSetUserCashPwd;
    /**
     * Authentication status code, set by the getCertificationInfo reply or by AuthBroadcast.
     * onClick compares it with the CertifiValiType values to choose what the row opens. It is 0
     * until one of those sources sets it.
     */
    private int certifiValiType;
    private TextView tvAuthDesc;
    /**
     * certifiName and idNumber are filled only for the success and in-progress statuses, and they
     * are passed to AuthStateActivity.
     */
    private String certifiName;
    private String idNumber;
    /**
     * Read from the app switch "certification", which defaults to true. It decides whether the
     * authentication row or the real-name row is shown, and whether the certification request is
     * sent at all.
     */
    private boolean isOpenAuth;
    private AuthBroadcast authBroadcast;
    private TextView phoneTextTitle;

    @Override
    protected void initContentView() {
        // Order matters: the layout must be set before initView looks up views, initEvent wires
        // those views and sends the certification request, and initData creates the handler and
        // date format before the first draw and the user-info request.
        setContentView(R.layout.myelong_user_info);
        setHeader(R.string.individual_info);
        initView();
        initEvent();
        initData();
        MVTTools.recordShowEvent(MVT_PAGE_EVENT);
    }

    private void initView() {
        // Read first because initEvent and getCertificationInfoReq both branch on it.
        isOpenAuth = MyElongUtils.getAppSwitch("certification", true);
        authSettingDialog = new AuthSettingDialog(this);
        cashPasswordDialog = new WithdrawCashPasswordDialog(this);
        // AUTH_TYPE makes this instance act as the password step before authentication, as opposed
        // to a withdrawal.
        cashPasswordDialog.setDialogType(WithdrawCashPasswordDialog.DialogType.AUTH_TYPE);
        errorDialog = new WithdrawErrorDialog(this);
        portrait = (CircleImageView) findViewById(R.id.iv_user_portrait);
        nickNameText = (TextView) findViewById(R.id.et_nick_name);
        realNameText = (TextView) findViewById(R.id.et_real_name);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        phoneText = (TextView) findViewById(R.id.tv_phoneno);
        phoneTextTitle = (TextView) findViewById(R.id.tv_modify_phone_title);
        emailText = (TextView) findViewById(R.id.et_email);
        realContainer = (LinearLayout) findViewById(R.id.ll_real_name);
        authContainer = (LinearLayout) findViewById(R.id.ll_auth_container);
        tvAuthDesc = (TextView) findViewById(R.id.tv_auth_desc);

    }

    private void initEvent() {
        findViewById(R.id.ll_user_portrait).setOnClickListener(this);
        findViewById(R.id.ll_nick_name).setOnClickListener(this);
        realContainer.setOnClickListener(this);
        authContainer.setOnClickListener(this);

        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        findViewById(R.id.ll_change_phoneno).setOnClickListener(this);
        findViewById(R.id.ll_change_pwd).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);

        // Visibility is set here, again further down and in getCertificationInfoReq. The net
        // result is that the authentication row shows and the real-name row hides when the switch
        // is on, and the reverse when it is off.
        if (isOpenAuth) {
            authContainer.setVisibility(View.VISIBLE);
        } else {
            authContainer.setVisibility(View.GONE);
        }
        // Sends the certification-status request. The reply is handled by
        // processCertificationInfoResp.
        getCertificationInfoReq();

        // The password typed into the dialog is sent for checking. The reply is handled by
        // processWithVerityCashPwdResp.
        cashPasswordDialog.setConfirmListener(new WithdrawCashPasswordDialog.OnConfirmListener() {
            @Override
            public void passConfirm(String cashPassword) {
                getVerifyCashAccountPwdReq(cashPassword);
            }
        });
        cashPwdErrorListener = new WithdrawErrorDialog.OnErrorClickListener() {
            @Override
            public void errorLeftClick() {
                // The left button of the password-error dialog opens the cash-password setup
                // screen with bundle_2_auth_key set to true.
                Intent intent = new Intent(MyElongUserInfoActivity.this, MyElongCashSetPwdActivity.class);
                intent.putExtra("bundle_2_auth_key", true);
                startActivity(intent);
            }

            @Override
            public void errorRightClick() {
                // Only WITH_LISTENER_ACTION reopens the password dialog for another try.
                // NO_LISTENER_ACTION matches no case, so the click does nothing here.
                switch (errorRightClickType) {
                    case WITH_LISTENER_ACTION:
                        if (cashPasswordDialog != null) {
                            cashPasswordDialog.show();
                        }
                        break;
                }
            }
        };
        errorDialog.setErrorLeftClickListener(cashPwdErrorListener);

        // This dialog is shown when no cash password exists yet. Its action opens the same setup
        // screen that the error dialog's left button opens.
        authSettingDialog.setAuthClickListener(new AuthSettingDialog.OnAuthClickListener() {
            @Override
            public void authClick() {
                Intent intent = new Intent(MyElongUserInfoActivity.this, MyElongCashSetPwdActivity.class);
                intent.putExtra("bundle_2_auth_key", true);
                startActivity(intent);
            }
        });
        if (isOpenAuth) {
            authContainer.setVisibility(View.VISIBLE);
            realContainer.setVisibility(View.GONE);
        } else {
            authContainer.setVisibility(View.GONE);
            realContainer.setVisibility(View.VISIBLE);
        }
        // Updates the authentication row when another screen broadcasts a new status. It shows the
        // masked name, adds an icon for in-progress or success, and clears the icon and uses the
        // highlight hint color for any other status.
        authBroadcast = new AuthBroadcast(new AuthBroadcast.OnRevicerListener() {
            @Override
            public void revicerName(String name, int authState) {
                certifiValiType = authState;
                tvAuthDesc.setText(MyElongUtils.nameHide(name));
                // -1 marks "no icon": it stays -1 for any status other than in-progress or
                // success.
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
        // The action string must match the sender's. On TIRAMISU and later, runtime receivers need
        // an export flag, and RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        // onDestroy undoes the registration.
        IntentFilter intentFilter = new IntentFilter("com.velralio.myelong.auth");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(authBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(authBroadcast, intentFilter);
        }

    }

    private void initData() {
        weakRefHandler = new WeakRefHandler(this);
        format = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
        // Draws the cached User values at once, then asks the server for fresh data. The reply
        // goes through updateUserInfo, which calls updateShowData again.
        updateShowData();
        requestUserInfo();
    }

    private void updateShowData() {
        // Placeholder images depend on gender, so the options are rebuilt on every redraw before
        // showPortrait uses them.
        initImageLoaderOptions();
        // Replaces any pending portrait URL with the stored one. For this reason a failed edit
        // also puts the old portrait back.
        portraitUrl = User.getInstance().getPortraitUrl();
        nickNameText.setText(User.getInstance().getNickName());
        realNameText.setText(MyElongUtils.asteriskName(User.getInstance().getName()));
        birthdayText.setText(User.getInstance().getBirthday());
        emailText.setText(MyElongUtils.asteriskEmail(User.getInstance().getEmail()));
        // The phone row is only updated when logged in. With no number, it shows a prompt and the
        // row title changes to the binding wording.
        if(User.getInstance().isLogin()){
            if (!TextUtils.isEmpty(User.getInstance().getPhoneNo())) {
                phoneText.setText(MyElongUtils.asteriskPhone(User.getInstance().getPhoneNo()));
                phoneTextTitle.setText("修改手机号");
            } else {
                phoneText.setText("请联系客服绑定手机号");
                phoneTextTitle.setText("绑定手机号");
            }
        }
        String gender = User.getInstance().getGender();
        // Any gender other than woman_code, null included, shows the man label.
        if (getString(R.string.woman_code).equals(gender)) {
            sexText.setText(getString(R.string.woman));
        } else {
            sexText.setText(getString(R.string.man));
        }

        // The change-password row and its top line are hidden for dynamic login. The token check
        // below runs after this branch, so a non-null token from WXSharedPreferencesTools hides
        // them regardless of login type.
        if (User.getInstance().isDynamicLogin()){
            findViewById(R.id.v_change_pwd_top_line).setVisibility(View.GONE);
            findViewById(R.id.ll_change_pwd).setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_change_pwd_top_line).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_change_pwd).setVisibility(View.VISIBLE);
        }

        if(WXSharedPreferencesTools.getInstance().getToken(this)!=null){
            findViewById(R.id.ll_change_pwd).setVisibility(View.GONE);
            findViewById(R.id.v_change_pwd_top_line).setVisibility(View.GONE);
        }
        showPortrait();
    }

    private DisplayImageOptions options;
    private DisplayImageOptions optionsForLocalPortrait;

    /**
     * With an empty gender, only the empty-URI placeholder is set: male, with no loading image and
     * no reset. woman_code gets the female image for both the empty-URI and loading states, and
     * any other value gets the male image for both.
     */
    private void initImageLoaderOptions() {
        String gender = User.getInstance().getGender();
        if (MyElongUtils.isEmpty(gender)) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.male_icon)
                    .cacheOnDisk(true)
                    .build();
        } else if (getString(R.string.woman_code).equals(gender)) {
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.female_icon)
                    .showImageOnLoading(R.drawable.female_icon).cacheOnDisk(true)
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.male_icon)
                    .showImageOnLoading(R.drawable.male_icon)
                    .cacheOnDisk(true)
                    .build();
        }
    }

    private void showPortrait() {
        // Uses the options field that initImageLoaderOptions builds. initData calls updateShowData
        // before any upload callback can call this method, so the field is set by then.
        ImageLoader.getInstance().displayImage(portraitUrl, portrait, options);
    }

    @Override
    public void onClick(View v) {
        // When isWindowLocked is true, taps are dropped before any handling, including the base
        // class's.
        if (isWindowLocked())
            return;
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_user_portrait:
                selectPortrait();
                break;
            case R.id.ll_auth_container:
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, MVT_AUTH_CLICK_CSPOINT);
                // In-progress or success opens the state page with the name, ID number and status.
                // Failed or not-passed requires the cash password: the password dialog shows if
                // one is set, otherwise the setup prompt shows. Any code matching none of these
                // four is only logged.
                if (certifiValiType == CertifiValiType.VALI_ING.getValue()
                        || certifiValiType == CertifiValiType.VALI_SUCCESS.getValue()) {
                    Intent intent = new Intent(this, AuthStateActivity.class);
                    intent.putExtra("bundle_auth_name_key", certifiName);
                    intent.putExtra("bundle_auth_id_key", idNumber);
                    intent.putExtra("bundle_auth_state_key", certifiValiType);
                    startActivity(intent);
                } else if (certifiValiType == CertifiValiType.VALI_NO_PASS.getValue()
                        || certifiValiType == CertifiValiType.VALI_FAILED.getValue()) {
                    // This flag lives in User and is written by the cashAmountByBizType reply
                    // handler in onTaskPost.
                    if (User.getInstance().isHasSetPwdForCashAccount()) {
                        cashPasswordDialog.show();
                    } else {
                        authSettingDialog.show();
                    }
                } else {
                    Log.e("未知的认证状态:", "certifiValiType" + certifiValiType);
                }
                break;
            case R.id.ll_real_name:
            {
                // The number passed is the EditType code the edit page receives: 2 for this row, 1
                // for nickname and 7 for email.
                gotoEditUserInfoPage(2);
                break;
            }
            case R.id.ll_nick_name:
            {
                gotoEditUserInfoPage(1);
                break;
            }
            case R.id.ll_email:
            {
                gotoEditUserInfoPage(7);
                break;
            }
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.ll_birthday:
                showBirthdayDialog();
                break;
            case R.id.ll_change_phoneno:
            {
                // When not logged in, the tap does nothing. When logged in with no phone number,
                // the error dialog is set up with cancel and call buttons, and the return skips
                // the phone-change screen.
                if (User.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(User.getInstance().getPhoneNo())) {
                        if (errorDialog != null) {
                            errorDialog.setError("请联系客服绑定手机号");
                            errorDialog.setLeftVisible(true);
                            errorDialog.setLeftDesc("取消");
                            errorDialog.setRightDesc("拨打");
                            // This replaces the left-click listener installed in initEvent on the
                            // same errorDialog. Password errors put the initEvent listener back
                            // before showing the dialog.
                            errorDialog.setErrorLeftClickListener(new WithdrawErrorDialog.OnErrorClickListener() {
                                @Override
                                public void errorLeftClick() {
                                    errorDialog.dismiss();
                                }

                                @Override
                                public void errorRightClick() {
                                    // The right button dials the service number through
                                    // Utils.callServerPhone.
                                    Utils.callServerPhone(MyElongUserInfoActivity.this,
                                            "4000000000");
                                }
                            });
                            errorDialog.show();
                        }
                        return;
                    }
                    // Started for result so that a successful change reloads the profile in
                    // onActivityResult.
                    Intent modify_phone = new Intent(this, ModifyPhoneTabActivity.class);
                    startActivityForResult(modify_phone, REQUEST_MODIFY_PHONE_NO);
                }
                break;
            }

            case R.id.ll_change_pwd:
                Intent change_pwd = new Intent(this, MyElongChangePassword.class);
                startActivity(change_pwd);
                break;
        }
    }

    /**
     * The edit page gets the field code as the "EditType" extra. Because it is started with
     * REQUEST_EDIT_USER_INFO, a RESULT_OK redraws the screen from User.
     */
    private void gotoEditUserInfoPage(int editType) {
        Intent intent = new Intent(MyElongUserInfoActivity.this, MyElongUserInfoEditActivity.class);
        intent.putExtra("EditType", editType);
        startActivityForResult(intent, REQUEST_EDIT_USER_INFO);
    }

    /**
     * Builds a full-screen popup with camera, gallery and cancel buttons. Tapping the background
     * area dismisses it, and each button starts the fade-out and slide-out animations and then
     * dismisses the popup.
     */
    private void selectPortrait() {
        MyElongUtils.hideSoftKeyboard(this);
        final View popView = View.inflate(this, R.layout.hotel_comment_publish_popupwindows, null);
        popView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        final LinearLayout ll_popup = (LinearLayout) popView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_down_in));

        Button camera = (Button) popView.findViewById(R.id.item_popupwindows_camera);
        Button photo = (Button) popView.findViewById(R.id.item_popupwindows_Photo);
        Button cancel = (Button) popView.findViewById(R.id.item_popupwindows_cancel);

        final PopupWindow popUpWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
        // A transparent ColorDrawable is the popup background, so only the inflated layout is
        // visible over the activity.
        popUpWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The popup is shown only while isAlive returns true. The animation style and listeners
        // are still set on it either way.
        if (isAlive())
            popUpWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popUpWindow.setAnimationStyle(R.style.popoutwindow_animation);

        popView.findViewById(R.id.rl_select_photo_pop_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popUpWindow != null && popUpWindow.isShowing()) {
                    popUpWindow.dismiss();
                }
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                popView.startAnimation(AnimationUtils.loadAnimation(MyElongUserInfoActivity.this, R.anim.fadeout));
                ll_popup.startAnimation(AnimationUtils.loadAnimation(MyElongUserInfoActivity.this,
                        R.anim.activity_down_out));
                popUpWindow.dismiss();
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
                popView.startAnimation(AnimationUtils.loadAnimation(MyElongUserInfoActivity.this, R.anim.fadeout));
                ll_popup.startAnimation(AnimationUtils.loadAnimation(MyElongUserInfoActivity.this,
                        R.anim.activity_down_out));
                popUpWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.startAnimation(AnimationUtils.loadAnimation(MyElongUserInfoActivity.this, R.anim.fadeout));
                ll_popup.startAnimation(AnimationUtils.loadAnimation(MyElongUserInfoActivity.this,
                        R.anim.activity_down_out));
                popUpWindow.dismiss();
            }
        });
    }

    /**
     * If starting the picker throws, for example when no app handles ACTION_PICK, the exception is
     * logged and nothing else happens.
     */
    private void selectPhoto() {
        try {
            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(openAlbumIntent, REQUEST_IMAGE_SYSTEM);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    public void takePhoto() {
        // Photos go in a folder under external storage, with the current time in milliseconds as
        // the name, so each capture gets a new file such as <millis>.jpg.
        String path = Environment.getExternalStorageDirectory() + "/Elong" + "/Photo";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            photoFileName = path + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mTakePhotoFile = new File(photoFileName);
            // Deleting and then recreating leaves an empty file at the path before the camera
            // writes to it. A createNewFile failure is only printed, and the camera is still
            // launched.
            mTakePhotoFile.delete();
            if (!mTakePhotoFile.exists()) {
                try {
                    mTakePhotoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                // The camera app is given a file URI built from mTakePhotoFile as EXTRA_OUTPUT, so
                // the full-size image lands at photoFileName.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakePhotoFile));
                startActivityForResult(intent, REQUEST_TAKE_PICTURE);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "takephotos");
            } catch (Exception e) {
                // Any failure to start the camera, for example no camera app, shows a toast and
                // starts no request.
                Toast.makeText(this, "请检查相机设备", Toast.LENGTH_LONG).show();
            }
        } else {
            // When external storage is not mounted, no file is made and the camera is not started.
            Toast.makeText(this, "请检查手机存储设备", Toast.LENGTH_LONG).show();
        }
    }


    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_birthday_selecter, null);
            birthdayDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
            birthdayDialog.setOutsideTouchable(true);
            birthdayDialog.setFocusable(true);
            birthdayDialog.update();
            birthdayDialog.setBackgroundDrawable(new ColorDrawable(0));

            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_birthday);

            TextView okBtn = (TextView) view.findViewById(R.id.tv_ok);
            TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);

            // The maximum date is "now" as it was when the dialog was first built. The minimum is
            // 1900-01-01, parsed with format; a parse failure is logged and leaves no minimum.
            datePicker.setMaxDate(CalendarUtils.getCalendarInstance().getTimeInMillis());
            try {
                Calendar minDateCalendar = CalendarUtils.getCalendarInstance();
                minDateCalendar.setTime(format.parse("1900-01-01"));
                datePicker.setMinDate(minDateCalendar.getTimeInMillis());
            } catch (ParseException e) {
                LogWriter.logException(TAG, "", e);
            }

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (birthdayDialog.isShowing()) {
                        birthdayDialog.dismiss();
                    }

                    // DatePicker months start at 0, so 1 is added and single digits are
                    // zero-padded. For example, getMonth()=2 and day 5 in 1990 give "1990-03-05",
                    // which matches the yyyy-MM-dd format.
                    String monthStr;
                    if (datePicker.getMonth() + 1 < 10) {
                        monthStr = "0" + (datePicker.getMonth() + 1);
                    } else {
                        monthStr = "" + (datePicker.getMonth() + 1);
                    }
                    String dayStr;
                    if (datePicker.getDayOfMonth() < 10) {
                        dayStr = "0" + datePicker.getDayOfMonth();
                    } else {
                        dayStr = "" + datePicker.getDayOfMonth();
                    }
                    String birthday = datePicker.getYear() + "-" + monthStr + "-" + dayStr;
                    // The label changes before the request is sent. An edit request goes out only
                    // when the new date differs from User's stored birthday. If the request fails,
                    // onTaskPost or onTaskError redraws from User, which puts the stored date
                    // back.
                    birthdayText.setText(birthday);
                    String defaultBirthday = User.getInstance().getBirthday();

                    if (!birthday.equals(defaultBirthday)) {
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

        // Each time the dialog opens, the picker is synced with the label. Empty or unparseable
        // text makes parse throw before the isEmpty check, so updateDate is skipped and the picker
        // keeps its last date.
        try {
            DatePicker datePicker = (DatePicker) birthdayDialog.getContentView().findViewById(R.id.dp_birthday);
            String birthday = birthdayText.getText().toString().trim();
            Date currentBirthday = format.parse(birthday);
            Calendar calendar = CalendarUtils.getCalendarInstance();
            if (!MyElongUtils.isEmpty(birthday)) {
                calendar.setTime(currentBirthday);
            }
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            LogWriter.logException(TAG, "", e);
        }

        birthdayDialog.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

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

            // The check marks are set from the label only when the dialog is built. After that,
            // only the two click handlers change them.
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

                    // The gender is worked out from the label: the woman label gives "F", anything
                    // else gives "M". It is compared with the stored gender, so for example
                    // tapping male when User already holds "M" sends no request.
                    String gender = "";
                    String defaultGender = User.getInstance().getGender();
                    if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                        gender = "F";
                    } else {
                        gender = "M";
                    }

                    if (!gender.equals(defaultGender)) {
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

                    String gender = "";
                    String defaultGender = User.getInstance().getGender();
                    if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                        gender = "F";
                    } else {
                        gender = "M";
                    }

                    if (!gender.equals(defaultGender)) {
                        requestEditUserInfo(3);
                    }
                }
            });
        }
        sexDialog.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    // editType: 0 portrait, 3 sex, 4 birthday
    private void requestEditUserInfo(int editType) {
        JSONObject jsonParam = new JSONObject();

        switch (editType) {
            case 0: {
                jsonParam.put("imageUrl", portraitUrl);
                break;
            }
            case 3: {
                String gender = "";
                // Same label-to-code mapping as in the sex dialog handlers: woman label gives "F",
                // otherwise "M".
                if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                    gender = "F";
                } else {
                    gender = "M";
                }
                jsonParam.put("sex", gender);
                break;
            }
            case 4: {
                String birthday = birthdayText.getText().toString().trim();
                // An empty birthday shows a toast and returns before any request is made.
                if (TextUtils.isEmpty(birthday)) {
                    DialogUtils.showToast(this, "请选择生日", false);
                    return;
                }
                jsonParam.put("birthday", birthday);
                break;
            }
            default:
                break;
        }

        RequestOption req = new RequestOption();
        // The card number is sent as a string built by concatenation.
        jsonParam.put("cardNo", "" + User.getInstance().getCardNo());
        req.setJsonParam(jsonParam);
        req.setTag(editType);
        requestHttp(req, MyElongAPI.editProfile, StringResponse.class, true);
        MVTTools.recordClickEvent(MVT_PAGE_EVENT, "save");
    }

    /**
     * Fetches the full profile for the current card number. onTaskPost sends the reply to
     * updateUserInfo.
     */
    private void requestUserInfo() {
        RequestOption req = new RequestOption();
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("cardNo", "" + User.getInstance().getCardNo());
        req.setJsonParam(jsonParam);
        requestHttp(req, MyElongAPI.userInfo, StringResponse.class, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> response) {
        super.onTaskPost(request, response);
        if (response != null) {
            JSONObject result;
            try {
                result = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG,"",e);
                return;
            }
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            switch (myElongAPI) {
                case editProfile:
                    // The Integer tag was set by requestEditUserInfo and is 0, 3 or 4 for the
                    // screens that send this request.
                    int editType = (Integer) request.getRequestOption().getTag();
                    // Handlers such as the sex and birthday pickers change the on-screen text
                    // before the request is sent. When the reply fails checkNetworkResponse, the
                    // screen is redrawn from User so it shows the stored values again.
                    if (checkNetworkResponse(result)) {
                        processEditProfile(editType);
                    } else {
                        updateShowData();
                    }
                    break;
                case userInfo:
                    updateUserInfo(result);
                    break;
                case cashAmountByBizType:
                    // getBooleanValue yields false when the key is missing. The flag is stored in
                    // User and also posted to weakRefHandler, which copies it into the activity
                    // and makes the authentication row clickable.
                    boolean hasSetPwd = result.getBooleanValue("ExistPaymentPassword");
                    User.getInstance().setHasSetPwdForCashAccount(hasSetPwd);
                    Message msg = weakRefHandler.obtainMessage();
                    msg.what = HAS_SET_PWD_MSG;
                    msg.obj = hasSetPwd;
                    weakRefHandler.sendMessage(msg);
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

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
        if (myElongAPI.equals(MyElongAPI.editProfile)) {
            updateShowData();
        }
        super.onTaskError(request, ex);
    }

    /**
     * Copies the reply's fields into User and redraws. CardNo is overwritten only when present and
     * non-empty, which keeps the existing card number. Every other field is overwritten even when
     * the reply lacks it.
     */
    private void updateUserInfo(JSONObject result) {
        User.getInstance().setName(result.getString("Name"));
        User.getInstance().setId(result.getString("UserId"));

        String cardNoStr = result.getString("CardNo");
        if (!TextUtils.isEmpty(cardNoStr)) {
            User.getInstance().setCardNo(result.getLong("CardNo"));
        }
        User.getInstance().setPhoneNo(result.getString("PhoneNo"));
        User.getInstance().setGender(result.getString("Sex"));
        User.getInstance().setEmail(result.getString("Email"));
        User.getInstance().setNickName(result.getString("NickName"));
        User.getInstance().setBirthday(result.getString("Birthday"));
        User.getInstance().setPortraitUrl(result.getString("ImageUrl"));
        User.getInstance().setProxyMsg(result.getString("Proxy"));

        updateShowData();
    }


    /**
     * Runs only after a successful editProfile reply. It writes the value now on screen into User
     * using the same mapping the request used. For type 4 with an empty label it returns before
     * the success toast.
     */
    private void processEditProfile(int editType) {
        switch (editType) {
            case 0: {
                User.getInstance().setPortraitUrl(portraitUrl);
                break;
            }
            case 3: {
                String gender = "";
                if (getString(R.string.woman).equals(sexText.getText().toString().trim())) {
                    gender = "F";
                } else {
                    gender = "M";
                }
                User.getInstance().setGender(gender);
                break;
            }
            case 4: {
                String birthday = birthdayText.getText().toString().trim();
                if (TextUtils.isEmpty(birthday)) {
                    DialogUtils.showToast(this, "请选择生日", false);
                    return;
                }
                User.getInstance().setBirthday(birthday);
                break;
            }
            default:
                break;
        }
        DialogUtils.showToast(this, "编辑成功", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored, and super.onActivityResult is called in every
        // case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_PHONE_NO:
                    Toast.makeText(MyElongUserInfoActivity.this, "更换手机号成功", Toast.LENGTH_SHORT).show();
                    requestUserInfo();
                    break;
                case REQUEST_CLIP: {
                    String resultPath = data.getStringExtra("clip_result");
                    if (optionsForLocalPortrait == null) {
                        if (getString(R.string.woman_code).equals(User.getInstance().getGender())) {
                            optionsForLocalPortrait = new DisplayImageOptions.Builder()
                                    .resetViewBeforeLoading(true)
                                    .showImageForEmptyUri(R.drawable.female_icon)
                                    .showImageOnLoading(R.drawable.female_icon)
                                    .build();
                        } else {
                            optionsForLocalPortrait = new DisplayImageOptions.Builder()
                                    .resetViewBeforeLoading(true)
                                    .showImageForEmptyUri(R.drawable.male_icon)
                                    .showImageOnLoading(R.drawable.male_icon)
                                    .build();
                        }
                    }
                    ImageLoader.getInstance().displayImage("file://" + resultPath, portrait, optionsForLocalPortrait);
                    if (!MyElongUtils.isEmpty(resultPath)) {
                        uploadPortrait(resultPath);
                    }
                    break;
                }

                case REQUEST_IMAGE_SYSTEM: {
                    if (null == data) {
                        break;
                    }
                    Uri selectedImage = data.getData();
                    if (selectedImage == null || MyElongUtils.isEmptyString(selectedImage.getScheme())
                            || selectedImage.getScheme().toString().compareTo("content") != 0) {
                        DialogUtils.showToast(this, "不支持云图片，请选择本地图片！", false);
                        break;
                    }
                    String[] filePathColumns = { MediaStore.Images.Media.DATA };
                    // Asks the content resolver for the MediaStore DATA column. A null or empty
                    // cursor is closed and the result ignored, and a path is read only from the
                    // first row.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    if (cursor == null || cursor.getCount() <= 0) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        break;
                    }
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                    String picturePath = "";
                    if (columnIndex < cursor.getColumnCount()) {
                        picturePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    if (!MyElongUtils.isEmpty(picturePath)) {
                        gotoClipImage(picturePath);
                    }
                    break;
                }
                case REQUEST_TAKE_PICTURE: {
                    // The file was created before the camera started, so it exists whenever
                    // takePhoto ran. Its path goes to the clip screen.
                    if (mTakePhotoFile != null && mTakePhotoFile.exists()) {
                        gotoClipImage(photoFileName);
                    }
                    break;
                }
                case REQUEST_EDIT_USER_INFO: {
                    updateShowData();
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty paths are ignored. Otherwise the clip screen gets the path under "cliping_image_path"
     * and returns REQUEST_CLIP.
     */
    private void gotoClipImage(String imagePath) {
        if (!MyElongUtils.isEmpty(imagePath)) {
            Intent intent = new Intent(this, ClipSquareImageActivity.class);
            intent.putExtra("cliping_image_path", imagePath);
            startActivityForResult(intent, REQUEST_CLIP);
        }
    }

    /**
     * Uploads the clipped file in the background with userFrom 1 and the card number.
     * imageCallback receives the result.
     */
    private void uploadPortrait(String imageUrl) {
        if (!MyElongUtils.isEmpty(imageUrl)) {
            JSONObject params = new JSONObject();
            params.put("userFrom", 1);
            params.put("cardNo", "" + User.getInstance().getCardNo());
            UpLoadPotroitAsyncTask task = new UpLoadPotroitAsyncTask(imageUrl, imageCallback);
            task.execute(params);
            MVTTools.recordClickEvent(MVT_PAGE_EVENT, "uploadPhoto");
        }
    }

    /**
     * On success the uploaded URL is kept only in portraitUrl, and an editProfile request of type
     * 0 is sent. User gets the new URL only when processEditProfile runs. On failure portraitUrl
     * reverts to the stored URL, and the portrait is redrawn in both cases.
     */
    UpLoadPotroitAsyncTask.ImageAsynTaskCallBack imageCallback = new UpLoadPotroitAsyncTask.ImageAsynTaskCallBack() {

        @Override
        public void beforeUpload(String imgPath) {
            showLoading();
        }

        @Override
        public void updateProgress(String imgPath, Integer percent) {
        }

        @Override
        public void afterUpload(String imgPath, JSONObject result) {
            dismissAllDialog();
            // A null result means the upload did not return data. The stored URL is restored and a
            // network toast is shown.
            if (result == null) {
                portraitUrl = User.getInstance().getPortraitUrl();
                DialogUtils.showToast(MyElongUserInfoActivity.this, "网络不给力，请稍候再试", false);
            }

            if (checkNetworkResponse(result)) {
                portraitUrl = result.getString("imageUrl");
                requestEditUserInfo(0);
            } else {
                portraitUrl = User.getInstance().getPortraitUrl();
            }
            showPortrait();
        }
    };

    @SuppressWarnings({ "unchecked", "deprecation" })
    @Override
    public void back() {
        if (portraitUrl != null && !portraitUrl.equals(User.getInstance().getPortraitUrl())) {
            DialogUtils.showConfirmDialog(this, "头像上传未完成，确认退出？", null, R.string.complaint_comfirm_cancel_yes,
                    R.string.complaint_comfirm_cancel_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    MyElongUserInfoActivity.super.back();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                                case DialogInterface.BUTTON_NEUTRAL:
                                    break;
                            }
                        }
                    });
        } else {
            super.back();
        }
    }

    /**
     * setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum width
     * and height. The hint color switches to the normal gray.
     */
    public void setmThemeDescRightDrawable(int smid) {
        if (tvAuthDesc != null) {
            Drawable drawble = getResources().getDrawable(smid);
            drawble.setBounds(0, 0, drawble.getMinimumWidth(), drawble.getMinimumHeight());
            tvAuthDesc.setCompoundDrawables(null, null, drawble, null);
            setDiffColorByState(false);
        }
    }

    /**
     * Removes the icon and switches the hint to the highlight color used for "not yet
     * authenticated".
     */
    public void setmThemeDescDrawableNull() {
        if (tvAuthDesc != null) {
            tvAuthDesc.setCompoundDrawables(null, null, null, null);
            setDiffColorByState(true);

        }

    }

    /**
     * The request is sent only when the switch is on and the user is logged in. When the switch is
     * off, the row is just hidden.
     */
    private void getCertificationInfoReq() {
        if (isOpenAuth) {
            authContainer.setVisibility(View.VISIBLE);
            if (User.getInstance().isLogin()) {
                CertificationInfoReq resp = new CertificationInfoReq();
                resp.setCardNo("" + User.getInstance().getCardNo());
                requestHttp(resp, MyElongAPI.getCertificationInfo, StringResponse.class, true);
            }
        } else {
            authContainer.setVisibility(View.GONE);
        }
    }


    private void processCertificationInfoResp(JSONObject result) {
        if (result != null) {
            // The JSON is parsed into CertificationInfoResp and its status stored. Success and
            // in-progress show the masked name with their icons. Failed, not-passed and unknown
            // statuses show a hint with no icon and leave any earlier name and ID number in place.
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
                    tvAuthDesc.setHint("认证赚积分");
                    setmThemeDescDrawableNull();
                } else if (resp.getAuthStatus() == CertifiValiType.VALI_NO_PASS.getValue()) {
                    tvAuthDesc.setHint("认证赚积分");
                    setmThemeDescDrawableNull();
                } else {
                    Log.e("--未知的状态--->>", resp.toString());
                    tvAuthDesc.setHint("认证赚积分");
                    setmThemeDescDrawableNull();
                }
            }
        }
    }

    private void setDiffColorByState(boolean isNoAuthYet) {
        if (isNoAuthYet) {
            // true means not authenticated and uses the highlight color; false uses light gray.
            tvAuthDesc.setHintTextColor(getResources().getColor(R.color.color_FF724C));
        } else {
            tvAuthDesc.setHintTextColor(getResources().getColor(R.color.common_light_gray));
        }
    }

    private void getVerifyCashAccountPwdReq(String cashPassword) {
        if (User.getInstance().isLogin()) {
            try {
                VerifyCashAccountPwdReq verifyCashAccountPwd = new VerifyCashAccountPwdReq();
                // The password is encrypted and encoded by PaymentUtil before it is sent with the
                // card number and session token. Any exception while building or sending is logged
                // and no request goes out.
                verifyCashAccountPwd.setPwd(PaymentUtil.encryptAndEncoding(cashPassword));
                verifyCashAccountPwd.setCardNo(User.getInstance().getCardNo());
                verifyCashAccountPwd.setAccessToken(User.getInstance().getSessionToken());
                requestHttp(verifyCashAccountPwd, MyElongAPI.verifyCashAccountPwd,
                        StringResponse.class, true);
            } catch (Exception e) {
                Log.e("钱包首页", e.toString());
            }
        }
    }

    private void processWithVerityCashPwdResp(JSONObject result) {
        if (result != null) {
            VerifyCashAccountPwdResp cashAccountPwdResp = JSON.parseObject(result.toString(),
                    VerifyCashAccountPwdResp.class);
            if (cashAccountPwdResp != null) {
                // The password dialog closes as soon as a reply parses. A success opens
                // AuthFillActivity.
                cashPasswordDialog.dismiss();
                if (cashAccountPwdResp.IsSuccess) {
                    Intent intent = new Intent(this, AuthFillActivity.class);
                    startActivity(intent);
                } else {
                    String errorMessage = cashAccountPwdResp.ErrorMessage;
                    errorDialog.setError(errorMessage);
                    // A message containing "锁定" gets a single confirm button whose right click
                    // does nothing. Any other failure gets forgot-password and retry buttons. The
                    // listener is reinstalled here because the phone-binding branch of onClick
                    // replaces it.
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
                    errorDialog.setErrorLeftClickListener(cashPwdErrorListener);
                    errorDialog.show();
                }
            }
        }
    }

    /**
     * Asks for the cash amount with BizType 0. The reply sets User's cash-password flag and posts
     * HAS_SET_PWD_MSG.
     */
    private void getCashAmountByBizType() {
        CashAmountByBizTypeReq cashAmountByBizTypeReq = new CashAmountByBizTypeReq();
        cashAmountByBizTypeReq.CardNo = User.getInstance().getCardNo();
        cashAmountByBizTypeReq.BizType = 0;
        requestHttp(cashAmountByBizTypeReq, MyElongAPI.cashAmountByBizType, StringResponse.class);
    }

    /**
     * A static handler holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. When the reference has been cleared, the message is dropped.
     */
    private static class WeakRefHandler extends Handler {
        WeakReference<MyElongUserInfoActivity> weakReference;

        WeakRefHandler(MyElongUserInfoActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyElongUserInfoActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case HAS_SET_PWD_MSG:
                        // Copies the posted flag into the activity and makes the authentication
                        // row clickable.
                        activity.isHasSetUserCashPwd = (boolean) msg.obj;
                        activity.authContainer.setClickable(true);
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initEvent. The null check covers an activity
        // destroyed before initEvent ran.
        if (authBroadcast != null) {
            unregisterReceiver(authBroadcast);
        }
    }

    /**
     * Click-tracking point recorded when the authentication row is tapped.
     */
    public final static String MVT_AUTH_CLICK_CSPOINT = "real_name_authentication";
}
