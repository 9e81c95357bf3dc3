package com.velralio.myelong.entity.others;

/**
 * 额外信息，用来携带额外的信息
 */
public interface ExtraI {
}
