// Stand-in for the host app's SMS-code callback: receives the verification code read from an
// incoming text message.
package com.velralio.interfaces;

public interface OnSMSReceiveListener {
    void getSms(String code);
}
