package com.velralio.myelong.interfaces;

/**
 * 友伴筛选项点击监听
 */
public interface FriendMateOnSelectListener {
	/**
	 * 排序项改变
	 * @param selectedType 当前排序类型
	 * @Param selectedItemId 当前选中子项ID
	 */
	void onSortChanged(int selectedType,int selectedItemId);
	
	/**
	 * 筛选项改变
	 * @param selectedFilterType 筛选项类型（性别、年龄、行程等）
	 * @param selectedFilterId 选中的值ID
	 * @param selectedSpecialFilterId 选中的特殊筛选值ID
	 */
	void onFilterChanged(int selectedFilterType, int selectedFilterId,
			int selectedSpecialFilterId,int selectedPriceId);
	
	/**
	 * 城市改变
	 * @param city
	 */
	void onCityChanged(final String city);
	
	/**
	 * 处理排序、筛选项点击
	 */
	void onHandleTabStyle();

}
