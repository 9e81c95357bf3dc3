/*
 * Pairs the Flow list with the current node; currentNode is 0 until set, which is outside the
 * listed range 1 to 4.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.response.Flow;

import java.io.Serializable;
import java.util.List;

/**
 * 现金流的总和
 *
 */
public class CashFlow implements Serializable
{
    public List<Flow> flow;

    /** LLT_RESULT.currentNode
     * 1. 返现认领   2.正在赶往   3. 返现达成  4.返现失败
     **/
    public int currentNode;

}
