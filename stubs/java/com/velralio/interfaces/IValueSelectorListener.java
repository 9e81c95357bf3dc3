// Stand-in for the host app's IValueSelectorListener: the same callback as the module's own
// com.velralio.myelong.interfaces.IValueSelectorListener, so an implementor can be passed to the
// module's PopupWindowUtils.
package com.velralio.interfaces;

public interface IValueSelectorListener extends com.velralio.myelong.interfaces.IValueSelectorListener {
}
