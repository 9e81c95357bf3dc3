/*
 * Holds the signed-in member's session and profile as one instance per application context. The
 * constructor loads every value from the SharedPreferences file PREFS. Each setter updates its
 * field and then persists it at once through save, which dispatches on the value's type and
 * commits synchronously. Server replies enter through updateUserInfo and setUserRankInfo, which
 * forward each key they find to the matching setter. logout wipes the whole preferences file and
 * resets every field to its default.
 */
package com.velralio.myelong.usermanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Globals;
import com.velralio.myelong.usermanager.entity.LabelObj;
import com.velralio.myelong.usermanager.entity.UserImage;
import com.velralio.myelong.usermanager.log.MyElongLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in member: session (card number, session token) and profile. The host's sign-in
 * screen fills it in; every value is kept in SharedPreferences, so it survives a restart.
 * A member is signed in when a card number and a session token are both set.
 */
public class User {
    private static final String TAG = "User";
    /**
     * logout clears this entire file, so any value stored here is lost when the member signs out.
     */
    private static final String PREFS = "myelong_user";

    /**
     * Renaming a key makes the value already stored under the old name unreachable, because load
     * only reads these names.
     */
    private static final String K_CARD_NO = "cardNo";
    private static final String K_SESSION_TOKEN = "sessionToken";
    private static final String K_AUTO_LOGIN = "autoLogin";
    private static final String K_DYNAMIC_LOGIN = "dynamicLogin";
    private static final String K_NAME = "name";
    private static final String K_ID = "id";
    private static final String K_PHONE_NO = "phoneNo";
    private static final String K_EMAIL = "email";
    private static final String K_GENDER = "gender";
    private static final String K_NICK_NAME = "nickName";
    private static final String K_BIRTHDAY = "birthday";
    private static final String K_PORTRAIT_URL = "portraitUrl";
    private static final String K_PROXY_MSG = "proxyMsg";
    private static final String K_GRADE_NAME = "gradeName";
    private static final String K_RESIDENT_CITY = "residentCity";
    private static final String K_REGISTER_DATE = "registerDate";
    private static final String K_NEW_MEMELEVEL = "newMemelevel";
    private static final String K_USER_LEVER = "userLever";
    private static final String K_CREDIT_COUNT = "creditCount";
    private static final String K_CASH_PWD = "hasSetPwdForCashAccount";
    private static final String K_IMAGES = "imageInfoList";
    private static final String K_OCCUPATION = "occupationInfo";
    private static final String K_INTEREST = "interestInfo";

    /**
     * Rebuilt by getInstance whenever the context obtained from Globals changes.
     */
    private static User s_instance;

    /**
     * getInstance compares this by identity with the current context from Globals.
     */
    private final Context context;
    /**
     * Null when there was no context. save and load then do nothing, and values live only in
     * memory.
     */
    private final SharedPreferences prefs;

    /**
     * 0 means no card, which isLogin treats as signed out.
     */
    private long cardNo;
    private String sessionToken;
    private boolean autoLogin;
    private boolean dynamicLogin;
    private String name;
    private String id;
    private String phoneNo;
    private String email;
    private String gender;
    private String nickName;
    private String birthday;
    private String portraitUrl;
    private String proxyMsg;
    private String gradeName;
    private String residentCity;
    private Date registerDate;
    private int newMemelevel;
    private int userLever;
    private int creditCount;
    private boolean hasSetPwdForCashAccount;
    private List<UserImage> imageInfoList;
    private List<LabelObj> occupationInfo;
    private List<LabelObj> interestInfo;

    /** The member of the running application (re-read when the application changes). */
    public static synchronized User getInstance() {
        // When Globals gives null, an existing instance is kept. If there is no instance yet, one
        // is made without preferences, so its values are never stored. The method is synchronized
        // so that two threads cannot build two instances.
        Context c = Globals.getContext();
        if (s_instance == null || (c != null && s_instance.context != c)) {
            s_instance = new User(c);
        }
        return s_instance;
    }

    private User(Context context) {
        this.context = context;
        this.prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    private void load() {
        if (prefs == null) {
            return;
        }
        cardNo = prefs.getLong(K_CARD_NO, 0);
        sessionToken = prefs.getString(K_SESSION_TOKEN, null);
        autoLogin = prefs.getBoolean(K_AUTO_LOGIN, false);
        dynamicLogin = prefs.getBoolean(K_DYNAMIC_LOGIN, false);
        name = prefs.getString(K_NAME, null);
        id = prefs.getString(K_ID, null);
        phoneNo = prefs.getString(K_PHONE_NO, null);
        email = prefs.getString(K_EMAIL, null);
        gender = prefs.getString(K_GENDER, null);
        nickName = prefs.getString(K_NICK_NAME, null);
        birthday = prefs.getString(K_BIRTHDAY, null);
        portraitUrl = prefs.getString(K_PORTRAIT_URL, null);
        proxyMsg = prefs.getString(K_PROXY_MSG, null);
        gradeName = prefs.getString(K_GRADE_NAME, null);
        residentCity = prefs.getString(K_RESIDENT_CITY, null);
        // Stored as milliseconds since the epoch, with 0 meaning absent, so a date exactly at the
        // epoch would read back as null.
        long date = prefs.getLong(K_REGISTER_DATE, 0);
        registerDate = date == 0 ? null : new Date(date);
        newMemelevel = prefs.getInt(K_NEW_MEMELEVEL, 0);
        userLever = prefs.getInt(K_USER_LEVER, 0);
        creditCount = prefs.getInt(K_CREDIT_COUNT, 0);
        hasSetPwdForCashAccount = prefs.getBoolean(K_CASH_PWD, false);
        // The lists are stored as JSON arrays and are null when absent or unreadable.
        imageInfoList = readList(K_IMAGES, UserImage.class);
        occupationInfo = readList(K_OCCUPATION, LabelObj.class);
        interestInfo = readList(K_INTEREST, LabelObj.class);
    }

    private <E> List<E> readList(String key, Class<E> type) {
        // Reads prefs without a null check, which holds because only load calls this, and only
        // after its own check.
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (Exception e) {
            MyElongLog.log(TAG, "stored " + key + " unreadable", e);
            return null;
        }
    }

    private void save(String key, Object value) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the key for null means the next load reads the default again, null for strings
        // and lists.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            // setCardNo passes a long, so it is boxed to Long and stored with putLong, matching
            // getLong in load. Storing a key under one type and reading it as another makes
            // SharedPreferences throw ClassCastException.
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Date) {
            // A Date is stored as its milliseconds, which is the form load reads back.
            editor.putLong(key, ((Date) value).getTime());
        } else {
            // Every other value, such as the lists, is stored as a JSON string.
            editor.putString(key, JSON.toJSONString(value));
        }
        // commit writes to disk before returning, so every setter blocks until its value is saved.
        editor.commit();
    }

    // ---- session

    public boolean isLogin() {
        // A card number above 0 and a non-empty token are both needed, for example card 0 with any
        // token, or any card with token "", is signed out.
        return cardNo > 0 && !TextUtils.isEmpty(sessionToken);
    }

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
        save(K_CARD_NO, cardNo);
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        save(K_SESSION_TOKEN, sessionToken);
    }

    /** Signs the member out: the session and the profile are forgotten. */
    public void logout() {
        if (prefs != null) {
            // Clears the whole file first, including the autoLogin and dynamicLogin flags, and
            // then resets the fields to the same defaults that load uses.
            prefs.edit().clear().commit();
        }
        cardNo = 0;
        sessionToken = null;
        autoLogin = false;
        dynamicLogin = false;
        name = null;
        id = null;
        phoneNo = null;
        email = null;
        gender = null;
        nickName = null;
        birthday = null;
        portraitUrl = null;
        proxyMsg = null;
        gradeName = null;
        residentCity = null;
        registerDate = null;
        newMemelevel = 0;
        userLever = 0;
        creditCount = 0;
        hasSetPwdForCashAccount = false;
        imageInfoList = null;
        occupationInfo = null;
        interestInfo = null;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        save(K_AUTO_LOGIN, autoLogin);
    }

    public boolean isDynamicLogin() {
        return dynamicLogin;
    }

    public void setDynamicLogin(boolean dynamicLogin) {
        this.dynamicLogin = dynamicLogin;
        save(K_DYNAMIC_LOGIN, dynamicLogin);
    }

    // ---- profile

    /**
     * Copies a userInfo / getUserInfoByCardNo reply into the profile. Only the keys the reply
     * carries are taken, so a partial reply leaves the other values as they are.
     */
    public void updateUserInfo(JSONObject info) {
        if (info == null) {
            return;
        }
        // A key that is present with a null value sets the field to null, and save then removes
        // the stored value.
        if (info.containsKey("Name")) {
            setName(info.getString("Name"));
        }
        if (info.containsKey("UserId")) {
            setId(info.getString("UserId"));
        }
        // Checked by value rather than by presence, so a missing or empty CardNo leaves the stored
        // card number as it is.
        if (!TextUtils.isEmpty(info.getString("CardNo"))) {
            setCardNo(info.getLongValue("CardNo"));
        }
        if (info.containsKey("PhoneNo")) {
            setPhoneNo(info.getString("PhoneNo"));
        }
        if (info.containsKey("Sex")) {
            setGender(info.getString("Sex"));
        }
        if (info.containsKey("Email")) {
            setEmail(info.getString("Email"));
        }
        if (info.containsKey("NickName")) {
            setNickName(info.getString("NickName"));
        }
        if (info.containsKey("Birthday")) {
            setBirthday(info.getString("Birthday"));
        }
        if (info.containsKey("ImageUrl")) {
            setPortraitUrl(info.getString("ImageUrl"));
        }
        if (info.containsKey("Proxy")) {
            setProxyMsg(info.getString("Proxy"));
        }
        if (info.containsKey("Level")) {
            // The reply's Level feeds the same newMemelevel field as setUserRankInfo.
            setNewMemelevel(info.getIntValue("Level"));
        }
        if (info.containsKey("RegisterDate")) {
            try {
                // An unparseable date is logged and leaves the stored register date unchanged.
                setRegisterDate(info.getDate("RegisterDate"));
            } catch (Exception e) {
                MyElongLog.log(TAG, "RegisterDate unreadable", e);
            }
        }
        // These keys are matched in lower camel case, unlike the capitalised keys above.
        if (info.containsKey("residentCity")) {
            setResidentCity(info.getString("residentCity"));
        }
        if (info.containsKey("imageInfoList")) {
            // When the value cannot be read as an array, toList returns null, so the stored list
            // is cleared rather than kept.
            setImageInfoList(toList(info, "imageInfoList", UserImage.class));
        }
        if (info.containsKey("occupationInfo")) {
            setOccupationInfo(toList(info, "occupationInfo", LabelObj.class));
        }
        if (info.containsKey("interestInfo")) {
            setInterestInfo(toList(info, "interestInfo", LabelObj.class));
        }
    }

    private static <E> List<E> toList(JSONObject info, String key, Class<E> type) {
        try {
            // Returns null both when the key holds null and when conversion fails, and logs the
            // failure.
            return info.getJSONArray(key) == null ? null : info.getJSONArray(key).toJavaList(type);
        } catch (Exception e) {
            MyElongLog.log(TAG, key + " unreadable", e);
            return null;
        }
    }

    /** Takes the member grade of a UserRankInfo reply (newMemelevel, gradeName). */
    public void setUserRankInfo(JSONObject rank) {
        if (rank == null) {
            return;
        }
        // Only the keys present are taken, so a reply carrying just gradeName leaves the level
        // unchanged.
        if (rank.containsKey("newMemelevel")) {
            setNewMemelevel(rank.getIntValue("newMemelevel"));
        }
        if (rank.containsKey("gradeName")) {
            setGradeName(rank.getString("gradeName"));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        save(K_NAME, name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        save(K_ID, id);
    }

    /** The bound phone number, "" when the member has none (callers trim it without a check). */
    public String getPhoneNo() {
        // Returns "" instead of null.
        return phoneNo == null ? "" : phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
        save(K_PHONE_NO, phoneNo);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        save(K_EMAIL, email);
    }

    /** "F" or "M". */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        save(K_GENDER, gender);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        save(K_NICK_NAME, nickName);
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        save(K_BIRTHDAY, birthday);
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
        save(K_PORTRAIT_URL, portraitUrl);
    }

    public String getProxyMsg() {
        return proxyMsg;
    }

    public void setProxyMsg(String proxyMsg) {
        this.proxyMsg = proxyMsg;
        save(K_PROXY_MSG, proxyMsg);
    }

    /** A member who books for others (the reply's Proxy value is set). */
    public boolean isProxy() {
        // Returns false when proxyMsg is null or empty.
        return !TextUtils.isEmpty(proxyMsg);
    }

    /** The member grade name (普卡, 银卡...); "" until a UserRankInfo reply has given one. */
    public String getGradeName() {
        // Returns "" instead of null.
        return gradeName == null ? "" : gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
        save(K_GRADE_NAME, gradeName);
    }

    public String getResidentCity() {
        return residentCity;
    }

    public void setResidentCity(String residentCity) {
        this.residentCity = residentCity;
        save(K_RESIDENT_CITY, residentCity);
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    /**
     * Private because only updateUserInfo sets it.
     */
    private void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
        save(K_REGISTER_DATE, registerDate);
    }

    // ---- levels and cash account

    public int getNewMemelevel() {
        return newMemelevel;
    }

    /**
     * Private because it is set only from a Level or newMemelevel reply key.
     */
    private void setNewMemelevel(int newMemelevel) {
        this.newMemelevel = newMemelevel;
        save(K_NEW_MEMELEVEL, newMemelevel);
    }

    public int getUserLever() {
        return userLever;
    }

    public void setUserLever(int userLever) {
        this.userLever = userLever;
        save(K_USER_LEVER, userLever);
    }

    public int getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(int creditCount) {
        this.creditCount = creditCount;
        save(K_CREDIT_COUNT, creditCount);
    }

    public boolean isHasSetPwdForCashAccount() {
        return hasSetPwdForCashAccount;
    }

    public void setHasSetPwdForCashAccount(boolean hasSetPwdForCashAccount) {
        this.hasSetPwdForCashAccount = hasSetPwdForCashAccount;
        save(K_CASH_PWD, hasSetPwdForCashAccount);
    }

    // ---- lists

    public List<UserImage> getImageInfoList() {
        return imageInfoList;
    }

    /**
     * Private because it is set only from updateUserInfo, and the list it is given is stored
     * without a copy.
     */
    private void setImageInfoList(List<UserImage> imageInfoList) {
        this.imageInfoList = imageInfoList;
        save(K_IMAGES, imageInfoList);
    }

    public List<LabelObj> getOccupationInfo() {
        return occupationInfo;
    }

    public void setOccupationInfo(List<LabelObj> occupationInfo) {
        // Stores a copy, so later changes to the caller's list are neither kept nor saved. The
        // getter returns this copy itself, and changes made through it are not saved until a
        // setter runs again.
        this.occupationInfo = occupationInfo == null ? null : new ArrayList<LabelObj>(occupationInfo);
        save(K_OCCUPATION, this.occupationInfo);
    }

    public List<LabelObj> getInterestInfo() {
        return interestInfo;
    }

    public void setInterestInfo(List<LabelObj> interestInfo) {
        // Same copy-and-save rule as setOccupationInfo, under its own key.
        this.interestInfo = interestInfo == null ? null : new ArrayList<LabelObj>(interestInfo);
        save(K_INTEREST, this.interestInfo);
    }
}
