/*
 * Holds a hotel-list query and turns it into JSON through fastjson. The @JSONField getters fix
 * each key name and render the two Calendar dates as strings, and the matching setters map keys
 * back when parsing. The constructor seeds check-in as the current date and check-out as one day
 * later. The date getters repeat that default if a date was set to null. setKeywordPara and
 * clearKeywordPara rewrite a group of location and keyword fields together, clone builds a new
 * object from this one, and isGPSNeedFixed and isLMHotelSearch read state without being
 * serialized.
 */
package com.velralio.myelong.entity.others;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dp.android.elong.AppConstants;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.Calendar;

public class HotelSearchParam extends RequestOption {

	public static final String TAG = HotelSearchParam.class.getSimpleName();

	private static final long serialVersionUID = 1L;

	/**
	 * 需要修正GPS的城市
	 */
    public static final String[] CITYS_NEED_FIXED_GPS = {"香港","澳门","台北","高雄","台中","屏东","基隆","桃园","新竹","苗栗","彰化","南投"};

	// //////////////////////////////////////////////////////////////////////////////////
	// HotelList查询的可用参数集合 Start
	// /////////////////////////////////////////////////////////////////////////////////

	public String AreaType;

	/**
	 * Starts as an empty string rather than null. Both keyword methods reset it to empty, and
	 * setKeywordPara fills it from the keyword id for trade-area and district keywords.
	 */
	public String AreaId = "";
	/**
	 * 城市名
	 * */
	public String CityName = "北京";
	/**
	 * 酒店名
	 * */
	public String HotelName = "";

	/**
	 * 入住时间的日期
	 * */
	public Calendar CheckInDate;
	/**
	 * 离开时间的日期
	 * */
	public Calendar CheckOutDate;
	/**
	 * 最高价
	 * */
	public int HighestPrice = 0;
	/**
	 * 最低价
	 * */
	public int LowestPrice = 0;
	/**
	 * 地理范围
	 * */
	public int Radius = 5000;
	
	/**
	 * Starts null, unlike AreaId. Keyword handling sets it to the keyword name for types 3 and 6
	 * and empties it for the other handled types except 5.
	 */
	public String AreaName;
	/**
	 * 星级
	 * -1,   表示全部
	 * -100, 表示经济
	 * 0,    表示舒适
	 * 1,    表示高档
	 * 2,    表示豪华
	 * 3,    表示五星
	 * 4,    表示未评级
	 * */
	public String StarCode = "-1";
	/**
	 * 排序类型
	 * 0, 推荐排序
	 * 1, 价格
	 * 2, 距离
	 * 3, 星级
	 * 101, 价格逆序
	 * 103, 星级逆序
	 * 105, 酒店点评
	 * */
	public int OrderBy = 0;

	/**
	 * Set true only by setKeywordPara for keyword types 1, 2 and 99, together with Latitude,
	 * Longitude and SEARCH_TYPE_NEARBY. clearKeywordPara and the other keyword paths, except type
	 * 5, set it false.
	 */
	public boolean IsPositioning = false;
	/**
	 * 搜索类型
	 * 0, 常规搜索(显示地图图标)
	 * 1, 附近搜索(显示距离)
	 * 2, 地标搜索
	 * 3, 例美(常规搜索过滤)
	 * */
	public int SearchType = 0;
	
	/**
	 * 经度
	 * 默认为0.0,为0.0表示不填
	 */
	public double Longitude = 0.0;
	
	/**
	 * 纬度
	 * 默认为0.0,为0.0表示不填
	 */
	public double Latitude = 0.0;

	/// <summary>
	/// 每一页的行数
	/// </summary>
	public int PageSize = 30;

	/// <summary>
	/// 当前页
	/// </summary>
	public int PageIndex = 0;
	/**
	 * 过滤条件
	 * 0, 全部(默认)
	 * 1, 例美过滤
	 * 2, 无例美过滤
	 * 3, 龙崔过滤
	 * 
	 */
	public int Filter;
	/**
	 * 酒店品牌ID
	 */
	public String HotelBrandID;
	
	/**
	 * 是否是重新搜索(在结果页点了重新搜索按钮)*/
	public boolean IsSearchAgain;
	
	/**
	 * 多条件组合过滤,按位组合
	 */
	public int MutilpleFilter = 1460; 

	/**
	 * 城市ID
	 */
	public String CityID = "0101";

	/**
	 * cardNo
	 */
	public long CardNo = 0;
	/**
	 * MemberLevel
	 */
	public int MemberLevel = 0;
	/**
	 * 是否新版搜索
	 **/
	public boolean IsNewVersion;
	/**
	 * 智能搜索的关键字
	 */
	public String IntelligentSearchText = "";
	/**
	 * MobileSort
	 */
	public String MobileSort;
	/**
	 * FacilitiesFilter
	 */
	public String FacilitiesFilter;
	/**
	 * 特色主题过滤
	 * 
	 */
	public String ThemesFilter;
	/**
	 * 货币类型
	 * */
	public String Currency = "RMB";
	
	/**
	 * 是否是公寓
	 * */
	public boolean IsApartment;
	
	/**
	 * 是否是周围特价
	 * */
	public boolean IsAroundSale;
	
	/**
	 * 房间数*/
	public int NumbersOfRoom = 0;

	public String pageOpenEvent;

	// //////////////////////////////////////////////////////////////////////////////////
	// HotelList查询的可用参数集合 Stop
	// /////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 是否有红包
	 */
	public boolean HasHongbao = false;
	
	/**
	 * Writes the flag under the key HasHongbao, although the field sits outside the block marked
	 * as HotelList query parameters.
	 */
	@JSONField(name = "HasHongbao")
	public boolean isHasHongbao() {
		return HasHongbao;
	}
	
	/**
	 * AreaType starts null and stays so until a setter or keyword method assigns it.
	 */
	@JSONField(name = "AreaType")
	public String getAreaType() {
		return AreaType;
	}
	@JSONField(name = "AreaType")
	public void setAreaType(String areaType) {
		this.AreaType = areaType;
	}
	
	@JSONField(name = "AreaId")
	public String getAreaId() {
		return AreaId;
	}
	public void setAreaId(String areaId) {
		this.AreaId = areaId;
	}
	
	public void setHasHongbao(boolean hasHongbao) {
		HasHongbao = hasHongbao;
	}
	@JSONField(name = "CityName")
	public String getCityName() {
		return CityName;
	}
	@JSONField(name = "HotelName")
	public String getHotelName() {
		return HotelName;
	}
	
	
	@JSONField(name = "HighestPrice")
	public int getHighestPrice() {
		return HighestPrice;
	}
	@JSONField(name = "LowestPrice")
	public int getLowestPrice() {
		return LowestPrice;
	}
	@JSONField(name = "AreaName")
	public String getAreaName() {
		return AreaName;
	}
	@JSONField(name = "Radius")
	public int getRadius() {
		return Radius;
	}
	
	/**
	 * Fills a null CheckInDate with the current date before formatting, so serialization leaves
	 * the field non-null afterwards. The string comes from MyElongUtils.toJSONDate, not the
	 * CalendarUtils formatter that HotelOrderSubmitParam uses.
	 */
	@JSONField(name = "CheckInDate")
	public String getCheckInDate() {
		if (CheckInDate == null) {
			CheckInDate = CalendarUtils.getCalendarInstance();
		}
		return MyElongUtils.toJSONDate(CheckInDate);
	}
	/**
	 * A null CheckOutDate becomes one day after the current date, the same as the constructor's
	 * default. An existing value is formatted as is, with no check that it falls after
	 * CheckInDate.
	 */
	@JSONField(name = "CheckOutDate")
	public String getCheckOutDate() {
		if (CheckOutDate == null) {
			CheckOutDate = CalendarUtils.getCalendarInstance();
			CheckOutDate.add(Calendar.DATE, 1);
		}
		return MyElongUtils.toJSONDate(CheckOutDate);
	}
	
	

	@JSONField(name = "StarCode")
	public String getStarCode() {
		return StarCode;
	}
	@JSONField(name = "OrderBy")
	public int getOrderBy() {
		return OrderBy;
	}
	
	@JSONField(name = "IsPositioning")
	public boolean isPositioning() {
		return IsPositioning;
	}
	@JSONField(name = "SearchType")
	public int getSearchType() {
		return SearchType;
	}
	/// <summary>
	/// longitude
	/// </summary>
	@JSONField(name = "Longitude")
	public double getLongitude() {
		return Longitude;
	}
	
	/// <summary>
	/// latitude
	/// </summary>
	@JSONField(name = "Latitude")
	public double getLatitude() {
		return Latitude;
	}

	/// <summary>
	/// 每一页的行数
	/// </summary>
	@JSONField(name = "PageSize")
	public int getPageSize() {
		return PageSize;
	}

	/// <summary>
	/// 当前页
	/// </summary>
	@JSONField(name = "PageIndex")
	public int getPageIndex() {
		return PageIndex;
	}
	
	@JSONField(name = "Filter")
	public int getFilter() {
		return Filter;
	}
	@JSONField(name = "HotelBrandID")
	public String getHotelBrandID() {
		return HotelBrandID;
	}
	@JSONField(name = "IsSearchAgain")
	public boolean isSearchAgain() {
		return IsSearchAgain;
	}
	
	/**
	 * Bit flags combined with OR. Keyword type 9 adds HOTELSEARCH_MUTILPLEFILTER_FULLHOUSE on top
	 * of the current value, and clearKeywordPara restores the starting value 1460.
	 */
	@JSONField(name = "MutilpleFilter")
	public int getMutilpleFilter() {
		return MutilpleFilter;
	}
	
	@JSONField(name = "CityID")
	public String getCityID() {
		return CityID;
	}
	
	@JSONField(name = "CardNo")
	public long getCardNo() {
		return CardNo;
	}
	@JSONField(name = "MemberLevel")
	public int getMemberLevel() {
		return MemberLevel;
	}
	
	@JSONField(name = "IsNewVersion")
	public boolean isNewVersion() {
		return IsNewVersion;
	}
	@JSONField(name = "IntelligentSearchText")
	public String getIntelligentSearchText() {
		return IntelligentSearchText;
	}
	@JSONField(name = "MobileSort")
	public String getMobileSort() {
		return MobileSort;
	}
	@JSONField(name = "FacilitiesFilter")
	public String getFacilitiesFilter() {
		return FacilitiesFilter;
	}
	
	@JSONField(name = "ThemesFilter")
	public String getThemesFilter() {
		return ThemesFilter;
	}
	
	@JSONField(name = "Currency")
	public String getCurrency() {
		return Currency;
	}
	
	/**
	 * The key is pinned to IsApartment by the annotation, whatever the method's doubled prefix.
	 */
	@JSONField(name = "IsApartment")
	public boolean isIsApartment() {
		return IsApartment;
	}
	@JSONField(name = "IsAroundSale")
	public boolean isIsAroundSale() {
		return IsAroundSale;
	}
	
	@JSONField(name = "NumbersOfRoom")
	public int getNumbersOfRoom() {
		return NumbersOfRoom;
	}
	
	
	//Json To Object
	@JSONField(name = "CityName")
	public void setCityName(String cityName) {
		this.CityName = cityName;
	}
	@JSONField(name = "HotelName")
	public void setHotelName(String hotelName) {
		this.HotelName = hotelName;
	}
	@JSONField(name = "HighestPrice")
	public void setHighestPrice(int highestPrice) {
		this.HighestPrice = highestPrice;
	}
	@JSONField(name = "LowestPrice")
	public void setLowestPrice(int lowestPrice) {
		this.LowestPrice = lowestPrice;
	}
	@JSONField(name = "AreaName")
	public void setAreaName(String areaName) {
		this.AreaName = areaName;
	}
	@JSONField(name = "Radius")
	public void setRadius(int radius) {
		this.Radius = radius;
	}
	/**
	 * A null argument is accepted; getCheckInDate later replaces it with the current date.
	 */
	@JSONField(name = "CheckInDate")
	public void setCheckInDate(Calendar checkInDate) {
		this.CheckInDate = checkInDate;
	}
	@JSONField(name = "CheckOutDate")
	public void setCheckOutDate(Calendar checkOutDate) {
		this.CheckOutDate = checkOutDate;
	}
	@JSONField(name = "StarCode")
	public void setStarCode(String starCode) {
		this.StarCode = starCode;
	}
	@JSONField(name = "OrderBy")
	public void setOrderBy(int orderBy) {
		this.OrderBy = orderBy;
	}
	@JSONField(name = "IsPositioning")
	public void setIsPositioning(boolean isPositioning) {
		this.IsPositioning = isPositioning;
	}
	@JSONField(name = "SearchType")
	public void setSearchType(int searchType) {
		this.SearchType = searchType;
	}
	@JSONField(name = "Longitude")
	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}
	@JSONField(name = "Latitude")
	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}
	@JSONField(name = "PageSize")
	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
	@JSONField(name = "PageIndex")
	public void setPageIndex(int pageIndex) {
		this.PageIndex = pageIndex;
	}
	@JSONField(name = "Filter")
	public void setFilter(int filter) {
		this.Filter = filter;
	}
	@JSONField(name = "HotelBrandID")
	public void setHotelBrandID(String hotelBrandID) {
		this.HotelBrandID = hotelBrandID;
	}
	@JSONField(name = "IsSearchAgain")
	public void setIsSearchAgain(boolean isSearchAgain) {
		this.IsSearchAgain = isSearchAgain;
	}
	
	@JSONField(name = "MutilpleFilter")
	public void setMutilpleFilter(int mutilpleFilter) {
		this.MutilpleFilter = mutilpleFilter;
	}
	
	@JSONField(name = "CityID")
	public void setCityID(String cityID) {
		this.CityID = cityID;
	}
	@JSONField(name = "CardNo")
	public void setCardNo(long cardNo) {
		this.CardNo = cardNo;
	}
	@JSONField(name = "MemberLevel")
	public void setMemberLevel(int memberLevel) {
		this.MemberLevel = memberLevel;
	}
	@JSONField(name = "IsNewVersion")
	public void setIsNewVersion(boolean isNewVersion) {
		this.IsNewVersion = isNewVersion;
	}
	@JSONField(name = "IntelligentSearchText")
	public void setIntelligentSearchText(String intelligentSearchText) {
		this.IntelligentSearchText = intelligentSearchText;
	}
	@JSONField(name = "MobileSort")
	public void setMobileSort(String mobileSort) {
		this.MobileSort = mobileSort;
	}
	@JSONField(name = "FacilitiesFilter")
	public void setFacilitiesFilter(String facilitiesFilter) {
		this.FacilitiesFilter = facilitiesFilter;
	}
	@JSONField(name = "ThemesFilter")
	public void setThemesFilter(String themesFilter) {
		this.ThemesFilter = themesFilter;
	}

	@JSONField(name = "Currency")
	public void setCurrency(String currency) {
		Currency = currency;
	}
	
	@JSONField(name = "IsApartment")
	public void setIsApartment(boolean isApartment) {
		this.IsApartment = isApartment;
	}
	
	@JSONField(name = "IsAroundSale")
	public void setIsAroundSale(boolean isAroundSale) {
		this.IsAroundSale = isAroundSale;
	}

	@JSONField(name = "NumbersOfRoom")
	public void setNumbersOfRoom(int numbersOfRoom) {
		NumbersOfRoom = numbersOfRoom;
	}

	/**
	 * Serializes the whole object with fastjson, so calling it runs the date getters and can fill
	 * null dates as a side effect. Methods marked serialize = false are skipped.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	
	/**
	 * CheckOutDate is moved one day ahead after being fetched. For example, built on the last day
	 * of a month, Calendar.add rolls check-out into the first day of the next month.
	 */
	public HotelSearchParam() {
		CheckInDate = CalendarUtils.getCalendarInstance();
		CheckOutDate = CalendarUtils.getCalendarInstance();
		CheckOutDate.add(Calendar.DATE, 1);
	}
	
	@Override
	public HotelSearchParam clone() {
		// Starts from a fresh object, so fields not assigned below keep the defaults from the
		// field initialisers and constructor rather than this object's values. These include
		// AreaId, AreaType, PageSize, PageIndex, HasHongbao, NumbersOfRoom and pageOpenEvent.
		HotelSearchParam other = new HotelSearchParam();
		
		other.AreaName = AreaName;
		other.CardNo = CardNo;
		// The Calendar objects are copied, so calling add or set on the clone's dates leaves this
		// object's dates alone.
		other.CheckInDate = CheckInDate == null ? null : (Calendar) CheckInDate.clone();
		other.CheckOutDate = CheckOutDate == null ? null : (Calendar) CheckOutDate.clone();
		other.CityID = CityID;
		other.CityName = CityName;
		other.Currency = Currency;
		other.FacilitiesFilter = FacilitiesFilter;
		other.Filter = Filter;
		other.HighestPrice = HighestPrice;
		other.HotelBrandID = HotelBrandID;
		other.HotelName = HotelName;
		other.IntelligentSearchText = IntelligentSearchText;		
		other.IsApartment = IsApartment;
		other.IsAroundSale = IsAroundSale;
		other.IsNewVersion = IsNewVersion;
		other.IsPositioning = IsPositioning;
		other.IsSearchAgain = IsSearchAgain;
		other.Latitude = Latitude;
		other.Longitude = Longitude;
		other.LowestPrice = LowestPrice;
		other.MemberLevel = MemberLevel;
		other.MobileSort = MobileSort;
		other.MutilpleFilter = MutilpleFilter;
		other.OrderBy = OrderBy;
		other.Radius = Radius;
		other.SearchType = SearchType;
		other.StarCode = StarCode;
		other.ThemesFilter = ThemesFilter;
		return other;
	}
	
	
	/**
	 * 是否是例美搜索
	 * @return true:例美搜索  false:不是例美搜索
	 */
	@JSONField(serialize = false)
	public boolean isLMHotelSearch() {
		// True only when Filter equals FILTER_LM (1). SearchType is not consulted, so
		// SEARCH_TYPE_LM alone does not make this true.
		return Filter == FILTER_LM;
	}
	
	/**
	 * 按照关键字搜索的相关参数设置
	 * @param m_keyWordData 关键字数据
	 */
	@JSONField(serialize = false)
	public void setKeywordPara(HotelKeyword m_keyWordData) {
		// Dispatches on the keyword type. A null keyword throws NullPointerException here, and any
		// type not listed reaches default and leaves every field unchanged.
		switch (m_keyWordData.getType()) {
		// Free-text keyword: the name goes into IntelligentSearchText, the area fields are emptied
		// and HotelBrandID becomes "0", while HotelName and the coordinates are left as they were.
		case -1:
			IntelligentSearchText = m_keyWordData.getName();
			AreaName = "";
			AreaId = "";
			AreaType = "";
			HotelBrandID = "0";
			IsPositioning = false;
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
		// Types 1, 2 and 99 switch to a nearby search at the keyword's latitude and longitude.
		// Text and area are cleared so the request carries only the position.
		case 1:
		case 2:
		case 99:
			// 不传酒店名称，改为按坐标搜索
			AreaName = "";
			AreaId = "";
			AreaType = "";
			IntelligentSearchText = "";
			HotelName = "";
			IsPositioning = true;
			Latitude = m_keyWordData.getLat();
			Longitude = m_keyWordData.getLng();
			SearchType = HotelSearchParam.SEARCH_TYPE_NEARBY;
			break;
		// Type 3 fills the area from the keyword and tags it AREA_TYPE_TRADE; type 6 below does
		// the same with AREA_TYPE_DISTRICT. Neither touches HotelBrandID, Latitude or Longitude.
		case 3:
			AreaName = m_keyWordData.getName();
			AreaId = m_keyWordData.getId();
			AreaType = AppConstants.AREA_TYPE_TRADE;
			IntelligentSearchText = "";
			HotelName = "";
			IsPositioning = false;
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
		// A brand keyword sets only HotelBrandID and the search type. Any area, text, position or
		// IsPositioning value from an earlier keyword stays in place.
		case 5:
			HotelBrandID = m_keyWordData.getId();
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
		case 6:
			AreaName = m_keyWordData.getName();
			AreaId = m_keyWordData.getId();
			AreaType = AppConstants.AREA_TYPE_DISTRICT;
			IntelligentSearchText = "";
			HotelName = "";
			IsPositioning = false;
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
		// Searches by text like type -1, but also ORs the FULLHOUSE bit into MutilpleFilter while
		// keeping every bit already set. HotelBrandID and HotelName are not reset here.
		case 9:
			IntelligentSearchText = m_keyWordData.getName();
			this.MutilpleFilter |= HOTELSEARCH_MUTILPLEFILTER_FULLHOUSE;
			AreaName = "";
			AreaId = "";
			AreaType = "";
			IsPositioning = false;
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
        default:
            break;
		}
	}
	
	/**
	 * 清除与关键字相关的参数
	 */
	@JSONField(serialize = false)
	public void clearKeywordPara(){
		// Resets every field that setKeywordPara can change, including the coordinates and
		// MutilpleFilter. HotelBrandID becomes "0" rather than its initial null, and price, star
		// and sort settings are untouched.
		AreaType = "";
		AreaId = "";
		AreaName = "";
		HotelName = "";
		IntelligentSearchText = "";
		HotelBrandID = "0";
		IsPositioning = false;
		Latitude = 0.0;
		Longitude =0.0;
		SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
        MutilpleFilter = 1460;
	}

	/**
	 * 当前城市是否需要修正GPS坐标
	 */
	@JSONField(serialize = false)
	public boolean isGPSNeedFixed() {
		// A null or empty CityName returns false. Otherwise each listed name is checked as a
		// substring, so a CityName that merely contains one counts, and the first match returns
		// true.
		if (!TextUtils.isEmpty(CityName)) {
			for (String city : CITYS_NEED_FIXED_GPS) {
				if (CityName.contains(city)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The SEARCH_TYPE values are the codes described on SearchType and assigned by the keyword
	 * methods. The FILTER values match the Filter codes, and the SORTTYPE values match the OrderBy
	 * codes.
	 */
	public static final int SEARCH_TYPE_GENERAL = 0;
	public static final int SEARCH_TYPE_NEARBY = 1;
	public static final int SEARCH_TYPE_NEARBY_POI = 2;
	public static final int SEARCH_TYPE_LM = 3;
	public static final int FILTER_ALL = 0;
	public static final int FILTER_LM = 1;
	public static final int FILTER_NO_LM = 2;
	public static final int FILTER_LONGCUI = 3;
	
	public static final int SORTTYPE_ELONG_RECOMMEND = 0;
	public static final int SORTTYPE_PRICE = 1;
	public static final int SORTTYPE_DISTANCE = 2;
	public static final int SORTTYPE_STAR = 3;
	public static final int SORTTYPE_PRICE_DESC = 101;
	public static final int SORTTYPE_STAR_DESC= 103;
	public static final int SORTTYPE_COMMENT = 105;

	/**
	 * A single bit, decimal 128, ORed into MutilpleFilter by setKeywordPara for type 9 keywords.
	 */
	public static final int HOTELSEARCH_MUTILPLEFILTER_FULLHOUSE = 0x0080;
	
}
