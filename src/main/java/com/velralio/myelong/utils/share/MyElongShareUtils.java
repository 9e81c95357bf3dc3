/*
 * Shows a share picker for a text payload and carries out the chosen entry. getShareList queries
 * apps accepting ACTION_SEND text/plain and maps them by label into WeChat friend, WeChat moments,
 * SMS and email rows in listMap. It then opens a single-choice popup with this object as listener.
 * onValueSelected receives the picked position and reads that row from listMap again. WeChat rows
 * go through ElongShareUtil, while SMS and email rows get an explicit ACTION_SEND to the stored
 * component. getShareList stores content, titile, mActivity and listMap, so it must run before a
 * selection arrives. specialType and the two listeners decide how moments content is built.
 */
package com.velralio.myelong.utils.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.order.MyElongNotTravelOrderActivity;
import com.velralio.myelong.entity.share.ShareContent;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.sharelibrary.ElongShareUtil;
import com.velralio.sharelibrary.ElongShareWXType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyElongShareUtils implements IValueSelectorListener {


    /**
     * Log tag for exceptions caught while sharing.
     */
    public static String TAG = "MyElongShareUtils";

    /**
     * Selector id given to the popup and matched in onValueSelected.
     */
    public static final int VALUE_SELECTOR_SHARE = 1;

    /**
     * Values for setSpecialOperateType. Each selects how the moments entry builds its payload, and
     * any other value, including the default 0, shares plain text.
     */
    public final static int TYPE_NOT_TRAVEL = 1;

    public final static int TYPE_ASSISTANT_ORDER = 2;

    private int specialType;

    /**
     * Used only as an email attachment, and only when the constructor that takes it was used.
     */
    private String filePath;
    private Context context;

    /**
     * Supplies the JSON payload for moments when specialType is TYPE_NOT_TRAVEL; the stored
     * content is used when unset.
     */
    public interface SharedToMomentsUseURLContentListener {
        String getSharedContent();
    }

    private SharedToMomentsUseURLContentListener sharedContentListener;

    /**
     * 动态获取分享内容
     */
    public interface ShareListener {
        /**
         * Returns the JSON payload for the picked position when specialType is
         * TYPE_ASSISTANT_ORDER.
         */
        String getShareContent(int position);
    }

    private ShareListener shareListener;

    public MyElongShareUtils(Context context) {
        this.context = context;
    }

    public MyElongShareUtils(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    public void getShareList(String titile, String content, Activity activity) {
        // listMap is reused across calls, so rows from an earlier picker are cleared first.
        if (listMap != null)
            listMap.clear();

        // Stays 63 when content is not parseable as ShareContent, has no type, or has a
        // non-numeric type, because each of those failures is swallowed. Only the value 3 changes
        // the loop below.
        int type = 63;
        try {
            ShareContent shareContent = JSON.parseObject(content, ShareContent.class);
            if (shareContent != null && shareContent.getType() != null) {
                type = Integer.valueOf(shareContent.getType());
            }
        } catch (Exception e) {

        }

        this.content = content;
        this.titile = titile;
        this.mActivity = activity;
        boolean isWeiXinHasCheck = false;
        PackageManager pm = activity.getPackageManager();
        this.pm = pm;
        List<ResolveInfo> appList = getShareTargets(activity);

        boolean isContainWeiXinFriend = false;
        boolean isContainWeiXinFriendCircle = false;
        // With no app accepting text, only a toast is shown and no picker opens.
        if (appList.size() > 0) {
            // 遍历resolveinfo列表
            for (int i = 0; i < appList.size(); i++) {
                ResolveInfo tmp_ri = appList.get(i);
                ApplicationInfo apinfo = tmp_ri.activityInfo.applicationInfo;
                String tmp_appName = apinfo.loadLabel(activity.getPackageManager())
                        .toString();
                // 类型3只保留首个微信应用
                if (type == 3 && !((tmp_appName.contains("微信") || tmp_appName.toLowerCase().contains("wechat")) && !isWeiXinHasCheck)) {
                    continue;
                }
                // The first app whose label contains the Chinese WeChat name or "wechat"
                // (case-insensitive) inserts friend at 0 and moments at 1. Later WeChat apps fall
                // through to the SMS and email tests.
                if ((tmp_appName.contains("微信") || tmp_appName.toLowerCase().contains("wechat")) && !isWeiXinHasCheck) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("icon", R.drawable.icon_weixin);
                    map.put("name", "微信好友");
                    listMap.add(0, map);

                    HashMap<String, Object> map1 = new HashMap<String, Object>();
                    map1.put("icon", R.drawable.icon_weixinfriendzone);
                    map1.put("name", "微信朋友圈");
                    listMap.add(1, map1);
                    isWeiXinHasCheck = true;
                } else if (tmp_appName.contains("信息") || tmp_appName.contains("短信") || tmp_appName.toLowerCase().contains("messaging")) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("icon", R.drawable.icon_sms);
                    map.put("name", "短信");
                    map.put("componentName", new ComponentName(tmp_ri.activityInfo.packageName, tmp_ri.activityInfo.name));
                    for (int tt = 0; tt < listMap.size(); tt++) {
                        HashMap<String, Object> m = listMap.get(tt);
                        if (m != null) {
                            String name = (String) m.get("name");
                            if ("短信".equals(name)) {
                                listMap.remove(m);
                                break;
                            }
                        }
                    }
                    listMap.add(map);
                } else if (tmp_appName.contains("邮件") || tmp_appName.toLowerCase().contains("email")) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("icon", R.drawable.icon_email);
                    map.put("name", "电子邮件");
                    map.put("componentName", new ComponentName(tmp_ri.activityInfo.packageName, tmp_ri.activityInfo.name));
                    listMap.add(map);
                }
            }

            // Rescans the built rows to see whether the WeChat pair is already present.
            for (int tt = 0; tt < listMap.size(); tt++) {
                HashMap<String, Object> m = listMap.get(tt);
                if (m != null) {
                    String name = (String) m.get("name");
                    if ("微信好友".equals(name)) {
                        isContainWeiXinFriend = true;
                    }
                    if ("微信朋友圈".equals(name)) {
                        isContainWeiXinFriendCircle = true;
                    }
                }
            }


            // Ensures the friend row at 0 and the moments row at 1 appear whenever any share
            // target exists, even without WeChat installed. Installation is checked only when a
            // row is picked.
            if (!isContainWeiXinFriend) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("icon", R.drawable.icon_weixin);
                map.put("name", "微信好友");
                listMap.add(0, map);
            }

            if (!isContainWeiXinFriendCircle) {
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("icon", R.drawable.icon_weixinfriendzone);
                map1.put("name", "微信朋友圈");
                listMap.add(1, map1);
            }


            if (listMap.size() > 0) {
                // Popup positions equal listMap indices, which onValueSelected relies on to find
                // the picked row.
                SimpleAdapter adapter = new SimpleAdapter(activity, listMap, R.layout.share_list_item,
                        new String[]{"icon", "name"},
                        new int[]{R.id.share_list_item_icon, R.id.share_list_item_textview});

                //为分享列表添加点击事件
                MyElongUtils.popupValueSingleCheckListAutoSelect(activity, VALUE_SELECTOR_SHARE, "分享",
                        adapter, 0, this);
            }
        } else
            Toast.makeText(activity.getApplicationContext(), "暂无分享应用", Toast.LENGTH_SHORT).show();

    }

    private String content;
    ArrayList<ResolveInfo> shareList = new ArrayList<ResolveInfo>();
    /**
     * Each row maps icon and name keys, and SMS and email rows also carry componentName. It is
     * rebuilt by getShareList and read by index on selection.
     */
    List<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
    private PackageManager pm;
    private Activity mActivity;
    private String titile;

    /**
     * Targets the stored component of the picked row. When the index is out of range, no component
     * is set and the system resolves the implicit ACTION_SEND.
     */
    private void createShareSmsAndMail(String title, String content, Activity activity, int shareItemid) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            HashMap<String, Object> componentMap = null;
            if (shareItemid >= 0 && shareItemid < listMap.size())
                componentMap = listMap.get(shareItemid);
            if (componentMap != null) {
                ComponentName cn = (ComponentName) componentMap.get("componentName");
                shareIntent.setComponent(cn);
            }
            // An email row with a filePath sends the file as an image stream, still with the
            // subject and text. Every other case is sent as text/plain.
            if (filePath != null && componentMap != null && "电子邮件".equals(componentMap.get("name"))) { // 如果是邮件，则添加附件图片
                // 加入附件--图片
                Uri uri = Uri.fromFile(new File(filePath));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                shareIntent.setType("text/plain");
            }
            // NEW_TASK lets the intent start even though the share target runs in another app's
            // task.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            // Failures such as ActivityNotFoundException are logged and swallowed.
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * The same intent shape that the SMS and email rows are later launched with.
     */
    private List<ResolveInfo> getShareTargets(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        return activity.getPackageManager().queryIntentActivities(intent, 0);

    }

    @Override
    public void onValueSelected(int id, Object... values) {
        switch (id) {
            case VALUE_SELECTOR_SHARE:
                // A missing or unconvertible value becomes position 0, which is the WeChat friend
                // row in any list built by getShareList.
                int shareItemId = MyElongUtils.convertToInt(values[0], 0);
                String shareItemName = "";
                // An out-of-range position leaves the name empty. That routes to
                // createShareSmsAndMail, which then sends without a component.
                if (shareItemId >= 0 && shareItemId < listMap.size()
                        && listMap.get(shareItemId) != null)
                    shareItemName = (String) listMap.get(shareItemId).get("name");
                if ("微信好友".equals(shareItemName) || "微信朋友圈".equals(shareItemName)) {
                    // WeChat installation is checked only here, so both WeChat rows stop with a
                    // toast when the app is missing.
                    if (!ElongShareUtil.getInstance().installWeiXinApp(context)) {
                        Toast.makeText(context, "未安装微信，不能进行分享!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("微信朋友圈".equals(shareItemName)) {
                        String shareText = this.content;
                        // The payload must be JSON with imgId, title, optional wx_circle_title,
                        // desc, link and needCallback. A non-JSON payload throws here without a
                        // catch.
                        if (specialType == TYPE_NOT_TRAVEL) {
                            if (sharedContentListener != null) {
                                shareText = sharedContentListener.getSharedContent();
                            }
                            JSONObject obj = JSONObject.parseObject(shareText);
                            // imgId is a drawable resource id, loaded and cast to BitmapDrawable
                            // for the thumbnail.
                            int imageId = obj.getIntValue("imgId");
                            String title = obj.getString("title");

                            String wx_circle_title = obj.getString("wx_circle_title");//朋友圈分享会使用这个字段，如果这个字段不存在才用title

                            if (!StringUtils.isEmpty(wx_circle_title)) {
                                title = wx_circle_title;
                            }

                            String description = obj.getString("desc");
                            String pageurl = obj.getString("link");
                            String needCallback = obj.getString("needCallback");
                            String transaction = "";
                            // Any non-empty needCallback, for example "1", sends the transaction
                            // "hybrid_needCallback".
                            if (!StringUtils.isEmpty(needCallback)) {
                                transaction = "hybrid_needCallback";
                            }

                            ElongShareUtil.getInstance().shareCustomTranscactionWeb2WX(context, ElongShareWXType.SHARE_2_CIRCLE_OF_FRIENDS, pageurl, title, description, transaction, ((BitmapDrawable) context.getResources().getDrawable(imageId)).getBitmap());

                        } else if (specialType == TYPE_ASSISTANT_ORDER) {

                            if (shareListener != null) {
                                // The listener is asked with the picked position, which is always
                                // 1 on this path.
                                shareText = shareListener.getShareContent(shareItemId);
                            }
                            JSONObject obj = JSONObject.parseObject(shareText);
                            int imageId = obj.getIntValue("imgId");
                            String title = obj.getString("title");

                            String wx_circle_title = obj.getString("wx_circle_title");//朋友圈分享会使用这个字段，如果这个字段不存在才用title

                            if (!StringUtils.isEmpty(wx_circle_title)) {
                                title = wx_circle_title;
                            }

                            String description = obj.getString("desc");
                            String pageurl = obj.getString("link");
                            String needCallback = obj.getString("needCallback");
                            String transaction = "";
                            if (!StringUtils.isEmpty(needCallback)) {
                                transaction = "hybrid_needCallback";
                            }
                            // The value set here replaces the needCallback transaction. It is
                            // "weixin_share_addexp" when context is MyElongNotTravelOrderActivity
                            // and "webpage" otherwise.
                            try {
                                if (context instanceof MyElongNotTravelOrderActivity) {
                                    transaction = "weixin_share_addexp";
                                } else {
                                    transaction = "webpage";
                                }
                                ElongShareUtil.getInstance().shareCustomTranscactionWeb2WX(context, ElongShareWXType.SHARE_2_CIRCLE_OF_FRIENDS, pageurl, title, description, transaction, BitmapFactory.decodeResource(context.getResources(), imageId));
                            } catch (Exception e) {
                                Log.e(TAG, "onValueSelected: " + e.toString());
                                ElongShareUtil.getInstance().shareText2WX(context, this.content, ElongShareWXType.SHARE_2_CIRCLE_OF_FRIENDS);
                            }

                        } else {
                            // Without a special type, choosing moments posts the raw text to the
                            // moments timeline.
                            ElongShareUtil.getInstance().shareText2WX(context, this.content, ElongShareWXType.SHARE_2_CIRCLE_OF_FRIENDS);
                        }
                    } else {
                        // The friend row always sends the stored content as text to a chat,
                        // whatever specialType is.
                        ElongShareUtil.getInstance().shareText2WX(context, this.content, ElongShareWXType.SHARE_2_SESSION);
                    }
                } else {// 短信  邮件
                    // Uses the title, content and activity stored by the last getShareList call.
                    createShareSmsAndMail(titile, content, mActivity, shareItemId);
                }
                break;
        }
    }

    /**
     * Must be set before the user picks moments; it is read only at selection time.
     */
    public void setSharedContentListener(SharedToMomentsUseURLContentListener listener) {
        sharedContentListener = listener;
    }

    public void setShareListner(ShareListener listner) {
        shareListener = listner;
    }

    /**
     * Expects TYPE_NOT_TRAVEL or TYPE_ASSISTANT_ORDER; any other value falls back to plain-text
     * moments sharing.
     */
    public void setSpecialOperateType(int type) {
        specialType = type;
    }

}
