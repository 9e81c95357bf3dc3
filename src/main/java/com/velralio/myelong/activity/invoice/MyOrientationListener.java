package com.velralio.myelong.activity.invoice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns orientation sensor events into the device heading (azimuth, degrees clockwise from
 * north, 0-360). The owner registers it with the SensorManager; a heading is passed on only when
 * it moved by at least one degree since the last one.
 */
public class MyOrientationListener implements SensorEventListener {

    private OnOrientationListener onOrientationListener;
    private float lastX = Float.NaN;

    public MyOrientationListener(Context context) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        // values[0] of the orientation sensor is the azimuth.
        float x = event.values[0];
        if (Float.isNaN(lastX) || Math.abs(x - lastX) >= 1.0f) {
            lastX = x;
            if (onOrientationListener != null) {
                onOrientationListener.onOrientationChanged(x);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
