package com.velralio.myelong.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

/** Wallet tests' taps: the screens drop a click that comes within 500 ms of the last one. */
final class Wallet {
    private Wallet() {
    }

    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
