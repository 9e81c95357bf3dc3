/*
 * Enum assigning four member levels the codes 1 to 4, so each getValue is ordinal plus one.
 */
package com.velralio.myelong.enumerations;

public enum MemberLevelType {
	
	 MEMBER_FIRST_LEVEL(1),MEMBER_SECOND_LEVEL(2),MEMBER_THIRD_LEVEL(3),MEMBER_FOURTH_LEVEL(4);

	    private int value;

	    private MemberLevelType(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return value;
	    }
}
