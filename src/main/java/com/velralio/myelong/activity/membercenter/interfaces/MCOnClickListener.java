package com.velralio.myelong.activity.membercenter.interfaces;

/**
 * Tap on "view member details" of a member-rank card.
 */
public interface MCOnClickListener {
    void onClick();
}
