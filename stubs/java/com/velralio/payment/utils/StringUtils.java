// Stand-in for the host payment library's StringUtils: the same checks as the module's own
// com.velralio.myelong.utils.StringUtils, which backs it.
package com.velralio.payment.utils;

public class StringUtils extends com.velralio.myelong.utils.StringUtils {
	private StringUtils() {
	}
}
