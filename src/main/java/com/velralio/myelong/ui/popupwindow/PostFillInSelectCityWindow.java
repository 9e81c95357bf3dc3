/*
 * Shows a full-screen popup that lists cities as checkable tags, lets the user pick one, and
 * passes the chosen CityTravelDate to a PostListener when the post button is tapped.
 * setOrderCityList supplies the data. initCityContainerView builds the adapter and selects the
 * first city by default. The selection callback set in initEvent keeps selectCityInfo in step with
 * the tag layout. The constructor calls initCityContainerView before any list exists, so at that
 * point it only hides the container. A tap on the transparent outer area or on the cancel button
 * just dismisses the window.
 */
package com.velralio.myelong.ui.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.CityTravelDate;
import com.velralio.myelong.ui.CheckableFlowAdapter;
import com.velralio.myelong.ui.CheckableFlowLayout;
import com.velralio.myelong.ui.CheckableFrameLayout;
import com.velralio.myelong.ui.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>选择发帖时城市Popup弹出窗口</p>
 * @Package: com.velralio.myelong.ui.popupwindow
 * @Description: 选择发帖时城市Popup弹出窗口
 */
public class PostFillInSelectCityWindow extends PopupWindow implements View.OnClickListener{

    private Context         mContext;
    private PostListener postListener;

    private CheckableFlowLayout cityContainerLayout;
    private CheckableFlowAdapter<CityTravelDate> adapter;

    /**
     * Null until setOrderCityList runs. After that it is never null, because a null argument is
     * replaced by an empty list.
     */
    private List<CityTravelDate> cityList;

    /**
     * Set to the first city of each new non-empty list, then replaced whenever a tag becomes
     * selected.
     */
    private CityTravelDate selectCityInfo;//对应选中的城市

    private final int MAX_SELECT_CITY_NUM = 1;//最大选择城市数量

    public PostFillInSelectCityWindow(Context context) {
        mContext = context;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    public void setPostListener(PostListener listener) {
        this.postListener = listener;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_post_fill_in_select_city, null);

        view.findViewById(R.id.outer_transparent_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });

        cityContainerLayout = (CheckableFlowLayout) view.findViewById(R.id.cfl_window_city_container);
        // Integer.MAX_VALUE lets the tags wrap onto as many lines as the list needs.
        cityContainerLayout.setMaxShowlines(Integer.MAX_VALUE);
        // With a limit of 1, the layout allows at most one city tag to be checked at a time.
        cityContainerLayout.setMaxSelectCount(MAX_SELECT_CITY_NUM);
        // cityList is still null at this point, so this call only sets the container to GONE.
        initCityContainerView();
        initEvent(view);
        setContentView(view);
    }

    public void initEvent(View view) {
        view.findViewById(R.id.tv_city_select_window_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.tv_city_select_window_post_btn).setOnClickListener(this);
        // Positions outside the current list are ignored. Deselect events are also ignored, so
        // selectCityInfo keeps the last city that was selected.
        cityContainerLayout.setTagSelectedChangeListener(new CheckableFlowLayout.OnTagSelectedChangeListener() {
            @Override
            public void onTagSelectedChange(int position, boolean isSelected) {
                if (position >= 0 && position < cityList.size()) {
                    if (isSelected) {
                        selectCityInfo = cityList.get(position);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // When the host activity reports a locked window, the tap is dropped and neither cancel
        // nor post takes effect.
        if(mContext instanceof BaseVolleyActivity){
            if(((BaseVolleyActivity)mContext).isWindowLocked()){return;}
        }
        switch (v.getId()) {
            case R.id.tv_city_select_window_cancel_btn:
                dismissPopupWindow();
                break;
            case R.id.tv_city_select_window_post_btn:
                // The window is dismissed and the callback fires only when a listener is set. The
                // city passed is null if no non-empty list has been set. An empty list leaves the
                // previous value in place.
                if (postListener != null) {
                    dismissPopupWindow();
                    postListener.onPostWithCity(selectCityInfo);
                }
                break;
        }
    }

    public void setOrderCityList(List<CityTravelDate> list) {
        // The lists are compared by identity. A different list object drops the adapter, so it is
        // rebuilt and the selection resets to the first city. Passing the same object keeps both
        // the adapter and the selection. For example, calling this with null twice creates two
        // distinct empty lists, so the adapter is dropped each time.
        List<CityTravelDate> newList = (list == null) ? new ArrayList<CityTravelDate>() : list;
        if (newList != cityList) {
            adapter = null;
        }
        cityList = newList;
        initCityContainerView();
    }

    private void initCityContainerView() {
        if (cityList == null || cityList.size() < 1) {
            cityContainerLayout.setVisibility(View.GONE);
        }
        else {
            cityContainerLayout.setVisibility(View.VISIBLE);
            // The adapter and its default selection are set up for each new non-empty list.
            // Passing the same list again only calls notifyDataChanged and keeps the current selectCityInfo.
            if (adapter == null) {
                adapter = new CheckableFlowAdapter<CityTravelDate>(cityList) {
                    @Override
                    public View getView(FlowLayout parent, int position, CityTravelDate item) {
                        CheckableFrameLayout cityLayout = (CheckableFrameLayout) LayoutInflater.from(mContext).inflate(R.layout
                                .layout_friend_mate_post_list_city_btn, null);
                        CheckedTextView cityTv = (CheckedTextView) cityLayout.findViewById(R.id.city_name);
                        cityTv.setText(item.city);
                        return cityLayout;
                    }
                };
                adapter.setSingleSelectedList(0);//默认选择第一个
                selectCityInfo = cityList.get(0);
                cityContainerLayout.setAdapter(adapter);
                cityContainerLayout.setIsSelectAtLeastOne(true);//至少选择一个
            }
            else {
                // The same list object may have been changed in place, so notifyDataChanged
                // redraws the tags from its current contents.
                adapter.notifyDataChanged();
            }
        }
    }

    private void dismissPopupWindow() {
        this.dismiss();
    }

    public interface PostListener {
        void onPostWithCity(CityTravelDate timeInfo);
    }
}
