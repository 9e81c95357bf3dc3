// Stand-in for the host app's Application: what the host sets up before any plug-in screen opens
// (the application context for Globals, and the image loader the module's screens display
// portraits, banners and pictures with).
package com.dp.android.elong;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Globals.setContext(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }
}
