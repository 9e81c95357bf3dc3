/*
 * A labeled option row with a name, a content text with a hint, an icon and a divider line,
 * configured from XML styled attributes. Each constructor calls its matching super constructor and
 * then initView, which inflates the layout, looks up the children and applies the attributes. The
 * view registers itself as a TextWatcher on the content text and forwards each finished change to
 * a listener type declared in MyElongCommonTravellerInformationControlActivity.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCommonTravellerInformationControlActivity;

public class CommonTravellerChooseView extends RelativeLayout implements
		TextWatcher {

	private ImageView mOptionIcon;
	private TextView mOptionName, mOptionContent;
	private View line;

	public CommonTravellerChooseView(Context context) {
		super(context);
		initView(context, null);
	}

	public CommonTravellerChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CommonTravellerChooseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		View.inflate(context, R.layout.common_travel_choose, this);
		mOptionName = (TextView) findViewById(R.id.option_name);
		mOptionContent = (TextView) findViewById(R.id.option_content);
		// Registered here, so any later change to the content text, including one from
		// setCustomerOptionContent, reaches afterTextChanged.
		mOptionContent.addTextChangedListener(this);
		mOptionIcon = (ImageView) findViewById(R.id.option_icon);
		line = findViewById(R.id.isShow);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CommonTravellerChooseStyleable);

		mOptionName.setText(ta.getString(0));
		// Attribute 2 becomes the hint, shown only while the content text is empty.
		mOptionContent.setHint(ta.getString(2));
		mOptionIcon
				.setBackgroundResource(ta.getResourceId(3, R.drawable.icon_new_arrow));
		// The divider is visible unless attribute 4 is set to false.
		line.setVisibility(ta.getBoolean(4, true) ? View.VISIBLE : View.GONE);
		ta.recycle();
	}

	public void setCustomerOptionContent(String content) {
		// Each programmatic set also switches the text color to dark gray.
		mOptionContent.setTextColor(Color.DKGRAY);
		mOptionContent.setText(content);
	}

	public String getCustomerOptionContent() {
		return mOptionContent.getText().toString();
	}

	/**
	 * Empty because only afterTextChanged is used; TextWatcher requires all three methods.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Changes made before setTextChangeListener is called are not reported anywhere.
		if (contentListener != null) {
			contentListener.onContentChange(s);
		}
	}

	/**
	 * Receives each content change; stays null until setTextChangeListener is called.
	 */
	private MyElongCommonTravellerInformationControlActivity.onContentChangeListener contentListener;

	public void setTextChangeListener(MyElongCommonTravellerInformationControlActivity.onContentChangeListener listener) {
		this.contentListener = listener;
	}

	public void setLineVisible(boolean isAt) {
		if(line!=null){
		line.setVisibility(isAt ? View.VISIBLE : View.GONE);}
	}
}
