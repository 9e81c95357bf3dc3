/*
 * Drives an editable list of a traveller's certificates, one row per Certificate, and reports user
 * actions to a TravellerCertificateListener. notifyCertificatesList copies the given list and
 * refreshes. getView inflates or reuses a row with its TravellersCertificateHolder, and
 * bindData2View fills it and wires the camera, type chooser, delete button and number field to
 * callbacks. Typing in the number field writes the encrypted text back into the shown Certificate
 * object before onCertificateNumChanged fires, so the caller's objects follow the screen.
 */
package com.velralio.myelong.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.request.Certificate;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class TravellersCertificateAdapter extends BaseAdapter {

    /**
     * Receives the row actions; the chooser, delete and text callbacks are skipped when it is
     * null.
     */
    private TravellerCertificateListener travellerCertificateListener;

    public TravellersCertificateAdapter(TravellerCertificateListener travellerCertificateListener){
        this.travellerCertificateListener = travellerCertificateListener;
    }
    private List<Certificate> certificates4Show;

    /**
     * Each call makes a fresh list holding the same Certificate references, so edits made through
     * the rows change the caller's objects.
     */
    public void notifyCertificatesList(List<Certificate> certificates){
          certificates4Show = new ArrayList<>();
          certificates4Show.clear();
          certificates4Show.addAll(certificates);
          notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first notifyCertificatesList the list is null and the adapter reports zero
        // rows.
        return certificates4Show == null ? 0 : certificates4Show.size();
    }


    @Override
    public Object getItem(int position) {
        return certificates4Show == null ? null :  certificates4Show.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TravellersCertificateHolder viewHolder;
        if (contentView==null){
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.traveller_certificate_item, null, false);
            viewHolder  = new TravellersCertificateHolder(contentView);
            contentView.setTag(viewHolder);
        }else{
            viewHolder = (TravellersCertificateHolder)contentView.getTag();
        }
        // The size check keeps get from running when no certificates are loaded.
        if (certificates4Show!=null && certificates4Show.size() > 0){
            Certificate currentData = certificates4Show.get(position);
            bindData2View(viewHolder, position, currentData);
        }
        return contentView;
    }

    private void bindData2View(final TravellersCertificateHolder viewHolder, final int position, final Certificate currentData){
        if (currentData!= null){
            // The divider above the row is hidden only for the first row.
            if (position == 0){
                viewHolder.topLine.setVisibility(View.GONE);
            }else{
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }
            viewHolder.typeName.setText(BankCardUtil.certificateIdNameMap.get(currentData.idType));
            // Only id types 0 and 4 show the camera button.
            if (currentData.idType == 0 || currentData.idType == 4){
                viewHolder.camera.setVisibility(View.VISIBLE);
            }else{
                viewHolder.camera.setVisibility(View.GONE);
            }
            // The watcher from the row's previous binding is detached before setText. Otherwise
            // the new text would be written into the certificate that the recycled row showed
            // before.
            if (viewHolder.numberWatcher != null){
                viewHolder.typeNumber.removeTextChangedListener(viewHolder.numberWatcher);
            }
            // The stored number is encrypted and encoded, so the field shows it after
            // MyElongUtils.decodingAndDecrypt. An empty value clears any text left over from a
            // recycled row.
            if(!TextUtils.isEmpty(currentData.idNumber)){
                viewHolder.typeNumber.setText(MyElongUtils.decodingAndDecrypt(currentData.idNumber));
            }else{
                viewHolder.typeNumber.setText("");
            }
            // Click listeners are replaced on every bind so that they capture this row's position
            // and certificate rather than an earlier one's.
            viewHolder.camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    travellerCertificateListener.onCameraClick(position, currentData);
                }
            });
            viewHolder.chooseType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (travellerCertificateListener != null) {
                        travellerCertificateListener.onSeletedCertificate(position, currentData);
                    }
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (travellerCertificateListener != null) {
                        // needDeal is true only when the number field currently holds text.
                        travellerCertificateListener.onDeleteCertificate(position, currentData, !TextUtils.isEmpty(viewHolder.typeNumber.getText().toString()) ? true : false);
                    }
                }
            });
            // The new watcher is attached after setText, so filling the field here does not fire
            // onCertificateNumChanged; only later edits do.
            viewHolder.numberWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }


                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }


                @Override
                public void afterTextChanged(Editable editable) {
                    if (travellerCertificateListener != null) {
                        // Each edit re-encrypts the whole field text with
                        // BankCardUtil.encryptAndEncoding and stores it on the certificate before
                        // the listener sees it.
                        currentData.idNumber = BankCardUtil.encryptAndEncoding(editable.toString());
                        travellerCertificateListener.onCertificateNumChanged(position, currentData);
                    }
                }
            };
            viewHolder.typeNumber.addTextChangedListener(viewHolder.numberWatcher);
        }

    }

    public interface TravellerCertificateListener {
        void onCameraClick(int position, Certificate certificate);
        void onCertificateNumChanged(int position, Certificate certificate) ;
        void onDeleteCertificate(int position, Certificate certificate, boolean needDeal);
        void onSeletedCertificate(int position, Certificate certificate);
    }

    /**
     * Row views bound from the item layout, plus the watcher currently attached to typeNumber.
     */
    class TravellersCertificateHolder{
        @Bind(R.id.delete)
        ImageView delete;
        @Bind(R.id.type_name)
        TextView typeName;
        @Bind(R.id.type_choose)
        LinearLayout chooseType;
        @Bind(R.id.type_number)
        EditText typeNumber;
        @Bind(R.id.view_top_line)
        View topLine;
        @Bind(R.id.iv_camera)
        ImageView camera;
        TextWatcher numberWatcher;

        public TravellersCertificateHolder(View contentView){
            ButterKnife.bind(this, contentView);
        }
    }
}
