/*
 * A LinearLayout row for one reward record: the nickname, a points line of the form 打赏了N里程, and
 * the reward time formatted as yyyy-MM-dd, with the separator hidden only for position 0. The
 * constructor stores the context, inflates layout_reward_record_item into this view and binds the
 * fields with ButterKnife. attachDataToView then overwrites every bound view on each call.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.RewardRecord;
import com.velralio.myelong.utils.MyElongUtils;

public class RewardRecordViewHolder extends LinearLayout {

    /**
     * Used only by inflateLayout to get a LayoutInflater.
     */
    private Context mContext;

    public RewardRecordViewHolder(Context context) {
        super(context);
        mContext = context;
        // The @Bind fields below have no initializers, so the views set by this call are not
        // overwritten afterwards.
        inflateLayout();
    }

    // 分割线
    @Bind(R.id.view_reward_record_separator)
    View separatorView;

    // 昵称
    @Bind(R.id.tv_reward_record_name)
    TextView nameTv;

    // 赞赏的里程数
    @Bind(R.id.tv_reward_record_point)
    TextView pointTv;

    // 赞赏日期
    @Bind(R.id.tv_reward_record_date)
    TextView dateTv;

    /**
     * 加载item布局
     * */
    private void  inflateLayout() {
        // With this as the root, the inflate returns this row, so ButterKnife finds the record
        // views among its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_reward_record_item, this);
        ButterKnife.bind(this, view);
    }

    /**
     * 往item填入数据
     * @param rewardRecord 数据
     */
    public void attachDataToView(final RewardRecord rewardRecord, final int position) {
        //分割线
        separatorView.setVisibility(position == 0 ? GONE : VISIBLE);

        // 昵称
        nameTv.setText(rewardRecord.rewarderNickName);
        // 赞赏的里程数
        pointTv.setText("打赏了" + rewardRecord.rewardPoint + "里程");
        // 赞赏的日期
        dateTv.setText(MyElongUtils.formatDateToString(rewardRecord.rewardTime, "yyyy-MM-dd"));
    }
}
