/*
 * Holds a list of HotelFavorite entries with a total count and the error fields; each entry is a
 * flat set of public hotel attributes and can be copied with clone.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class GetHotelFavoritesResp implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ErrorCode;
	public String ErrorMessage;
	public List<HotelFavorite> HotelFavorites;
	public boolean IsError;
	public int TotalCount;

	/**
	 * Static, so fastjson can create each HotelFavorite on its own.
	 */
	public static class HotelFavorite implements Serializable, Cloneable {

		private static final long serialVersionUID = 1L;
		public String Address;
		public int BadComment;
		public String BusinessAreaName;
		public String CityId;
		public String CityName;
		public String DistrictAreaName;
		public int GoodComment;
		public long HotelFacilityCode;
		public String HotelId;
		public String HotelName;
		public Double Latitude;
		public Double Longitude;
		public int NewStarCode;
		public String PhoneNumber;
		public String PicUrl;
		public double Rating;
		public int Star;
		public String Tel;
		public int TotalComment;

		@Override
		public HotelFavorite clone() {

			// This instance is returned only if super.clone throws, and since the class implements
			// Cloneable, Object.clone does not throw for it.
			HotelFavorite favorite = new HotelFavorite();

			try {
				// A shallow copy: the clone shares the String and Double references with the
				// original.
				favorite = (HotelFavorite) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return favorite;

		}

	}

}
