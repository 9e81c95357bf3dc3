/*
 * Keeps an in-memory list of hotel comment drafts and mirrors it into the app's private shared
 * preferences as one JSON array stored under the key held in TAG. getInstance must be called
 * first: it stores the application context that every preferences helper uses, and it loads the
 * list from preferences only when the singleton is first created. UpdateDraftInfos, remove and add
 * each change the static list and then call saveToCache, which rewrites the whole array. Drafts
 * are matched by order id and grouped by card number.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.HotelCommentDraftEntity;
import com.velralio.myelong.usermanager.log.MyElongLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotelCommentDraftUtils implements Serializable {
    /**
     * Static list shared by every caller. After getInstance it is not null, because an absent,
     * empty or unparsable stored value leaves it null and getInstance then replaces it with an
     * empty list.
     */
    private static List<HotelCommentDraftEntity> commentHotelInfos;
    private static HotelCommentDraftUtils instance;
    /**
     * Application context, reassigned on every getInstance call. The preference helpers below read
     * it, so they only work after getInstance has run.
     */
    private static Context context;
    public static String TAG = "HotelCommentDraftUtils";

    /**
     * The list is read from preferences only once per process, when instance is first created.
     * Later calls only refresh context.
     */
    public static HotelCommentDraftUtils getInstance(Context con) {
        context = con.getApplicationContext();
        if (instance == null) {
            instance = new HotelCommentDraftUtils();
            readDraftData();
            if (commentHotelInfos == null) {
                commentHotelInfos = new ArrayList<HotelCommentDraftEntity>();
            }
        }
        return instance;
    }

    /**
     * For the given card, removes drafts whose order id matches none of the OrderIDs in infos,
     * ignoring case. Drafts of other cards are left alone. Example: card A has drafts for orders 1
     * and 2, and infos holds order 2, so draft 1 is dropped and draft 2 kept. An empty infos drops
     * every draft of that card.
     */
    public void UpdateDraftInfos(List<CommentHotelInfo> infos, String cardNo) {
        Iterator<HotelCommentDraftEntity> it = commentHotelInfos.iterator();
        while (it.hasNext()) {
            HotelCommentDraftEntity hotelCommentDraftEntity = it.next();
            if (hotelCommentDraftEntity.getHotelComment().CardNo.equalsIgnoreCase(cardNo)) {
                boolean isInList = false;
                for (CommentHotelInfo hotelInfo : infos) {
                    if (!StringUtils.isEmpty(hotelInfo.OrderID) && hotelCommentDraftEntity.getHotelComment() != null && !StringUtils.isEmpty(hotelCommentDraftEntity.getHotelComment().OrderId) && hotelCommentDraftEntity.getHotelComment().OrderId.equalsIgnoreCase(hotelInfo.OrderID)) {
                        isInList = true;
                        break;
                    }
                }
                if (!isInList) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // the list is being walked.
                    it.remove();
                }
            }
        }

        saveToCache();
    }

    /**
     * 删除一条评论草稿
     */
    public boolean remove(String orderId) {
        // Removes every draft whose order id equals orderId, case-sensitive, not just the first
        // match, and returns whether any was removed. Preferences are rewritten whenever orderId
        // is non-empty and the list is non-empty, even if nothing matched.
        boolean ret = false;
        if (!StringUtils.isEmpty(orderId) && commentHotelInfos != null && commentHotelInfos.size() >= 1) {
            Iterator<HotelCommentDraftEntity> it = commentHotelInfos.iterator();
            while (it.hasNext()) {
                HotelCommentDraftEntity hotelInfo = it.next();
                if (!StringUtils.isEmpty(hotelInfo.getHotelComment().OrderId) && hotelInfo.getHotelComment().OrderId.equals(orderId)) {
                    it.remove();
                    ret = true;
                }
            }
            saveToCache();
        }
        return ret;
    }

    public boolean add(HotelCommentDraftEntity hotelInfo) {
        boolean ret = false;
        if (commentHotelInfos == null) {
            return false;
        }
        // Removing the old draft first leaves at most one draft per non-empty order id. remove
        // skips empty order ids, so drafts without an order id can accumulate.
        remove(hotelInfo.getHotelComment().OrderId);
        ret = commentHotelInfos.add(hotelInfo);
        saveToCache();
        return ret;
    }

    /**
     * Returns the first draft whose order id equals orderId, case-sensitive. A null orderId
     * returns null, since equals(null) is false.
     */
    public HotelCommentDraftEntity get(String orderId) {
        if (commentHotelInfos == null) {
            return null;
        }
        for (HotelCommentDraftEntity hotelInfo : commentHotelInfos) {
            if (hotelInfo.getHotelComment() != null && !StringUtils.isEmpty(hotelInfo.getHotelComment().OrderId) && hotelInfo.getHotelComment().OrderId.equals(orderId)) {
                return hotelInfo;
            }
        }
        return null;
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the stored drafts unchanged. The
     * entities inside are the same objects, though.
     */
    public List<HotelCommentDraftEntity> getCommentHotelInfos(String cardNo) {
        List<HotelCommentDraftEntity> draftEntities = new ArrayList<HotelCommentDraftEntity>();
        for (HotelCommentDraftEntity draftEntity : commentHotelInfos) {
            if (draftEntity.getHotelComment().CardNo.equalsIgnoreCase(cardNo)) {
                draftEntities.add(draftEntity);
            }
        }
        return draftEntities;
    }

    // 从缓存中读取草稿内容
    private static void readDraftData() {
        SharedPreferences preferences = getDefaultSharedPreferences();
        try {
            String json = preferences.getString(TAG, "");
            // An absent or empty stored string sets the list to null, which getInstance turns into
            // an empty list. A parse exception is logged and leaves the list as it was.
            if (!TextUtils.isEmpty(json)) {
                commentHotelInfos = JSONArray.parseArray(json, HotelCommentDraftEntity.class);
            } else {
                commentHotelInfos = null;
            }
        } catch (Exception e) {
            MyElongLog.log(TAG, e.getMessage(), e);
        }
    }

    private static SharedPreferences getDefaultSharedPreferences() {
        return context.getSharedPreferences(getDefaultSharedPreferencesName(), getDefaultSharedPreferencesMode());
    }

    private static String getDefaultSharedPreferencesName() {
        // Package name plus "_preferences" is the file Android uses for default shared
        // preferences, so the drafts share that file with other default settings.
        return context.getPackageName() + "_preferences";
    }

    private static int getDefaultSharedPreferencesMode() {
        return Context.MODE_PRIVATE;
    }

    // 保存草稿
    private void saveToCache() {
        SharedPreferences preferences = getDefaultSharedPreferences();
        try {
            String jsonStr = JSONObject.toJSONString(commentHotelInfos);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(TAG, jsonStr);
            // commit writes synchronously, so each saveToCache call blocks its caller until the
            // file is written.
            editor.commit();
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }
}
