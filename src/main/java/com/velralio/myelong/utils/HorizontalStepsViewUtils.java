/*
 * Turns a claim's progress steps into HorizontalStepsView settings: the last step with a non-zero
 * status becomes current, and that status picks the icon, circle color and text color. Labels,
 * current index and second-level text then go to the view in one call.
 */
package com.velralio.myelong.utils;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.IndemnityHandleStatus;
import com.velralio.myelong.ui.HorizontalStepsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度状态模块工具类
 */
public class HorizontalStepsViewUtils {
	
	/**
	 * 根据理赔状态设置进度，颜色，图标
	 * 
	 * @param stepsView
	 * @param statusList 理赔进度的所有状态
	 * @param currStatusSecondLevelText 当前进度的二级状态文案
	 * @return void
	 */
	public static void drawIndemnityProgressView(HorizontalStepsView stepsView, List<IndemnityHandleStatus> statusList, String currStatusSecondLevelText) {
	
	    // Scanning from the end finds the last non-zero status; [2,2,1,0] gives position 2, status
	    // 1. An empty or all-zero list leaves both at 0.
	    int currentStepPosition = 0; // 当前进度位置角标
	    int currentStepStatus = 0; // 当前理赔进度状态
	    
	    int len = statusList.size();
	    for (int i = len - 1; i >= 0; i--) {
	        if (statusList.get(i).status != 0) {
	        	currentStepPosition = i;
	        	currentStepStatus = statusList.get(i).status;
	            break;
	        }
	    }
	    
	    int currentStepDrawableId = 0; // 当前进度状态对应的图标id
	    int currentCircleColor = R.color.color_E0E0E0; // 当前进度空心圆颜色
	    int currentTextColor = R.color.color_333333;  // 当前进度的文字颜色
	    // Status 1 has no icon (id 0). A status outside 0 to 3 keeps the gray defaults with no
	    // icon but still shows the second-level text.
	    if (currentStepStatus == 0) { //默认状态,灰色显示
	    	currStatusSecondLevelText = "";
	    } else if (currentStepStatus == 1) { //处理中，蓝色显示
	        currentTextColor = currentCircleColor = R.color.color_4499ff;
	    }else if (currentStepStatus == 2) { //成功状态，绿色显示
	    	currentStepDrawableId = R.drawable.progress_success;
	    	currentTextColor = currentCircleColor = R.color.color_00BB98;
	    }else if (currentStepStatus == 3) { //失败状态，红色显示
	    	currentStepDrawableId = R.drawable.progress_failed;
	    	currentTextColor = currentCircleColor = R.color.color_FF724C;
	    }
	    
	    // Labels keep the list's order, so currentStepPosition indexes straight into statusInfos.
	    List<String> statusInfos = new ArrayList<String>(); // 理赔状态文案显示列表
	    for (IndemnityHandleStatus handleStatus : statusList) {
	        statusInfos.add(handleStatus.handleStatus);
	    }
	    
	    //设置数据源
	    stepsView.setCurrStepDrawableIcon(currentStepDrawableId);  
	    stepsView.setCurrentCircleColor(currentCircleColor);  
	    stepsView.setCurrTextColor(currentTextColor);  
	    stepsView.setProgressDescList(statusInfos, currentStepPosition, currStatusSecondLevelText);

	}
}
