/*
 * A full-screen popup that shows an image for the grade named by gradeId and opens itself inside
 * the constructor. A null gradeId, or a value other than V2, V3 or V4, makes the constructor
 * return early, before any content is set or the popup is shown. Tapping the outer layout
 * dismisses the popup. The image gets a click handler that does nothing.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.MyElongUtils;

public class MemberUpPopupWindow extends PopupWindow {

    public enum Grade {
        V2, V3, V4
    }

    public MemberUpPopupWindow(final Context context, View authView, String gradeId) {
        super(context);
        if (gradeId == null) {
            return;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.member_up_popupwindow, null);
        view.findViewById(R.id.member_up_rel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.member_up_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        ImageView membUp_img = (ImageView) view.findViewById(R.id.member_up_img);
        // Sizes the image from the screen width, using the scale and margin values passed here,
        // before the drawable is set.
        MyElongUtils.setWidthScaleHeightMarLeftRIghtFifteen(context, membUp_img, 1.35f, 60f);
        // gradeId is compared with the exact enum names and is case-sensitive, so "v2" falls
        // through to the early return.
        if (gradeId.equals(Grade.V2.name())) {
            membUp_img.setImageResource(R.drawable.member_up_twice);
        } else if (gradeId.equals(Grade.V3.name())) {
            membUp_img.setImageResource(R.drawable.member_up_third);
        } else if (gradeId.equals(Grade.V4.name())) {
            membUp_img.setImageResource(R.drawable.member_up_fourth);
        } else {
            return;
        }
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);
        // The popup is shown from inside the constructor, so authView must already be attached to
        // a window when the popup is created.
        this.showAtLocation(authView, Gravity.CENTER, 0, 0);
    }

}
