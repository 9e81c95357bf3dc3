/*
 * Shows one fixed image under a header, both chosen by the "isVIPMember" extra: the member image
 * and title when it is true, and the join image and title when it is false or absent.
 */
package com.velralio.myelong.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;

public class MyElongLongCuiIntroduceActivity extends BaseVolleyActivity<IResponse<?>>{
	private final String TAG = "MyElongLongCuiIntroduceActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra counts as false, which selects the join title and image.
		boolean isLongCui = getIntent().getBooleanExtra("isVIPMember", false);
		if (isLongCui) {
			setHeader(R.string.longcui_hotel);
			((ImageView) findViewById(R.id.myelong_longcui_content))
					.setImageResource(R.drawable.longcui_member_private);

		} else {
			setHeader(R.string.longcui_join);
			((ImageView) findViewById(R.id.myelong_longcui_content))
					.setImageResource(R.drawable.longcui_nomember);
		}

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_longcui_introduce);
	}
}
