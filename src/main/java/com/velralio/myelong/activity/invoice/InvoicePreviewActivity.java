/*
 * Reads the PDF address, the ids and the e-mail from the intent once and keeps them in fields.
 * When the send button is tapped, it reuses them to start the e-mail dialog.
 */
package com.velralio.myelong.activity.invoice;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;

/**
 * Electronic invoice preview: shows the PDF address with the invoice and order ids it was
 * opened with, and sends the invoice by e-mail through HotelInvoiceDialogActivity.
 */
public class InvoicePreviewActivity extends BaseVolleyActivity<IResponse<?>> {
	private String pdfUrl;
	private String invoiceId;
	private String orderId;
	private String emailAddr;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_invoice_preview);
		setHeader(R.string.invoice_preview_title);
		Intent intent = getIntent();
		pdfUrl = intent.getStringExtra("PdfUrl");
		invoiceId = intent.getStringExtra("InvoiceId");
		orderId = intent.getStringExtra("OrderId");
		// The e-mail is not displayed; it is kept only to pass on to the send dialog.
		emailAddr = intent.getStringExtra("EmailAddr");
		((TextView) findViewById(R.id.tv_invoice_preview_url)).setText(pdfUrl);
		((TextView) findViewById(R.id.tv_invoice_preview_invoice_id)).setText(invoiceId);
		((TextView) findViewById(R.id.tv_invoice_preview_order_id)).setText(orderId);
		findViewById(R.id.tv_invoice_preview_send_email).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_invoice_preview_send_email) {
			Intent intent = new Intent(this, HotelInvoiceDialogActivity.class);
			// The dialog is started with its own extra keys, which differ from the ones this
			// screen reads. The invoice id is not passed on.
			intent.putExtra("urlForPDF", pdfUrl);
			intent.putExtra("orderId", orderId);
			intent.putExtra("postEmail", emailAddr);
			startActivity(intent);
			// Returning here skips the base click handling for this button; all other views fall
			// through to super.
			return;
		}
		super.onClick(v);
	}
}
