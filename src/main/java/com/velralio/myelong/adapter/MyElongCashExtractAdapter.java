/*
 * Backs a list of withdrawal records. Each row shows the amount, payee, bank, account and submit
 * time, a horizontal node bar built from cashFlow, and a log of withdrawDetail steps that can be
 * expanded or collapsed. getView binds a recycled row through its holder, then processNodeFlow
 * fills the node bar and addCashProcessData fills the log. addPushPullClickListener rebinds the
 * arrow so a tap flips the record's isClicked and isOpen flags and rebuilds only that row's log.
 * Those flags live on the WithdrawInfo objects in data, so the expanded state survives view
 * recycling, and setData either replaces or appends to data before refreshing.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.response.WithdrawDetail;
import com.velralio.myelong.entity.response.WithdrawInfo;
import com.velralio.myelong.ui.MyElongHorizontalProgressView;

import java.util.ArrayList;
import java.util.List;

public class MyElongCashExtractAdapter extends BaseAdapter {

    /**
     * Created once in the constructor and never reassigned; setData only clears and appends, so
     * getCount and the click listeners always read the current records.
     */
    private List<WithdrawInfo> data;
    private Context mContext;

    public MyElongCashExtractAdapter(Context context) {
        mContext = context;
        data = new ArrayList<WithdrawInfo>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CashExtractHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag, so every view below must be reset on each bind or it keeps the
        // previous record's state.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.myelong_cash_extract_list_item, null);
            holder = new CashExtractHolder();
            holder.processNodeView = (MyElongHorizontalProgressView) convertView.findViewById(R.id.cash_extract_process_flow);
            holder.extractMoney = (TextView) convertView.findViewById(R.id.cash_extract_money);
            holder.receiverName = (TextView) convertView.findViewById(R.id.cash_extract_receiver_name);
            holder.receiveBank = (TextView) convertView.findViewById(R.id.cash_extract_receive_bank);
            holder.receiveAccount = (TextView) convertView.findViewById(R.id.cash_extract_receive_account);
            holder.submitTime = (TextView) convertView.findViewById(R.id.cash_extract_submit_time);
            holder.processLayout = (LinearLayout) convertView.findViewById(R.id.cash_extract_process_layout);
            holder.noResults = (TextView) convertView.findViewById(R.id.cash_extract_process_no_results);
            holder.pushPullBtn = (ImageView) convertView.findViewById(R.id.push_pull_btn);
            convertView.setTag(holder);
        } else {
            holder = (CashExtractHolder) convertView.getTag();
        }
        WithdrawInfo extractInfo = data.get(position);
        // The node bar is rebuilt only when cashFlow passes the checks in processNodeFlow;
        // otherwise the bar is left empty.
        processNodeFlow(holder, extractInfo);
        // The amount is shown as plain text with 元 appended, e.g. an amount of 100 shows as 100元.
        holder.extractMoney.setText(extractInfo.amount + "元");
        holder.receiverName.setText(extractInfo.name);
        holder.receiveBank.setText(extractInfo.bankName);
        holder.receiveAccount.setText(extractInfo.account);
        holder.submitTime.setText(extractInfo.createTime);
        if (extractInfo.withdrawDetail == null || extractInfo.withdrawDetail.size() <= 0) { // 当前提现没流程
            holder.noResults.setVisibility(View.VISIBLE);
            holder.processLayout.setVisibility(View.GONE);
            holder.pushPullBtn.setVisibility(View.GONE);
        } else { // 当前提现有流程
            // The arrow is shown only when the list holds more than one record and this record has
            // more than one step. With a single record, row 0 is drawn expanded by default in
            // addCashProcessData, so it needs no toggle.
            List<WithdrawDetail> detailNodes = extractInfo.withdrawDetail;
            if (getCount() == 1) { // 只有一个提现流程，隐藏pushPullBtn
                holder.pushPullBtn.setVisibility(View.GONE);
            } else { // 有多个提现流程
                if (detailNodes.size() == 1) { // 流程里只有一个流程节点
                    holder.pushPullBtn.setVisibility(View.GONE);
                } else { // 流程里有多个流程节点
                    holder.pushPullBtn.setVisibility(View.VISIBLE);
                }
            }
            // The log is filled before the listener is attached. The listener captures this
            // position and node list and is replaced on every bind, so a recycled row never
            // toggles another record.
            addCashProcessData(position, holder, detailNodes);
            addPushPullClickListener(position, holder, detailNodes);
            holder.noResults.setVisibility(View.GONE);
            holder.processLayout.setVisibility(View.VISIBLE);
        }

        // Asks the parent to lay out again, since the row height depends on how many log rows were
        // just added.
        parent.requestLayout();
        return convertView;
    }

    /**
     * 点击推拉按钮后的回调
     *
     * @param position
     * @param holder
     * @param detailNodes
     */
    private void addPushPullClickListener(final int position, final CashExtractHolder holder,
                                          final List<WithdrawDetail> detailNodes) {
        // A tap marks the record as user-toggled, flips isOpen and redraws only this row's log in
        // place, without calling notifyDataSetChanged.
        holder.pushPullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 data.get(position).isClicked = true;
                 data.get(position).isOpen = !data.get(position).isOpen;
                 addCashProcessData(position, holder, detailNodes);
            }
        });
    }

    /**
     * 将提现流程数据添加到目标layout里
     *
     * @param position
     * @param holder
     * @param detailNodes
     */
    private void addCashProcessData(int position, CashExtractHolder holder,
                                    List<WithdrawDetail> detailNodes) {
        // Before any tap the default depends on position: row 0 shows the up arrow and its full
        // log, and every other row shows the down arrow and only its first step. After a tap,
        // isOpen alone decides.
        if(!data.get(position).isClicked) {
             holder.pushPullBtn.setImageResource(position == 0 ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
        } else {
             holder.pushPullBtn.setImageResource(data.get(position).isOpen ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
        }
        // Old log rows are cleared first because the container is reused across records and across
        // toggles.
        holder.processLayout.removeAllViews();
        for (int i = 0; i < detailNodes.size(); i++) {
            // The first step is always drawn, in blue; later steps are gray and drawn only when
            // the row is expanded. A collapsed row with 3 steps shows just step 0, because the
            // loop returns at i = 1.
            if (i == 0) {
                holder.processLayout.addView(newProcessLogLayout(detailNodes.get(i).createTime, detailNodes.get(i).desc,
                        R.color.common_text_blue));
            } else {
                if((!data.get(position).isClicked && position > 0) || (data.get(position).isClicked && !data.get(position).isOpen)) {
                    return;
                }
                holder.processLayout.addView(newProcessLogLayout(detailNodes.get(i).createTime, detailNodes.get(i).desc,
                        R.color.common_text_gray));
            }
        }
    }

    /**
     * 处理提现流程节点
     *
     * @param holder
     * @param extractInfo
     */
    private void processNodeFlow(CashExtractHolder holder, WithdrawInfo extractInfo) {
        // The bar is cleared up front so a recycled row never keeps nodes from a previous record,
        // even when the checks below fail.
        holder.processNodeView.clearAllNode();
        // currentNode must be below the node count; a negative value still passes the check and
        // draws every node gray.
        if (extractInfo.cashFlow != null && extractInfo.cashFlow.flow != null && extractInfo.cashFlow.flow.size() > 0
                && extractInfo.cashFlow.currentNode < extractInfo.cashFlow.flow.size()) {
            int currentNode = extractInfo.cashFlow.currentNode;
            int resid = 0;
            int leftLineColorId = 0;
            int rightLineColorId = 0;
            holder.processNodeView.clearAllNode();
            for (int i = 0; i < extractInfo.cashFlow.flow.size(); i++) {
                // Nodes before currentNode get a blue icon and blue lines, the current node a blue
                // icon with a blue left and gray right line, and later nodes are all gray. With 4
                // nodes and currentNode 1, node 0 is fully blue, node 1 is half blue, and nodes 2
                // and 3 are gray.
                if (i < currentNode) {
                    resid = R.drawable.common_horizontal_flow_blue_icon;
                    leftLineColorId = R.color.common_flow_blue;
                    rightLineColorId = R.color.common_flow_blue;
                } else if (i == currentNode) {
                    resid = R.drawable.common_horizontal_flow_blue_icon;
                    leftLineColorId = R.color.common_flow_blue;
                    rightLineColorId = R.color.common_flow_gray;
                } else {
                    resid = R.drawable.common_horizontal_flow_gray_icon;
                    leftLineColorId = R.color.common_flow_gray;
                    rightLineColorId = R.color.common_flow_gray;
                }
                holder.processNodeView.addNode(resid, extractInfo.cashFlow.flow.get(i).nodeName, leftLineColorId,
                        rightLineColorId);
            }
        }
    }

    /**
     * 动态生成提现流程界面
     *
     * @param time
     * @param desc
     * @param colorId
     * @return
     */
    public View newProcessLogLayout(String time, String desc, int colorId) {
        // Inflates one log row. colorId is a color resource id that is resolved here, not an ARGB
        // value.
        RelativeLayout layout = (RelativeLayout) View.inflate(mContext, R.layout.myelong_cash_extract_process_layout, null);
        TextView timeView = (TextView) layout.findViewById(R.id.operate_time);
        timeView.setText(time);
        timeView.setTextColor(mContext.getResources().getColor(colorId));
        TextView descView = (TextView) layout.findViewById(R.id.operate_desc);
        descView.setText(desc);
        descView.setTextColor(mContext.getResources().getColor(colorId));
        return layout;
    }

    /**
     * isLoadMore false replaces the records and true appends the next page. infos must not be
     * null, because ArrayList.addAll throws on null.
     */
    public void setData(List<WithdrawInfo> infos, boolean isLoadMore) {
        if (!isLoadMore) {
            data.clear();
        }
        data.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * One per inflated row, kept in the row's tag so findViewById runs only at inflation.
     */
    class CashExtractHolder {
        MyElongHorizontalProgressView processNodeView; // 流程节点
        TextView extractMoney; // 提现金额
        TextView receiverName; // 收款人姓名
        TextView receiveBank; // 银行
        TextView receiveAccount; // 账号
        TextView submitTime; // 提交时间
        LinearLayout processLayout; // 提现流程
        TextView noResults; // 暂无流程信息
        ImageView pushPullBtn; // 推拉按钮
    }
}
