/*
 * Shows a list of message-box public-number entries with unread counts and lets the user delete a
 * public number or a personal letter from it. Each onResume fires a request for the list.
 * onTaskPost parses every reply as JSON and routes it by the request's API key: a list reply fills
 * or creates the adapter, and a delete reply refreshes the list or reloads it. The adapter's
 * listener feeds user deletes back into the two delete methods. The isDestroy flag is cleared in
 * onResume and set on state save or destroy, and replies that arrive while it is set are ignored.
 */
package com.velralio.myelong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.MyElongMessageBoxJuHeAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.BaseMessageBox;
import com.velralio.myelong.entity.request.DeletePersonalLetterReq;
import com.velralio.myelong.entity.request.GetMessageReq;
import com.velralio.myelong.entity.response.GetMessageBoxPublicNumberUnreadCountResp;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.ToastSingleUtil;

import java.util.List;

public class MyElongMessageBoxJuHeActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * True from onSaveInstanceState or onDestroy until the next onResume; while set, onTaskPost
     * discards the reply after the base handling, so a late reply does not touch this screen's
     * views or adapter.
     */
    private boolean isDestroy;
    /**
     * Created lazily on the first non-empty list reply and reused afterwards; until then it is
     * null.
     */
    private MyElongMessageBoxJuHeAdapter myElongMessageBoxJuHeAdapter;
    private View noresultView;
    private ListView slv_message_listview;
    /**
     * Handed to the adapter when the adapter is created; each callback only issues the matching
     * delete request, and its result is handled in onTaskPost.
     */
    private MyElongMessageBoxJuHeAdapter.ItemClickListener itemClickListener = new MyElongMessageBoxJuHeAdapter.ItemClickListener() {
        public void deleteItem(String publicNumberId) {
            deleteMessageBoxPublicNumber(publicNumberId);
        }

        public void deletePersonalLetter(String netFriendCardNo) {
            deleteMessageBoxPersonalLetter(netFriendCardNo);
        }
    };

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.isDestroy = true;
    }

    protected void initContentView() {
        setContentView(R.layout.activity_myelong_messagebox_juhe);
        setHeader(R.string.myelong_message_box_title);
        initView();
    }

    private void initView() {
        this.noresultView = findViewById(R.id.ev_noresult);
        this.slv_message_listview = (ListView) findViewById(R.id.slv_message_listview);
    }

    /**
     * Requesting here rather than once at creation reloads the list each time the screen returns
     * to the foreground.
     */
    protected void onResume() {
        super.onResume();
        this.isDestroy = false;
        requestPublicNumberList();
    }

    public void deleteMessageBoxPublicNumber(String id) {
        GetMessageReq req = new GetMessageReq();
        req.setCardNo(User.getInstance().getCardNo());
        req.setPublicNumberNameId(id);
        requestHttp(req, MyElongAPI.deleteMessageBoxPublicNumber, StringResponse.class, true);
    }

    public void deleteMessageBoxPersonalLetter(String netFriendCardNo) {
        DeletePersonalLetterReq personalLetterReq = new DeletePersonalLetterReq();
        personalLetterReq.cardNo = String.valueOf(User.getInstance().getCardNo());
        personalLetterReq.netFriendCardNo = netFriendCardNo;
        requestHttp(personalLetterReq, MyElongAPI.deletePersonalLetter, StringResponse.class, true);
    }

    private void requestPublicNumberList() {
        GetMessageReq req = new GetMessageReq();
        req.setCardNo(User.getInstance().getCardNo());
        req.setPublicNumberNameId("");
        req.setMsgId("");
        requestHttp(req, MyElongAPI.getMessageBoxPublicNumberUnreadCount, StringResponse.class, true);
    }

    public void onTaskPost(ElongRequest iElongRequest, IResponse<?> iResponse) {
        super.onTaskPost(iElongRequest, iResponse);
        if (!this.isDestroy && iResponse != null) {
            JSONObject jsonObject;
            try {
                // Any failure here is logged and the reply is dropped without changing the screen;
                // this includes a reply whose top level is not a JSON object and so fails the
                // cast.
                jsonObject = (JSONObject) JSONObject.parse(((StringResponse) iResponse).getContent());
            } catch (Exception e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // The API key stored on the request option identifies which call this reply answers.
            switch ((MyElongAPI) iElongRequest.getRequestOption().getHusky()) {
                case getMessageBoxPublicNumberUnreadCount:
                    // A reply rejected by checkNetworkResponse leaves the list as it was.
                    if (checkNetworkResponse(jsonObject)) {
                        processPublicNumber(jsonObject);
                        return;
                    }
                    return;
                case deleteMessageBoxPublicNumber:
                    // An error response shows a message and reloads the list. The adapter is always
                    // non-null on this path, because deletes only come from its listener.
                    if (jsonObject.getBooleanValue("IsError")) {
                        ToastSingleUtil.showToast(this, "网络异常，删除失败");
                        requestPublicNumberList();
                        return;
                    }
                    this.myElongMessageBoxJuHeAdapter.notifyDataSetChanged();
                    return;
                case deletePersonalLetter:
                    // Mirrors the public-number delete: on success only notifyDataSetChanged runs,
                    // so the adapter's current data is redrawn and no new request is made.
                    boolean isError = jsonObject.getBooleanValue("IsError");
                    if (isError) {
                        ToastSingleUtil.showToast(this, "网络异常，删除失败");
                        requestPublicNumberList();
                    }
                    if (!isError) {
                        this.myElongMessageBoxJuHeAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void processPublicNumber(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The object is serialised and parsed again so it can be bound to the response class.
            GetMessageBoxPublicNumberUnreadCountResp resp = JSONObject.parseObject(jsonObject.toJSONString(), GetMessageBoxPublicNumberUnreadCountResp.class);
            if (resp != null) {
                List<BaseMessageBox> publicNumberArray = resp.publicNumberUnreadCountList;
                // A null or empty list shows the no-result view and hides the list, the same as a
                // null response.
                if (publicNumberArray == null || publicNumberArray.size() <= 0) {
                    this.noresultView.setVisibility(View.VISIBLE);
                    this.slv_message_listview.setVisibility(View.GONE);
                    return;
                }
                this.noresultView.setVisibility(View.GONE);
                this.slv_message_listview.setVisibility(View.VISIBLE);
                // The listener is attached once, at creation, so later replies only replace the
                // data through setData.
                if (this.myElongMessageBoxJuHeAdapter == null) {
                    this.myElongMessageBoxJuHeAdapter = new MyElongMessageBoxJuHeAdapter(this);
                    this.myElongMessageBoxJuHeAdapter.setItemClickListener(this.itemClickListener);
                    this.slv_message_listview.setAdapter(this.myElongMessageBoxJuHeAdapter);
                }
                this.myElongMessageBoxJuHeAdapter.setData(publicNumberArray);
                return;
            }
            this.noresultView.setVisibility(View.VISIBLE);
            this.slv_message_listview.setVisibility(View.GONE);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.isDestroy = true;
    }
}
