/*
 * Turns a JSON response into a SimpleAdapter list of maps. A subclass supplies the list view and
 * an optional footer, sets the binding with setDataBind, optional per-field reformatting with
 * setReprocessField, and the array key m_JSONArrayKey. onRefresh pulls that array out of the
 * response and converts it to maps. It then either buffers the rows and pages them out
 * m_itemsDisplayedLimit at a time through fillList, or appends or replaces the bound rows at once.
 * processRefreshResult reformats only the new rows, creates the adapter on first use and redraws.
 * A click on the footer asks fillList for the next page, and fillList calls refresh when the
 * buffer is empty.
 */
package com.velralio.myelong.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.ui.IBitmapConverter;
import com.dp.android.ui.SimpleViewBinder;
import com.velralio.android.myelong.R;
import com.velralio.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ListFrameworkActivity extends PluginBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public static final String TAG = "ListFrameworkActivity";
    /**
     * Type codes read by processField. setReprocessField packs them into the high 16 bits, so each
     * code must fit in 16 bits.
     */
    public static final int FIELDTYPE_UNDEFINED = 0;
    public static final int FIELDTYPE_IMAGE = 1;
    public static final int FIELDTYPE_TIME = 2;
    public static final int FIELDTYPE_DISTANCE = 3;
    public static final int FIELDTYPE_VENUEICON = 4;
    public static final int FIELDTYPE_BOOLEAN = 5;
    public static final int FIELDTYPE_PRICE = 6;
    public static final int FIELDTYPE_DISCOUNT = 7;
    public static final int FIELDTYPE_ALLTIME = 8;
    public static final int FIELDTYPE_BANKNAME = 9;
    public static final int FIELDTYPE_CREDITCARDNUMBER = 10;
    public static final int FIELDTYPE_MINPRICE = 11;
    public static final int FIELDTYPE_COSTTIME = 12;
    public static final int FIELDTYPE_RAILWAYDISTANCE = 13;
    public static final int FIELDTYPE_ARRIVETIME = 14;
    public static final int FIELDTYPE_LEAVETIME = 15;
    public static final int FIELDTYPE_LOWPRICEINFO = 16;
    public static final int FIELDTYPE_ARRIVEDAYS = 17;
    public static final boolean VERBOSE = true;
    public static final String KEY_INDEX = "idx";
    public static final int MESSAGE_UPDATE_ACTIONS = 0;
    /**
     * In page mode, fillList jumps to the first new row after loading more. In list mode it keeps
     * the earlier rows partly in view. Both modes start at the top.
     */
    protected static final int DISPLAY_MODE_PAGE = 0;
    protected static final int DISPLAY_MODE_LIST = 1;
    /**
     * Used by onRefresh only when no display limit is set: append extends m_baseListData, replace
     * swaps in a new list.
     */
    public static final int DATA_PROCESSMODE_APPEND = 0;
    public static final int DATA_PROCESSMODE_REPLACE = 1;
    protected AdapterView m_baseListView;
    protected ArrayList<String> m_JSONArrayFilterKeys;
    protected String m_JSONArrayKey;
    /**
     * When above zero, incoming rows are buffered in m_unProcessedData, and each fillList call
     * moves at most this many of them into m_baseListData.
     */
    protected int m_itemsDisplayedLimit;
    /**
     * Rows that have been converted but not yet shown; fillList takes them from the front.
     */
    protected ArrayList<HashMap<String, Object>> m_unProcessedData;
    protected ArrayList<HashMap<String, Object>> m_baseListData;
    protected SimpleAdapter m_baseAdapter;
    protected int m_displayMode;
    private IBitmapConverter m_imageConverter;
    private boolean m_cacheDowloadedImage;
    protected int m_dataBindLayout;
    protected String[] m_dataBindFrom;
    protected int[] m_dataBindTo;
    /**
     * Maps a source key to its packed target field index and type, as built by setReprocessField.
     */
    private HashMap<String, Integer> m_fieldsNeedReprocess;
    protected View m_footerView;
    protected int m_dataProcessMode;
    protected int m_footerViewText;
    /**
     * Visible row count recorded by onScroll, used to keep the earlier rows in view after
     * appending.
     */
    protected int m_lastDisplayedItems;

    public ListFrameworkActivity() {
        m_displayMode = DISPLAY_MODE_PAGE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_footerView = null;
        // getListView is called only after super.onCreate, so whatever it returns must be ready by
        // then.
        m_baseListView = getListView();
        if (m_baseListView != null) {
            m_baseListView.setOnItemClickListener(this);
            if (m_baseListView instanceof AbsListView) {
                ((AbsListView) m_baseListView).setOnScrollListener(this);
            }
            // Footers are used only with a ListView. A footer click goes to this activity's
            // onClick, which loads the next page.
            if (m_baseListView instanceof ListView) {
                m_footerView = getListFooter();
                if (m_footerView != null) {
                    m_footerView.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * By default there is no footer, so no footer is added or clicked.
     */
    protected View getListFooter() {
        return (null);
    }

    /**
     * By default nothing more is reported, so paging never requests more data unless a subclass
     * overrides this.
     */
    protected boolean hasMoreItems(Object response) {
        return (false);
    }

    /**
     * Creates the list and the adapter only once. Setting m_baseAdapter to null, as replace mode
     * does, makes the next call build a fresh adapter over the current m_baseListData.
     */
    protected void initAdapter() {
        if (m_baseListData == null) {
            m_baseListData = new ArrayList<HashMap<String, Object>>();
        }
        if (m_baseAdapter == null) {
            m_baseAdapter = createMyAdapter();
            m_baseAdapter.setViewBinder(new SimpleViewBinder());
            m_baseListView.setAdapter(m_baseAdapter);
            m_baseAdapter.notifyDataSetChanged();
        }
    }

    protected SimpleAdapter createMyAdapter() {
        // SimpleAdapter keeps the list object it is given. Rows added to m_baseListData later
        // appear on notifyDataSetChanged, but assigning a new list needs a new adapter.
        return new SimpleAdapter(this, m_baseListData, m_dataBindLayout, m_dataBindFrom, m_dataBindTo) {
            public View getView(int position, View convertView, ViewGroup parent) {
                if (m_baseListData != null) {
                    View convertViewTmp = null;
                    try {
                        // Binding errors are logged and swallowed; the row then falls back to the
                        // passed-in convertView. onListItemPopulate runs after the standard
                        // binding, so subclasses can adjust the row.
                        convertViewTmp = super.getView(position, convertView, parent);
                        onListItemPopulate(convertViewTmp, position);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    return (convertViewTmp != null ? convertViewTmp : convertView);
                }
                return (convertView);
            }

            public boolean isEnabled(int position) {
                return (isListItemEnabled(position));
            }
        };
    }

    protected void setFooterViewText(int resId) {
        m_footerViewText = resId;
    }

    @Override
    protected void preFinish() {
        super.preFinish();
        // Releases the list, adapter, footer and binding settings before finishing.
        m_dataBindLayout = -1;
        m_dataBindFrom = null;
        m_dataBindTo = null;
        m_cacheDowloadedImage = false;
        m_imageConverter = null;
        m_fieldsNeedReprocess = null;
        m_baseListData = null;
        m_baseListView = null;
        m_baseAdapter = null;
        m_footerView = null;
    }

    /**
     * Hook that can inspect or change converted rows before they are buffered or bound; it does
     * nothing by default.
     */
    protected void validateList(ArrayList<HashMap<String, Object>> list) {
    }

    @Override
    protected void onRefresh(Object response) {
        super.onRefresh(response);
        if (response != null) {
            ArrayList<HashMap<String, Object>> list;
            int from = 0;
            int count;
            // Only a JSONObject response holding an array under m_JSONArrayKey is handled; without
            // a key, nothing happens. Any exception, including a failed cast, is caught and
            // logged.
            if (m_JSONArrayKey != null) {
                try {
                    JSONArray ja = ((JSONObject) response).getJSONArray(m_JSONArrayKey);
                    if (!Utils.isEmptyString(ja)) {
                        // The list is made visible only when the array has rows, so an empty
                        // response leaves its visibility unchanged.
                        if (ja.size() > 0) {
                            m_baseListView.setVisibility(View.VISIBLE);
                        }
                        // Paged path: new rows join the buffer, and fillList(true) moves the first
                        // page of them into view.
                        if (m_itemsDisplayedLimit > 0) {
                            list = JSONHelper.convertArray2List(ja, m_JSONArrayFilterKeys);
                            validateList(list);
                            if (m_unProcessedData == null) {
                                m_unProcessedData = list;
                            } else {
                                m_unProcessedData.addAll(list);
                            }
                            fillList(true);
                        } else {
                            // Append sets from to the old size, so only the new rows are
                            // reformatted. For example, 20 rows shown and 10 arriving gives from
                            // 20 and count 10.
                            if (m_dataProcessMode == DATA_PROCESSMODE_APPEND) {
                                list = JSONHelper.convertArray2List(ja, m_JSONArrayFilterKeys);
                                validateList(list);
                                if (m_baseListData == null) {
                                    count = list.size();
                                    m_baseListData = list;
                                } else {
                                    from = m_baseListData.size();
                                    count = list.size();
                                    m_baseListData.addAll(list);
                                }
                            } else {
                                list = JSONHelper.convertArray2List(ja, m_JSONArrayFilterKeys);
                                validateList(list);
                                // The adapter is dropped because it still points at the old list;
                                // processRefreshResult builds one over the new list.
                                m_baseListData = list;
                                m_baseAdapter = null;
                                count = m_baseListData.size();
                            }
                            if (m_baseListData != null) {
                                processRefreshResult(from, count);
                                if (m_footerView != null) {
                                    // The footer stays only while hasMoreItems reports more.
                                    // setAdapter runs again after addFooterView, because on older
                                    // Android versions a footer added after the adapter was set is
                                    // not shown.
                                    ListView lv = (ListView) m_baseListView;
                                    lv.removeFooterView(m_footerView);
                                    if (hasMoreItems(response)) {
                                        lv.addFooterView(m_footerView);
                                        lv.setAdapter(m_baseAdapter);
                                    }
                                }
                                if (from > 0) {
                                    int lastVisible;
                                    // Scrolls so the earlier rows stay near the top. For example,
                                    // from 20 with 8 rows visible selects 20 - 8 + 2 = 14. With no
                                    // scroll recorded yet, lastVisible equals from and the
                                    // selection is 2.
                                    lastVisible = (m_lastDisplayedItems == 0) ? from : m_lastDisplayedItems;
                                    m_baseListView.setSelection(from - lastVisible + 2);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogWriter.logException(TAG, "", e);
                    Log.e(TAG, "onRefresh error ::" + e);
                }
            }
        }
    }

    protected void fillList(boolean getMore) {
        int i, start, len;
        // Empty buffer: only when getMore is set and hasMoreItems(null) is true is the footer
        // passed to addRefreshBlockView and refresh called; otherwise nothing changes.
        if (m_unProcessedData == null || m_unProcessedData.size() == 0) {
            if (getMore) {
                if (hasMoreItems(null)) {
                    if (m_footerView != null) {
                        addRefreshBlockView(m_footerView);
                    }
                    refresh();
                }
            }
            return;
        }
        if (m_baseListData == null) {
            m_baseListData = new ArrayList<HashMap<String, Object>>();
        }
        start = m_baseListData.size();
        // Moves at most one page from the front of the buffer. For example, a limit of 10 with 25
        // buffered moves 10 and leaves 15, while 4 buffered moves all 4.
        len = Math.min(m_itemsDisplayedLimit, m_unProcessedData.size());
        for (i = 0; i < len; i++) {
            // Taking index 0 and then removing it each time keeps the rows in their original
            // order.
            m_baseListData.add(m_unProcessedData.get(0));
            m_unProcessedData.remove(0);
        }
        processRefreshResult(start, len);
        if (m_footerView != null) {
            boolean hasMore = hasMoreItems(null);
            ListView lv = (ListView) m_baseListView;
            lv.removeFooterView(m_footerView);
            if (hasMore) {
                lv.addFooterView(m_footerView);
                lv.setAdapter(m_baseAdapter);
            }
        }
        // In page mode, the second setSelection overrides the first, so the view jumps to the
        // first new row.
        if (start > 0) {
            int lastVisible;
            lastVisible = (m_lastDisplayedItems == 0) ? start : m_lastDisplayedItems;
            m_baseListView.setSelection(start - lastVisible + 2);
            if (m_displayMode == DISPLAY_MODE_PAGE) {
                m_baseListView.setSelection(start);
            }
        }
        // On the first page, both display modes scroll to the top.
        if (start == 0 && (m_displayMode == DISPLAY_MODE_PAGE || m_displayMode == DISPLAY_MODE_LIST)) {
            m_baseListView.setSelection(start);
        }
    }

    /**
     * Reformats only rows start to start + len - 1, so earlier rows are not formatted again.
     */
    protected void processRefreshResult(int start, int len) {
        initAdapter();
        if (m_fieldsNeedReprocess != null) {
            Iterator<String> iter = m_fieldsNeedReprocess.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                int v = m_fieldsNeedReprocess.get(key);
                // Unpacks the value built by setReprocessField: the low 16 bits are the target
                // field index and the high 16 bits are the type.
                processField(key, 0x0FFFF & v, (v >> 16) & 0x0FFFF, start, len);
            }
        }
        m_baseAdapter.notifyDataSetChanged();
    }

    protected void onListItemPopulate(View v, int position) {
    }

    protected boolean isListItemEnabled(int position) {
        return (true);
    }

    protected void setDataBind(int layout, String[] from, int[] to) {
        m_dataBindLayout = layout;
        m_dataBindFrom = from;
        m_dataBindTo = to;
    }

    /**
     * toField indexes m_dataBindFrom, so setDataBind must be called before rows are processed. For
     * example, toField 3 with FIELDTYPE_PRICE (6) packs to 0x00060003. A second call with the same
     * fromKey replaces the first.
     */
    protected void setReprocessField(String fromKey, int toField, int type) {
        int v;
        if (m_fieldsNeedReprocess == null) {
            m_fieldsNeedReprocess = new HashMap<String, Integer>();
        }
        // type in the high 16 bits, target field index in the low 16 bits
        v = ((0x0FFFF & type) << 16) | (0x0FFFF & toField);
        m_fieldsNeedReprocess.put(fromKey, v);
    }

    protected void setImageOptions(IBitmapConverter converter, boolean cache) {
        m_imageConverter = converter;
        m_cacheDowloadedImage = cache;
    }

    /**
     * For each new row, computes v from the row's data according to type and stores it under the
     * bound key m_dataBindFrom[field]. Types whose case sets nothing store null under that key.
     */
    private void processField(String fromKey, final int field, int type, int start, int len) {
        int i, j;
        j = start + len;
        for (i = start; i < j; i++) {
            HashMap<String, Object> item = m_baseListData.get(i);
            Object v = null;
            String key = m_dataBindFrom[field];
            switch (type) {
                case FIELDTYPE_IMAGE:
                    break;

                case FIELDTYPE_TIME:
                    // Keeps only hours and minutes for display. For the DepartTime and ArriveTime
                    // keys, it also stores a full date-time copy under an extra key.
                    v = Utils.formatJSONDate("kk:mm", (String) item.get(fromKey));
                    if (key == "DepartTime") {
                        item.put("leave_datetime", Utils.formatJSONDate("yyyy-MM-dd kk:mm", (String) item.get(fromKey)));
                    }
                    if (key == "ArriveTime") {
                        item.put("arrive_datetime", Utils.formatJSONDate("yyyy-MM-dd kk:mm", (String) item.get(fromKey)));
                    }
                    break;

                case FIELDTYPE_DISTANCE:
                    break;

                case FIELDTYPE_VENUEICON:
                    break;

                case FIELDTYPE_BOOLEAN:
                    break;

                // PRICE and DISCOUNT read the first element of the row's Sites list rather than
                // fromKey.
                case FIELDTYPE_PRICE: {
                    ArrayList list = (ArrayList) item.get("Sites");
                    HashMap sitesPrice = (HashMap) list.get(0);
                    v = Utils.convertToDoubleAndThenToInteger(sitesPrice.get("Price"));
                }
                    break;
                case FIELDTYPE_DISCOUNT: {
                    ArrayList list = (ArrayList) item.get("Sites");
                    HashMap sitesPrice = (HashMap) list.get(0);
                    Object v1 = Utils.discountToString(this, sitesPrice.get("Discount"));
                    v = String.format(getString(R.string.flight_list_discount), v1);
                }
                    break;
                case FIELDTYPE_ALLTIME:
                    break;
                case FIELDTYPE_BANKNAME:
                    JSONObject jsonobj = (JSONObject) item.get("CreditCardType");
                    try {
                        // A failed Name lookup is ignored and leaves v null.
                        v = jsonobj.get("Name");
                    } catch (JSONException e) {
                    }
                    break;
                case FIELDTYPE_CREDITCARDNUMBER:
                    String cardNo = Utils.decodingAndDecrypt(item.get("CreditCardNumber").toString());
                    // Keeps only the last four characters of the decoded number; a 16-digit number
                    // gives its final 4 digits.
                    v = cardNo.substring(cardNo.length() - 4);
                    break;
                case FIELDTYPE_MINPRICE:
                    String price = (String) item.get(fromKey);
                    if (price.equals(getString(R.string.train_emptyprice))) {
                        v = "";
                    } else {
                        v = String.format(getString(R.string.train_minprice), price);
                    }
                    break;
                case FIELDTYPE_COSTTIME:
                    String costtime = (String) item.get(fromKey);
                    // Expects an hh:mm shape: characters 0 to 1 are the hours and 3 to 4 the
                    // minutes, so 05:30 gives 05 and 30.
                    String hour = costtime.substring(0, 2);
                    String minute = costtime.substring(3, 5);
                    v = String.format(getString(R.string.train_costtime), hour, minute);
                    break;
                case FIELDTYPE_RAILWAYDISTANCE:
                    String distance = (String) item.get(fromKey);
                    v = String.format(getString(R.string.train_distance), distance);
                    break;
                case FIELDTYPE_ARRIVETIME:
                    String arrivetime = (String) item.get(fromKey);
                    String searchStation = (String) item.get("SearchStation");
                    v = String.format(getString(R.string.train_arrivetime), arrivetime, searchStation);
                    break;
                case FIELDTYPE_LEAVETIME:
                    String leavetime = (String) item.get(fromKey);
                    searchStation = (String) item.get("SearchStation");
                    v = String.format(getString(R.string.train_leavetime), leavetime, searchStation);
                    break;
                case FIELDTYPE_LOWPRICEINFO:
                    int lowprice = Utils.convertToInt(item.get(fromKey), 0);
                    // A low price of -1 gives empty text; every other value is formatted into the
                    // minimum price string.
                    if (lowprice == -1) {
                        v = "";
                    } else {
                        v = String.format(getString(R.string.train_minprice), lowprice);
                    }
                    break;
            }
            item.put(key, v);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the footer triggers loading the next page; all clicks also reach the superclass
        // first.
        if (v == m_footerView) {
            fillList(true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    }

    /**
     * Empties both lists in place, so the adapter stays bound to the same list, and removes the
     * footer. It does not redraw.
     */
    public void clearData() {
        if (m_unProcessedData != null) {
            m_unProcessedData.clear();
        }
        if (m_baseListData != null) {
            m_baseListData.clear();
        }
        if (m_footerView != null) {
            ((ListView) m_baseListView).removeFooterView(m_footerView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records how many rows fit on screen, so fillList and onRefresh can keep the earlier rows
        // visible after appending.
        m_lastDisplayedItems = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onDestroy() {
        // Drops the list and adapter references before the superclass teardown.
        m_baseListView = null;
        m_unProcessedData = null;
        m_baseListData = null;
        m_baseAdapter = null;
        super.onDestroy();
        System.gc();
    }

    protected abstract AdapterView getListView();

    protected AdapterView getM_baseListView() {
        return m_baseListView;
    }
}
