package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;

/**
 * Anti-fraud check before a withdrawal: 1 the member may go on, 0 blocked.
 */
public class ValidateFraudResp extends BaseResponse {

    private int validateFraudStatus;

    public int getValidateFraudStatus() {
        return validateFraudStatus;
    }

    public void setValidateFraudStatus(int validateFraudStatus) {
        this.validateFraudStatus = validateFraudStatus;
    }
}
