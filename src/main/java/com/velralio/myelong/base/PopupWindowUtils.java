/*
 * Builds full-screen, focusable popups over an activity's decor view: a single-choice list that
 * reports the tapped position to a listener, and a verification-code dialog whose image can be
 * reloaded. Both use a transparent background and the shared popup animation, and are closed from
 * their own buttons or taps. Also sizes drop-down popups on Android 7 and later, and forwards the
 * plain single-choice list to DialogUtils.
 */
package com.velralio.myelong.base;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.myelong.R;
import com.velralio.myelong.interfaces.IValueSelectorListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PopupWindowUtils {
    /**
     * A negative selectChild checks and scrolls to item 0, so -1 selects the first row. On a tap
     * the popup is dismissed first, then the listener gets id and the checked position, which
     * single-choice mode has already moved to the tapped row.
     */
    public final static void popupValueSingleCheckListAutoSelect(final Activity context, final int id, CharSequence title, BaseAdapter mAdapter, int selectChild,
                                                                 final IValueSelectorListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_multicheck_list_auto_select, null);
        final PopupWindow window = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        window.setAnimationStyle(R.style.popoutwindow_animation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);

        if (title != null) {
            TextView tv_close = (TextView) v.findViewById(R.id.bottom_popup_title);
            tv_close.setText(title);
        }
        final ListView mv = (ListView) v.findViewById(R.id.popup_multicheck_list);
        mv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mv.setAdapter(mAdapter);

        // 默认选中项, 未指定时选中第一项
        if (selectChild > -1) {
            mv.setItemChecked(selectChild, true);
            mv.setSelection(selectChild);
        } else {
            mv.setItemChecked(0, true);
            mv.setSelection(0);
        }


        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Listeners are attached after showing; this is the same UI thread, so no tap can arrive
        // before they are set.
        mv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                window.dismiss();
                if (listener != null) {
                    listener.onValueSelected(id, mv.getCheckedItemPosition());
                }
            }
        });
        ImageView mclose = (ImageView) v.findViewById(R.id.bottom_popup_auto_select_close);
        mclose.setVisibility(View.VISIBLE);
        mclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Taps on the root that no child handles close the popup without calling the listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * 验证码对话框
     *
     * @param context
     * @param layoutX   对话框布局
     * @param imageURL
     */
    public final static void popupNeedVerifyCodeDialog(final Activity context, int layoutX, final String imageURL) {
        // layoutX must contain the title, image, input, refresh, confirm and close views looked up
        // below, and context must be a PluginBaseActivity for the close button.
        View mRoot = LayoutInflater.from(context).inflate(layoutX, null);
        //标题
        TextView title = (TextView) mRoot.findViewById(R.id.bottom_popup_title);
        title.setText(context.getString(R.string.input_check_code));
        //验证码图片
        final ImageView verifyCodeImage = (ImageView) mRoot.findViewById(R.id.verify_code_image);
        // The placeholder shows while loading and for an empty URL; only the memory cache is
        // enabled.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.no_hotelpic))
                .showImageOnLoading(context.getResources().getDrawable(R.drawable.no_hotelpic)).cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(imageURL, verifyCodeImage, options);
        //验证码输入
        final TextView inputTextView = (TextView) mRoot.findViewById(R.id.verify_code_input);
        View refreshButton = mRoot.findViewById(R.id.verify_code_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the whole memory cache makes the reload of the same URL fetch a new
                // image instead of reusing the cached one.
                ImageLoader.getInstance().clearMemoryCache();// 清除内存缓存
                ImageLoader.getInstance().displayImage(imageURL, verifyCodeImage, options);
            }
        });

        //按钮
        final View okButton = mRoot.findViewById(R.id.confirm_button);
        final View closeButton = mRoot.findViewById(R.id.pop_dialog_close_button);

        final PopupWindow window = new PopupWindow(mRoot, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        window.setAnimationStyle(R.style.popoutwindow_animation);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so an empty or all-space code shows a toast and keeps the
                // dialog open.
                String code = inputTextView.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, R.string.input_check_code, Toast.LENGTH_SHORT).show();
                } else {
                    window.dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses, then calls back() on the activity, which fails with a cast error
                // unless it is a PluginBaseActivity.
                window.dismiss();
                ((PluginBaseActivity) context).back();
            }
        });
    }

    /**
     * showAsDropDown for a full-height popup: from Android 7 (API 24) such a popup would cover the
     * whole screen, so its height is cut to the space below the anchor (less yoff) first.
     */
    public static void showAsDropDownFor7(PopupWindow window, View anchor, int xoff, int yoff) {
        // Only on API 24 and later, the height becomes display height minus the anchor's visible
        // bottom minus yoff, e.g. 1920 - 400 - 10 = 1510 pixels; earlier versions keep the popup's
        // own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            window.setHeight(height);
        }
        window.showAsDropDown(anchor, xoff, yoff);
    }

    /** Single-choice list popup; the same as DialogUtils.popupValueSingleCheckList. */
    public static void popupValueSingleCheckList(Activity context, int id, CharSequence title, BaseAdapter adapter,
                                                 int selectId, IValueSelectorListener listener) {
        // Passes every argument through unchanged.
        DialogUtils.popupValueSingleCheckList(context, id, title, adapter, selectId, listener);
    }
}
