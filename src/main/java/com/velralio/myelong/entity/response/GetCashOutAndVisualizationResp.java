/*
 * Holds the result of a withdrawal-progress query as a tree of public-field holders: the top level
 * has error fields, a total count and a list of WithdrawInfo records. Each WithdrawInfo nests a
 * CashOutDescribe, holding time-stamped DetailNode texts, and a CashOutFlow, whose currentNode
 * marks the reached step among its FlowNode entries. The nested classes are static and
 * Serializable, so each can be built without an outer instance.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 提现进度查询API接口返回对象
 */
public class GetCashOutAndVisualizationResp implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 错误码 **/
    public String ErrorCode;
    /** 错误描述信息 **/
    public String ErrorMessage;
    /** 是否出错 **/
    public boolean IsError;
    /** 总条数 **/
    public int totalCount;

    /**
     * May be null when no records came back; totalCount is a separate value and is not derived
     * from this list's size.
     */
    public List<WithdrawInfo> withdrawInfoList;

    public static class CashOutDescribe implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<DetailNode> detailList;
    }

    public static class DetailNode implements Serializable {
        private static final long serialVersionUID = 1L;

        public String time;

        public String detail;
    }

    public static class CashOutFlow implements Serializable {
        private static final long serialVersionUID = 1L;

        public int currentNode;

        public List<FlowNode> flow;
    }

    public static class FlowNode implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;

        public int groupid;

        public int node;
    }

    public static class WithdrawInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 提现金额 **/
        public BigDecimal amount;

        /** 户口名 **/
        public String bankAccountName;

        /** 卡号 **/
        public String bankAccountNo;

        /** 银行名称 **/
        public String bankName;

        /** 提现描述 **/
        public CashOutDescribe cashOutDescribe;

        /** 提现流程 **/
        public CashOutFlow cashOutFlow;

        /** 操作时间 **/
        public String operateTime;

        /** 支付id **/
        public String paymentId;

        /**
         * Both flags start false, so a newly built record begins closed and unclicked.
         */
        public boolean isOpen = false;

        public boolean isClicked = false;

    }

}
