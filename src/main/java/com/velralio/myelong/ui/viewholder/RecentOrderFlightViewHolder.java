/*
 * Binds one recent flight order to an inflated card: status text coloured by its value, departure
 * and arrival cities, amount, order date and one row per journey. The marker drawn beside the
 * destination depends on the trip type, and the trip-type label is shown only for round trips.
 * Each journey row gets a direction label, a shortened date with times, and the flight number.
 * Status colours come from fixed lists of status strings, each mapped to a colour resource.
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

public class RecentOrderFlightViewHolder extends LinearLayout
{

    private Context mContext;

    /**
     * createOrderTime is parsed with the full date-time pattern and shown with the date-only
     * pattern below, so the clock part is dropped.
     */
    private static final String DATE_TIME_DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private TextView statusTv;

    private TextView startPlaceTv;

    private TextView destPlaceTv;

    private TextView flightTypeTv;

    private TextView amountTv;

    private LinearLayout flightInfoLayout;

    private TextView orderDateTv;

    public RecentOrderFlightViewHolder( Context context )
    {
        super( context );
        mContext = context;
        View.inflate( context, R.layout.layout_recent_order_flight_ticket_item, this );
        initView();
    }

    private void initView()
    {
        statusTv = (TextView) findViewById( R.id.recent_order_flight_status );
        startPlaceTv = (TextView) findViewById( R.id.recent_order_flight_start_place );
        destPlaceTv = (TextView) findViewById( R.id.recent_order_flight_dest_place );
        flightTypeTv = (TextView) findViewById( R.id.recent_order_flight_type );
        amountTv = (TextView) findViewById( R.id.recent_order_flight_amount );
        flightInfoLayout = (LinearLayout) findViewById( R.id.recent_order_flight_flight_infos );
        orderDateTv = (TextView) findViewById( R.id.recent_order_flight_order_date );
    }

    public void setDataAttachToView( RecentFlightOrderInfo flightOrderInfo )
    {
        // A null order leaves whatever the card showed before.
        if ( flightOrderInfo == null )
        {
            return;
        }
        List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;
        statusTv.setText( flightOrderInfo.orderStatusDescShow );
        // setStatusFontColor yields a colour resource id, resolved to an actual colour here.
        statusTv.setTextColor( getResources().getColor( setStatusFontColor( flightOrderInfo.orderStatusDescShow ) ) );
        startPlaceTv.setText( flightOrderInfo.departCityName );
        destPlaceTv.setText( flightOrderInfo.arriveCityName );
        // Default marker; only a ROUND trip replaces it with the start-and-end marker.
        int start_dest_drawable = R.drawable.recent_order_start;
        if ( flightJourneys != null && flightJourneys.size() > 0 )
        {
            // Old rows are removed only in this branch; with no journeys the old rows stay
            // attached but hidden.
            flightInfoLayout.removeAllViews();
            flightInfoLayout.setVisibility( View.VISIBLE );
            // Matching ignores case; a trip type that is neither value leaves the marker at its
            // default and the trip-type label at whatever visibility it had before.
            if ( "ONE_WAY".equalsIgnoreCase( flightOrderInfo.tripType ) )
            {
                flightTypeTv.setVisibility( View.GONE );
                start_dest_drawable = R.drawable.recent_order_start;
            }
            else if ( "ROUND".equalsIgnoreCase( flightOrderInfo.tripType ) )
            {
                start_dest_drawable = R.drawable.recent_order_start_end;
                flightTypeTv.setVisibility( View.VISIBLE );
            }
            for ( int i = 0 ; i < flightJourneys.size() ; i++ )
            {
                RecentOrderFlightLinearLayout flightLayout = new RecentOrderFlightLinearLayout( mContext );
                String descStr = "";
                // The first journey is labelled 去 and every later one 返, so with three journeys
                // the second and third both read 返.
                if ( i == 0 )
                {
                    descStr = "去";
                }
                else
                {
                    descStr = "返";
                }
                String departDate = "";
                // Drops everything up to and including the first "-", so YYYY-MM-DD becomes MM-DD;
                // with no "-", indexOf gives -1, the offset becomes 0 and the whole string is
                // kept.
                if ( !MyElongUtils.isEmpty( flightJourneys.get( i ).departDate ) )
                {
                    departDate = flightJourneys.get( i ).departDate.substring( flightJourneys.get( i ).departDate
                            .indexOf( "-" ) + 1 );
                }
                // 展示格式：11-08 10:00到20:55
                flightLayout.setData( descStr, departDate + " " + flightJourneys.get( i ).departTime + "到"
                        + flightJourneys.get( i ).arriveTime, flightJourneys.get( i ).flightNo );
                flightInfoLayout.addView( flightLayout );
            }

        }
        else
        {
            // With no journeys, the marker falls back to the default and both the trip-type label
            // and the rows are hidden.
            start_dest_drawable = R.drawable.recent_order_start;
            flightTypeTv.setVisibility( View.GONE );
            flightInfoLayout.setVisibility( View.GONE );
        }
        destPlaceTv.setCompoundDrawablesWithIntrinsicBounds( start_dest_drawable, 0, 0, 0 );
        // The amount is formatted by the shared helper and prefixed with the yuan sign.
        amountTv.setText( "¥" + MyElongUtils.formatAmountStr( flightOrderInfo.GpayAmount ) );
        orderDateTv.setText( "下单时间 " + MyElongUtils.formatDateStringToAnotherPattern( flightOrderInfo.createOrderTime,
                DATE_TIME_DEFAULT_PATTERN, DATE_PATTERN ) );

    }

    // 根据订单状态描述返回文字颜色
    private int setStatusFontColor( String statusDesc )
    {

        // Returns a colour resource id, not a colour; an empty description maps to black.
        if ( MyElongUtils.isEmptyString( statusDesc ) )
        {
            return R.color.common_black;
        }

        // Trimming lets padded text still match; the comparisons below are exact and
        // case-sensitive.
        String status = statusDesc.trim().toString();
        // These nine descriptions map to orange.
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
