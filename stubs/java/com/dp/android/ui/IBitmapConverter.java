// Stand-in for the host app's image-converter hook of its list framework (kept, never called).
package com.dp.android.ui;

public interface IBitmapConverter {
}
