/*
 * Builds one form row of the phone-number change screens. setViewType inflates one of four layouts
 * and binds whichever of the title, description, message button, bottom line, eye icon and
 * clearable input it contains; the public setters then style those children. setViewType must run
 * before any setter, since until then every child field is null and each setter silently does
 * nothing. A setter also does nothing when the current layout lacks its view. The eye icon
 * switches the input between masked and visible text, and a text watcher reports whether the input
 * is empty to OnInputViewListener.
 */
package com.velralio.myelong.ui.modityphonenum;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.myelong.utils.MyElongUserUtil;

import java.math.BigDecimal;

public class ModifyPhoneNumView extends LinearLayout {
	// ==============================================================================================================================
	private final String TAG = "ModifyPhoneNumView";
	// ==============================================================================================================================
	private Context context;

	// ==============================================================================================================================

	public ModifyPhoneNumView(Context context, AttributeSet attrs) {
		// Chains to the three-argument constructor, the only one that stores context, which
		// setViewType and the color setters need.
		this(context, attrs, 0);
	}

	public ModifyPhoneNumView(Context context) {
		this(context, null);
	}

	// ==============================================================================================================================

	public enum ViewType {

		/**
		 * Each constant carries a number from 1 to 4 that setViewType stores in currentType.
		 */
		TEXT_TYPE(1), INPUT_TYPE(2), VER_MSG_TYPE(3), VER_IMAGE_TYPE(4);

		private int value;

		ViewType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	// ==============================================================================================================================
	/**
	 * 聯動控件初始化
	 *
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public ModifyPhoneNumView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	// ==============================================================================================================================
	// 四种不同的类型
	private int currentType;
	private TextView leftTitle;
	private TextView typeDesc;
	private TextView modifyGetMsg;
	private ImageView bottomLine;
	private ImageView eyeState;
	private WithdrawClearEditText inputClear;
	/**
	 * True while the input is masked; setViewType resets it to true for each new layout.
	 */
	private boolean pwdHide;

	/**
	 * Notified from the input's text watcher. It may be set before or after setViewType, because
	 * the watcher reads this field on each change.
	 */
	private OnInputViewListener inputViewListener;

	public interface OnInputViewListener {
		void emptyInputView(boolean emptyInput);
	}

	/**
	 * Removing all children first keeps one inflated layout at a time. viewType must not be null,
	 * since getValue() is called on it before the switch.
	 */
	public void setViewType(ViewType viewType) {
		this.currentType = viewType.getValue();
		removeAllViews();
		View conentView = null;
		switch (viewType) {
		case TEXT_TYPE:
			conentView = LayoutInflater.from(context).inflate(R.layout.item_modify_phone_text_type, null, false);
			break;
		case INPUT_TYPE:
			conentView = LayoutInflater.from(context).inflate(R.layout.item_modify_phone_input_type, null, false);
			break;
		case VER_MSG_TYPE:
			conentView = LayoutInflater.from(context).inflate(R.layout.item_modify_phone_vermsg_type, null, false);
			break;
		case VER_IMAGE_TYPE:
			conentView = LayoutInflater.from(context).inflate(R.layout.item_modify_phone_verimage_type, null, false);
			break;
		default:
			Toast.makeText(ModifyPhoneNumView.this.context, "无效的类型属性", Toast.LENGTH_SHORT).show();
			break;
		}
		// Reset before eysStateClickAction, which masks the input and shows the closed eye, so the
		// flag, input type and icon start out in agreement.
		pwdHide = true;
		// initView must run before eysStateClickAction, whose listeners attach only to the
		// children initView found.
		initView(conentView);
		eysStateClickAction();
		addView(conentView);
	}

	/**
	 * 初始化控件
	 *
	 * @param parentView
	 */
	private void initView(View parentView) {
		// findViewById yields null for ids the chosen layout lacks, which is what turns the
		// setters into no-ops there. A view of an unexpected class throws ClassCastException,
		// which is logged and stops the remaining assignments.
		try {
			leftTitle = (TextView) parentView.findViewById(R.id.tv_left_title);
			typeDesc = (TextView) parentView.findViewById(R.id.tv_modify_text_type_desc);
			modifyGetMsg = (TextView) parentView.findViewById(R.id.tv_modify_phone_get_mag);
			bottomLine = (ImageView) parentView.findViewById(R.id.iv_bottom_line);
			eyeState = (ImageView) parentView.findViewById(R.id.iv_modify_phone_eye_state);
			inputClear = (WithdrawClearEditText) parentView.findViewById(R.id.cet_right_clear);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	// ==============================================================================================================================
	/**
	 * 是否顯示底部線條
	 *
	 * @param visible
	 */
	public void setBottomLineVisible(boolean visible) {
		setViewVisible(visible, bottomLine);
	}

	/**
	 * 是否顯示底部線條(採用Hide方式)
	 *
	 * @param visible
	 */
	public void setBottomLineHide(boolean visible) {
		// INVISIBLE keeps the line's space in the layout, unlike setBottomLineVisible, which uses
		// GONE.
		setViewHide(visible, bottomLine);
	}

	// ==============================================================================================================================
	/**
	 * 設置左側的屬性值
	 *
	 * @param leftTitleDesc
	 */
	public void setLeftTitleDesc(String leftTitleDesc) {
		if (null != leftTitle)
			leftTitle.setText(leftTitleDesc);
	}

	/**
	 * 設置左側的屬性值顏色
	 *
	 * @param leftTitleColor
	 */
	public void setLeftTitleColor(int leftTitleColor) {
		// Takes a color resource id, resolved through the stored context, not a packed color
		// value.
		if (null != leftTitle)
			leftTitle.setTextColor(this.context.getResources().getColor(leftTitleColor));
	}

	/**
	 * 設置左側的屬性值字體大小
	 *
	 * @param textSize
	 */
	public void setLeftTitleTextSize(int textSize) {
		// The size is in sp, so it scales with the user's font setting.
		if (null != leftTitle)
			leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	// ==============================================================================================================================
	/**
	 * 属性描述的颜色设置
	 *
	 * @param typeColor
	 */
	public void setTypeDescColor(int typeColor) {
		if (null != typeDesc)
			typeDesc.setTextColor(this.context.getResources().getColor(typeColor));
	}

	/**
	 * 属性描述的文字设置
	 *
	 * @param typeDeString
	 */
	public void setTypeDesc(String typeDeString) {
		if (null != typeDesc)
			typeDesc.setText(typeDeString);
	}

	/**
	 * 属性描述的字体大小
	 *
	 * @param textSize
	 */
	public void setTypeDescTextSize(int textSize) {
		if (null != typeDesc)
			typeDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/**
	 * 屬性描述是否顯示
	 *
	 * @param visible
	 */
	public void setTypeDescVisible(boolean visible) {
		setViewVisible(visible, typeDesc);
	}

	// ==============================================================================================================================
	/**
	 * 修改驗證碼或消息
	 *
	 * @param color
	 */
	public void setModifyGetMsgColor(int color) {
		if (null != modifyGetMsg)
			modifyGetMsg.setTextColor(this.context.getResources().getColor(color));
	}

	/**
	 * 修改驗證碼或消息按钮大小控制
	 *
	 * @param textSize
	 */
	public void setModifyGetMsgTextSize(int textSize) {
		if (null != modifyGetMsg)
			modifyGetMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/**
	 * 修改驗證碼或消息的文字
	 *
	 * @param desc
	 */
	public void setModifyGetMsgTextDesc(String desc) {
		if (null != modifyGetMsg)
			modifyGetMsg.setText(desc);
	}

	/**
	 * 獲取或者消息文字顯示
	 *
	 * @param visible
	 */
	public void setModifyGetMsgVisible(boolean visible) {
		setViewVisible(visible, modifyGetMsg);
	}

	/**
	 * 左邊文字是否顯示
	 *
	 * @param visible
	 */
	public void setLeftTitleVisible(boolean visible) {
		setViewVisible(visible, leftTitle);
	}

	// ==============================================================================================================================
	/**
	 * 設置密碼可見圖標是否顯示
	 *
	 * @param visible
	 */
	public void setEyeStateVisible(boolean visible) {
		setViewVisible(visible, eyeState);
	}

	/**
	 * 输入HideState的src
	 */
	public void setEyeStateSrc(int src) {
		if (null != eyeState) {
			eyeState.setImageResource(src);
		}
	}

	/**
	 * HideState状态的改变
	 */
	private void eysStateClickAction() {
		// Runs on every setViewType: masks the input and shows the closed eye. Each click flips
		// pwdHide, switches the input type, and picks the pressed icon when the input holds text.
		// For example, typing abc and tapping once shows the text with the eye_open_pressed icon.
		if (null != eyeState) {
			eyeState.requestFocus();
			setInputClearPwdHide();
			setEyeStateSrc(R.drawable.eauth_eye_close);
			eyeState.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pwdHide = !pwdHide;
					if (pwdHide) {// 隱藏
						setInputClearPwdHide();
						if (null != inputClear) {
							String pwd = inputClear.getText().toString();
							if (TextUtils.isEmpty(pwd))
								setEyeStateSrc(R.drawable.eauth_eye_close);
							else
								setEyeStateSrc(R.drawable.eauth_eye_close_pressed);
						}

					} else {// 顯示
						setInputClearPwdShow();
						if (null != inputClear) {
							String pwd = inputClear.getText().toString();
							if (TextUtils.isEmpty(pwd))
								setEyeStateSrc(R.drawable.eauth_eye_open);
							else
								setEyeStateSrc(R.drawable.eauth_eye_open_pressed);
						}

					}
				}
			});
		}

		// A new watcher is added to each freshly inflated input. It tells the listener true when
		// the text becomes empty, then shows the plain icon for the current mask state, so a
		// pressed icon set by a click lasts only until the next edit.
		if (null != inputClear) {
			inputClear.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (null != inputViewListener)
						inputViewListener.emptyInputView(!(s.length() > 0));
					if (s != null && s.length() > 0) {
						if (pwdHide)
							setEyeStateSrc(R.drawable.eauth_eye_close);
						else
							setEyeStateSrc(R.drawable.eauth_eye_open);
					}
					if (s != null && s.length() == 0) {
						if (pwdHide)
							setEyeStateSrc(R.drawable.eauth_eye_close);
						else
							setEyeStateSrc(R.drawable.eauth_eye_open);
					}
				}
			});
		}
	}

	// ==============================================================================================================================
	/**
	 * input 中 hint內容來控制
	 */
	public void setInputClearHintText(String hintT) {
		if (null != inputClear) {
			inputClear.setHint(hintT);
		}
	}

	/*
	 * 输入框输入文字来控制
	 * 
	 * @param inputText
	 */
	public void setInputClearText(String inputText) {
		if (null != inputClear)
			inputClear.setText(inputText);
	}

	/**
	 * 输入框输入字体颜色来控制
	 *
	 * @param inputColor
	 */
	public void setInputClearTextColor(int inputColor) {
		if (null != inputClear)
			inputClear.setTextColor(this.context.getResources().getColor(inputColor));
	}

	/**
	 * 输入框 number
	 */
	public void setInputClearNumType() {
		// Digits with an optional decimal point; no sign flag is set, so a minus cannot be typed.
		if (null != inputClear)
			inputClear.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/**
	 * 输入框 textHide
	 */
	public void setInputClearPwdHide() {
		// Masked text; the eye click and eysStateClickAction switch between this and
		// setInputClearPwdShow.
		if (null != inputClear)
			inputClear.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * 输入框 textShow
	 */
	public void setInputClearPwdShow() {
		if (null != inputClear)
			inputClear.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}

	/**
	 * 输入框 左右布局
	 */
	public void setInputClearGravity(int gravity) {
		if (null != inputClear)
			inputClear.setGravity(gravity);
	}

	/**
	 * 输入框 textType
	 */
	public void setInputClearTextType() {
		if (null != inputClear)
			inputClear.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * 保留2位小数
	 */
	public void keep2PlaceWithInputClear() {
		// Registers a focus listener that runs when the input loses focus: it parses the text as a
		// BigDecimal and rewrites it through MyElongUserUtil.keep2Place; for example, 12.5 is
		// parsed and passed on. Empty or non-numeric text throws NumberFormatException, which is
		// logged, and the text stays as typed.
		if (null != inputClear) {
			inputClear.setWithdrawFocusChangedListener(new WithdrawClearEditText.OnWithdrawFocusChangedListener() {
				@Override
				public void withdrawFocus(boolean focus) {
					if (!focus) {
						try {
							String text = inputClear.getText().toString();
							BigDecimal decimalValue = new BigDecimal(text);
							inputClear.setText(MyElongUserUtil.keep2Place(decimalValue));
						} catch (Exception e) {
							Log.e("tag", e.toString());
						}
					}
				}
			});
		}
	}

	// ==============================================================================================================================
	/**
	 * 控制视图的隐藏显示
	 *
	 * @param visible view
	 */
	private void setViewVisible(boolean visible, View view) {
		// GONE removes the view from layout; null views, which are absent from the current layout,
		// are skipped.
		int currentVisible = visible ? VISIBLE : GONE;
		if (null != view)
			view.setVisibility(currentVisible);
	}

	/**
	 * 控制视图的隐藏显示
	 *
	 * @param visible view
	 */
	private void setViewHide(boolean visible, View view) {
		// INVISIBLE hides the view but keeps its space.
		int currentVisible = visible ? VISIBLE : INVISIBLE;
		if (null != view)
			view.setVisibility(currentVisible);
	}

	// ==============================================================================================================================
	// dp 轉像素 px
	private static int dp2px(Context context, float dpVal) {
		// Scales by display density and truncates: at density 1.5, 10dp gives 15px, while 3dp
		// gives 4.5 and so 4px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources()
				.getDisplayMetrics());
	}

	// ==============================================================================================================================
	// 設置頂部外邊距(dp)
	public void setBankViewMarginTop(int dip) {
		// Replaces this view's layout params with new wrap-content ones, so any width, height or
		// other margins set earlier are lost; only the top margin is applied.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.topMargin = dp2px(context, dip);
		setLayoutParams(param);
	}

	// ==============================================================================================================================
	// 獲取輸入框的值
	public String getRightInputClearValue() {
		// Returns an empty string when the layout has no input, so callers need no null check.
		return (null != this.inputClear) ? this.inputClear.getText().toString() : "";
	}

	// ==============================================================================================================================
	public void setInputClearMaxLength(int maxLength) {
		// setFilters replaces every existing filter on the input, not only an earlier length
		// limit.
		if (null != this.inputClear)
			inputClear.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void clearInputFilter() {
		// A length filter of Integer.MAX_VALUE lifts the limit in practice.
		if (null != this.inputClear)
			inputClear.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
	}

	// ==============================================================================================================================
	public void setInputClearTextWatcher(TextWatcher textWatcher) {
		// A null watcher is ignored. Watchers added here stay on the current input until they are
		// removed or a new layout replaces the input.
		if (null != inputClear && null != textWatcher) {
			inputClear.addTextChangedListener(textWatcher);
		}
	}

	public void clearInputTextWatcher(TextWatcher textWatcher) {
		if (null != inputClear) {
			inputClear.removeTextChangedListener(textWatcher);
		}
	}

	// ==============================================================================================================================
	// 返回InputClearView

	public EditText getInputClearView() {
		// Returns null when the current layout has no clearable input.
		return null != this.inputClear ? this.inputClear : null;
	}

	/**
	 * May be null before setViewType or when the layout has no message button.
	 */
	public TextView getModifyMsgView() {
		return modifyGetMsg;
	}

	// ==============================================================================================================================

	public void setInputViewListener(OnInputViewListener inputViewListener) {
		this.inputViewListener = inputViewListener;
	}
}
