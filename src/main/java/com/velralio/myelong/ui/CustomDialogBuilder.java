/*
 * Builds and drives an Android Dialog whose layout and parts come from a caller-given id array
 * indexed by the ID_ constants: slot 0 is the layout to inflate, and the other slots are view ids
 * looked up inside it. The constructor inflates the layout, wires any buttons it finds to this
 * object and hides the optional parts. Setters then reveal a title, message, content view or
 * buttons and store their listeners. show and dismiss wrap the Dialog with guards from an optional
 * Observer and from the host activity's state, and they log failures instead of throwing. A button
 * click first asks an optional Validator, then dismisses, then calls the stored listener.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.infrastructure.concurrent.ICustomDialog;

public class CustomDialogBuilder implements ICustomDialog, View.OnClickListener {

	private static final String TAG = "CustomDialogBuilder";
	
	/**
	 * Values for m_widthType. show widens the window only for WIDTH_FIXED and WIDTH_FILLPARENT and
	 * keeps the window's existing width for any other value, such as WIDTH_WRAPCONTENT.
	 */
	public static final int WIDTH_FIXED = 0;
	public static final int WIDTH_FILLPARENT = 1;
	public static final int WIDTH_WRAPCONTENT = 2;
	/**
	 * Indexes into a component id array such as DIALOG_IDS. Index 0 holds a layout resource and
	 * the others hold view ids. A view the layout lacks is looked up as null, and the null-checked
	 * parts are then left unused.
	 */
	public static final int ID_MAINVIEW = 0;
	public static final int ID_TITLE_CONTAINER = 1;
	public static final int ID_TITLE = 2;
	public static final int ID_MESSAGE = 3;
	public static final int ID_CONTENTVIEW = 4;
	public static final int ID_POSITIVEBUTTON = 5;
	public static final int ID_NEGATIVEBUTTON = 6;
	public static final int ID_COLSE_BUTTON = 7;
	public static final int ID_ELONGLOGOANIM = 7;
	/**
	 * Codes passed to Validator.validate and accepted by getButton. They are this class's own
	 * numbers, not the DialogInterface button constants.
	 */
	public static final int BUTTON_POSITIVE = 0;
	public static final int BUTTON_CLOSE = 2;
	public static final int BUTTON_NEGATIVE = 1;
	
	
	private Dialog m_dialog;
	private View m_mainView;
	private View m_titleContainer;
	private TextView m_title;
	private TextView m_message;
	private ViewGroup m_contentView;
	private View m_positiveButton;
	private View m_negativeButton;
	private Context m_context;
	private View m_closeButton;
	private DialogInterface.OnClickListener m_positiveButtonListener;
	private DialogInterface.OnClickListener m_negativeButtonListener;
	private DialogInterface.OnClickListener m_closeButtonListener;
	private Observer m_observer;
	private Validator m_validator;
	private int m_widthType;
	
	public static final int[] LOADINGDYNAMICTIPS = new int[]{
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10,
		R.string.loadingDynamicTips10
	};
	
	/**
	 * Component arrays in ID_ order for the two stock layouts. They share the same view ids and
	 * differ only in the layout that is inflated.
	 */
	public static final int[] LOADING_DIALOG_IDS = new int[] {
			R.layout.loading_dialog,
			R.id.dialog_title_container,
			R.id.dialog_title,
			R.id.dialog_message,
			R.id.dialog_contentview,
			R.id.dialog_positive_button,
			R.id.dialog_negative_button,
			R.id.dialog_close_button
	};
	
	public static final int[] DIALOG_IDS = new int[] {
		R.layout.dialog,
		R.id.dialog_title_container,
		R.id.dialog_title,
		R.id.dialog_message,
		R.id.dialog_contentview,
		R.id.dialog_positive_button,
		R.id.dialog_negative_button,
		R.id.dialog_close_button
	};
	
	/**
	 * Lets the owner report whether the host is still alive. While it returns false, show and
	 * dismiss do nothing.
	 */
	public static interface Observer {
		boolean isAlive();
	}
	
	/**
	 * Receives BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_CLOSE before a click is handled.
	 * Returning false keeps the dialog open and skips the listener.
	 */
	public interface Validator {
		boolean validate(int button);
	}
	
	/**
	 * init must run before reset, because reset works on the views that init looks up.
	 */
	public CustomDialogBuilder(Context context, int[] compoentIds, int widthType) {
		init(context, compoentIds, widthType);
		reset();
	}
	
	private void init(Context context, int[] compoentIds, int widthType) {
		m_context = context;
		m_widthType = widthType;
		m_dialog = new Dialog(m_context);
		// Android requires the title feature to be requested before setContentView. The
		// transparent background lets the inflated layout's own shape show in place of the default
		// window frame.
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = m_dialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = LayoutInflater.from(m_context);
		m_mainView = inflater.inflate(compoentIds[ID_MAINVIEW], null);
		if(m_mainView == null) {
			
		}
		m_dialog.setContentView(m_mainView);
		
		m_titleContainer = m_mainView.findViewById(compoentIds[ID_TITLE_CONTAINER]);
		m_title = (TextView)m_mainView.findViewById(compoentIds[ID_TITLE]);
		m_message = (TextView)m_mainView.findViewById(compoentIds[ID_MESSAGE]);
		m_contentView = (ViewGroup)m_mainView.findViewById(compoentIds[ID_CONTENTVIEW]);
		m_positiveButton = m_mainView.findViewById(compoentIds[ID_POSITIVEBUTTON]);
		// Buttons are optional in the layout, so each one is wired to onClick only if it is found.
		if(m_positiveButton != null) {
			m_positiveButton.setOnClickListener(this);
		}
		m_negativeButton = m_mainView.findViewById(compoentIds[ID_NEGATIVEBUTTON]);
		if(m_negativeButton != null) {
			m_negativeButton.setOnClickListener(this);
		}
		m_closeButton = m_mainView.findViewById(compoentIds[ID_COLSE_BUTTON]);
		if(m_closeButton != null) {
			m_closeButton.setOnClickListener(this);
		}
		
		// Consumes the search key so it has no effect while the dialog is open. Every other key
		// falls through to default handling.
		m_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		
	}
	
	public void setCancelable(boolean flag) {
		if(m_dialog != null) {
			m_dialog.setCancelable(flag);
		}
	}
	
	/**
	 * Hides the title, message, content and the positive and negative buttons, and drops their
	 * listeners, so a new dialog shows only what the caller sets.
	 */
	private void reset() {
		if(m_titleContainer != null) {
			m_titleContainer.setVisibility(View.GONE);
		}
		if(m_title != null) {
			m_title.setVisibility(View.GONE);
			m_title.setText(null);
		}
		if(m_message != null) {
			m_message.setVisibility(View.GONE);
			m_message.setText(null);
		}
		if(m_contentView != null) {
			m_contentView.setVisibility(View.GONE);
		}
		if(m_positiveButton != null) {
			m_positiveButton.setVisibility(View.GONE);
		}
		if(m_negativeButton != null) {
			m_negativeButton.setVisibility(View.GONE);
		}
		m_positiveButtonListener = null;
		m_negativeButtonListener = null;
	}
	
	public Context getContext() {
		return m_context;
	}
	
	/**
	 * A null title is ignored and leaves the title hidden. This path relies on both title views
	 * being present in the layout.
	 */
	public void setTitle(String title) {
		if(title != null) {
			m_titleContainer.setVisibility(View.VISIBLE);
			m_title.setVisibility(View.VISIBLE);
			m_title.setText(title);
		}
	}
	
	public void setTitle(int titleId) {
		setTitle(m_context.getString(titleId));
	}
	
	/**
	 * Scrolling movement lets a long message scroll inside its TextView instead of overflowing it.
	 */
	public void setMessage(String message) {
		if(message != null && m_message != null) {
			m_message.setVisibility(View.VISIBLE);
			m_message.setMovementMethod(ScrollingMovementMethod.getInstance());
			m_message.setText(message);
		}
	}
	
	public void setMessage(int messageId) {
		setMessage(m_context.getString(messageId));
	}
	
	/**
	 * Clears the container before adding, so only the last view passed stays. A null view leaves
	 * the container as it was.
	 */
	public void setContentView(View view) {
		if(view != null) {
			m_contentView.setVisibility(View.VISIBLE);
			m_contentView.removeAllViews();
			m_contentView.addView(view);
		}
	}
	
	public ViewGroup getContentContainer() {
		return m_contentView;
	}
	
	/**
	 * Shows the button, sets its text and stores the listener, which onClick calls after
	 * dismissing. The try block turns any exception here, such as a ClassCastException when the
	 * button view is not a TextView, into a printed stack trace.
	 */
	public void setPositiveButton(String label, DialogInterface.OnClickListener listener) {
		if(m_positiveButton != null) {
			try {
				m_positiveButton.setVisibility(View.VISIBLE);
				((TextView)m_positiveButton).setText(label);
				m_positiveButtonListener = listener;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setPositiveButton(int labelId, DialogInterface.OnClickListener listener) {
		setPositiveButton(m_context.getString(labelId), listener);
	}
	
	/**
	 * Takes the same steps as setPositiveButton, but with no exception handling around the cast.
	 */
	public void setNegativeButton(String label, DialogInterface.OnClickListener listener) {
		if(m_negativeButton != null) {
			m_negativeButton.setVisibility(View.VISIBLE);
			((TextView)m_negativeButton).setText(label);
			m_negativeButtonListener = listener;
		}
	}
	
	/**
	 * Only the close button's visibility and listener change; its look comes from the layout.
	 */
	public void setCloseButton(DialogInterface.OnClickListener listener){
		if(m_closeButton != null){
			m_closeButton.setVisibility(View.VISIBLE);
			m_closeButtonListener = listener;
		}
	}
	
	public void setNegativeButton(int labelId, DialogInterface.OnClickListener listener) {
		setNegativeButton(m_context.getString(labelId), listener);
	}
	
	public void setObserver(Observer observer) {
		m_observer = observer;
	}
	
	public Dialog getDialog() {
		return m_dialog;
	}
	
	public void setWidthType(int widthType) {
		m_widthType = widthType;
	}
	
	/**
	 * BUTTON_CLOSE and any other value return null.
	 */
	public View getButton(int which) {
		if(which == BUTTON_POSITIVE) {
			return m_positiveButton;
		} else if(which == BUTTON_NEGATIVE) {
			return m_negativeButton;
		}else{
			return null;
		}
	}
	
	public void setGravity(int gravity) {
		m_dialog.getWindow().setGravity(gravity);
	}
	
	/**
	 * Returns without showing when the observer reports the host gone or the dialog is already up.
	 * For WIDTH_FIXED the width is the display width less 40 pixels, so a 1080-pixel display gives
	 * 1040. For WIDTH_FILLPARENT it is the full display width.
	 */
	public void show() {
		if((m_observer != null && !m_observer.isAlive()) || m_dialog.isShowing()) {
			return;
		}
		Window dialogWindow = m_dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		switch(m_widthType) {
		case WIDTH_FIXED:
		case WIDTH_FILLPARENT:
			dialogWindow = m_dialog.getWindow();
			lp = dialogWindow.getAttributes();
			lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth() - (m_widthType == WIDTH_FIXED ? 40 : 0);
			dialogWindow.setAttributes(lp);
			break;
		}

		// An exception from Dialog.show is logged with code 0 instead of propagating to the
		// caller.
		try {
			m_dialog.show();
		} catch (Exception e) {
			LogWriter.logException(TAG, 0, e);
		}
	}
	
	/**
	 * Does nothing when the observer reports the host gone, when the dialog is not showing, or
	 * when the context is an Activity that is finishing. Any exception from Dialog.dismiss is
	 * logged with code -1.
	 */
	@Override
	public void dismiss() {
		if(m_observer != null && !m_observer.isAlive()) {
			return;
		} else if(m_dialog.isShowing()) {
			if(!(m_context instanceof Activity) || !((Activity)m_context).isFinishing()) {
				try {
					m_dialog.dismiss();
				} catch (Exception e) {
					LogWriter.logException(TAG, -1, e);
				}
			}
		}
	}
	
	/**
	 * Every button follows the same order: an installed validator must approve, then the dialog is
	 * dismissed, then the listener runs, so the listener always sees a dismissed dialog. A
	 * rejected click changes nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == m_positiveButton) {
			if(m_validator != null) {
				if(m_validator.validate(BUTTON_POSITIVE)) {
					dismiss();
					if(m_positiveButtonListener != null) {
						m_positiveButtonListener.onClick(m_dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			} else {
				dismiss();
				if(m_positiveButtonListener != null) {
					m_positiveButtonListener.onClick(m_dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		} else if(v == m_negativeButton) {
			if(m_validator != null) {
				if(m_validator.validate(BUTTON_NEGATIVE)) {
					dismiss();
					if(m_negativeButtonListener != null) {
						m_negativeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			} else {
				dismiss();
				if(m_negativeButtonListener != null) {
					m_negativeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		}else if( v == m_closeButton ){
			// Close clicks are validated with BUTTON_CLOSE but reported to the listener as
			// DialogInterface.BUTTON_NEGATIVE.
			if(m_validator != null) {
				if(m_validator.validate(BUTTON_CLOSE)) {
					dismiss();
					if(m_closeButtonListener != null) {
						m_closeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			} else {
				dismiss();
				if(m_closeButtonListener != null) {
					m_closeButtonListener.onClick(m_dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		}
	}

	/**
	 * Applies to clicks from now on. Passing null lets every click dismiss the dialog without a
	 * check.
	 */
	public void setValidator(Validator validator) {
		m_validator = validator;
	}

	@Override
	public boolean isShowing() {
		return m_dialog.isShowing();
	}
}
