/*
 * Lists at most two of a traveller's certificates, each as its type name and a masked number. The
 * constructor and setData both give every Certificate a mark, the position of its type name in the
 * traveller_certificate string array, and sort the list by that mark. That array's order therefore
 * decides which two certificates are shown. getView then sets margins so the last row shown gets
 * extra bottom space.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.request.Certificate;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerCertificateAdapter extends BaseAdapter {

	private Context mContext;

	private List<Certificate> customerCertificates;
	
	/**
	 * Certificate type names, loaded once from resources; their order is the display order.
	 */
	private List<String> certificateDataAll = new ArrayList<String>();
	
	public CustomerCertificateAdapter(Context context,
			List<Certificate> customerCertificates) {
		String[] traveller_certificate = context.getResources().getStringArray(R.array.traveller_certificate);
		for (int i = 0; i < traveller_certificate.length; i++) {
			certificateDataAll.add(traveller_certificate[i]);
		}
		mContext = context;
		this.customerCertificates = customerCertificates;
		if(this.customerCertificates==null){
			this.customerCertificates = new ArrayList<Certificate>();
		}
		for (int i = 0; i < this.customerCertificates.size(); i++) {
			// indexOf returns -1 when a type's name is absent from the array, so unknown types
			// sort ahead of every known one. The list is sorted in place, which also reorders the
			// caller's list.
			this.customerCertificates.get(i).mark = certificateDataAll.indexOf(BankCardUtil.certificateIdNameMap.get(customerCertificates.get(i).idType));
		}
		Collections.sort(this.customerCertificates, new CertificateComparator());
	}

	public void setData(List<Certificate> customerCertificates){
		this.customerCertificates = customerCertificates;
		if(this.customerCertificates==null){
			this.customerCertificates = new ArrayList<Certificate>();
		}
		// Repeats the constructor's marking, because a new list arrives with each rebind.
		for (int i = 0; i < this.customerCertificates.size(); i++) {
			this.customerCertificates.get(i).mark = certificateDataAll.indexOf(BankCardUtil.certificateIdNameMap.get(customerCertificates.get(i).idType));
		}
		Collections.sort(this.customerCertificates, new CertificateComparator());
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Caps the rows at two, so five certificates still give a count of 2.
		return (customerCertificates.size()<=2)?customerCertificates.size():2;
	}

	@Override
	public Object getItem(int position) {
		return customerCertificates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		CertificateViewHolder holder;
		if (contentView == null) {
			holder = new CertificateViewHolder();
			contentView = View.inflate(mContext, R.layout.customer_certificate_item,null);
			holder.idType = (TextView) contentView.findViewById(R.id.certificate_idtypename);
			holder.cerContainer =(LinearLayout) contentView.findViewById(R.id.ll_cer_container);
			holder.idNumber =(TextView) contentView.findViewById(R.id.certificate_idnumber);
			contentView.setTag(holder);
		} else {
			holder = (CertificateViewHolder) contentView.getTag();
		}
		
		Certificate certificate = customerCertificates.get(position);
		holder.idType.setText(BankCardUtil.certificateIdNameMap.get(certificate.idType)+":");
		// The stored number passes through decodingAndDecrypt and then asteriskCred before it is
		// displayed.
		holder.idNumber.setText(MyElongUtils.asteriskCred(MyElongUtils.decodingAndDecrypt(certificate.idNumber)));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A single certificate gets 8 dp above and 12 dp below. With two or more, row 0 gets 8
		// above and none below, and row 1, the last one shown, gets 8 above and 12 below.
		if(customerCertificates.size() == 1){
			lp.topMargin = MyElongUtils.dip2px(mContext, 8);
			lp.bottomMargin = MyElongUtils.dip2px(mContext, 12);
		}
		if(customerCertificates.size() > 1){
			if(position == 1){
				lp.topMargin = MyElongUtils.dip2px(mContext, 8);
				lp.bottomMargin = MyElongUtils.dip2px(mContext, 12);
			}else {
				lp.topMargin = MyElongUtils.dip2px(mContext, 8);
				lp.bottomMargin = 0;
			}
		}
		holder.cerContainer.setLayoutParams(lp);
		return contentView;
	}


	// 缓存列表项中的各个控件
	class CertificateViewHolder {
		public TextView idType;
		public LinearLayout cerContainer;
		public TextView idNumber;
	}
	
	public class CertificateComparator implements Comparator<Certificate>{

		@Override
		public int compare(Certificate object1, Certificate object2) {
			// Marks are small array indices or -1, so the subtraction cannot overflow and the sort
			// is ascending.
			return object1.mark - object2.mark;
		}
		
	}
}
