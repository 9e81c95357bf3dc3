/*
 * Shows each saved traveller as one row with Chinese and English names, a nested list of
 * certificates, a student badge and a "set as self" toggle. The owning screen passes in the data,
 * a boolean mode and three callbacks. With mode true, rows show a delete button and edit clicks
 * are ignored; otherwise delete is hidden and edit clicks go to the edit callback. setData and
 * setMode replace state and call notifyDataSetChanged, after which getView rebinds the visible
 * rows from the current list.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCommonTravellerInformationListActivity;
import com.velralio.myelong.entity.request.Student;
import com.velralio.myelong.entity.response.CustomerV2;
import com.velralio.myelong.ui.FlatternListView;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个旅客对象的item的时候使用的基础适配器.这个早期的旧旅客适配不再使用
 * 
 * 
 */
@Deprecated
public class CommonTravellerListAdapter extends BaseAdapter {

	private Context mContext;

	private List<CustomerV2> customers;

	/**
	 * True switches rows into delete mode. Edit click handlers read this field when the click
	 * happens, so a later setMode changes what existing handlers do.
	 */
	private boolean mode;

	private MyElongCommonTravellerInformationListActivity.CommonTravellerDeleteListener deleteListener;

	private MyElongCommonTravellerInformationListActivity.CommonTravellerEditListener editListener;

	/**
	 * 设置为本人的监听
	 */
	private MyElongCommonTravellerInformationListActivity.CommonTravellerSetSelfListener setSelfListener;

	/**
	 * Screen width in pixels, read once in the constructor; it caps the Chinese name at three
	 * fifths of that width.
	 */
	private int width;

	public CommonTravellerListAdapter(Context context,
			List<CustomerV2> customers, boolean mode,
			MyElongCommonTravellerInformationListActivity.CommonTravellerDeleteListener deleteListener,
			MyElongCommonTravellerInformationListActivity.CommonTravellerEditListener editListener,
			MyElongCommonTravellerInformationListActivity.CommonTravellerSetSelfListener setSelfListener) {
		mContext = context;
		this.customers = customers;
		// A null list becomes an empty one, so getCount and getView need no null checks.
		if(this.customers==null){
			this.customers = new ArrayList<CustomerV2>();
		}
		this.mode = mode;
		this.deleteListener = deleteListener;
		this.editListener = editListener;
		this.setSelfListener = setSelfListener;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm =new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
	}

	/**
	 * 更新数据
	 * 
	 * @param customers
	 */
	public void setData(List<CustomerV2> customers) {
		this.customers = customers;
		if(this.customers==null){
			this.customers = new ArrayList<CustomerV2>();
		}
		notifyDataSetChanged();
	}

	/**
	 * title: setMode 描述：修改数据展示模式
	 */
	public void setMode(boolean mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(mContext,R.layout.myelong_common_traveller_list_item, null);
			holder.chineseName = (TextView) contentView.findViewById(R.id.customer_chinese_name);
			holder.traverNameContainer = (LinearLayout) contentView.findViewById(R.id.ll_trav_name_container);
			// The integer division runs first: a 1080-pixel width gives (1080/5)*3 = 648, and a
			// 1081-pixel width gives the same.
			holder.chineseName.setMaxWidth((width/5)*3);
			holder.englishName = (TextView) contentView.findViewById(R.id.customer_english_name);
			holder.listView = (FlatternListView) contentView.findViewById(R.id.customer_certificate_list);
			holder.delete = (ImageView) contentView.findViewById(R.id.customer_delete);
			holder.edit = (ImageView) contentView.findViewById(R.id.customer_edit);
			holder.bottomLine = (ImageView) contentView.findViewById(R.id.iv_custom_bottom_lie);
			holder.setSelfFlag = (TextView) contentView.findViewById(R.id.tv_set_self_flag);
			holder.selfFlag = (TextView) contentView.findViewById(R.id.tv_self_flag);
			holder.studentFlag = (TextView) contentView.findViewById(R.id.tv_sutdent_flag);
			// The nested adapter is created once per inflated row with this position's
			// certificates. It is then rebound through setData on every getView, so a recycled row
			// shows its new customer's certificates.
			holder.adapter = new CustomerCertificateAdapter(mContext, customers.get(position).certificates);
			holder.listView.setAdapter(holder.adapter);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		final CustomerV2 customer = customers.get(position);
		// Only the last row hides its divider.
		if(position == customers.size()-1){
			holder.bottomLine.setVisibility(View.GONE);
		}else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		
		Student student = customer.student;
		if (null != student) {
			holder.studentFlag.setVisibility(View.VISIBLE);
		} else {
			holder.studentFlag.setVisibility(View.GONE);
		}
		
		// isCardHolder equal to 1 marks the customer as the account holder, and the toggle's
		// selected state and label follow it.
		if (1 == customer.isCardHolder) {
			holder.setSelfFlag.setSelected(true);
			holder.setSelfFlag.setText("已设置成本人");
		} else {
			holder.setSelfFlag.setSelected(false);
			holder.setSelfFlag.setText("设置为本人");
		}
		
		// The click reports the customerId rather than the row position.
		if (null != setSelfListener) {
			holder.setSelfFlag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelfListener.setSelfFlag(customer.customerId);
				}
			});
		}
		
		// 根据展示模式的不同，展示不同按钮
		if (mode) {
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final and captured at each bind, so the callback receives the
					// index this row had when it was last bound.
					deleteListener.onDeleteClick(position);
				}
			});
		} else {
			holder.delete.setVisibility(View.GONE);
			holder.delete.setOnClickListener(null);
		}
		
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mode is read when the click happens, not when the listener was set.
				if (!mode) {
					editListener.onEditClick(position);
				}
			}
		});

		// 获得使用的中文名和英文名,并根据是否为空设置是否展示
		if (TextUtils.isEmpty(customer.fullName)) {
			holder.chineseName.setVisibility(View.GONE);
		} else {
			holder.chineseName.setText(customer.fullName.trim());
			holder.chineseName.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(customer.firstName)
				&& TextUtils.isEmpty(customer.lastName)) {
			holder.englishName.setVisibility(View.GONE);
		} else {
			// With both parts present the English name reads last/first, so "LAST" and "FIRST"
			// give "LAST/FIRST". With only one part present, that part is shown, trimmed.
			if (TextUtils.isEmpty(customer.firstName))
				holder.englishName.setText(customer.lastName.trim());
			else if (TextUtils.isEmpty(customer.lastName))
				holder.englishName.setText(customer.firstName.trim());
			else
				holder.englishName.setText(customer.lastName.trim() + "/"
						+ customer.firstName.trim());
			holder.englishName.setVisibility(View.VISIBLE);
		}

		holder.adapter.setData(customer.certificates);
		
		// Fresh layout params are built at each bind and replace whatever the name container had.
		// Both branches below ask for a top margin of zero, one of them as 0 dp through dip2px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if(customer.certificates!=null && customer.certificates.size()>0){
			lp.topMargin = MyElongUtils.dip2px(mContext, 0.0F);
		}else {
			lp.topMargin = 0;
		}
		holder.traverNameContainer.setLayoutParams(lp);
		return contentView;
	}

	// 缓存类，缓存item中的各个部件
	class ViewHolder {
		public TextView chineseName;
		public TextView englishName;
		public FlatternListView listView;
		public ImageView delete;
		public ImageView edit;
		public CustomerCertificateAdapter adapter;
		public ImageView bottomLine;
		public TextView setSelfFlag;
		public TextView selfFlag;
		public TextView studentFlag;
		public LinearLayout traverNameContainer;
	}
}
