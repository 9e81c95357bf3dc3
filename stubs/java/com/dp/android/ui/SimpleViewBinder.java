// Stand-in for the host app's list view binder: the module has the same binder, which this is.
package com.dp.android.ui;

public class SimpleViewBinder extends com.velralio.myelong.ui.SimpleViewBinder {
}
