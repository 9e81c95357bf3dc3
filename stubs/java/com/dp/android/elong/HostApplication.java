// Stand-in for the host app's Application: what the host sets up before any plug-in screen opens
// (the application context for Globals, and the image loader the module's screens display
// portraits, banners and pictures with, and the device header kept in the "LocalHeader" settings).
// The loader's default display options show one plain placeholder while a picture loads, for an
// empty address and when it cannot be fetched; code passing its own options keeps its own.
package com.dp.android.elong;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.process.HttpHeader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Globals.setContext(this);
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions placeholder = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.bg_big_img_default)
                    .showImageForEmptyUri(R.drawable.bg_big_img_default)
                    .showImageOnFail(R.drawable.bg_big_img_default).build();
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(placeholder).build());
        }
        JSONObject header = JSONInterfaceManager.getLocalHeader();
        header.put("Version", HttpHeader.getAppVersion());
        getSharedPreferences("LocalHeader", MODE_PRIVATE).edit().putString("header", header.toJSONString()).apply();
    }
}
