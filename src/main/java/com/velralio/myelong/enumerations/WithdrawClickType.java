/*
 * Enum giving BANCK_CLICK, PROVICE_CLICK, CITY_CLICK and ID_CARD_CLICK the codes 1 to 4.
 */
package com.velralio.myelong.enumerations;

public enum WithdrawClickType {

	BANCK_CLICK(1), PROVICE_CLICK(2), CITY_CLICK(3), ID_CARD_CLICK(4);

	private int value;

	private WithdrawClickType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
