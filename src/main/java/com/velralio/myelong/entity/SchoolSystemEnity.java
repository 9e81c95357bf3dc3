/*
 * Pairs a school system value for display with its server form, both set by the only constructor.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class SchoolSystemEnity implements Serializable {

	public SchoolSystemEnity(String schoolSystem4Ui, String schoolSystem4Server) {
		super();
		this.schoolSystem4Ui = schoolSystem4Ui;
		this.schoolSystem4Server = schoolSystem4Server;
	}

	public String schoolSystem4Ui;

	public String schoolSystem4Server;
}
