/*
 * Supplies the ID keyboard's layout and key resources to the base KeyboardBinder, and lets a back
 * key press close the keyboard while it is showing.
 */
package com.velralio.myelong.idkeyboard;

import android.app.Activity;

import com.velralio.android.myelong.R;
import com.velralio.myelong.keyboard.KeyboardBinder;

public class IdKeyboardBinder extends KeyboardBinder
{

	public IdKeyboardBinder(Activity activity)
	{
		super(activity);
	}

	@Override
	protected int getKeyboardLayoutResId()
	{
		return R.layout.layout_id_keyboard;
	}

	@Override
	protected int getKeyboardResId()
	{
		return R.xml.keyboard_id;
	}
	
	/**
	 * 拦截返回键
	 * 
	 * @return
	 *         如果键盘显示了，则关闭键盘然后拦截返回键，否则不做拦截
	 */
	public boolean intercepteBackKeyDown()
	{
		boolean intercept =false;
		// isShow is inherited state, so the call to dismiss() closes the keyboard before true is
		// returned to consume the key.
		if (isShow)
		{
			dismiss();
			intercept =true;
		}
		return intercept;
	}
}
