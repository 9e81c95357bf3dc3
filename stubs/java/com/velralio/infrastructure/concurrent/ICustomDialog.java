// Stand-in for the host app's infrastructure library: ICustomDialog, the dialog contract that
// ui.CustomDialogBuilder implements.
package com.velralio.infrastructure.concurrent;

public interface ICustomDialog {
	void dismiss();

	boolean isShowing();
}
