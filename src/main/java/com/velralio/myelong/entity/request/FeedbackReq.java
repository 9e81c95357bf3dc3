/*
 * Feedback request with uploaded image results, a mobile number, text content and an email.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.UploadImageResult;

import java.util.List;

public class FeedbackReq extends RequestOption  {

    public List<UploadImageResult> imgUrlList;

    public String MobileNo;

    public String Content;

    public String Email;

}
