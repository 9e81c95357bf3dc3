/*
 * Reads connectivity state through ConnectivityManager, WifiManager and TelephonyManager and turns
 * it into simple answers. These cover whether a network is ready, whether the mobile APN is a WAP
 * one and which proxy it uses, a coarse generation code, the carrier name and the Wi-Fi MAC.
 * getNetworkInfo is the shared core: isWap, getWapProxyIP and getNetworkType each get a fresh
 * NetworkEntity from it on every call, so nothing is cached between calls. The only mutable shared
 * state is s_macAddress, refreshed by isNetworkReady. Methods without a Context parameter use
 * Globals.getContext().
 */
package com.velralio.myelong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dp.android.elong.Globals;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.infrastructure.net.NetworkEntity;
import com.velralio.myelong.base.DialogUtils;

public class NetUtils {

    /**
     * Substrings looked for in the lower-cased APN name by getNetworkInfo.
     */
    public static final String WAPTYPE_CMWAP = "cmwap";
    public static final String WAPTYPE_CTWAP = "ctwap";
    public static final String WAPTYPE_UNIWAP = "uniwap";
    public static final String CMWAP_IP = "10.0.0.172";
    public static final String CTWAP_IP = "10.0.0.200";
    public static final String UNIWAP_IP = "10.0.0.172";
	public static final String CMWAP_GATEWAY = "10.0.0.172:80";
	public static final String CMWAP_XHOST = "X-Online-Host";
	public static final int CMWAP_PORT = 80;
	public static final String WAP3G_SYMBOL = "3gwap";

    /**
     * Codes returned by getNetworkType. 3G is 0, and a caller gets it for any mobile subtype not
     * listed as 2G or LTE.
     */
    public static final int NETWORK_TYPE_3G = 0;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_4G = 3;

	public static final String TAG = "NetUtils";
	
	/**
	 * Updated only by isNetworkReady when Wi-Fi is connected; it keeps its initial value until
	 * then.
	 */
	public static String s_macAddress = "00:00:00:00:00:00";
	
	/**
	 * Re-queries the active network on every call.
	 */
	public final static boolean isWap() {
		return getNetworkInfo().isWap;
	}
	
	/**
	 * 判断当前是否是GPRS网络 </br> </br>
	 * 
	 * @return true:当前是GPRS网络 </br>
	 *         false:当前不是GPRS网络 </br> </br>
	 */
	public static boolean isMobileNetwork(Context con) {
		// Counts CONNECTING as well as CONNECTED, unlike isNetworkReady; returns false when the
		// service or the mobile info is missing.
		ConnectivityManager conMag = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMag != null) {
			NetworkInfo info = conMag.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				NetworkInfo.State mobile = info.getState();
				return mobile == NetworkInfo.State.CONNECTED
						|| mobile == NetworkInfo.State.CONNECTING;
			}
		}
		return false;
	}
    
	/**
	 * Returns "" unless Wi-Fi is connected; any exception is logged and also yields "". Unlike
	 * isNetworkReady, it does not store the value in s_macAddress.
	 */
	public final static String getMacAddress(final Context context) {
	    String macAddr="";
	    try {
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
	            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	            WifiInfo info = wifi.getConnectionInfo();
	            macAddr = info.getMacAddress();
	        }
	    } catch (Exception e) {
	        LogWriter.logException(TAG, "", e);
	    }
	    return macAddr;
	}
	
	public static void showNetworkUnavailableDialog(final Activity activity) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.network_unavailable), activity.getString(R.string.network_unavailable_prompt),
              R.string.network_setting, R.string.cancel, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button acts; cancel just closes the dialog.
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        Intent intent;
                        // Above API 10 the general settings page opens; on API 10 and below the
                        // wireless settings page opens.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(
                                    android.provider.Settings.ACTION_SETTINGS);
                        } else {
                            intent = new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        }
                        activity.startActivity(intent);
                    }
                }
            });
    }
	
	/**
     * 判断网络是否可用
     * @param con 调用的Context
     * @return 网络是否可用 true:可用 false:不可用
     */
	public final static boolean isNetworkReady(Context con) {
	    // Starts true and is cleared only when neither Wi-Fi nor mobile is CONNECTED, or when an
	    // exception is thrown. A network that is still CONNECTING counts as not ready.
	    boolean isNetworkReady = true;
        try {
            ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                WifiManager wifi = (WifiManager)con.getSystemService(Context.WIFI_SERVICE); 
                WifiInfo info = wifi.getConnectionInfo();
                // Side effect: a ready Wi-Fi check also refreshes the cached MAC address.
                s_macAddress = info.getMacAddress();
            } else {
                ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A connected mobile network keeps isNetworkReady at true; only the else branch
                // changes it.
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                } else {
                    isNetworkReady = false;
                }
            }
        } catch (Exception e) {
            isNetworkReady = false;
            LogWriter.logException(TAG, "", e);
        }
        return isNetworkReady;
    }

    public final static int getNetworkType() 
    {

        int networkType = 0;
        NetworkEntity entity = getNetworkInfo();
        // Wi-Fi is checked first; otherwise the mobile subtype decides. 1xRTT, CDMA, EDGE and GPRS
        // count as 2G, LTE as 4G, and every other subtype as 3G.
        if (entity.networkType == ConnectivityManager.TYPE_WIFI) {
            networkType = NETWORK_TYPE_WIFI;
        } else if (entity.networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                || entity.networkSubType == TelephonyManager.NETWORK_TYPE_CDMA
                || entity.networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
                || entity.networkSubType == TelephonyManager.NETWORK_TYPE_GPRS) {
            networkType = NETWORK_TYPE_2G;
        } else if (entity.networkSubType == TelephonyManager.NETWORK_TYPE_LTE) {
            networkType = NETWORK_TYPE_4G;
        } else {
            networkType = NETWORK_TYPE_3G;
        }
        return networkType;
    }

    public final static String getWapProxyIP() {
        return getNetworkInfo().wapProxyServer;
    }

    /**
     * Only the active network is examined. For mobile, the APN name from getExtraInfo is
     * lower-cased and checked in the order cmwap, ctwap, uniwap, so "CMWAP" sets isWap with
     * CMWAP_IP. A non-WAP APN leaves isWap and wapProxyServer unset.
     */
    public final static NetworkEntity getNetworkInfo() {
        NetworkEntity networkEntity = new NetworkEntity();
        ConnectivityManager connectivityMaanger = (ConnectivityManager) Globals
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityMaanger.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String apnType = info.getExtraInfo();
            if (apnType != null) {
            	apnType = apnType.toLowerCase();
                if (apnType.contains(NetUtils.WAPTYPE_CMWAP)) {
                    networkEntity.isWap = true;
                    networkEntity.wapProxyServer = CMWAP_IP;
                } else if (apnType.contains(NetUtils.WAPTYPE_CTWAP)) { // Telecom
                    networkEntity.isWap = true;
                    networkEntity.wapProxyServer = CTWAP_IP;
                } else if (apnType.contains(NetUtils.WAPTYPE_UNIWAP)) { // UNICOM
                    networkEntity.isWap = true;
                    networkEntity.wapProxyServer = UNIWAP_IP;
                }
            }
            // Type and subtype are set for every mobile connection, WAP or not, so getNetworkType
            // can classify it.
            networkEntity.networkType = ConnectivityManager.TYPE_MOBILE;
            networkEntity.networkSubType = info.getSubtype();
        }

        // Wi-Fi records only the type; the subtype and WAP fields stay unset.
        if (info != null
                && info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkEntity.networkType = ConnectivityManager.TYPE_WIFI;
        }
        return networkEntity;
    }

	/*
	 * 返回用户手机运营商
	 */
	public final static String getCarrier() {
		// Stays "unknown" only when the lookup throws.
		String carrier = "unknown";
		try {

			TelephonyManager manager = (TelephonyManager) Globals.getContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			carrier = manager.getNetworkOperatorName();

		} catch (Exception e) {
			LogWriter.logException(TAG, "No carrier found", e);
		}
		return carrier;
	}
	/**
	 * 返回用户手机运营商及接入方式
	 */
	public final static String getCarrierNetworkType() {
		String carrier = "unknown";
		try {
			TelephonyManager manager = (TelephonyManager) Globals.getContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			// getNetworkType returns only the four constants, so one of the cases below always
			// replaces the "unknown" default.
			int type = getNetworkType();
			String networkType = "unknown";
			switch (type) {
			case NetUtils.NETWORK_TYPE_WIFI:
				networkType = "WIFI";
				break;
			case NetUtils.NETWORK_TYPE_4G:
				networkType = "4G";
				break;
			case NetUtils.NETWORK_TYPE_3G:
				networkType = "3G";
				break;
			case NetUtils.NETWORK_TYPE_2G:
				networkType = "2G";
				break;
			}
			// The result is the operator name, a semicolon, then the type, such as "name;4G".
			carrier = manager.getNetworkOperatorName() + ";" + networkType;

		} catch (Exception e) {
			LogWriter.logException(TAG, "No carrier found", e);
		}
		return carrier;
	}
	
	
	
}
