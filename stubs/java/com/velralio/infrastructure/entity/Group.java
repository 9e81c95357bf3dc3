// Stand-in for the host app's infrastructure library: Group, a typed list.
package com.velralio.infrastructure.entity;

import java.util.ArrayList;

public class Group<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
