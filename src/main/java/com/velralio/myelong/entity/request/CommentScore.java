/*
 * Serializable set of five integer review scores where zero means unfilled, with all-filled,
 * none-filled and field-by-field equality checks.
 */
package com.velralio.myelong.entity.request;

import java.io.Serializable;

/**
 * 点评评分
 *
 */
public class CommentScore implements Serializable {

    private static final long serialVersionUID = 1L;

    public int positionScore; // 位置分

    public int facilityScore; // 设施分

    public int serviceScore; // 服务分

    public int sanitationScore; // 卫生分

    public int costScore; // 超值分

    /**
     * True only if every score is non-zero; position 5 with cost 0 gives false.
     */
    public boolean isAllFill() {
        return (positionScore != 0 && facilityScore != 0 && serviceScore != 0 && sanitationScore != 0 && costScore != 0) ? true
                : false;
    }

    public boolean isNonFill() {
        return (positionScore == 0 && facilityScore == 0 && serviceScore == 0 && sanitationScore == 0 && costScore == 0) ? true
                : false;
    }

    /**
     * Overloads equals(Object) with a CommentScore parameter, so it runs only when the argument's
     * static type is CommentScore; a null argument throws NullPointerException.
     */
    public boolean equals(CommentScore commentScore){
        if(positionScore == commentScore.positionScore &&
                facilityScore == commentScore.facilityScore &&
                costScore == commentScore.costScore &&
                serviceScore == commentScore.serviceScore &&
                sanitationScore == commentScore.sanitationScore ){
            return true;
        }
        return false;
    }

}
