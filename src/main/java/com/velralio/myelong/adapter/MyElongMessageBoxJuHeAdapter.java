/*
 * Feeds the message box list, where each row is either a public-account message group or, for id
 * "5", a private chat with another user. setData copies the entries in reversed order, and
 * ViewHolder binds the icon, title, unread badge and a relative time. getView wires a click that
 * opens the matching screen and a long press that confirms deletion, removes the row and notifies
 * the ItemClickListener. If no listener was set through setItemClickListener, deleted rows vanish
 * locally with no callback.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.activity.MyElongMessageBoxPartOfJuHeActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.BaseMessageBox;
import com.velralio.myelong.entity.UserInfoForEChat;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 我的 消息盒子
 */
public class MyElongMessageBoxJuHeAdapter extends BaseAdapter {
	
	// 消息适配
	private Context mContext;
	/**
	 * Created once in the constructor; setData replaces its contents but never the list object
	 * itself.
	 */
	private List<BaseMessageBox> publicNumberList;
	
	//日期时间格式化对象
	private SimpleDateFormat df = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat df1 = MyElongUtils.getSimpleDateFormat("HH:mm");
	private SimpleDateFormat df2 = MyElongUtils.getSimpleDateFormat("MM-dd");
	
	//头像图片
	private DisplayImageOptions optionsMale;
	
	public MyElongMessageBoxJuHeAdapter(Context mContext) {
		this.mContext = mContext;
		
		publicNumberList = new ArrayList<BaseMessageBox>();
		
		//头像图片
		optionsMale = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.male_icon))
				.showImageOnLoading(mContext.getResources().getDrawable(R.drawable.male_icon))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
	
	/**
	 * 加載數據
	 * 
	 * @param list
	 */
	public void setData(List<BaseMessageBox> list) {
		// A null list leaves the adapter empty. The reversal acts only on this copy, so the rows
		// appear in the opposite order from the one received and the caller's list keeps its
		// order.
		publicNumberList.clear();
		
		if (null != list) {
			publicNumberList.addAll(list);
			
			Collections.reverse(publicNumberList);
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return publicNumberList != null ? publicNumberList.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return (publicNumberList != null && position >= 0 && publicNumberList.size() > position) ? publicNumberList
				.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BaseMessageBox findItem = publicNumberList.get(position);
		
		ViewHolder holder = null;
		
		// A holder is created once per inflated row and kept in its tag, so recycled rows skip the
		// view lookups.
		if (convertView == null) {
			
			convertView = View.inflate(mContext, R.layout.activity_myelong_messagebox_juhe_item, null);
			
			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Id "5" marks a private chat, whose avatar, title and deletion key come from userInfo
		// instead of the public-account fields.
		final boolean isEchatMsg = "5".equals(findItem.publicNumberNameId);
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (!isEchatMsg) {
					DialogUtils.showConfirmDialog(mContext, "确认删除？", null,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										// Removes by the position captured when this row was
										// bound, then hands the removed entry's public-account id
										// to the listener.
										BaseMessageBox item = publicNumberList.remove(position);
										notifyDataSetChanged();
										if (clickListener != null) {
											clickListener.deleteItem(item.publicNumberNameId);
										}
									}
								}
							});
				} else {
					DialogUtils.showConfirmDialog(mContext, "确认删除？", null,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										// A private chat reports the partner's card number; if
										// userInfo is missing, the row is still removed but no
										// callback is made.
										BaseMessageBox item = publicNumberList.remove(position);
										notifyDataSetChanged();
										if (clickListener != null && item.userInfo != null) {
											clickListener.deletePersonalLetter(item.userInfo.cardNo);
										}
									}
								}
							});
				}
				// Returning true consumes the long press, so no click is delivered on release.
				return true;
			}
		});
		
		holder.setData(findItem);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEchatMsg) {
				    try
				    {
				    	// The chat screen is reached through a plugin intent, with userInfo passed
				    	// as a JSON string under TargetUserInfo; any failure is logged and the
				    	// click does nothing more.
				    	Intent intent = Mantis.getPluginIntent(mContext,
				                ActivityConfig.EChattingActivity.getPackageName(),
				                ActivityConfig.EChattingActivity.getActivityName());
				        intent.putExtra("TargetUserInfo", JSONObject.toJSONString(findItem.userInfo));
				        mContext.startActivity(intent);
				    }
				    catch (Exception e)
				    {
				    	LogWriter.logException("MyElongMessageBoxJuHeAdapter", -2, e);
				    }
				} else {
					// Other rows open the per-account message list, passing the account's display
					// name as header along with its id.
					Intent intent = new Intent(mContext, MyElongMessageBoxPartOfJuHeActivity.class);
					intent.putExtra("header", findItem.publicNumberName);
					intent.putExtra("publicNumberNameId", findItem.publicNumberNameId);
					mContext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		
		public ImageView icon;
		
		public TextView num;
		
		public TextView title;
		
		public TextView time;
		
		public TextView msg;
		
		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.icon);
			num = (TextView) convertView.findViewById(R.id.num);
			title = (TextView) convertView.findViewById(R.id.title);
			time = (TextView) convertView.findViewById(R.id.time);
			msg = (TextView) convertView.findViewById(R.id.msg);
		}
		
		public void setData(BaseMessageBox findItem) {
			// Ids "1" to "4" each pick a fixed icon, and unknown ids clear the icon so a recycled
			// row does not keep the previous one.
			if ("1".equals(findItem.publicNumberNameId)) {
				icon.setImageResource(R.drawable.message_box_public_number_order);
				title.setText(findItem.publicNumberName);
			} else if ("2".equals(findItem.publicNumberNameId)) {
				icon.setImageResource(R.drawable.message_box_public_number_promotion);
				title.setText(findItem.publicNumberName);
			} else if ("3".equals(findItem.publicNumberNameId)) {
				icon.setImageResource(R.drawable.message_box_public_number_assets);
				title.setText(findItem.publicNumberName);
			} else if ("4".equals(findItem.publicNumberNameId)) {
				icon.setImageResource(R.drawable.message_box_public_number_interaction);
				title.setText(findItem.publicNumberName);
			} else if ("5".equals(findItem.publicNumberNameId)) {
				UserInfoForEChat userInfo = findItem.userInfo;
				
				// An empty URL makes the loader show the male_icon placeholder for users without a
				// portrait.
				String portraitUrl = "";
				if (userInfo != null && !StringUtils.isEmpty(userInfo.icon)) {
					portraitUrl += userInfo.icon;
				}
				
				ImageLoader.getInstance().displayImage(portraitUrl, icon, optionsMale);
				
				// The title is reset to empty rather than left alone, so a recycled row never
				// shows another user's name.
				if (userInfo != null && !StringUtils.isEmpty(userInfo.nickName)) {
					title.setText(userInfo.nickName);
				} else {
					title.setText("");
				}
			} else {
				icon.setImageDrawable(null);
				title.setText(findItem.publicNumberName);
			}
			String messageCount;
			
			//最大显示9条消息,大于9条时替换为'···'
			if (findItem.messageCount <= 0) {
				messageCount = "0";
			} else if (findItem.messageCount > 9) {
				messageCount = "···";
			} else {
				messageCount = "" + findItem.messageCount;
			}
			
			num.setText(messageCount);
			
			if ("0".equals(messageCount)) {
				num.setVisibility(View.GONE);
			} else {
				num.setVisibility(View.VISIBLE);
			}
			
			msg.setText(findItem.latestContent);
			
			try {
				// latestTime must match "yyyy-MM-dd HH:mm:ss"; if it fails to parse, the raw
				// string is shown as it is.
				Date date = df.parse(findItem.latestTime);
				
				Calendar c = CalendarUtils.getCalendarInstance();
				
				c.setTime(date);
				
				// Compares the day of the year within the same year. Across years, only the day
				// before today counts as "昨天"; any other date is labelled "MM-dd".
				Calendar today = CalendarUtils.getCalendarInstance();
				// Within one year, if today is day 65 and the message is from day 64, the result
				// is 1 and shows "昨天". A result of 0 shows the clock time, and any other value,
				// older or in the future, shows month-day.
				int day = today.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
				if (today.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {
					today.add(Calendar.DAY_OF_YEAR, -1);
					day = (today.get(Calendar.YEAR) == c.get(Calendar.YEAR)
							&& today.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) ? 1 : -1;
				}
				
				if (day == 0) {
					time.setText(df1.format(date));
				} else if (day == 1) {
					time.setText("昨天");
				} else {
					time.setText(df2.format(date));
				}
			} catch (ParseException e) {
				e.printStackTrace();
				
				time.setText(findItem.latestTime);
			}
		}
	}
	
	/**
	 * 对象监听
	 */
	private ItemClickListener clickListener;
	
	/**
	 * Called only after the row has already left the adapter; it receives the public-account id
	 * for ordinary rows or the card number for private chats.
	 */
	public interface ItemClickListener {
		
		/**
		 * 删除 某条公众号消息
		 * @param publicNumberNameId
		 */
		void deleteItem(String publicNumberNameId);
		
		/**
		 * 删除某某人私信
		 * @param cardNo
		 */
		void deletePersonalLetter(String cardNo);
	}
	
	/**
	 * 对象监听接口设置
	 * @param listener
	 */
	public void setItemClickListener(ItemClickListener listener) {
		// The dialog handlers read this field only when deletion is confirmed, so a listener set
		// later still applies to rows that are already bound.
		this.clickListener = listener;
	}
}
