/*
 * Builds WeChat share requests from JSON parameter strings or plain text and passes them to the
 * WeChat SDK. Each sending method first stores a newly created IWXAPI in the shared static api
 * field. It then wraps a webpage or text object in a WXMediaMessage, optionally attaches a 150x150
 * PNG thumbnail made by scaling and then encoding with bmpToByteArray, and sends a
 * SendMessageToWX.Req whose scene picks a chat or the timeline. Most share methods run on a new
 * background thread and only print exceptions, so callers get neither a result nor an error.
 * Transaction ids come from buildTransaction, except for one fixed id.
 */
package com.velralio.myelong.utils.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.order.MyElongNotTravelOrderActivity;
import com.velralio.myelong.entity.others.ShareUrlText;
import com.velralio.myelong.utils.MyElongUtils;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 分享工具
 */
public class MyElongWeiXinShareUtil {

    /**
     * 微信分享appid
     */
    private static final String appId = "YOUR_WECHAT_APP_ID";
    /**
     * 缩略图大小
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 支持分享到朋友圈的最低微信API版本
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * Shared by every method; each method assigns a freshly created instance here before using it,
     * so none of them relies on a value left by an earlier call.
     */
    private static IWXAPI api;

    /**
     * Encodes the bitmap as PNG; Android ignores the quality argument for this lossless format.
     * When needRecycle is true the caller must not use bmp afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling waits until compress has written every byte to the stream; recycling first
        // would leave nothing valid to encode.
        if (needRecycle) {
            bmp.recycle();
        }

        // The byte array is taken before close; closing a ByteArrayOutputStream does not discard
        // its contents, and the catch only satisfies the declared IOException.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Walks the whole installed-package list looking for WeChat's package name and returns false
     * when no entry matches. Unlike isWeiXinAppInstalled, it does not check SDK API support.
     */
    public static boolean isInstallWeiXinApp(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mm".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the prefix, e.g. "webpage" at 12345 ms gives
        // "webpage12345"; a null type yields just "12345". Two calls with the same prefix in the
        // same millisecond produce the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 判断是否已经安装微信
     * 
     * @param context
     * @return
     */
    public static boolean isWeiXinAppInstalled(Context context) {
        // Uses the application context, and counts as installed only if WeChat is present and
        // supports the SDK API; any SDK exception is reported as false.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        boolean flag = false;
        try {
            flag = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        } catch (Exception localException) {
            flag = false;
        }
        return flag;
    }
    
    /**
     * 分享更新到朋友圈
     * @param context
     * @param content
     */
    public static void shareUrlTextToWeixinFriend(final Context context, final String content) {
        // Shares a link to the timeline. The JSON is mapped onto ShareUrlText, whose imgId is a
        // drawable resource id used for the thumbnail. Parse errors or a missing resource end the
        // share inside the catch.
        new Thread() {
            @Override
            public void run() {
                try {
                    ShareUrlText shareUrlText = JSON.toJavaObject(JSON.parseObject(content),
                            ShareUrlText.class);
                    api = WXAPIFactory.createWXAPI(context, appId);
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = shareUrlText.link;
                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                    localWXMediaMessage.title = shareUrlText.title;
                    localWXMediaMessage.description = shareUrlText.desc;
                    // 调整图片大小，这里调整为 150*150
                    Bitmap bmp = BitmapFactory.decodeResource(
                            context.getResources(), shareUrlText.imgId);
                    //缩略图 Bitmap
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    // Only the scaled thumbnail is recycled after encoding; the decoded bmp is
                    // left as it is.
                    localWXMediaMessage.thumbData = bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                    // Shares started from a MyElongNotTravelOrderActivity get the fixed id
                    // "weixin_share_addexp" rather than a timestamped one, so all of them carry
                    // the same transaction.
                    if (context instanceof MyElongNotTravelOrderActivity) {
                        localReq.transaction = "weixin_share_addexp";
                    } else {
                        localReq.transaction = buildTransaction("webpage");
                    }
                    localReq.message = localWXMediaMessage;
                    localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(localReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 分享邀请好友注册信息给微信好友
     * @param context
     * @param content
     */
    public static void shareInviteFillInfoToWeixinFriend(final Context context, final String content) {
        // Sends a link to a WeChat chat using the title, desc and link keys. The thumbnail always
        // comes from the shared_icon drawable.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject hybridParams = JSONObject.parseObject(content);
                    String title = hybridParams.getString("title");
                    String description = hybridParams.getString("desc");
                    String pageurl = hybridParams.getString("link");

                    api = WXAPIFactory.createWXAPI(context, appId);
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = pageurl;
                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                    localWXMediaMessage.title = title;
                    localWXMediaMessage.description = description;
                    // 缩略图
                    Bitmap localBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.shared_icon);
                    // If the resource cannot be decoded, the message is still sent, just without
                    // thumbData.
                    if (localBitmap != null) {
                        // 调整图片大小，这里调整为 150*150
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(localBitmap, THUMB_SIZE, THUMB_SIZE, true);
                        localBitmap.recycle();
                        localWXMediaMessage.thumbData = bmpToByteArray(thumbBmp, true);
                    }
                    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                    localReq.transaction = buildTransaction("webpage");
                    localReq.message = localWXMediaMessage;
                    // WXSceneSession delivers to a chat, unlike the timeline scene used by the
                    // other resource-based link shares.
                    localReq.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(localReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs on the caller's thread, so it must be called from a thread that can show a Toast when
     * the version check fails. shareType 1 means timeline; any other value shares to a chat.
     */
    public static void shareTextToWeiXin(Context context, String content, int shareType) {
        api = WXAPIFactory.createWXAPI(context, appId);
        // The API level the installed WeChat reports is compared with TIMELINE_SUPPORTED_VERSION,
        // which applies only to timeline shares.
        int wxSdkVersion = api.getWXAppSupportAPI();

        if (shareType == 1) {
            // 分享到朋友圈需要微信版本支持
            if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
                // The literal 1 here and 0 below are passed straight through as req.scene,
                // matching the SDK's timeline and session scene values.
                shareTextToWX(context, content, 1);
            } else {
                Toast.makeText(context, "您的微信版本过低，不支持分享到朋友圈!", Toast.LENGTH_LONG).show();
            }
        } else {
            shareTextToWX(context, content, 0);
        }
    }

    /**
     * Sends plain text on a background thread, using nFlag as the scene unchanged. The app is
     * registered with WeChat before sending.
     */
    private static void shareTextToWX(final Context context, final String message, final int nFlag) {
        new Thread() {
            @Override
            public void run() {
                try {
                    api = WXAPIFactory.createWXAPI(context, appId);
                    api.registerApp(appId);

                    WXTextObject textObj = new WXTextObject();
                    textObj.text = message;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    // The same text is used as the message description as well as the text body.
                    msg.description = message;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("text");
                    req.message = msg;
                    req.scene = nFlag;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * General webpage share whose scene comes from the caller. When imgUrl is given, the thumbnail
     * is downloaded, which is why the work must stay off the main thread, where Android rejects
     * network access.
     */
    public static void shareToWeixin(final Context context, final String content,
                                     final int shareType) {
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject hybridParams = JSONObject.parseObject(content);
                    String title = hybridParams.getString("title");
                    String description = hybridParams.getString("desc");
                    String pageUrl = hybridParams.getString("link");
                    String imageUrl = hybridParams.getString("imgUrl");

                    api = WXAPIFactory.createWXAPI(context, appId);
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = pageUrl;
                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                    localWXMediaMessage.title = title;
                    localWXMediaMessage.description = description;
                    // 缩略图
                    Bitmap localBitmap = null;
                    // An empty or missing imgUrl falls back to the shared_icon drawable. A null
                    // result from decodeStream means no thumbnail, while an IOException from
                    // openStream aborts the whole share.
                    if (!MyElongUtils.isEmptyString(imageUrl)) {
                        URL url = new URL(imageUrl);
                        InputStream imageStream = url.openStream();
                        try {
                            localBitmap = BitmapFactory.decodeStream(imageStream);
                        } finally {
                            // The stream is closed even if decoding throws.
                            imageStream.close();
                        }
                    } else {
                        localBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.shared_icon);
                    }
                    if (localBitmap != null) {
                        // 调整图片大小，这里调整为 150*150
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(localBitmap, THUMB_SIZE, THUMB_SIZE, true);
                        // createScaledBitmap can return its source unchanged when the size already
                        // matches. Recycling in that case would destroy the thumbnail before it is
                        // encoded.
                        if (thumbBmp != localBitmap) {
                            localBitmap.recycle();
                        }
                        localWXMediaMessage.thumbData = bmpToByteArray(thumbBmp, true);
                    }
                    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                    localReq.transaction = buildTransaction("webpage");
                    localReq.message = localWXMediaMessage;
                    // shareType is used as the scene without checking, e.g.
                    // SendMessageToWX.Req.WXSceneSession or WXSceneTimeline.
                    localReq.scene = shareType;
                    api.sendReq(localReq);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shares a link to the timeline, taking the thumbnail from the drawable resource id in imgId
     * and allowing a timeline-specific title.
     */
    public static void shareHyperlinkToWeiXinFriendCircle(final Context context, final String content) {
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject hybridParams = JSONObject.parseObject(content);
                    // getIntValue yields 0 when imgId is absent; looking up resource 0 then
                    // throws, and the catch drops the share.
                    int imageId = hybridParams.getIntValue("imgId");
                    String title = hybridParams.getString("title");
                    String wx_circle_title = hybridParams.getString("wx_circle_title");
                    // Example: title "A" with wx_circle_title "B" sends "B"; an empty or missing
                    // wx_circle_title keeps "A".
                    if(!MyElongUtils.isEmptyString(wx_circle_title)){
                        title = wx_circle_title;
                    }
                    String description = hybridParams.getString("desc");
                    String pageurl = hybridParams.getString("link");

                    api = WXAPIFactory.createWXAPI(context, appId);
                    api.registerApp(appId);
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = pageurl;
                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                    localWXMediaMessage.title = title;
                    localWXMediaMessage.description = description;

                    Drawable d = context.getResources().getDrawable(imageId);
                    // Only BitmapDrawable resources work; any other drawable type throws
                    // ClassCastException, which the catch swallows.
                    Bitmap bmp = ((BitmapDrawable) d).getBitmap(); // 调整图片大小，这里调整为150*150
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    // Recycles only when scaling produced a separate bitmap, so the bitmap held by
                    // the drawable is never recycled here.
                    localWXMediaMessage.thumbData = bmpToByteArray(thumbBmp, thumbBmp != bmp);
                    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                    localReq.transaction = buildTransaction("webpage");
                    // When needCallback is set, the id prefix changes from "webpage" to
                    // "hybrid_needCallback", e.g. "hybrid_needCallback12345".
                    if (!MyElongUtils.isEmptyString(hybridParams.get("needCallback"))) {
                        localReq.transaction = buildTransaction("hybrid_needCallback");
                    }
                    localReq.message = localWXMediaMessage;
                    // Always the timeline scene, whatever the JSON contains.
                    localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(localReq);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 打开微信对应的微信链接处理
     * @param context
     * @param url
     */
    public static void openWeixinWebviewByUrl(Context context, String url) {
        // Runs synchronously on the caller's thread without an installation check; any SDK
        // exception is only printed.
        try {
            api =  WXAPIFactory.createWXAPI(context, appId);
            OpenWebview.Req localReq = new OpenWebview.Req();
            localReq.url = url;
            // OpenWebview.Req asks the WeChat app to open the given url in its own web view.
            api.sendReq(localReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
