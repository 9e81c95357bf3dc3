/*
 * Holds view references for one traveler row, including name and flag labels, edit and delete
 * icons, a divider and a nested list with its certificate adapter.
 */
package com.velralio.myelong.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.myelong.ui.FlatternListView;

class ViewHolder {
	public TextView chineseName;
	public TextView englishName;
	public CustomerCertificateAdapter adapter;
	public TextView setSelfFlag;
	public TextView selfFlag;
	public TextView studentFlag;
	//放了证件和姓名信息
	public LinearLayout traverNameContainer;
	public ImageView edit;
	public ImageView delete;
	public ImageView bottomLine;
	public FlatternListView listView;
}
