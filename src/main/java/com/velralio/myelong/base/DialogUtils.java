/*
 * Shows the app's modal dialogs, toasts and a single-choice list popup, all through static
 * helpers. Each confirm or info helper first checks whether the context is a finishing Activity.
 * If it is, the helper shows nothing and the builder-returning ones return null. Otherwise it
 * builds a CustomDialogBuilder, lets handleDialogStyle split the text into title and message, adds
 * buttons and shows the dialog. The int-resource overloads resolve their strings and then funnel
 * into the String versions. The list popup is a separate full-screen PopupWindow that reports the
 * picked row position through IValueSelectorListener.
 */
package com.velralio.myelong.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.myelong.R;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

public class DialogUtils {

	/**
	 * Length limit for promoting the info text to a title when no title is given; text longer than
	 * this, after trimming, stays as the message under the default title.
	 */
	private static final int MAX_TITLE_LENGTH = 11;

	/**
	 * When the title is empty, picks the title from the info text: "Saved" (5 chars) becomes the
	 * title and the message is cleared to null, while a 28-char text stays as the message under
	 * dialog_title_default. A non-empty title leaves both values as given; info is trimmed without
	 * a null check, so callers must pass non-null info when the title is empty.
	 */
	private static void handleDialogStyle(Context context, String title,
			String info, CustomDialogBuilder builder) {
		String str_title = title, str_info = info;

		if (StringUtils.isEmpty(title)) {
			if (str_info.trim().length() > MAX_TITLE_LENGTH) {
				str_title = context.getResources().getString(
						R.string.dialog_title_default);
			} else {
				str_title = info;
				str_info = null;
			}
		}

		builder.setTitle(str_title);
		builder.setMessage(str_info);
	}

	/**
	 * Non-cancelable two-button dialog, returning null when no dialog was shown. The single
	 * listener receives clicks from both buttons, so it has to tell them apart by the button
	 * argument it gets.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context,
			String title, String info, int confirmID, int cancelID,
			DialogInterface.OnClickListener yesListener) {
		// Skips showing a dialog on an activity that is already finishing, so no window is
		// attached to a screen that is going away.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS,
				1);
		handleDialogStyle(context, title, info, builder);
		builder.setPositiveButton(confirmID, yesListener);
		builder.setNegativeButton(cancelID, yesListener);
		builder.setCancelable(false);
		builder.show();
		return builder;
	}

	/**
	 * Same as the overload above, except the caller decides whether the back key may dismiss the
	 * dialog.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context,
			String title, String info, int confirmID, int cancelID,
			boolean isCancelable, DialogInterface.OnClickListener yesListener) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS,
				1);
		handleDialogStyle(context, title, info, builder);
		builder.setPositiveButton(confirmID, yesListener);
		builder.setNegativeButton(cancelID, yesListener);
		builder.setCancelable(isCancelable);
		builder.show();
		return builder;
	}

	/**
	 * Resolves the message resource and delegates to the String overload, including its null
	 * return for a finishing activity.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context,
			String title, int info_id, int confirmID, int cancelID,
			boolean isCancelable, DialogInterface.OnClickListener yesListener) {
		return showConfirmDialog(context, title, context.getString(info_id),
				confirmID, cancelID, isCancelable, yesListener);
	}

	/**
	 * Prompts the user to register with a phone number, with a bind-phone positive button and a
	 * cancel negative button; both buttons report to yesListener.
	 */
	public static CustomDialogBuilder showBindPhoneConfirmDialog(
			Context context, boolean isCancelable,
			DialogInterface.OnClickListener yesListener) {
		return showConfirmDialog(context, context.getResources().getString(
				R.string.real_name_register_title), context.getResources()
				.getString(R.string.real_name_register_info),
				R.string.bind_phone, R.string.cancel_post, isCancelable,
				yesListener);
	}

	/**
	 * One-button information dialog whose confirm button reports to listener; it returns nothing,
	 * so callers cannot dismiss it themselves.
	 */
	public static void showInfo(Context context, String title, String info,
			DialogInterface.OnClickListener listener) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		CustomDialogBuilder infoDialogBuilder = new CustomDialogBuilder(
				context, CustomDialogBuilder.DIALOG_IDS,
				1);

		handleDialogStyle(context, title, info, infoDialogBuilder);
		infoDialogBuilder.setPositiveButton(R.string.confirm, listener);
		// Back-key dismissal is allowed only when nobody waits for the confirm click; with a
		// listener, the dialog ends only through the button.
		infoDialogBuilder.setCancelable(listener == null);
		infoDialogBuilder.show();
	}

	public static void showInfo(Context context, String title, String info,
			int confirmId, DialogInterface.OnClickListener listener) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		CustomDialogBuilder infoDialogBuilder = new CustomDialogBuilder(
				context, CustomDialogBuilder.DIALOG_IDS,
				1);
		handleDialogStyle(context, title, info, infoDialogBuilder);
		// -1 stands for "use the default confirm label"; any other value is taken as a string
		// resource id.
		infoDialogBuilder
				.setPositiveButton(
						(confirmId == -1) ? R.string.confirm
								: confirmId, listener);

		infoDialogBuilder.setCancelable(listener == null);
		infoDialogBuilder.show();
	}

	/**
	 * A resource id of -1 means the text is absent and stays null. With titleid -1,
	 * handleDialogStyle then turns a short info text into the title.
	 */
	public static void showInfo(Context context, int titleid, int infoid,
			DialogInterface.OnClickListener listener) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		CustomDialogBuilder infoDialogBuilder = new CustomDialogBuilder(
				context, CustomDialogBuilder.DIALOG_IDS,
				1);

		String title = null;
		String info = null;
		if (titleid != -1) {
			title = context.getString(titleid);
		}
		if (infoid != -1) {
			info = context.getString(infoid);
		}

		handleDialogStyle(context, title, info, infoDialogBuilder);
		infoDialogBuilder.setPositiveButton(R.string.confirm, listener);
		infoDialogBuilder.setCancelable(listener == null);
		infoDialogBuilder.show();
	}

	/**
	 * Has no listener, so the resulting dialog is cancelable.
	 */
	public static void showInfo(Context context, int titleid, int infoid) {
		String title = null;
		String info = null;
		if (titleid != -1) {
			title = context.getString(titleid);
		}
		if (infoid != -1) {
			info = context.getString(infoid);
		}

		showInfo(context, title, info);
	}

	public static void showInfo(Context context, String title, String info) {
		showInfo(context, title, info, (android.content.DialogInterface.OnClickListener) null);
	}

	/**
	 * Confirm dialog whose button labels are chosen by an optional first vararg. Missing args, an
	 * unconvertible value (defaulting to 0) or any value other than 1 or 2 keep the confirm/cancel
	 * pair.
	 */
	public static final CustomDialogBuilder showConfirmDialog(Context context,
			String title, String info, DialogInterface.OnClickListener listener,
			Object... args) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		CustomDialogBuilder builder = new CustomDialogBuilder(context,
				CustomDialogBuilder.DIALOG_IDS,
				1);
		handleDialogStyle(context, title, info, builder);

		int left_title = R.string.confirm, right_title = R.string.cancel;
		// For example, passing 2 as args[0] gives go_on as the positive label and dial as the
		// negative label. Only args[0] is read; later args are ignored.
		if (args.length > 0) {
			int type = MyElongUtils.convertToInt(args[0], 0);
			if (type == 1) {
				left_title = R.string.yes;
				right_title = R.string.no;
			}
			if (type == 2) {
				left_title = R.string.go_on;
				right_title = R.string.dial;
			}
		}

		builder.setPositiveButton(left_title, listener);
		builder.setNegativeButton(right_title, listener);
		builder.setCancelable(false);
		builder.show();
		return builder;
	}

	/**
	 * Short toast from a string resource, centered on screen when pIsCenter is set, otherwise at
	 * the platform's default position.
	 */
	public static void showToast(Context context, int pTipID, boolean pIsCenter) {
		Toast tempToast = Toast.makeText(context, pTipID, Toast.LENGTH_SHORT);
		if (pIsCenter) {
			tempToast.setGravity(Gravity.CENTER, 0, 0);
		}
		tempToast.show();
	}

	public static void showToast(Context context, String tip, boolean pIsCenter) {
		Toast tempToast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
		if (pIsCenter) {
			tempToast.setGravity(Gravity.CENTER, 0, 0);
		}
		tempToast.show();
	}

	/**
	 * Shows a full-screen, focusable single-choice list over the activity's decor view. select_id
	 * is a list position to pre-check, or -1 for none. The result is reported as (id, position),
	 * and id is echoed back so a caller can tell several popups apart.
	 */
	public static final void popupValueSingleCheckList(
			final Activity context, final int id, final CharSequence title,
			final BaseAdapter adapter, final int select_id,
			final IValueSelectorListener listener) {
		View popuView = LayoutInflater.from(context).inflate(
				R.layout.popup_multicheck_list, null);
		final PopupWindow window = new PopupWindow(popuView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// The layout's confirm and cancel buttons are hidden, so in practice a selection is made
		// by tapping a row.
		popuView.findViewById(R.id.bottom_popup_cancel).setVisibility(View.GONE);
		popuView.findViewById(R.id.bottom_popup_confirm).setVisibility(
				View.GONE);
		window.setAnimationStyle(R.style.popoutwindow_animation);
		// Gives the window a transparent background so only the inflated layout is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		if (title != null) {
			((TextView) popuView.findViewById(R.id.bottom_popup_title))
					.setText(title);
		}
		final ListView list = (ListView) popuView
				.findViewById(R.id.popup_multicheck_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(adapter);

		// Checks the given row and scrolls it into view so the current value is visible when the
		// list opens.
		if (select_id != -1) {
			list.setItemChecked(select_id, true);
			list.setSelection(select_id);
		}

		popuView.findViewById(R.id.bottom_popup_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						window.dismiss();
						if (listener != null) {
							listener.onValueSelected(id,
									list.getCheckedItemPosition());
						}
					}
				});

		// Tapping a row closes the popup at once and reports that row's position.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				window.dismiss();
				if (listener != null) {
					listener.onValueSelected(id, position);
				}
			}
		});

		popuView.findViewById(R.id.bottom_popup_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});

		// The close control and the surrounding container both dismiss the popup without reporting
		// any value.
		popuView.findViewById(R.id.popup_multicheck_close).setVisibility(
				View.VISIBLE);
		popuView.findViewById(R.id.popup_multicheck_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});

		popuView.findViewById(R.id.popup_multicheck_list_window)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});

		/** 显示窗口 */
		window.showAtLocation(context.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}
}
