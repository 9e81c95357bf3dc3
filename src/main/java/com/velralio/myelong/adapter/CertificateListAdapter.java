/*
 * Backs a list of customer certificate rows, each showing a type name, an editable number, a
 * delete icon and a type chooser. The constructor and setData swap a null list for an empty one
 * and sort it by mark, so row positions follow that order. getView recycles rows through a holder
 * stored as the row view's tag, and puts the current position in each control's tag. The click
 * listeners pass that position on to the delete and choose listeners. The text watcher writes
 * edited numbers back into the same list, which getCertificateList returns.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongCommonTravellerInformationControlActivity;
import com.velralio.myelong.entity.CustomerCertificate;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CertificateListAdapter extends BaseAdapter {
	private Context context;
	private List<CustomerCertificate> customerCertificates;
	private MyElongCommonTravellerInformationControlActivity.CertificateDeleteListener deleteListener;
	private MyElongCommonTravellerInformationControlActivity.CertificateChooseListener chooseListener;

	public CertificateListAdapter(Context context, List<CustomerCertificate> customerCertificates,
			MyElongCommonTravellerInformationControlActivity.CertificateDeleteListener deleteListener,
			MyElongCommonTravellerInformationControlActivity.CertificateChooseListener chooseListener) {
		this.context = context;
		this.customerCertificates = customerCertificates;
		if (this.customerCertificates == null) {
			this.customerCertificates = new ArrayList<CustomerCertificate>();
		}
		// Collections.sort reorders the caller's list in place, so the list passed in also ends up
		// sorted by mark.
		Collections.sort(this.customerCertificates, new CertificateComparator());
		this.deleteListener = deleteListener;
		this.chooseListener = chooseListener;
	}

	/**
	 * Does the same null handling and sorting as the constructor, then tells attached views to
	 * rebind.
	 */
	public void setData(List<CustomerCertificate> customerCertificates) {
		this.customerCertificates = customerCertificates;
		if (this.customerCertificates == null) {
			this.customerCertificates = new ArrayList<CustomerCertificate>();
		}
		Collections.sort(this.customerCertificates, new CertificateComparator());
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so it includes numbers typed into rows and stored in encrypted form
	 * by the text watcher.
	 */
	public List<CustomerCertificate> getCertificateList() {
		return customerCertificates;
	}

	@Override
	public int getCount() {
		return customerCertificates.size();
	}

	@Override
	public Object getItem(int position) {
		return customerCertificates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever setData re-sorts the list.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup paret) {
		CertificateViewHolder holder;
		if (v == null) {
			holder = new CertificateViewHolder();
			v = View.inflate(context, R.layout.traveller_certificate_item, null);
			holder.delete = (ImageView) v.findViewById(R.id.delete);
			holder.topLine = v.findViewById(R.id.view_top_line);
			// Listeners are attached only once per inflated view and then reused for other rows,
			// so they read the row position from tags instead of capturing it.
			final CertificateViewHolder itemHolder = holder;
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (deleteListener != null) {
						// The second argument tells the delete listener whether this row's number
						// field currently holds any text.
						deleteListener.onDeleteClick((Integer) v.getTag(), !TextUtils.isEmpty(itemHolder.typeNumber.getText()
								.toString()));
					}
				}
			});
			holder.typeName = (TextView) v.findViewById(R.id.type_name);
			holder.chooseType = (LinearLayout) v.findViewById(R.id.type_choose);
			holder.chooseType.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chooseListener != null) {
						chooseListener.onChooseClick((Integer) v.getTag());
					}
				}
			});
			holder.typeNumber = (EditText) v.findViewById(R.id.type_number);
			holder.typeNumber.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// A null tag means getView is binding this row. Returning here keeps the
					// programmatic setText from writing one row's number into the certificate at
					// the old position.
					Object tag = itemHolder.typeNumber.getTag();
					if (tag == null) {
						return;
					}
					// The trimmed text is stored encrypted and encoded, and getView decodes it
					// again for display. A null Editable stores null.
					customerCertificates.get((Integer) tag).IdNumber = s == null ? null : MyElongUtils
							.encryptAndEncoding(s.toString().trim());
				}
			});
			v.setTag(holder);
		} else {
			holder = (CertificateViewHolder) v.getTag();
		}
		// The first row hides its top divider, and every other row shows it.
		if (position == 0) {
			holder.topLine.setVisibility(View.GONE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
		}
		CustomerCertificate cc = customerCertificates.get(position);
		holder.typeName.setText(cc.idTypeName);
		holder.delete.setTag(position);
		holder.chooseType.setTag(position);
		// Clearing the tag before setText makes the watcher ignore this change. It is set again
		// once the field holds the new row's number.
		holder.typeNumber.setTag(null);
		// An empty stored number clears whatever text the field already shows.
		if (!TextUtils.isEmpty(cc.IdNumber)) {
			holder.typeNumber.setText(MyElongUtils.decodingAndDecrypt(cc.IdNumber));
		} else {
			holder.typeNumber.setText("");
		}
		holder.typeNumber.setTag(position);
		return v;
	}

	public class CertificateComparator implements Comparator<CustomerCertificate> {

		@Override
		public int compare(CustomerCertificate c1, CustomerCertificate c2) {
			// Sorts by mark in ascending order. For example, marks 1 and 3 give -2, so the
			// certificate with mark 1 comes first.
			return c1.mark - c2.mark;
		}
	}
}
