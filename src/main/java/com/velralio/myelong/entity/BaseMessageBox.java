/*
 * Summary of one public-account message thread. The string fields start as empty strings rather
 * than null, so on a fresh instance only userInfo is null and messageCount is 0.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * @description 基础消息盒子，与IM服务保持一致
 */
    
public class BaseMessageBox implements Serializable {
    public String publicNumberNameId = "";//LLT_RESULT.content[].publicNumberNameId，公众号Id
    public String publicNumberName = "";  //LLT_RESULT.content[].publicNumberName，公众号名称 （存在没有名称的公众号）
    public int messageCount;              //LLT_RESULT.content[].messageCount，消息总数（未读）
    public String latestContent = "";     //LLT_RESULT.content[].latestContent，最新一条的消息内容
    public String latestTime = "";        //LLT_RESULT.content[].latestTime，最新一条消息更新时间
    public UserInfoForEChat userInfo;     //LLT_RESULT.content[].userInfo，ECHAT的用户信息
}
