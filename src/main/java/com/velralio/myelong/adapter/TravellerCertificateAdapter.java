/*
 * Shows at most two of a traveller's certificates, ordered by where each certificate type's name
 * sits in the traveller_certificate string array. setData copies the certificates, stores that
 * array index in each one's mark field, sorts them with CertificateComparator and refreshes.
 * getView writes the type name, and the number after MyElongUtils.decodingAndDecrypt and
 * MyElongUtils.cerdMiddleHide.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.request.Certificate;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TravellerCertificateAdapter extends BaseAdapter {

    private Context mContext;
    private List<Certificate> customerCertificates;
    /**
     * Certificate type names from the traveller_certificate resource, in the order that defines
     * the sorting.
     */
    private List<String> certificateDataAll;

    public TravellerCertificateAdapter(Context context){
        String[] certificate = context.getResources().getStringArray(R.array.traveller_certificate);
        certificateDataAll = new ArrayList<>();
        customerCertificates = new ArrayList<>();
        certificateDataAll.addAll(Arrays.asList(certificate));
        mContext = context;
    }

    public void setData(List<Certificate> certificates){
        customerCertificates.clear();
        customerCertificates.addAll(certificates);
        String certificateName = "";
        for (int i=0; i<customerCertificates.size(); i++){
            // indexOf gives -1 for a name not in the array, including a null lookup result, so
            // such certificates sort ahead of all known types.
            certificateName = BankCardUtil.certificateIdNameMap.get(customerCertificates.get(i).idType);
            // The mark is written onto the caller's Certificate objects, since the list holds the
            // same references.
            customerCertificates.get(i).mark = certificateDataAll.indexOf(certificateName);
        }
        Collections.sort(customerCertificates, new CertificateComparator());
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // With 5 certificates only the first two after sorting are shown; with 1, only that one.
        return customerCertificates.size() <= 2 ?  customerCertificates.size() : 2;
    }

    @Override
    public Object getItem(int position) {
        return customerCertificates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        CertificateViewHolder holder;
        if (contentView==null){
            holder = new CertificateViewHolder();
            contentView = View.inflate(mContext, R.layout.item_traveller_certificate, null);
            holder.idType = (TextView)contentView.findViewById(R.id.certificate_idtypename);
            holder.idNumber = (TextView)contentView.findViewById(R.id.certificate_idnumber);
            contentView.setTag(holder);
        }else {
            holder = (CertificateViewHolder) contentView.getTag();
        }

        Certificate certificate = customerCertificates.get(position);
        holder.idType.setText(BankCardUtil.certificateIdNameMap.get(certificate.idType) + ":");
        String decryCerN = MyElongUtils.decodingAndDecrypt(certificate.idNumber);
        String centerCerN = MyElongUtils.cerdMiddleHide(decryCerN);
        holder.idNumber.setText(centerCerN);

        return contentView;
    }

    class CertificateViewHolder{
        public TextView idType;
        public TextView idNumber;
    }

    public class CertificateComparator implements Comparator<Certificate> {
        /**
         * 对证件类型进行排序
         * @param lhs
         * @param rhs
         * @return
         */
        @Override
        public int compare(Certificate lhs, Certificate rhs) {
            // Ascending by mark: marks 0 and 3 give -3, so the mark-0 certificate comes first.
            return lhs.mark - rhs.mark;
        }
    }
}
