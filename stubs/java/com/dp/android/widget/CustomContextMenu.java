// Stand-in for the host app's context menu; only its callback type is used by the module.
package com.dp.android.widget;

public class CustomContextMenu {

    public interface Callback {
        void onMenuItemSelected(int menuId, int itemId, int position);
    }
}
