/*
 * Keeps the hotel browsing history in the ScanHistory SharedPreferences file as one
 * comma-separated string under KEY_HOTEL_HISTORY, where each record is a set of slash-separated
 * fields. Records are matched by their first field when deleting and by their third field when
 * filtering or filling in a card number. The readers return a list whose toString rejoins records
 * with commas, and the writers store that toString back, which keeps the stored format. Every
 * write replaces the whole string.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dp.android.elong.Globals;

import java.util.ArrayList;
import java.util.Iterator;

public class ScanHistroyUtils {
	
	public static final String SCAN_HISTORY ="ScanHistory";
	public static final String KEY_HOTEL_HISTORY = "HistoryHotelIds";
	public static final String KEY_FLIGHT_HISTORY = "HistoryFlights";
	public static final String KEY_TRAIN_HISTORY = "HistoryTrains";
    public static final String KEY_GLOBALHOTEL_HISTORY = "HistoryGlobalHotelIds";
	
	/**
	 * A null filter returns null, not an empty list. Records with fewer than three fields are
	 * dropped; with filter "9", "h1/x/9" is kept and "h2/x/0" is not.
	 */
	public static ArrayList<String> getHistoryHotels(String filtercardno){
		if(filtercardno == null)
			return null;
		SharedPreferences msp = Globals.getContext().getSharedPreferences(SCAN_HISTORY, Context.MODE_PRIVATE);
		String data = msp.getString(KEY_HOTEL_HISTORY, "");
		// Overrides ArrayList.toString, whose default adds brackets and spaces, so the list joins
		// back into the stored form: ["a/1","b/2"] gives "a/1,b/2".
		ArrayList<String> res = new ArrayList<String>() {
			private static final long serialVersionUID = 1L;

			public String toString() {
				Iterator<String> i = iterator();
				if (!i.hasNext())
					return "";
				StringBuilder sb = new StringBuilder();
				for (;;) {
					String e = i.next();
					sb.append(e);
					if (!i.hasNext())
						return sb.toString();
					sb.append(',');
				}
			}
		};
		if (!StringUtils.isEmpty(data)) {
			for (String s : data.split(",")) {
				String[] m = s.split("/");
				if (m.length > 2 && m[2].equals(filtercardno)) {
					res.add(s);
				}
			}
		}
		return res;
	}
	
	/**
	 * Returns every record unfiltered, in stored order; an empty store gives an empty list.
	 */
	public static ArrayList<String> getHistoryHotels(){
		SharedPreferences msp = Globals.getContext().getSharedPreferences(SCAN_HISTORY, Context.MODE_PRIVATE);
		String data = msp.getString(KEY_HOTEL_HISTORY, "");
		ArrayList<String> res = new ArrayList<String>() {
			private static final long serialVersionUID = 1L;

			public String toString() {
				Iterator<String> i = iterator();
				if (!i.hasNext())
					return "";
				StringBuilder sb = new StringBuilder();
				for (;;) {
					String e = i.next();
					sb.append(e);
					if (!i.hasNext())
						return sb.toString();
					sb.append(',');
				}
			}
		};
		if (!StringUtils.isEmpty(data)) {
			for (String s : data.split(",")) {
				res.add(s);
			}
		}
		return res;
	}
	
	/**
	 * Returns false without touching storage for null or empty input. Each entry in datas removes
	 * at most one record: the last one in stored order whose first field equals it. Deleting "a"
	 * from "a/1,b/2,a/3" leaves "a/1,b/2".
	 */
	public static boolean delHistoryHotels(ArrayList<String> datas){
		if(datas == null || datas.size()<=0)
			return false;
		SharedPreferences msp = Globals.getContext().getSharedPreferences(SCAN_HISTORY, Context.MODE_PRIVATE);
		ArrayList<String> historydata = ScanHistroyUtils.getHistoryHotels();
		for(int i = 0; i<datas.size(); i++){
			String delid = datas.get(i);
			for(int j=historydata.size()-1; j>=0; j--){
				String[] m = historydata.get(j).split("/");
				if(m.length>0 && m[0].equals(delid)){
					historydata.remove(j);
					break;
				}
			}
		}
		
		// commit writes synchronously; its result is ignored and the method still returns true.
		msp.edit().putString(KEY_HOTEL_HISTORY, historydata.toString()).commit();
		return true;
	}
	/**
	 * Records whose third field is exactly "0" get cardno in that field. Records with fewer than
	 * three fields are kept as they are.
	 */
	public static void updateHistoryHotelsByCardNo(String cardno){
		if(cardno == null)
			return;
		SharedPreferences msp = Globals.getContext().getSharedPreferences(SCAN_HISTORY, Context.MODE_PRIVATE);
		ArrayList<String> historydata = ScanHistroyUtils.getHistoryHotels();
		for(int i = 0; i<historydata.size(); i++){
			// split drops trailing empty fields, so a record like "h/x/0/" is stored back without
			// its final slash.
			String[] m = historydata.get(i).split("/");
			int size = m.length;
			if(size > 2 && "0".equals(m[2])){
				m[2] = cardno;
				StringBuilder sb = new StringBuilder();
				for(int j = 0; j < size; j++){
					sb.append(m[j]);
					if(j < size-1) sb.append("/");
				}
				historydata.set(i, sb.toString());
			}
		}
		// The whole list is written back even when no record changed.
		msp.edit().putString(KEY_HOTEL_HISTORY, historydata.toString()).commit();
	}
	
	public static void delAllHistoryHotels(){
		SharedPreferences msp = Globals.getContext().getSharedPreferences(SCAN_HISTORY, Context.MODE_PRIVATE);
		// Stores an empty string rather than removing the key, and apply writes to disk
		// asynchronously.
		msp.edit().putString(KEY_HOTEL_HISTORY, "").apply();
	}
}
