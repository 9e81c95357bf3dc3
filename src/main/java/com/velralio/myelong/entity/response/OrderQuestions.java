/*
 * A message prefix and a list of question strings.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class OrderQuestions implements Serializable {
	public String prefixMsg;
	public List<String> questions;
}
