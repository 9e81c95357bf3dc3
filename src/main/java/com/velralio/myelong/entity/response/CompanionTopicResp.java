/*
 * Response adding a list of CompanionTopic entries to the BaseResponse fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.CompanionTopic;

import java.util.List;

/**
 * 同行话题列表
 */

public class CompanionTopicResp extends BaseResponse {

    public List<CompanionTopic> topicList;

}
