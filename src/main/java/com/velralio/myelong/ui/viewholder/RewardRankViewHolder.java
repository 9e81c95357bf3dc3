/*
 * A LinearLayout row in a reward ranking list that shows rank, portrait, badge, nickname and
 * reward points. The constructor first builds image options that fall back to male_icon when a
 * portrait URL is empty or fails to load, then inflates layout_reward_rank_item and binds the
 * fields. attachDataToView shapes the row by its 0-based position: the top three get a colored
 * "NO.n" label, a portrait and a badge, and every later row gets "n." with no portrait.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.RewardRecord;
import com.velralio.myelong.ui.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RewardRankViewHolder extends LinearLayout {

    /**
     * Kept only so inflateLayout can create a LayoutInflater. options is built once here and
     * reused for every portrait load in this row.
     */
    private Context mContext;
    private DisplayImageOptions options;

    public RewardRankViewHolder(Context context) {
        super(context);
        mContext = context;
        // Empty-URI and failed loads both use male_icon, so a top-three row always shows some
        // portrait.
        options = new DisplayImageOptions.Builder()
	        .showImageForEmptyUri(getResources().getDrawable(R.drawable.male_icon))
         	.showImageOnFail(getResources().getDrawable(R.drawable.male_icon))
         .build();
        // The @Bind fields are declared after the constructor but have no initializers, so the
        // values ButterKnife sets during this call stay in place.
        inflateLayout();
    }

    // 分割线
    @Bind(R.id.view_reward_rank_separator)
    View separatorView;
    // 排名
    @Bind(R.id.tv_reward_rank_num)
    TextView rankNumTv;
    // 头像容器
    @Bind(R.id.fl_reward_rank_portrait_layout)
    FrameLayout portraitLayout;
    // 头像
    @Bind(R.id.civ_reward_rank_portrait)
    CircleImageView portraitIv;
    // 徽章icon
    @Bind(R.id.iv_reward_rank_icon)
    ImageView rankIconIv;
    // 昵称
    @Bind(R.id.tv_reward_rank_name)
    TextView nameTv;
    // 里程数
    @Bind(R.id.tv_reward_rank_point)
    TextView pointTv;

    /**
     * 加载item的布局
     * */
    private void inflateLayout() {
        // Inflating with this as the root returns this row, so ButterKnife searches the new
        // children for the bound ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_reward_rank_item, this);
        ButterKnife.bind(this, view);
    }

    /**
     * 往item填入数据
     * @param rewardRank 数据
     *
     * 当position < 3，即是前三名时：
     * 1.名次编号设置成 NO.# 的形式；
     * 2.显示头像和各名次的徽章icon；
     *
     * 其余名次：
     * 1.显示顶部分割线；
     * 2.名次编号设置成 #. 的形式；
     * 3.头像容器设置为GONE；
     */
    public void attachDataToView(final RewardRecord rewardRank, final int position) {

        // position is 0-based. For example, position 0 shows "NO.1" with badge reward_rank_1 and
        // no separator, while position 3 shows "4." with its portrait container hidden.
        if (position < 3) {
            rankNumTv.setText("NO." + (position + 1));
            rankNumTv.setTextColor(getResources().getColor(R.color.color_637FBC));
            // 显示头像容器
            portraitLayout.setVisibility(VISIBLE);
            // 加载头像
            ImageLoader.getInstance().displayImage(rewardRank.rewarderPic, portraitIv, options);

            // 分割线
            if (position == 0) {
                // Only the very first row hides the separator. Rows 1 and 2 show it explicitly,
                // because a reused row may earlier have been row 0.
                separatorView.setVisibility(GONE);
                // 各名次的徽章icon
                rankIconIv.setImageResource(R.drawable.reward_rank_1);
            } else if (position == 1) {
                separatorView.setVisibility(VISIBLE);
                rankIconIv.setImageResource(R.drawable.reward_rank_2);
            } else if (position == 2) {
                separatorView.setVisibility(VISIBLE);
                rankIconIv.setImageResource(R.drawable.reward_rank_3);
            }

        } else {
            // The separator, the portrait container and the label color are all reset here, so a
            // row reused from a top-three item does not keep its portrait or highlight color.
            separatorView.setVisibility(VISIBLE);
            portraitLayout.setVisibility(GONE);
            rankNumTv.setText((position + 1) + ".");
            rankNumTv.setTextColor(getResources().getColor(R.color.color_333333));
        }

        // 昵称
        nameTv.setText(rewardRank.rewarderNickName);
        // 赞赏的里程数
        pointTv.setText(rewardRank.rewardPoint + "里程");
    }
}
