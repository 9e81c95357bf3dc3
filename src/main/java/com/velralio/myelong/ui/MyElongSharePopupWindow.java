/*
 * Shows a full-screen popup with a QR code panel that can switch to a panel of share channels,
 * both filled from a ShareAppResp. The constructor inflates one layout holding both panels, fills
 * the QR panel and points the clickable views at this object's onClick, which acts by view id.
 * Each show method resets the popup to the QR panel first. Saving the QR image needs storage
 * permission, which onClick requests when it is missing. Sharing to WeiXin fetches a thumbnail on
 * a background thread.
 */
package com.velralio.myelong.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.response.ShareAppResp;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.sharelibrary.ElongShareUtil;
import com.velralio.sharelibrary.ElongShareWXType;
import com.velralio.utils.MVTTools;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The host Activity must be a BaseVolleyActivity, since onClick casts mContext to it without a
 * check; with a plain Activity every click would throw ClassCastException.
 */
public class MyElongSharePopupWindow extends PopupWindow implements View.OnClickListener, ElongPermissions.PermissionCallbacks {
    /**
     * Request code sent with the storage permission request in onClick and matched again in
     * onPermissionsDenied to choose the settings-dialog branch.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 4097;
    private final String MVT_USER_CENTER_PAGE = "userCenterPage";
    private Activity mContext;
    private ShareAppResp shareInfo;
    private DisplayImageOptions options;
    private TextView qrcodeContentTv;
    private TextView qrcodeTitleTv;
    private ImageView qrcodeIv;
    private TextView qrcodeShareBtn;
    /**
     * The QR panel and the channel panel live in the same inflated layout; initShareShowView keeps
     * one of them visible and the other gone.
     */
    private View qrcodeView;
    private View shareView;

    public MyElongSharePopupWindow(Activity context, ShareAppResp shareInfo) {
        mContext = context;
        this.shareInfo = shareInfo;
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // shareInfo must already be non-null here, because building the QR panel reads its fields
        // through setQrcodeViewData.
        initShareView();
    }

    private void initShareView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_myelong_share_main, null);
        qrcodeView = view.findViewById(R.id.layout_myelong_qrcode_share);
        // qrcodeView has to be assigned before initQrcodeView runs, and shareView before
        // initShareOperateView, because each init looks up its children inside that panel.
        initQrcodeView();
        shareView = view.findViewById(R.id.layout_myelong_share);
        initShareOperateView();
        setContentView(view);
    }

    private void initQrcodeView() {
        qrcodeTitleTv = (TextView)qrcodeView.findViewById(R.id.tv_myelong_share_qrcode_title);
        qrcodeContentTv = (TextView)qrcodeView.findViewById(R.id.tv_myelong_share_qrcode_content);
        qrcodeIv = (ImageView)qrcodeView.findViewById(R.id.iv_myelong_share_qrcode);
        qrcodeShareBtn = (TextView)qrcodeView.findViewById(R.id.tv_myelong_share_qrcode_btn);
        setQrcodeViewData();
        qrcodeShareBtn.setOnClickListener(this);
        View view = qrcodeView.findViewById(R.id.iv_myelong_close);
        view.setOnClickListener(this);
    }

    /**
     * Public so the QR texts and image can be refreshed from the current shareInfo, since
     * setShareInfo only swaps the field. ImageLoader fetches the image asynchronously, so qrcodeIv
     * may stay empty for a while after this returns.
     */
    public void setQrcodeViewData() {
        qrcodeTitleTv.setText(shareInfo.qrCodeTitle);
        qrcodeContentTv.setText(shareInfo.qrCodeContent);
        ImageLoader.getInstance().displayImage(shareInfo.qrCodeImageUrl, qrcodeIv, options);
    }

    /**
     * 分享视图与二维码视图切换
     * @param isShowQrcode 是否显示二维码视图
     */
    private void initShareShowView(boolean isShowQrcode) {
        // Each panel is null-checked separately. For example, true shows the QR panel and hides
        // the channel panel, and false does the reverse.
        if (qrcodeView != null) {
            qrcodeView.setVisibility(isShowQrcode ?View.VISIBLE:View.GONE);
        }
        if (shareView != null) {
            shareView.setVisibility(isShowQrcode ?View.GONE:View.VISIBLE);
        }
    }

    /**
     * 初始化分享项
     */
    private void initShareOperateView() {
        View thisView = shareView;
        View view = null;
        view = thisView.findViewById(R.id.tv_myelong_share_cancel);
        view.setOnClickListener(this);
        view = thisView.findViewById(R.id.tv_myelong_share_friend);
        view.setOnClickListener(this);
        view = thisView.findViewById(R.id.tv_myelong_share_friend_circle);
        view.setOnClickListener(this);
        view = thisView.findViewById(R.id.tv_myelong_share_qrcode);
        view.setOnClickListener(this);
        view = thisView.findViewById(R.id.tv_myelong_share_copy_link);
        view.setOnClickListener(this);
        initShowOpetareChannelView();
    }

    public void initShowOpetareChannelView() {
        // Without the WeiXin app, both the WeiXin channel row and its separator are hidden, so the
        // friend and circle buttons cannot be tapped. This runs at construction and can be called
        // again to recheck.
        boolean installWeiXin = ElongShareUtil.getInstance().installWeiXinApp(mContext);
        if (installWeiXin) {
            shareView.findViewById(R.id.ll_myelong_share_weixin).setVisibility(View.VISIBLE);
            shareView.findViewById(R.id.myelong_share_weixin_sp_line).setVisibility(View.VISIBLE);
        } else {
            shareView.findViewById(R.id.ll_myelong_share_weixin).setVisibility(View.GONE);
            shareView.findViewById(R.id.myelong_share_weixin_sp_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // While the host window is locked every click is ignored, close and cancel included.
        if (((BaseVolleyActivity)mContext).isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_myelong_share_friend://微信好友
                // Type 0 selects the session target and 1 the circle target inside shareToWeiXin.
                // The click is recorded after the call returns, even when the network check
                // stopped the share.
                shareToWeiXin(0);
                MVTTools.recordClickEvent(MVT_USER_CENTER_PAGE, "wxfirendshare");
                break;
            case R.id.tv_myelong_share_friend_circle://微信朋友圈
                shareToWeiXin(1);
                MVTTools.recordClickEvent(MVT_USER_CENTER_PAGE, "wxshare");
                break;
            case R.id.tv_myelong_share_qrcode://保存二维码
                // The save runs only on a tap made while the permission is already held;
                // onPermissionsGranted does nothing, so after granting the user taps again.
                if (hasStoragePermission()) {
                    saveQrcodeImageToLocal();
                } else {
                    ElongPermissions.requestPermissions(mContext, mContext.getString(R.string.request_permission_storage),
                            PERMISSION_REQUEST_STORAGE, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
                }
                break;
            case R.id.tv_myelong_share_copy_link://复制链接
                if (shareInfo != null) {
                    MyElongUtils.copy(mContext, shareInfo.appDownLoadUrl);
                    DialogUtils.showToast(mContext, "复制成功，已保存到剪贴板", false);
                }
                break;
            case R.id.tv_myelong_share_qrcode_btn://显示分享视图
                initShareShowView(false);
                break;
            case R.id.iv_myelong_close:
            case R.id.tv_myelong_share_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private boolean hasStoragePermission() {
        return ElongPermissions.hasPermissions(mContext, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    private void saveQrcodeImageToLocal() {
        qrcodeIv.setDrawingCacheEnabled(true);
        // The drawing cache can only be read while it is enabled. Copying it with createBitmap
        // keeps a usable bitmap after the cache is switched off on the next line.
        Bitmap drawingCache = qrcodeIv.getDrawingCache();
        Bitmap qrcodeBitmap = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
        qrcodeIv.setDrawingCacheEnabled(false);
        // If the view produced no cache bitmap, nothing is written and no toast is shown.
        if (qrcodeBitmap != null) {
            try {
                // The directory and file name are fixed, so each save overwrites the previous
                // image.
                File appImageDir = new File(Environment.getExternalStorageDirectory().toString() + "/Elong/Photo");
                if (!appImageDir.exists()) {
                   appImageDir.mkdirs();
                }
                String filename = "Elong二维码.png";
                File file = new File(appImageDir.getAbsolutePath(), filename);
                // The finally block closes the stream even when compress or flush throws, and the
                // exception still reaches the outer catch.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    qrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                //插入相册并广播通知扫描保存的二维码文件
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), appImageDir.getAbsolutePath(), null);
                // The MediaStore insert above adds a gallery copy, passing the directory path as
                // its name. This broadcast then asks the media scanner to index the written file
                // itself.
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                DialogUtils.showToast(mContext, "已保存到相册", false);
            } catch (Exception e) {
                DialogUtils.showToast(mContext, "保存出错", false);
            }
        }
    }


    /**
     * 分享到微信
     * @param type 朋友圈 or 微信好友
     */
    private void shareToWeiXin(final int type) {
		if(!NetUtils.isNetworkReady(mContext)){
			DialogUtils.showToast(mContext,mContext.getResources().getString(R.string.network_error),false);
			return;
		}
        if (shareInfo != null) {
            JSONObject json = new JSONObject();
            json.put("title", shareInfo.title);
            json.put("desc", shareInfo.content);
            json.put("link", shareInfo.appDownLoadUrl);
            json.put("imgUrl", shareInfo.logoUrl);
            // The thumbnail may be read with URL.openStream, which Android rejects on the main
            // thread, so the whole share runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap thumb = null;
                    // An empty logoUrl falls back to the bundled icon. A failed download leaves
                    // thumb null, and shareWeb2WX is still called with that null.
                    if (!StringUtils.isEmpty(shareInfo.logoUrl)) {
                        try {
                            InputStream logoStream = new URL(shareInfo.logoUrl).openStream();
                            try {
                                thumb = BitmapFactory.decodeStream(logoStream);
                            } finally {
                                logoStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //默认分享图标
                        thumb = BitmapFactory.decodeResource(mContext.getApplicationContext().getResources(),
                                R.drawable.shared_icon);
                    }
                    // Any type other than 0 maps to the circle target.
                    ElongShareWXType thirdType = (type == 0) ? ElongShareWXType.SHARE_2_SESSION : ElongShareWXType.SHARE_2_CIRCLE_OF_FRIENDS;
                    ElongShareUtil.getInstance().shareWeb2WX(mContext, thirdType, shareInfo.appDownLoadUrl,
                            shareInfo.title, shareInfo.content, thumb);
                }
            }).start();
        }
    }

    /**
     * 设置分享内容
     */
    public void setShareInfo(ShareAppResp shareInfo) {
        // Only replaces the data used by later shares and copies; the QR panel keeps its old texts
        // until setQrcodeViewData is called.
        this.shareInfo = shareInfo;
    }

    /**
     * Every show override first resets to the QR panel, so a popup left on the channel panel
     * reopens on the QR code.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        initShareShowView(true);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        initShareShowView(true);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        initShareShowView(true);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * This four-argument overload exists only on newer API levels, which is why the lint check is
     * suppressed.
     */
    @Override
    @SuppressLint("NewApi")
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        initShareShowView(true);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the storage request code is handled. A temporary denial does nothing, while a
        // permanent one opens AppSettingsDialog with the storage rationale.
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                if (ElongPermissions.somePermissionPermanentlyDenied(mContext, perms)) {
                    new AppSettingsDialog.Builder(mContext).setRationale(mContext.getString(R.string.deny_permission_storage))
                            .setTitle("应用需要授权").setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
                            .setNegativeButton(mContext.getResources().getString(R.string.setting_negative_btn))
                            .setPositiveButton(mContext.getResources().getString(R.string.setting_positive_btn)).build().show();
                }
                break;
            default:
                break;
        }
    }

}
