/*
 * Shows a country picker dialog whose list comes from a local cache and a network request, and
 * writes the chosen country back into a TextView of the host activity. Construction loads the
 * cached map from an app-private file, rebuilds the list from it, and always sends a country-list
 * request carrying the cached data version. onTaskPost decides from the response whether to
 * replace the list; if so, processListData adds letter index cells, sorts, and persists through
 * updateLocalData. Either way bindDataToView then attaches the list to the ListView and the side
 * bar. countryList and dataVersion are the shared state that all of these steps read and replace.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.StringUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountrySelector extends Dialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, IResponseCallback 
{

	private ListView listView;
	private NationSelectedAdapter adapter;
	private BankCardSideBar nation_selected_sidebar;
	private TextView nation_selected__key;

	private int currentSelectType;

	/**
	 * Id of the TextView in mContext that receives the chosen name and ID; it stays 0 when the
	 * one-argument constructor is used.
	 */
	private int mFromViewId;
	private View conentView;
	private View letterIndexView;

	/**
	 * Holds the countries plus the A to Z index cells added by processListData; the adapter and
	 * onItemClick both read it.
	 */
	private List<CountryCell> countryList; //保存的数据列表

	private int mViewId;
	
	/**
	 * Version sent with each request; it starts empty and is set from the cache or from a response
	 * that carried a new list.
	 */
	private String dataVersion = "";
	
	private Activity mContext;

	//缓存数据用文件名和键
	private String fileName = "country.txt";
	/**
	 * The cache file holds a serialized map with exactly these two keys: the version, and the
	 * country list as JSON passed through BankCardUtil.encryptAndEncoding.
	 */
	private String VERSIONKEY = "dataVersion";
	private String DATAKEY = "countryList";
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * The dialog has no target view id, so selections set no text.
	 */
	public CountrySelector(Activity context) 
	{
		super(context, R.style.country_dialog);
		setContentView(R.layout.country_selector);
		mContext = context;
		initView();
		// The views must exist before the data is loaded, because a response can call
		// bindDataToView.
		initCountryData();
	}

	public CountrySelector(Activity context, int id) 
	{
		super(context, R.style.country_dialog);
		setContentView(R.layout.country_selector);
		mContext = context;
		mFromViewId = id;
		initView();
		initCountryData();
	}

	private void initView() 
	{
		listView = (ListView) findViewById(R.id.nation_selected_listview);
		nation_selected_sidebar = (BankCardSideBar)findViewById(R.id.nation_selected_sidebar);
		nation_selected__key = (TextView)findViewById(R.id.nation_selected__key);

		listView.setOnItemClickListener(this);
		findViewById(R.id.payment_country_blank_view).setOnClickListener(this);
	}

	/**
	 * Loads the cached version and list, then requests fresh data in both branches, so the cached
	 * version travels with the request. A missing or unreadable cache leaves dataVersion empty and
	 * countryList null.
	 */
	private void initCountryData() 
	{
		Map<String, String> map = getLocalData();
		if(map != null){
			dataVersion = map.get(VERSIONKEY);	
			String encryptStr = map.get(DATAKEY);
			if(!StringUtils.isEmpty(encryptStr)){
				String countryListStr = BankCardUtil.decodingAndDecrypt(encryptStr);
				countryList = JSON.parseObject(countryListStr, new TypeReference<List<CountryCell>>() {});
			}
			requestCountryData();//请求数据
		}else {
			requestCountryData();//请求数据
		}
	}

	/**
	 * Builds a new adapter on each call, so a list replaced by processListData shows up at the
	 * next bind; the side bar gets the same list view, adapter and key text view so it can jump
	 * through the list.
	 */
	private void bindDataToView() 
	{
		adapter = new NationSelectedAdapter(mContext, countryList);
		listView.setAdapter(adapter);
		nation_selected_sidebar.setListView(listView ,adapter);
		nation_selected_sidebar.setTextView(nation_selected__key);
	}

	//查询所有国家信息
	public void requestCountryData() 
	{
		try 
		{
			CountryListRequest countryListRequest = new CountryListRequest();
			countryListRequest.dataVersion = dataVersion;
			countryListRequest.setBeanClass(StringResponse.class);
			countryListRequest.setHusky(MyElongAPI.getCountryList);
			RequestExecutor.executeRequest(countryListRequest, this);
		}
		catch (Exception e) 
		{
			LogWriter.logException("CountrySelector", -2, e);
		}
	}



	/**
	 * A null or empty list is ignored, which keeps the cached list and version in place. Otherwise
	 * 26 cells carrying only a letter name are appended, so 200 countries become 226 entries. The
	 * merged list is sorted by the reverse of CountryCell's natural order and saved.
	 */
	private void processListData(List<CountryCell> list ,String version)
	{
		String [] indexs = new String []{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

		if(list != null && list.size()>=1)
		{
			countryList = list;
			dataVersion = version;
			for (String index:indexs) 
			{
				CountryCell countryCell = new CountryCell();
				countryCell.countryName = index;
				countryList.add(countryCell);
			}
			Collections.sort(countryList,Collections.reverseOrder());
			updateLocalData();
		}
	}

	/**
	 * Overwrites country.txt in private mode with the current list and version. IO errors are
	 * printed and not rethrown, so a failed write only loses the cache.
	 */
	private void updateLocalData() 
	{
		FileOutputStream outputStream = null;
		ObjectOutputStream oos = null;
		try{
			String countryListStr = JSON.toJSONString(countryList);
			Map<String,String>  datamap= new HashMap<String,String>();
			datamap.put(VERSIONKEY, dataVersion);
			datamap.put(DATAKEY, BankCardUtil.encryptAndEncoding(countryListStr));
			outputStream = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(outputStream);
			oos.writeObject(datamap);
		}
		catch(FileNotFoundException fnfe){
			fnfe.printStackTrace();
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Any failure, such as the missing file on first run or content that cannot be deserialized,
	 * returns null; initCountryData treats that as having no cache.
	 */
	private Map<String, String> getLocalData() 
	{
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try{
			fis = mContext.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			return (Map<String, String>)ois.readObject();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes countryList, the same list handed to the adapter. The name becomes the
		// text and countryID becomes the tag, where callers can read it.
		TextView fromView = (TextView)mContext.findViewById(mFromViewId);
		if(fromView != null){
			fromView.setText(countryList.get(position).countryName);
			fromView.setTag(countryList.get(position).countryID);
		}
		this.dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		// Returns false so the touch is not consumed.
		return false;
	}

	@Override
	public void onClick(View v) 
	{
		// Only the blank area around the list closes the dialog on click.
		if(v.getId() == R.id.payment_country_blank_view)
			this.dismiss();
	}


	/**
	 * Uses the cache if present; otherwise it builds cells from the fixed string array, runs them
	 * through processListData with an empty version, and binds. It sends no request.
	 */
	private void test()
	{
		List<CountryCell> list = new ArrayList<CountryCell>();

		Map<String, String> map = getLocalData();
		if(map != null){
			dataVersion = map.get(VERSIONKEY);	
			String encryptStr = map.get(DATAKEY);
			if(!StringUtils.isEmpty(encryptStr)){
				String countryListStr = BankCardUtil.decodingAndDecrypt(encryptStr);
				countryList = JSON.parseObject(countryListStr, new TypeReference<List<CountryCell>>() {});
				System.out.println("////////////////////////////本地数据："+countryListStr);
			}
		}else {
			String[] strs = new String[] { "asdfas", "rhdsdfsa", "dafewv", "hwfca",
					"qqefv", "afvreg", "gfhjgs", "qwerhh", "ewqerqv", "gbwqe",
					"ljhiuia", "iihqop", "phqfh", "Zafqsf", "aefh", "gsd",
					"joj m", "mnjij", "jm,jojj", "buhkm","lljhj","hiuhwen" };

			for (int i = 0; i < strs.length; i++) 
			{
				CountryCell cc = new CountryCell();
				cc.countryName = strs[i];
				list.add(cc);
			}

			processListData(list,"");
		}

		bindDataToView();

	}

	public void onTaskCancel(ElongRequest request) {
	}

	public void onTaskDoing(ElongRequest request) {
	}

	public void onTaskError(ElongRequest request, NetFrameworkError error) {
	}

	public void onTaskReady(ElongRequest request) {
	}

	public void onTaskTimeoutMessage(ElongRequest request) {
	}

	public void onTaskPost(ElongRequest request, IResponse<?> response) 
	{
		if(response != null)
		{
			JSONObject jobj;
			try {
				// Content that is not JSON ends handling silently and leaves the current list
				// unbound.
				jobj = (JSONObject) JSONObject.parse(((StringResponse)response).getContent());
			} catch (JSONException e) {
				return ;
			}
			if(!jobj.getBoolean("IsError"))
			{
				CountryListResponse res = null;
				res = JSON.parseObject(response.toString(),CountryListResponse.class);
				if(res != null)
				{
					// When no update is needed, the cached list is bound as loaded in
					// initCountryData.
					if(res.isNeedUpdata())
					{
						processListData(res.getCountryList() ,res.getDataVersion());//需要更新
					}
					bindDataToView();
				}
			}
			
		}
		
	}
}
