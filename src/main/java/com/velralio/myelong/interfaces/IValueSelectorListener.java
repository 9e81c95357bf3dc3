package com.velralio.myelong.interfaces;

/**
 * 筛选条件、排序条件选择点击事件监听回调
 */
public interface IValueSelectorListener {
	/**
	 * 选择项发生改变
	 * @param selectedType 选中项类型
	 * @param selectedValues 选中项的值
	 */
	void onValueSelected(int selectedType, Object... selectedValues);
}
