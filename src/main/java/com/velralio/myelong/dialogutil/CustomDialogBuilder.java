package com.velralio.myelong.dialogutil;

import android.content.Context;

/**
 * The dialog builder under the name the base classes import; all behaviour is that of
 * ui.CustomDialogBuilder.
 */
public class CustomDialogBuilder extends com.velralio.myelong.ui.CustomDialogBuilder implements ICustomDialog {

	public CustomDialogBuilder(Context context, int[] compoentIds, int widthType) {
		super(context, compoentIds, widthType);
	}
}
