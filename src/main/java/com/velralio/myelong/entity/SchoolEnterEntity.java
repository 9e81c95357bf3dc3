/*
 * Pairs a school start time as shown on screen with the form sent to the server; the constructor
 * sets both.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 入学时间
 */
public class SchoolEnterEntity implements Serializable {

	public SchoolEnterEntity(String enterSchool4Ui, String enterSchool4Server) {
		super();
		this.enterSchool4Ui = enterSchool4Ui;
		this.enterSchool4Server = enterSchool4Server;
	}

	public String enterSchool4Ui;

	public String enterSchool4Server;
}
