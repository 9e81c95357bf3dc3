/*
 * Shows the user's saved hotel-discovery topics in a list. Tapping a row opens the topic in a web
 * view, and in edit mode a tap deletes the row after a confirmation. Each resume clears the rows
 * and has the list base class fetch "getFavoriteFindHotels" for the user's card number; onRefresh
 * then rebuilds the adapter, whose getView inflates each row, loads its image and fills its title
 * and description. Edit mode is shared state flipped by the header button or by a broadcast, and
 * each flip redraws the rows so the delete marker shows or hides. A delete runs an async task that
 * carries the row's map as its parameter, and processTask removes that map once the reply passes
 * the check.
 */
package com.velralio.myelong.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.JSONAsyncTask;
import com.dp.android.elong.JSONInterfaceManager;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.ui.SimpleViewBinder;
import com.dp.android.widget.CustomContextMenu;
import com.velralio.activity.others.DiscoveryHotelWebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.countly.EventReportTools;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.base.ListFrameworkActivity;
import com.velralio.myelong.usermanager.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Item clicks come through onItemClick; the context-menu callback is implemented only with an
 * empty handler.
 */
public class FavoriteTopicActivity extends ListFrameworkActivity implements
        CustomContextMenu.Callback, AdapterView.OnItemClickListener
{
    private final String TAG = "FavoriteHotelActivity";
    public static final int JSONTASK_DELETEHOTELFAVORITE = 1;
    public static final int TYPE_HOTELFAVERITOR = 1;
    private static final String[] hotelStar = { "", "", "", "三星", "四星", "五星" };
    private static final String[] elongHotelStar = { "", "", "", "准三星", "准四星", "准五星" };
    public static final int CONTEXTMENU_MAIN = 0;
    public static final int CONTEXTMENU_ITEM_DELETE = 0;
    public static final int HOTEL_SPECIAL_TYPE_LONGCUI = 2;
    /**
     * Shared loader instance; the options it is given in getView are built in initData, so
     * initData runs before any rows are drawn.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private boolean m_isFromHotelSearch = false;
    /**
     * Read by onItemClick to choose between delete and open, and by row population to show or hide
     * the delete view.
     */
    private boolean m_isEditMode;
    /**
     * Cached once from isShowImage() in initData; when false, rows never start an image load.
     */
    private boolean m_isImageEnabled = true;
    private boolean isFromUserCenter;
    private String cityId;
    private SwitchEditModeBroadCastReceiver switchEditModeBroadCastReceiver;

    /**
     * Orders strings by the Chinese-locale Collator rather than by raw char codes; a Collator is
     * obtained on every comparison.
     */
    public class PinyinSimpleComparator implements Comparator<String>
    {
        @Override
        public int compare(String o1, String o2)
        {
            return Collator.getInstance(Locale.CHINESE).compare(o1, o2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fromUserCenter extra decides in initView whether this screen shows its own header.
        isFromUserCenter = getIntent().getBooleanExtra("fromUserCenter", false);
        cityId = getIntent().getStringExtra("CityId");
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initContentView()
    {
        setContentView(R.layout.activity_favorite_hotel);
    }

    private void initView()
    {
        // When started with fromUserCenter set, the shared header is hidden; otherwise the header
        // gets its title.
        if (isFromUserCenter)
        {
            findViewById(R.id.common_head).setVisibility(View.GONE);
        }
        else
        {
            setHeader("我的收藏");
        }
    }

    private void initData()
    {
        switchEditModeBroadCastReceiver = new SwitchEditModeBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        // Another component sends this action with an "edit" extra to switch edit mode; the
        // receiver stays registered until onDestroy.
        filter.addAction("com.velralio.myelong.action.editFavorites");
        FavoriteTopicActivity.this.registerReceiver(switchEditModeBroadCastReceiver, filter);
        m_isImageEnabled = isShowImage();

        m_refreshCompressData = true;
        // The placeholder drawable shows while loading and for an empty URI, and loaded images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_hotelpic)
                .showImageOnLoading(R.drawable.no_hotelpic).cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Key of the response array the rows come from; requestFavoriteList sets the same key each
        // time it builds a request.
        m_JSONArrayKey = "findHotels";
    }

    private void initEvent()
    {
        m_baseListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume()
    {
        // Every resume discards the current rows and fetches again, so the list matches the server
        // after returning from another screen.
        super.onResume();
        if (m_baseListData != null)
        {
            m_baseListData.clear();
        }
        invalidateListView();
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in initData; it runs before super.onDestroy.
        unregisterReceiver(switchEditModeBroadCastReceiver);
        super.onDestroy();
    }

    public class SwitchEditModeBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast without the "edit" extra defaults to true, turning edit mode on. Only
            // the rows are redrawn here; the header button label is not changed.
            m_isEditMode = intent.getBooleanExtra("edit", true);
            if (m_baseAdapter != null)
            {
                m_baseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        // Clicks are ignored while the window is locked, checked after the base class has handled
        // the click.
        if (isWindowLocked())
        {
            return;
        }

        int id = v.getId();
        switch (id)
        {
        case R.id.common_head_ok:
            // m_isEditMode still holds its old value here, so the event is reported only when
            // entering edit mode, not when leaving it.
            if (!m_isEditMode)
            {
                EventReportTools.sendPageSpotEvent("userCollectionPage", "c_edit");
            }
            toggleEditMode();
            break;
        default:
            break;
        }
    }

    private void toggleEditMode()
    {
        try
        {
            m_isEditMode = !m_isEditMode;
            // The label reads as "finish" while editing and as "edit" otherwise.
            setConfirmButton(m_isEditMode ? R.string.finish_hotelorder : R.string.edit1);

            if (m_baseAdapter != null)
            {
                m_baseAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            // Failures are reported to the crash log instead of propagating out of the click
            // handler.
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }

    @Override
    public void onItemClick(final AdapterView parent, View view,
            final int position, long id)
    {
        // In edit mode a tap asks for confirmation, and the row is deleted only when the positive
        // button is pressed.
        if (m_isEditMode)
        {
            final int deletedPosition = position;
            DialogUtils.showConfirmDialog(FavoriteTopicActivity.this, null,
                    getString(R.string.delete_warning), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The lock is checked again at the moment the dialog button is
                            // pressed, because time may have passed since the tap.
                            if( isWindowLocked() ){
                                return;
                            }
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                delete(deletedPosition);
                            }
                        }
                    });
        }
        else
        {
            // Outside edit mode the row's fields are copied into extras for the web-view screen.
            EventReportTools.sendPageSpotEvent("userCollectionPage", "c_special");
            HashMap<String, Object> data = m_baseListData.get(position);
            Intent intent = new Intent(FavoriteTopicActivity.this,
                    DiscoveryHotelWebViewActivity.class);
            intent.putExtra("url", (String)data.get("h5Url"));
            intent.putExtra("title", "发现酒店");
            intent.putExtra("description", (String)data.get("description"));
            intent.putExtra("imgUrl", (String)data.get("imgUrl"));
            intent.putExtra("shareUrl", (String)data.get("shareUrl"));
            intent.putExtra("findId", (String)data.get("findId"));
            intent.putExtra("isMyFavorites", (Boolean)data.get("isMyFavorites"));
            // This second "title" extra replaces the fixed "发现酒店" value put above, so the page
            // receives the row's own title.
            intent.putExtra("title", (String)data.get("title"));
            startActivity(intent);
        }
    }

    /**
     * The request is configured first, the visible rows are then cleared so stale items disappear
     * at once, and requestServerData is called last, after the request is set.
     */
    private void invalidateListView()
    {
        // 获取数据
        requestFavoriteList();

        // 清空数据（视觉上的体验）
        if (m_baseListData != null && m_baseAdapter != null)
        {
            m_baseListData.clear();
            m_baseAdapter.notifyDataSetChanged();
        }

        // 显示网络交互状态
        requestServerData();
    }

    public void requestFavoriteList()
    {
        // Asks for page index 0 with a page size of 50, so a single request covers at most 50
        // topics.
        JSONObject params = JSONInterfaceManager.buildPublicJSONGet();
        try
        {
            params.put("CardNo", User.getInstance().getCardNo());
            params.put("PageSize", 50);
            params.put("PageIndex", 0);
        }
        catch (JSONException e)
        {
            // A failed put is only logged, and the request is still registered with whatever
            // parameters were set.
            LogWriter.logException("FavoriteHotelActivity", "", e);
        }

        setRefreshData("getFavoriteFindHotels", AppConstants.SERVER_URL_MTOOLS,
                params);

        m_JSONArrayKey = "findHotels";
    }

    @Override
    protected AbsListView getListView()
    {
        return (ListView)findViewById(R.id.favorite_hotel_listview);
    }

    @Override
    public void processTask(BaseAsyncTask task, Object result)
    {
        // Only results of type 0 that pass checkJSONResponse are handled here, and only the delete
        // task id has a case.
        final int type = task.getType();
        final int id = task.getId();

        if (type == 0 && checkJSONResponse(result))
        {
            switch (id)
            {
            case JSONTASK_DELETEHOTELFAVORITE:
            {
                final JSONObject obj = (JSONObject)result;
                if (checkJSONResponse(obj))
                {
                    // The parameter is the row map that shouCangFindDelete attached.
                    // remove(Object) matches by equality, so the right row goes even if positions
                    // shifted; if two rows have equal contents, the first one is removed.
                    Object param = task.getParam();
                    m_baseListData.remove(param);

                    // When the last row is deleted, the list is hidden, the header button is
                    // cleared with -1 and the empty-result view is shown with its text.
                    if (m_baseListData.size() == 0)
                    {
                        m_baseListView.setVisibility(View.GONE);
                        setConfirmButton(-1);
                        findViewById(R.id.hotel_favorites_noresults).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.hotel_favorites_noresults_text)).setText(R.string.find_favorites_noresults);
                    }
                    m_baseAdapter.notifyDataSetChanged();
                }
                break;
            }
            }
        }

        // The base class always gets the result afterwards, including for list refresh tasks.
        super.processTask(task, result);
    }

    public void onMenuItemSelected(int menuId, int menuItemId, int position)
    {
    }

    /**
     * Tells listeners, with business set to "topic", that this page has rows to edit; it is sent
     * only from shouCangFindOnRefresh when the list is not empty.
     */
    private void sentShowEditButtonBoardcast()
    {
        Intent intent = new Intent();
        intent.setAction("com.velralio.myelong.action.showFavoritesEdit");
        intent.putExtra("business", "topic");
        this.sendBroadcast(intent);
    }

    @Override
    protected void onListItemPopulate(View v, int position)
    {
        shouCangFindOnListItemPopulate(v, position);
    }

    private void shouCangFindOnListItemPopulate(View v, int position)
    {
        // Rows are HashMaps; a missing title or description shows as empty text.
        HashMap<String, Object> data = (HashMap<String, Object>)m_baseAdapter.getItem(position);
        String title = (String) data.get("title");
        String description = (String) data.get("description");
        
        TextView findListitemTitle = (TextView)v.findViewById(R.id.find_listitem_title);
        findListitemTitle.setText(title);
        
        TextView findListitemDescription = (TextView)v.findViewById(R.id.find_listitem_description);
        findListitemDescription.setText(description);
        
        View delete = v.findViewById(R.id.hotel_favorites_delete);
        // The delete marker follows edit mode on every redraw, which is why each edit-mode change
        // calls notifyDataSetChanged.
        delete.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isListItemEnabled(int position)
    {
        // Yields true for both values of m_isFromHotelSearch, so every row accepts clicks.
        return m_isFromHotelSearch ? m_isFromHotelSearch : true;
    }

    @Override
    public void onRefresh(Object response)
    {
        // If an adapter already exists it is replaced by a fresh one built by
        // shouCangFindOnCreateMyAdapter; when none exists yet, this block is skipped.
        super.onRefresh(response);
        if (m_baseAdapter != null)
        {
            m_baseAdapter = null;
            m_baseAdapter = shouCangFindOnCreateMyAdapter();
            m_baseAdapter.setViewBinder(new SimpleViewBinder());
            m_baseListView.setAdapter(m_baseAdapter);
            m_baseAdapter.notifyDataSetChanged();
        }
        shouCangFindOnRefresh();
    }

    private void shouCangFindOnRefresh()
    {
        // The list counts as empty when the row list is null or has no entries.
        boolean empty = m_baseListData != null && !m_baseListData.isEmpty() ? false : true;

        findViewById(R.id.hotel_favorites_noresults).setVisibility(empty ? View.VISIBLE : View.GONE);
        ((TextView)findViewById(R.id.hotel_favorites_noresults_text)).setText(R.string.find_favorites_noresults);
        // For a non-empty list the edit-button broadcast goes out. The label is set twice, and the
        // call below wins: the edit string, or -1 when empty.
        if (!empty)
        {
            sentShowEditButtonBoardcast();
            setConfirmButton("编辑");
        }
        setConfirmButton(empty ? -1 : R.string.edit1);
    }
    
    private void delete(int position)
    {
        shouCangFindDelete(position);
    }

    private void shouCangFindDelete(int position)
    {
        // The row is looked up by position when the dialog is confirmed, and its findId and the
        // card number form the request.
        HashMap<String, Object> item = m_baseListData.get(position);
        try
        {
            final JSONObject obj = JSONInterfaceManager.buildPublicJSONV3();
            obj.put("cardNo", User.getInstance().getCardNo());
            obj.put("findId", (String)item.get("findId"));

            final JSONAsyncTask task = JSONAsyncTask.execTask(this,
                    JSONTASK_DELETEHOTELFAVORITE, AppConstants.SERVER_URL_MTOOLS,
                    "deleteFindHotelFavorite", obj, this, 0, 0);
            // The row map rides on the task so that processTask can remove the exact same map when
            // the reply succeeds.
            task.setParam(item);
            addRunningTask(task);
        }
        catch (Exception e)
        {
            // On failure the error is reported and the row stays in the list.
            LogWriter.sendCrashLogToServer(e, 0);
        }
    }
    
    private void setHotelFacility(int hotelFacilityCode, View v)
    {
        // Wifi is shown when bit 0x1 or 0x2 is set, and parking when 0x10 or 0x20 is set. For
        // example, 0x12 shows both, while 0x4 hides both.
        if ((hotelFacilityCode & 0x1) > 0 || (hotelFacilityCode & 0x2) > 0)
            v.findViewById(R.id.hotel_listitem_wifi).setVisibility(View.VISIBLE);
        else
            v.findViewById(R.id.hotel_listitem_wifi).setVisibility(View.GONE);

        if ((hotelFacilityCode & 0x10) > 0 || (hotelFacilityCode & 0x20) > 0)
            v.findViewById(R.id.hotel_listitem_parking).setVisibility(View.VISIBLE);
        else
            v.findViewById(R.id.hotel_listitem_parking).setVisibility(View.GONE);
    }

    /**
     * The from/to mappings are null because getView is fully overridden; it inflates or reuses the
     * row, loads its image and delegates text binding to onListItemPopulate.
     */
    private SimpleAdapter shouCangFindOnCreateMyAdapter()
    {
        return new SimpleAdapter(this, m_baseListData, m_dataBindLayout, null,
                null)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // If the row list is null, the passed-in convertView is returned unchanged.
                if (m_baseListData != null)
                {
                    View v = null;
                    try
                    {
                        if (convertView == null)
                        {
                            v = LayoutInflater.from(FavoriteTopicActivity.this).inflate(
                                    R.layout.find_favorites_item, parent,
                                    false);
                        }
                        else
                        {
                            v = convertView;
                        }

                        if (m_isImageEnabled)
                        {
                            ImageView imageView = (ImageView)v.findViewById(R.id.find_listitem_image);
                            HashMap<String, Object> hotelData = m_baseListData.get(position);
                            if (hotelData != null)
                            {
                                Object imgURL = hotelData.get("imgUrl");
                                // Only non-empty URLs are handed to the image loader.
                                if (!Utils.isEmptyString(imgURL))
                                {
                                    imageLoader.displayImage((String)imgURL,
                                            imageView, options);
                                }
                            }
                        }
                        onListItemPopulate(v, position);
                    }
                    catch (Exception e)
                    {
                        // A failure while building a row is reported, and whatever view was
                        // obtained so far is still returned.
                        LogWriter.sendCrashLogToServer(e, 0);
                    }
                    if (v != null)
                    {
                        convertView = v;
                    }
                }
                return convertView;
            }

            @Override
            public boolean isEnabled(int position)
            {
                // Row enablement is delegated to isListItemEnabled.
                return isListItemEnabled(position);
            }
        };
    }

    /**
     * Gives every row a "PicUrl" key, using an empty string when it is missing; existing values
     * are left untouched, and an empty list is a no-op.
     */
    @Override
    public void validateList(ArrayList<HashMap<String, Object>> list)
    {

        int len = list.size();

        for (int i = 0; i < len; i++)
        {
            HashMap<String, Object> item = list.get(i);
            if (!item.containsKey("PicUrl"))
            {
                item.put("PicUrl", "");
            }

        }
    }
}
