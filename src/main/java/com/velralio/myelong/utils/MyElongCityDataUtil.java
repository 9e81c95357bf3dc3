/*
 * Loads the hotel city list, preferring a serialized copy in the app cache directory and falling
 * back to a Java-serialized object bundled as a raw resource. Both sources are cast to a raw
 * ArrayList, so callers get untyped elements.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.content.res.Resources;

import com.dp.android.elong.Utils;
import com.velralio.android.myelong.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class MyElongCityDataUtil {

    /**
     * 获取酒店城市信息
     */
    public static ArrayList getHotelCitiesData(Context context) {
        // 先从缓存下读取数据，读取不了再到raw下取本地数据
        ArrayList cityList = null;
        String filePath = context.getCacheDir().getPath() + "/HotelCitiesData";

        // A non-null result from Utils.restoreObject is used as is; null falls back to the bundled
        // resource. This method never writes the cache file.
        Object obj = Utils.restoreObject(filePath);
        if (null != obj) {
            cityList = (ArrayList) obj;
        } else {
            InputStream raw = null;
            ObjectInputStream lastInformationStream = null;
            // Any stream, class or resource error prints the stack trace and returns null, so
            // callers must handle null. A resource that deserializes to null also yields null.
            try {
                raw = context.getResources().openRawResource(R.raw.hotel_cities_data);
                lastInformationStream = new ObjectInputStream(raw);
                Object object = lastInformationStream.readObject();
                lastInformationStream.close();
                raw.close();
                if (null != object) {
                    cityList = (ArrayList) object;
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return cityList;
    }
}
