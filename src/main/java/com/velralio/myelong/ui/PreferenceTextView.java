/*
 * TextView that keeps a separate value string alongside its displayed text. An optional
 * TextConverter maps between value and display forms, and a listener hears every text change.
 * setValueText converts a value for display and routes it through setText, which recomputes the
 * stored value from the shown text.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PreferenceTextView extends TextView {
	public PreferenceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnPreferenceChangedListener {
		void onPreferenceChanged(PreferenceTextView view, CharSequence oldText, CharSequence newText);
	}

	public interface TextConverter {
		int TYPE_VALUE2DISPLAY = 0;
		int TYPE_DISPLAY2VALUE = 1;
		CharSequence convertText(CharSequence text, int mode);
	}

	private OnPreferenceChangedListener m_listener;
	private TextConverter               m_textConverter;

	private String                      m_valueText;

	public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
		m_listener = listener;
	}

	public void setTextConverter(TextConverter converter) {
		m_textConverter = converter;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Captured before super.setText so the listener gets the old and the new text.
		CharSequence oldText = getText();

		if (m_textConverter != null) {
			// The cast needs the converter to return a String (or null). Otherwise it throws
			// before the text is shown.
			m_valueText = (String) m_textConverter.convertText(text, TextConverter.TYPE_DISPLAY2VALUE);
		} else {
			m_valueText = (String) text;
		}

		super.setText(text, type);

		if (m_listener != null) {
			m_listener.onPreferenceChanged(this, oldText, text);
		}
	}

	public String getValueText() {
		// Falls back to the displayed text when no value has been stored.
		return m_valueText != null ? m_valueText : (String) getText();
	}

	public void setValueText(String text) {
		// This assignment is overwritten by setText below, leaving the value as the converter's
		// DISPLAY2VALUE result for the text shown.
		m_valueText = text;

		if (m_textConverter != null) {
			setText(m_textConverter.convertText(text, TextConverter.TYPE_VALUE2DISPLAY));
		}

		if (m_textConverter == null) {
			setText(m_valueText);
		}
	}
}
