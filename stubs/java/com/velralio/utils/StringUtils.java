// Stand-in for the host app's com.velralio.utils.StringUtils: the same checks as the module's own
// com.velralio.myelong.utils.StringUtils, which backs it.
package com.velralio.utils;

public class StringUtils extends com.velralio.myelong.utils.StringUtils {
	private StringUtils() {
	}
}
