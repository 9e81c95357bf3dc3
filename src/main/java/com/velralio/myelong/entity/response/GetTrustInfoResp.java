/*
 * Carries the reply to a request for bill and credit-line data as nested plain beans, with a
 * getter and setter for each field and no other logic. The top level holds a result code, error
 * text, redirect URL, server address and a long value. It also nests one bill section and one
 * credit section. The bill section holds a list of per-channel bill entries. Every value is stored
 * by its setter and read back unchanged; nothing here checks or combines them.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;

import java.util.List;

//授信获取账单和额度 返回的信息
public class GetTrustInfoResp extends BaseResponse{

    /**
     * redirect_url :
     * bill_data : {"bill_list":[{"block_amount":1200,"channel_id":"","channel_name":"2号新行贷","freeze_amount":300}],"rep_code":"","rep_info":""}
     * credit_data : {"can_buy":true,"can_show":true,"channel_id":"0","contract_name":"","credit_line_available":21000,"credit_status":2,"elong_available":8823,"limit_days":1096,"need_calc":false,"rep_code":"","rep_info":"OK!","third_party_available":48000}
     * error_info : 用户授信已失效
     * nextApplyTimeUnit : 1494409625026
     * rep_code : 00000000
     * server_ip :
     */

    private BillDataBean bill_data;
    /**
     * Object fields such as this one and bill_data stay null until their setter is called, so a
     * caller must null-check before reaching into the nested section.
     */
    private CreditDataBean credit_data;
    private String error_info;
    /**
     * A primitive long, so it reads 0 when never set; zero cannot be told apart from a missing
     * value.
     */
    private long nextApplyTimeUnit;
    /**
     * Top-level result code. The bill section, the credit section and each bill entry carry their
     * own rep_code, so this value is independent of those nested codes.
     */
    private String rep_code;

    /**
     * Declared apart from the other fields but handled the same way: plain strings that are null
     * until set.
     */
    private String redirect_url;
    private String server_ip;

    /**
     * Accessor names keep the underscores of the field names, so the JavaBeans property names
     * derived from them (redirect_url, bill_data, credit_data and so on) match the keys in the
     * sample above.
     */
    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public BillDataBean getBill_data() {
        return bill_data;
    }

    public void setBill_data(BillDataBean bill_data) {
        this.bill_data = bill_data;
    }

    public CreditDataBean getCredit_data() {
        return credit_data;
    }

    public void setCredit_data(CreditDataBean credit_data) {
        this.credit_data = credit_data;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public long getNextApplyTimeUnit() {
        return nextApplyTimeUnit;
    }

    public void setNextApplyTimeUnit(long nextApplyTimeUnit) {
        this.nextApplyTimeUnit = nextApplyTimeUnit;
    }

    public String getRep_code() {
        return rep_code;
    }

    public void setRep_code(String rep_code) {
        this.rep_code = rep_code;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    /**
     * Bill section: its own status code and text plus the list of bill entries. The list is stored
     * and returned as the same reference, so changes made through getBill_list affect this bean.
     */
    public static class BillDataBean {
        /**
         * bill_list : [{"block_amount":1200,"channel_id":"","channel_name":"2号新行贷","freeze_amount":300}]
         * rep_code :
         * rep_info :
         */

        private String rep_code;
        private String rep_info;
        /**
         * Null until set; a null list and an empty list are different states that a caller has to
         * handle.
         */
        private List<BillListBean> bill_list;

        public String getRep_code() {
            return rep_code;
        }

        public void setRep_code(String rep_code) {
            this.rep_code = rep_code;
        }

        public String getRep_info() {
            return rep_info;
        }

        public void setRep_info(String rep_info) {
            this.rep_info = rep_info;
        }

        public List<BillListBean> getBill_list() {
            return bill_list;
        }

        public void setBill_list(List<BillListBean> bill_list) {
            this.bill_list = bill_list;
        }

        /**
         * One bill entry per channel, carrying a channel id and name, two amounts, and an
         * entry-level status code and text.
         */
        public static class BillListBean {
            /**
             * block_amount : 1200
             * channel_id :
             * channel_name : 2号新行贷
             * freeze_amount : 300
             */

            private double block_amount;
            private String channel_id;
            private String channel_name;
            /**
             * freeze_amount is an int while block_amount is a double, so summing them widens to
             * double; with the sample values 1200 and 300 the sum is 1500.0.
             */
            private int freeze_amount;
            /**
             * Entry-level status fields that the sample above does not list; they stay null when
             * never set.
             */
            private String rep_code;
            private String rep_info;


            public String getRep_code() {
                return rep_code;
            }

            public void setRep_code(String rep_code) {
                this.rep_code = rep_code;
            }

            public String getRep_info() {
                return rep_info;
            }

            public void setRep_info(String rep_info) {
                this.rep_info = rep_info;
            }



            public double getBlock_amount() {
                return block_amount;
            }

            public void setBlock_amount(double block_amount) {
                this.block_amount = block_amount;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public String getChannel_name() {
                return channel_name;
            }

            public void setChannel_name(String channel_name) {
                this.channel_name = channel_name;
            }

            public int getFreeze_amount() {
                return freeze_amount;
            }

            public void setFreeze_amount(int freeze_amount) {
                this.freeze_amount = freeze_amount;
            }
        }
    }

    /**
     * Credit section: display and purchase flags, several available amounts held as doubles, an
     * int status, an int day count, and the section's own status code and text.
     */
    public static class CreditDataBean {
        /**
         * can_buy : true
         * can_show : true
         * channel_id : 0
         * contract_name :
         * credit_line_available : 21000
         * credit_status : 2
         * elong_available : 8823
         * limit_days : 1096
         * need_calc : false
         * rep_code :
         * rep_info : OK!
         * third_party_available : 48000
         */

        private boolean can_buy;
        private boolean can_show;
        private String channel_id;
        private String contract_name;
        private double credit_line_available;
        /**
         * A bare int code with no named constants in this class; 0 is also what it reads when
         * never set.
         */
        private int credit_status;
        private double elong_available;
        private int limit_days;
        /**
         * Reads false when never set, as can_buy and can_show do.
         */
        private boolean need_calc;
        private String rep_code;
        private String rep_info;
        private double third_party_available;

        /**
         * Boolean accessors use the is prefix, so the JavaBeans property here is can_buy, matching
         * the sample key.
         */
        public boolean isCan_buy() {
            return can_buy;
        }

        public void setCan_buy(boolean can_buy) {
            this.can_buy = can_buy;
        }

        public boolean isCan_show() {
            return can_show;
        }

        public void setCan_show(boolean can_show) {
            this.can_show = can_show;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getContract_name() {
            return contract_name;
        }

        public void setContract_name(String contract_name) {
            this.contract_name = contract_name;
        }

        public double getCredit_line_available() {
            return credit_line_available;
        }

        public void setCredit_line_available(double credit_line_available) {
            this.credit_line_available = credit_line_available;
        }

        public int getCredit_status() {
            return credit_status;
        }

        public void setCredit_status(int credit_status) {
            this.credit_status = credit_status;
        }

        public double getElong_available() {
            return elong_available;
        }

        public void setElong_available(double elong_available) {
            this.elong_available = elong_available;
        }

        public int getLimit_days() {
            return limit_days;
        }

        public void setLimit_days(int limit_days) {
            this.limit_days = limit_days;
        }

        public boolean isNeed_calc() {
            return need_calc;
        }

        public void setNeed_calc(boolean need_calc) {
            this.need_calc = need_calc;
        }

        public String getRep_code() {
            return rep_code;
        }

        public void setRep_code(String rep_code) {
            this.rep_code = rep_code;
        }

        public String getRep_info() {
            return rep_info;
        }

        public void setRep_info(String rep_info) {
            this.rep_info = rep_info;
        }

        public double getThird_party_available() {
            return third_party_available;
        }

        public void setThird_party_available(double third_party_available) {
            this.third_party_available = third_party_available;
        }
    }
}
