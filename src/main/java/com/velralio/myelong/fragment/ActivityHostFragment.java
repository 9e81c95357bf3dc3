/*
 * Embeds a whole Activity in a fragment: onCreateView starts it under one fixed tag through the
 * local activity manager and returns its window's decor view as the fragment's view. Subclasses
 * name the activity class or supply a full intent, which takes precedence. Results reaching the
 * fragment are forwarded to the hosted activity by reflection.
 */
package com.velralio.myelong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import java.lang.reflect.Method;

public abstract class ActivityHostFragment extends LocalActivityManagerFragment {
	private final static String ACTIVITY_TAG = "hosted";

	/**
	 * Return the Class of Activity to launch.
	 * 
	 * @return the Class of Activity to launch.
	 */
	protected abstract Class<? extends Activity> getActivityClass();

	/**
	 * Subclass hook; returning null makes onCreateView build an explicit intent from
	 * getActivityClass.
	 */
	protected Intent getActivityIntent() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Intent i = getActivityIntent();
		if (i == null) {
			i = new Intent(getActivity(), getActivityClass());
		}
		Window w = getLocalActivityManager()
				.startActivity(ACTIVITY_TAG, i);

		View wd = w != null ? w.getDecorView() : null;
		if (wd != null) {

			// A view can have only one parent, so the decor view is detached before the fragment
			// attaches it.
			ViewParent parent = wd.getParent();
			if (parent != null) {
				ViewGroup v = (ViewGroup) parent;
				v.removeView(wd);
			}
			wd.setVisibility(View.VISIBLE);
			// Lets the hosted window's children take focus first, before the decor view itself.
			wd.setFocusableInTouchMode(true);
			if (wd instanceof ViewGroup) {
				((ViewGroup) wd)
						.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}
		}

		return wd;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getLocalActivityManager().getCurrentActivity() != null) {

			// Forward the result to the hosted activity; onActivityResult is protected
			try {
				// Invoking the method found on Activity.class dispatches to the hosted subclass's
				// override; any failure is only printed, dropping the result.
				Method mOnActivityResult = Activity.class.getDeclaredMethod(
						"onActivityResult", int.class, int.class, Intent.class);
				mOnActivityResult.setAccessible(true);

				mOnActivityResult.invoke(getLocalActivityManager()
						.getCurrentActivity(), requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
