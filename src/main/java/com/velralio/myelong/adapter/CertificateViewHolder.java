/*
 * Holds the views of one certificate row, so the adapter looks them up once per inflated row and
 * reuses them when the row is recycled.
 */
package com.velralio.myelong.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CertificateViewHolder {
	/** 删除图片 */
	public ImageView delete;

	/** 证件类型名称 */
	public TextView typeName;

	/** 选择证件按钮 */
	public LinearLayout chooseType;

	/** 证件号码 */
	public EditText typeNumber;

	public View topLine;

}
