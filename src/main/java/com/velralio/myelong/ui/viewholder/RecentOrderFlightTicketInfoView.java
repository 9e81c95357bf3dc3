/*
 * Shows one row of flight legs, either one direction of a round trip or a whole order.
 * bindTicketInfoData shows the first leg's departure city and time and the last leg's arrival city
 * and time, plus the amount, and gets transfer cities and flight numbers from getTranDesc. The
 * first leg's trip type, together with roundType, sets the go/return flag, whether the amount is
 * shown and, through showLineWithTripType, the separator line and pay button. showPay is stored at
 * the start of binding because showLineWithTripType reads it. Pay taps go to the
 * OnPayClickListener set by setPayClickListener.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.RecentFlightJourneyInfo;
import com.velralio.myelong.enumerations.TripType;
import com.velralio.myelong.utils.MyElongUserUtil;

import java.math.BigDecimal;
import java.util.List;

public class RecentOrderFlightTicketInfoView extends LinearLayout {
    private TextView flightGoOrComeFlag;
    private TextView flightStartCity;
    private TextView flightEndCity;
    private TextView flightAmount;
    private TextView flightTransferInfo;
    private TextView flightDetails;
    private TextView flightStartTime;
    private TextView flightEndTime;
    private ImageView ticketLine;
    private TextView flightTicketPay;
    /**
     * Stored by bindTicketInfoData and read by showLineWithTripType to decide whether the pay
     * button is shown.
     */
    private boolean showPay;

    public RecentOrderFlightTicketInfoView(Context context) {
        this(context, null);
    }

    public RecentOrderFlightTicketInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentOrderFlightTicketInfoView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(
                R.layout.item_flight_ticket_recent_info, this, true);
        initView();
    }

    private void initView() {
        flightGoOrComeFlag = (TextView) findViewById(R.id.tv_flight_go_or_comeback_flag);
        flightStartCity = (TextView) findViewById(R.id.tv_flight_start_city);
        flightEndCity = (TextView) findViewById(R.id.tv_flight_end_city);
        flightAmount = (TextView) findViewById(R.id.tv_flight_ticket_amount);
        flightTransferInfo = (TextView) findViewById(R.id.tv_flight_transfer_city_info);
        flightDetails = (TextView) findViewById(R.id.tv_flight_details);
        flightStartTime = (TextView) findViewById(R.id.tv_flight_start_time_desc);
        flightEndTime = (TextView) findViewById(R.id.tv_flight_end_time_desc);
        ticketLine = (ImageView) findViewById(R.id.iv_flight_ticket_line);
        flightTicketPay = (TextView) findViewById(R.id.tv_flight_ticket_pay);
    }

    public void bindTicketInfoData(List<RecentFlightJourneyInfo> journeyInfos,
            boolean roundType, BigDecimal ticketAmout, boolean showPay) {
        this.showPay = showPay;
        // A null or empty list changes nothing except the stored showPay.
        if (journeyInfos != null && journeyInfos.size() > 0) {
            // The amount is shown by default and hidden again for a return row, so a split round
            // trip shows the total only once.
            setViewVisiable(flightAmount, true);
            String tripType = journeyInfos.get(0).tripType;
            if (!TextUtils.isEmpty(tripType)) {
                if (tripType.equals(TripType.GO_TYPE.getValue())) {
                    // 去
                    showGoOrComebackIcon(TripType.GO_TYPE, roundType);
                    showLineWithTripType(TripType.GO_TYPE, roundType);
                } else if (tripType.equals(TripType.BACK_TYPE.getValue())) {
                    // 返
                    showGoOrComebackIcon(TripType.BACK_TYPE, roundType);
                    showLineWithTripType(TripType.BACK_TYPE, roundType);
                    setViewVisiable(flightAmount, false);
                } else {
                    // An unknown or empty trip type only hides the flag; the separator line and
                    // pay button keep whatever visibility they already had.
                    setViewVisiable(flightGoOrComeFlag, false);
                }
            }else{
                setViewVisiable(flightGoOrComeFlag, false);
            }
            RecentFlightJourneyInfo startInfo = journeyInfos
                    .get(0);
            RecentFlightJourneyInfo endInfo = journeyInfos
                    .get(journeyInfos.size() - 1);
            TransDescEntity transDesc = getTranDesc(journeyInfos);
            flightStartCity.setText(startInfo.departCityNameCn);
            flightEndCity.setText(endInfo.arriveCityNameCn);
            flightAmount.setText("¥" + MyElongUserUtil.keep2Place(ticketAmout));
            flightTransferInfo.setText(transDesc.getTransCityShow());
            // The transfer text is shown only for two or more legs; a single leg would produce
            // just the empty bracket.
            setViewVisiable(flightTransferInfo, journeyInfos.size() > 1);
            flightDetails.setText(transDesc.getTransFlightShow());
            flightStartTime.setText("起 " + startInfo.departDate + " "
                    + startInfo.departTime);
            flightEndTime.setText("终 " + endInfo.arriveDate + " "
                    + endInfo.arriveTime);
        }
    }

    /**
     * Holds the two strings getTranDesc builds: the transfer-city text and the joined flight
     * numbers.
     */
    public static class TransDescEntity {
        private String transCityShow;
        private String transFlightShow;

        String getTransCityShow() {
            return transCityShow;
        }

        void setTransCityShow(String transCityShow) {
            this.transCityShow = transCityShow;
        }

        String getTransFlightShow() {
            return transFlightShow;
        }

        void setTransFlightShow(String transFlightShow) {
            this.transFlightShow = transFlightShow;
        }

    }

    /**
     * Each leg contributes its airline short name and flight number, joined with slashes. Every
     * leg after the first adds its departure city, since that is a transfer point. For legs A→B,
     * B→C and C→D, the cities read B、C inside the bracket after the transfer word. An empty list
     * gives maxSize -1, so the loop never runs, leaving only the bracket and an empty flight
     * string.
     */
    private TransDescEntity getTranDesc(List<RecentFlightJourneyInfo> allFlights) {
        TransDescEntity transDesc = new TransDescEntity();
        StringBuilder citys = new StringBuilder();
        StringBuilder trans = new StringBuilder();
        citys.append("(中转");
        int maxSize = allFlights.size() - 1;
        for (int i = 0; i <= maxSize; i++) {
            RecentFlightJourneyInfo tempInfo = allFlights.get(i);
            if (i != maxSize) {
                trans.append(tempInfo.airlineShortName).append(tempInfo.flightNo)
                        .append("/");
            } else {
                trans.append(tempInfo.airlineShortName).append(tempInfo.flightNo);
            }
            if (i == 0) {
                continue;
            }
            if (i != maxSize) {
                citys.append(tempInfo.departCityNameCn).append("、");
            } else {
                citys.append(tempInfo.departCityNameCn);
            }
        }
        citys.append(")");
        transDesc.setTransCityShow(citys.toString());
        transDesc.setTransFlightShow(trans.toString());
        return transDesc;
    }

    public interface OnPayClickListener {
        void PayClickAction();
    }

    private OnPayClickListener payClickListener;

    /**
     * Passing null only clears the field; a click handler attached earlier stays on the button.
     */
    public void setPayClickListener(final OnPayClickListener payClickListener) {
        this.payClickListener = payClickListener;
        if (payClickListener != null) {
            flightTicketPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payClickListener.PayClickAction();
                }
            });
        }
    }

    private void setViewVisiable(View view, boolean visiableState) {
        int visiable = visiableState ? View.VISIBLE : View.GONE;
        if (view != null) {
            view.setVisibility(visiable);
        }
    }

    private void setTicketLineVisiable(boolean visiable) {
        if (ticketLine != null) {
            setViewVisiable(ticketLine, visiable);
        }
    }

    /**
     * The separator line and the pay button are always shown or hidden together.
     */
    public void setFlightTicketPayVisiable(boolean visiable) {
        if (flightTicketPay != null) {
            setTicketLineVisiable(visiable);
            setViewVisiable(flightTicketPay, visiable);
        }
    }

    /**
     * The flag is visible only for round trips, but its text is set either way.
     */
    private void showGoOrComebackIcon(TripType tripType, boolean roundType) {
        setViewVisiable(flightGoOrComeFlag, roundType);
        if (tripType != null) {
            String goOrBackDesc = "";
            switch (tripType) {
            case GO_TYPE:
                goOrBackDesc = "去";
                break;
            case BACK_TYPE:
                goOrBackDesc = "返";
                break;
            default:
                break;
            }
            flightGoOrComeFlag.setText(goOrBackDesc);
        }
    }

    /**
     * In a round trip the outbound row shows the line and never the pay button, while the return
     * row shows both according to showPay; a non-round row also follows showPay. So a split pair
     * offers the pay button at most once, on the return row.
     */
    private void showLineWithTripType(TripType tripType, boolean roundType) {
        if (roundType) {
            if (tripType.equals(TripType.GO_TYPE)) {
                setTicketLineVisiable(true);
                setViewVisiable(flightTicketPay, false);
            } else if (tripType.equals(TripType.BACK_TYPE)) {
                setFlightTicketPayVisiable(showPay);
            }
        } else {
            setFlightTicketPayVisiable(showPay);
        }
    }
}
