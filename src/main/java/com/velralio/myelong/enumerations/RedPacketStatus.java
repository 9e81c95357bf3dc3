/*
 * Enum with status codes -1, 1 and 2; no constant has the code 0.
 */
package com.velralio.myelong.enumerations;

public enum RedPacketStatus {

	RED_PACKET_OUT_DATE_STATUS(-1), RED_PACKET_CAN_USE_STATUS(1), RED_PACKET_USED_STATUS(
			2);

	private int value;

	private RedPacketStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
