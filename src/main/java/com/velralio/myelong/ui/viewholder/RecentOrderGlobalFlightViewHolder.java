/*
 * Binds one recent international flight order to an inflated card: status text and colour, amount,
 * order date and one row per journey. Unlike the domestic card, it shows no trip type or city
 * header. Each row is labelled with its own route, built from Chinese city names cut to two
 * characters. Date trimming, amount formatting and the status colour mapping work as on the
 * domestic card.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.RecentFlightJourneyInfo;
import com.velralio.myelong.entity.RecentFlightOrderInfo;
import com.velralio.myelong.ui.RecentOrderFlightLinearLayout;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.List;

public class RecentOrderGlobalFlightViewHolder extends LinearLayout
{

    private Context mContext;

    /**
     * createOrderTime is read with the full pattern and shown with the date-only one.
     */
    private static final String DATE_TIME_DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private TextView statusTv;

    private TextView amountTv;

    private LinearLayout flightInfoLayout;

    private TextView orderDateTv;

    public RecentOrderGlobalFlightViewHolder( Context context )
    {
        super( context );
        mContext = context;
        View.inflate( context, R.layout.layout_recent_order_global_flight_ticket_item, this );
        initView();
    }

    private void initView()
    {
        statusTv = (TextView) findViewById( R.id.recent_order_global_flight_status );
        amountTv = (TextView) findViewById( R.id.recent_order_global_flight_amount );
        flightInfoLayout = (LinearLayout) findViewById( R.id.recent_order_global_flight_flight_infos );
        orderDateTv = (TextView) findViewById( R.id.recent_order_global_flight_order_date );
    }

    public void setDataAttachToView( RecentFlightOrderInfo flightOrderInfo )
    {
        // A null order leaves the card's previous content in place.
        if ( flightOrderInfo == null )
        {
            return;
        }
        List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;
        statusTv.setText( flightOrderInfo.orderStatusDescShow );
        statusTv.setTextColor( getResources().getColor( setStatusFontColor( flightOrderInfo.orderStatusDescShow ) ) );

        // Rows are cleared only when there are journeys to show; otherwise the old rows stay
        // attached and the layout is just hidden.
        if ( flightJourneys != null && flightJourneys.size() > 0 )
        {
            flightInfoLayout.removeAllViews();
            flightInfoLayout.setVisibility( View.VISIBLE );
            // One row per journey, in list order, with no outbound or return label.
            for ( RecentFlightJourneyInfo journeyInfo : flightJourneys )
            {
                RecentOrderFlightLinearLayout flightLayout = new RecentOrderFlightLinearLayout( mContext );
                String departDate = "";
                if ( !MyElongUtils.isEmpty( journeyInfo.departDate ) )
                {
                    // Keeps the text after the first "-", so YYYY-MM-DD becomes MM-DD; without a
                    // "-" the whole string is kept.
                    departDate = journeyInfo.departDate.substring( journeyInfo.departDate.indexOf( "-" ) + 1 );
                }
                // 展示格式：11-08 10:00到20:55
                flightLayout.setData( getMaxLengthStr( journeyInfo.departCityNameCn, 2 ) + "—"
                        + getMaxLengthStr( journeyInfo.arriveCityNameCn, 2 ), departDate + " "
                        + journeyInfo.departTime + "到" + journeyInfo.arriveTime, journeyInfo.flightNo );
                flightInfoLayout.addView( flightLayout );
            }
        }
        else
        {
            flightInfoLayout.setVisibility( View.GONE );
        }
        // Amount is formatted by the shared helper and prefixed with the yuan sign.
        amountTv.setText( "¥" + MyElongUtils.formatAmountStr( flightOrderInfo.GpayAmount ) );
        orderDateTv.setText( "下单时间 " + MyElongUtils.formatDateStringToAnotherPattern( flightOrderInfo.createOrderTime,
                DATE_TIME_DEFAULT_PATTERN, DATE_PATTERN ) );

    }

    /**
     * 获取最大长度字符串，超出部分截取，并加"..."
     */
    private String getMaxLengthStr( String str, int maxLength )
    {
        // Empty input gives an empty string; with maxLength 2, "abc" becomes "ab..." while "ab" is
        // returned unchanged.
        String resultStr = "";
        if ( MyElongUtils.isEmpty( str ) )
        {
            return resultStr;
        }
        if ( str.length() > maxLength )
        {
            resultStr = str.substring( 0, maxLength ) + "...";
        }
        else
        {
            resultStr = str;
        }
        return resultStr;
    }

    // 根据订单状态描述返回文字颜色
    private int setStatusFontColor( String statusDesc )
    {

        // Returns a colour resource id; empty text maps to black, then nine descriptions map to
        // orange, six to green, three to blue and anything else to gray.
        if ( MyElongUtils.isEmptyString( statusDesc ) )
        {
            return R.color.common_black;
        }

        String status = statusDesc.trim().toString();
        if ( status.equals( "订单处理中" ) || status.equals( "待支付" ) || status.equals( "等待支付" ) || status.equals( "待出票" )
                || status.equals( "等待出票" ) || status.equals( "部分出票" ) || status.equals( "部分退票" )
                || status.equals( "部分退款" ) || status.equals( "处理中" ) )
        {
            return R.color.recent_order_status_orange;
        }
        else if ( status.equals( "已出票" ) || status.equals( "已退票" ) || status.equals( "已退款" )
                || status.equals( "已经出票" ) || status.equals( "已经退票" ) || status.equals( "已经退款" ) )
        {
            return R.color.recent_order_status_green;
        }
        else if ( status.equals( "出票中" ) || status.equals( "退票申请中" ) || status.equals( "签转处理中" ) )
        {
            return R.color.recent_order_status_blue;
        }
        else
        {
            return R.color.recent_order_status_gray;
        }
    }

}
