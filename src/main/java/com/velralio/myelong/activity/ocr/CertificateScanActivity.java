// Plain stand-in for the certificate scanner: scanning needs a camera and an OCR engine, which
// this build has not, so the screen returns at once with no scan (RESULT_CANCELED, no data).
package com.velralio.myelong.activity.ocr;

import android.app.Activity;
import android.os.Bundle;

public class CertificateScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
