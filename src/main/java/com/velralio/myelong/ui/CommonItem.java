/*
 * A two-text row view with an info text, a description text and a separator line, configured from
 * XML styled attributes. The constructor inflates the layout into itself, lets Butter Knife fill
 * the annotated fields through the generated binder, and only then runs init, whose setters need
 * those fields. The public setters then adjust text, color and separator visibility.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

public class CommonItem extends RelativeLayout {

	private Context mContext;

	@Bind(R.id.tv_common_item_desc)
	TextView descTv;
	@Bind(R.id.tv_common_item_span_info)
	TextView spanInfoTv;
	@Bind(R.id.view_common_item_sp)
	View spView;

	public CommonItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_item, this);
		// Fills descTv, spanInfoTv and spView; init below would dereference null fields without
		// this step.
		ButterKnife.bind(this, view);

		init(attrs);
	}

	public CommonItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonItem(Context context) {
		this(context, null);
	}

	private void init(AttributeSet attrs) {
		TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CommonItem);
		// Styleable positions: 0 info text, 1 info color, 2 description text, 3 description color,
		// 4 separator flag.
		setInfoText(ta.getString(0));
		setDescText(ta.getString(2));
		// An unset color falls back to the color_888888 resource for info and color_333333 for the
		// description.
		setInfoTextColor(ta.getColor(1, getResources().getColor(R.color.color_888888)));
		setDescTextColor(ta.getColor(3, getResources().getColor(R.color.color_333333)));
		// The separator is visible unless the XML turns it off.
		setSpLineVisibility(ta.getBoolean(4, true));
		ta.recycle();
	}

	public void setInfoText(String info) {
		spanInfoTv.setText(info);
	}

	public void setInfoText(@StringRes int infoStrId) {
		// Resolves the string resource first, then sets it as plain text.
		spanInfoTv.setText(getResources().getString(infoStrId));
	}

	public void setInfoTextColor(int colorId) {
		spanInfoTv.setTextColor(colorId);
	}

	public void setDescText(String desc) {
		descTv.setText(desc);
	}

	public void setDescText(@StringRes int descStrId) {
		descTv.setText(getResources().getString(descStrId));
	}

	public void setDescTextColor(int colorId) {
		descTv.setTextColor(colorId);
	}

	public void setSpLineVisibility(boolean visible) {
		spView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
