package com.velralio.myelong.testsupport;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets LocalActivityManager start an embedded activity under Robolectric (fragment.ActivityHostFragment
 * hosts screens that way). On SDK 35 ActivityThread asks this class whether the intent is an SDK
 * sandbox activity, which needs package-manager calls Robolectric does not support; no intent of
 * this app is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
