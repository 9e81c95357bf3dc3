/*
 * Request naming one student record by owner card number and student id.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class DeleteStudentReq extends RequestOption {
    public long cardNo;
    public long studentId;
}
