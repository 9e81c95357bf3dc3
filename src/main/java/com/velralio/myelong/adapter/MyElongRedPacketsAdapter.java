/*
 * Turns a list of red-packet records into list rows, reusing row views through a RedPacketsHolder
 * kept in each view's tag. getView first fills the fields every record shows, then styles the row
 * by status: status 1 gets coloured text and a per-business badge, while status 2 and -1 get grey
 * text and the used or expired icon. The face value and its unit depend on hongbaoType. Tapping a
 * row logs an event and opens MyElongRedPacketsIntroduceActivity for that record. Tapping the use
 * button hands the record to the RedPacketUseLintener given to the constructor. The record list is
 * the caller's own list, and setData refills it in place.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongRedPacketsIntroduceActivity;
import com.velralio.myelong.base.PluginBaseActivity;
import com.velralio.myelong.entity.BusinessType;
import com.velralio.myelong.entity.RPRecordNew;
import com.velralio.utils.MVTTools;

import java.util.List;

public class MyElongRedPacketsAdapter extends BaseAdapter {
    /**
     * Page name passed to MVTTools.recordClickEvent when a row is tapped.
     */
    private final String MVT_PAGE_EVENT = "redPacketsPage";
    // 通用红包的充值类型
    private final long RED_PACKETS_CUSTOM_TYPE = 103098L;

    /**
     * Status values matching the literals 1, 2 and -1 that getView tests on record.status.
     */
    private final byte STATUS_CAN_USE = 1;
    private final byte STATUS_USED = 2;
    private final byte STATUS_OVER_DATE = -1;
 
    private Context mContext;
    private List<RPRecordNew> dataList;
    private RedPacketUseLintener mListener;

    /**
     * The list is stored by reference and must not be null, since getCount and getItem call it
     * directly; setData later mutates this same list.
     */
    public MyElongRedPacketsAdapter(Context context, List<RPRecordNew> datas, RedPacketUseLintener listener) {
        mContext = context;
        this.dataList = datas;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Every position reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketsHolder holder;

        // A fresh row inflates the layout once and caches its child views in the holder, so later
        // binds skip findViewById.
        if (convertView == null) {
            holder = new RedPacketsHolder();
            convertView = View.inflate(mContext, R.layout.layout_red_packets_list_item, null);
            holder.businessTypeTv = (TextView) convertView.findViewById(R.id.red_packets_business_type);
            // The layout's own badge background is kept so usable rows can restore it after the
            // view was reused for a row given a coloured or grey badge.
            holder.defaultBusinessTypeBg = holder.businessTypeTv.getBackground();
            holder.redPackType = (TextView) convertView.findViewById(R.id.red_packets_red_type);
            holder.activityNameTv = (TextView) convertView.findViewById(R.id.red_packets_activity_name_tv);
            holder.effectiveDateTv = (TextView) convertView.findViewById(R.id.red_packets_effective_date_tv);
            holder.faceValueTv = (TextView) convertView.findViewById(R.id.red_packets_face_value_tv);
            holder.redPackTips = (TextView) convertView.findViewById(R.id.red_packets_tips);
            holder.ceil = (TextView) convertView.findViewById(R.id.tv_ceil);
            holder.useTv = (TextView) convertView.findViewById(R.id.tv_use);
            holder.usedIv = (ImageView) convertView.findViewById(R.id.iv_used);
            holder.expiredIv = (ImageView) convertView.findViewById(R.id.iv_expire);
            holder.expiredTv = (TextView) convertView.findViewById(R.id.tv_expired);
            convertView.setTag(holder);
        }
        else {
            holder = (RedPacketsHolder) convertView.getTag();
        }

        // Final so the click listeners created below capture this position's record.
        final RPRecordNew record = dataList.get(position);
        String redType = null;
        // A couponSign of 0 picks the pack label; any other value picks the coupon label.
        if (record.couponSign == 0) {
            redType = mContext.getResources().getString(R.string.red_packets_pack);
        }
        else {
            redType = mContext.getResources().getString(R.string.red_packets_coupon);
        }
        holder.redPackType.setText(redType);
        holder.activityNameTv.setText(record.activityName);

        List<BusinessType> busTypes = record.businessTypes;
        // 国际酒店 1003 有起始日期时显示起止日期
        if (!TextUtils.isEmpty(record.validStartDate) && busTypes != null && busTypes.size() > 0
                && "1003".equals(busTypes.get(0).code)) {
            // With start S and end E this shows 有效期S至E; other rows show only the end date.
            holder.effectiveDateTv.setText("有效期" + record.validStartDate + "至" + record.validDate);
        }
        else {
            holder.effectiveDateTv.setText("有效期至：" + record.validDate);
        }

        // Cleared explicitly when there is no intro, so a reused row does not keep the previous
        // record's tips.
        if (!TextUtils.isEmpty(record.bonusIntro)) {
            holder.redPackTips.setText(record.bonusIntro);
        }
        else {
            holder.redPackTips.setText("");
        }

        // Only the visibility of expiredTv follows statusDesc, and this happens for every status;
        // its text is not set here.
        String statusDesc = record.statusDesc;
        if (!TextUtils.isEmpty(statusDesc)) {
            holder.expiredTv.setVisibility(View.VISIBLE);
        }
        else {
            holder.expiredTv.setVisibility(View.GONE);
        }
        // Stays empty unless a branch below matches a business code or the common recharge type,
        // so the badge is then blanked at the end.
        String useTypeName = "";
        // 可使用
        if (record.status == 1) {
            // The default badge background is set first, so a usable row whose code matches no
            // case, or a common-type row, keeps the layout's look.
            holder.businessTypeTv.setBackground(holder.defaultBusinessTypeBg);
            // The common recharge type overrides the business code and always shows the common
            // business name.
            if (RED_PACKETS_CUSTOM_TYPE != record.rechargeType) {
                if (busTypes != null && busTypes.size() > 0) {
                    // Only the first business type decides the badge, even when the record lists
                    // several.
                    BusinessType type = busTypes.get(0);
                    // 酒店 1001、1005
                    if ("1001".equals(type.code) || "1005".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_hotel_business_name);
                        holder.businessTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_ff5555));
                    }
                    // 国际酒店 1003
                    else if ("1003".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_globalhotel_business_name);
                        holder.businessTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_fbb927));
                    }
                    // 国内机票 1002， 国际机票1024
                    else if ("1002".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_flight_business_name);
                        holder.businessTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_21abff));
                    }
                    else if ("1024".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_global_flight_business_name);
                        holder.businessTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_21abff));
                    }
                    // 火车票 1022
                    else if ("1022".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_train_business_name);
                        holder.businessTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_02cf96));
                    }
                    // 汽车票
                    else if ("1014".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_bus_business_name);
                        holder.businessTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_5f88fb));
                    }
                }
            }
            else {
                useTypeName = mContext.getResources().getString(R.string.red_packets_common_business_name);
            }
            // Active colours are set here because a reused row may carry the grey of a used or
            // expired record.
            holder.effectiveDateTv.setTextColor(mContext.getResources().getColor(R.color.color_888888));
            holder.activityNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.faceValueTv.setTextColor(mContext.getResources().getColor(R.color.color_F75E35));
            holder.redPackType.setTextColor(mContext.getResources().getColor(R.color.color_F75E35));
            holder.ceil.setTextColor(mContext.getResources().getColor(R.color.color_F75E35));
            holder.redPackTips.setTextColor(mContext.getResources().getColor(R.color.color_888888));

            // Usable rows show the use button and hide both status icons.
            holder.useTv.setVisibility(View.VISIBLE);
            holder.usedIv.setVisibility(View.GONE);
            holder.expiredIv.setVisibility(View.GONE);
            if (record.hongbaoType == 0) {
                holder.faceValueTv.setText(record.getFaceValue() + "");
                holder.ceil.setText("元");
            }
            else if (record.hongbaoType == 1) {
                String showValueStr;
                if (busTypes != null && busTypes.size() > 0 && "1003".equals(busTypes.get(0).code)) {
                    // For business 1003 the discount is scaled by 0.1 before the 折 unit, e.g. a
                    // face value of 85 gives 8.5; other businesses show the value unchanged.
                    showValueStr = record.getFaceValue() * 0.1 + "";
                }
                else {
                    showValueStr = record.getFaceValue() + "";
                }
                holder.faceValueTv.setText(showValueStr);
                holder.ceil.setText("折");
            }
            else if (record.hongbaoType == 2 || record.hongbaoType == 3) {
                // Types 2 and 3 replace the tips with hongbaoDesc only when it is non-empty;
                // otherwise the bonusIntro text set above stays.
                if (!TextUtils.isEmpty(record.hongbaoDesc)) {
                    holder.redPackTips.setText(record.hongbaoDesc);
                }
                holder.faceValueTv.setText(record.getFaceValue() + "");
                holder.ceil.setText("元");
            }
            else {
                holder.faceValueTv.setText(record.getFaceValue() + "");
                holder.ceil.setText("元");
            }
        }
        // 已使用或者已过期
        else if (record.status == 2 || record.status == -1) {
            if (RED_PACKETS_CUSTOM_TYPE != record.rechargeType) {
                if (busTypes != null && busTypes.size() > 0) {
                    BusinessType type = busTypes.get(0);
                    // 酒店 1001、1005
                    if ("1001".equals(type.code) || "1005".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_hotel_business_name);
                    }
                    // 国际酒店 1003
                    else if ("1003".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_globalhotel_business_name);
                    }
                    // 国内机票 1002， 国际机票1024
                    else if ("1002".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_flight_business_name);
                    }
                    else if ("1024".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_global_flight_business_name);
                    }
                    // 火车票 1022
                    else if ("1022".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_train_business_name);
                    }
                    // 汽车票
                    else if ("1014".equals(type.code)) {
                        useTypeName = mContext.getResources().getString(R.string.red_packets_bus_business_name);
                    }
                }
            }
            else {
                useTypeName = mContext.getResources().getString(R.string.red_packets_common_business_name);
            }
            holder.businessTypeTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rect_b2b2b2));
            holder.effectiveDateTv.setTextColor(mContext.getResources().getColor(R.color.color_B2B2B2));
            holder.activityNameTv.setTextColor(mContext.getResources().getColor(R.color.color_B2B2B2));
            holder.faceValueTv.setTextColor(mContext.getResources().getColor(R.color.color_B2B2B2));
            holder.redPackType.setTextColor(mContext.getResources().getColor(R.color.color_B2B2B2));
            holder.ceil.setTextColor(mContext.getResources().getColor(R.color.color_B2B2B2));
            holder.redPackTips.setTextColor(mContext.getResources().getColor(R.color.color_B2B2B2));

            holder.useTv.setVisibility(View.GONE);
            // Status 2 shows the used icon; status -1 shows the expired icon.
            if (record.status == 2) {
                holder.usedIv.setVisibility(View.VISIBLE);
                holder.expiredIv.setVisibility(View.GONE);
            }
            else {
                holder.usedIv.setVisibility(View.GONE);
                holder.expiredIv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(record.bonusIntro)) {
                holder.redPackTips.setText(record.bonusIntro);
            }
            else {
                holder.redPackTips.setText("");
            }

            if (record.hongbaoType == 0) {
                holder.faceValueTv.setText(record.getFaceValue() + "");
                holder.ceil.setText("元");
            }
            else if (record.hongbaoType == 1) {
                String showValueStr;
                if (busTypes != null && busTypes.size() > 0 && "1003".equals(busTypes.get(0).code)) {
                    showValueStr = record.getFaceValue() * 0.1 + "";
                }
                else {
                    showValueStr = record.getFaceValue() + "";
                }
                holder.faceValueTv.setText(showValueStr);
                holder.ceil.setText("折");
            }
            else if (record.hongbaoType == 2 || record.hongbaoType == 3) {
                if (!TextUtils.isEmpty(record.hongbaoDesc)) {
                    holder.redPackTips.setText(record.hongbaoDesc);
                }
                holder.faceValueTv.setText(record.getFaceValue() + "");
                holder.ceil.setText("元");
            }
            else {
                holder.faceValueTv.setText(record.getFaceValue() + "");
                holder.ceil.setText("元");
            }
        }
        // Set after both branches, so it holds whatever name the status branch chose, or an empty
        // string.
        holder.businessTypeTv.setText(useTypeName);

        // A new listener is attached on each bind, replacing the one from the record this row
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MVTTools.recordClickEvent(MVT_PAGE_EVENT, "explanation");
                gotoRedPacketsPages(record);
            }

            private void gotoRedPacketsPages(RPRecordNew record) {
                Intent intent = new Intent(mContext, MyElongRedPacketsIntroduceActivity.class);
                // The intent carries the whole record under the "record" extra.
                int version = Build.VERSION.SDK_INT;
                intent.putExtra("record", record);
                // On SDK levels 15, 10 and 8 the context starts the activity directly. On every
                // other level mContext must be a PluginBaseActivity, or the cast throws
                // ClassCastException.
                if (version == 15 || version == 10 || version == 8) {
                    mContext.startActivity(intent);
                }
                else {
                    ( (PluginBaseActivity) mContext).startActivity(intent);
                }
            }
        });

        holder.useTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mListener must be non-null by the time a use button is tapped, or this throws
                // NullPointerException.
                mListener.onUseRedPacket(record);
            }
        });
        return convertView;
    }

    /**
     * A null or empty list, or a null current list, changes nothing. Otherwise the current list is
     * cleared and refilled in place, and the view is refreshed.
     */
    public void setData(List<RPRecordNew> datas) {
        if (datas != null && datas.size() > 0 && dataList != null) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag so getView can rebind without looking
     * them up again.
     */
    private class RedPacketsHolder {

        /**
         * 业务类型
         */
        TextView businessTypeTv;

        /**
         * 业务类型的默认背景
         */
        Drawable defaultBusinessTypeBg;

        /**
         * 红包类型
         */
        TextView redPackType;

        /**
         * 红包活动的名称
         */
        TextView activityNameTv;

        /**
         * 红包的有效期
         */
        TextView effectiveDateTv;

        /**
         * 红包额度
         */
        TextView faceValueTv;

        /**
         * 使用说明
         */
        TextView redPackTips;

        /**
         * 货币单位或者折扣
         */
        TextView ceil;

        /**
         * 立即使用
         */
        TextView useTv;

        /**
         * 已使用图标
         */
        ImageView usedIv;

        /**
         * 已过期图标
         */
        ImageView expiredIv;

        /**
         * 过期文字介绍
         */
        TextView expiredTv;
    }

    /**
     * Callback the host implements to act when the use button of a row is tapped.
     */
    public interface RedPacketUseLintener {
        public void onUseRedPacket(RPRecordNew record);
    }
}
