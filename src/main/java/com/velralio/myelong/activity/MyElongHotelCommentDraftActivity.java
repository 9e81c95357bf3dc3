/*
 * Lists the hotel review drafts stored locally for the current card number. A tap opens a draft in
 * the fill-in screen, and the header button toggles the adapter's edit mode. Drafts are loaded
 * during initContentView through HotelCommentDraftUtils, and the draft count decides whether the
 * list or the no-result view shows. A RESULT_OK return from the fill-in screen reloads the drafts.
 * The adapter calls showEmptyDraft when it has no rows left.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.adapter.MyElongHotelCommentDraftAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.HotelCommentDraftEntity;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.HotelCommentDraftUtils;

import java.util.List;

public class MyElongHotelCommentDraftActivity extends
        BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemClickListener,
        MyElongHotelCommentDraftAdapter.showEmptyCallBackListener
{
    private static final String TAG = "MyElongHotelCommentDraftActivity";

    private ListView lv_comment_draf;
    private RelativeLayout hotel_comment_draft_noresult;
    private boolean isEditMode;
    /**
     * Stays null when no drafts were found; toggleEditMode then only flips the flag.
     */
    private MyElongHotelCommentDraftAdapter draftAdapter;
    public static final int ACTIVITY_PUBLISHCOMMENT_DRAFT = 1;
    private boolean isDestroy;

    private List<HotelCommentDraftEntity> commentDraftEntities;

    @Override
    protected void initContentView()
    {
        setContentView(R.layout.myelong_hotel_comment_draft);
        setHeader(R.string.draft_title);
        // initView must run first, because initEvent and InitData both use the list view it looks
        // up.
        initView();
        initEvent();
        InitData();
    }

    private void initView()
    {

        lv_comment_draf = (ListView)findViewById(R.id.lv_comment_draf);
        hotel_comment_draft_noresult = (RelativeLayout)findViewById(R.id.hotel_comment_draft_noresult);

        // The header button stays hidden until drafts are known to exist.
        setConfirmButton(-1);
    }

    private void initEvent()
    {
        lv_comment_draf.setOnItemClickListener(this);
    }

    private void InitData()
    {
        getDraftData();
    }

    private void getDraftData()
    {
        // 获取草稿箱信息
        commentDraftEntities = HotelCommentDraftUtils.getInstance(MyElongHotelCommentDraftActivity.this)
                .getCommentHotelInfos(
                        User.getInstance().getCardNo() + "");
        if (null != commentDraftEntities && commentDraftEntities.size() > 0)
        {
            // A new adapter is built on every load and starts with the current edit mode.
            draftAdapter = new MyElongHotelCommentDraftAdapter(
                    MyElongHotelCommentDraftActivity.this, commentDraftEntities,
                    isEditMode,this);
            lv_comment_draf.setAdapter(draftAdapter);
            isShowDrafList(true);
        }
        else
        {
            // 显示无草稿
            isShowDrafList(false);
        }

    }

    /**
     * 显示草稿列表
     * 
     * @param isShowDraft
     */
    private void isShowDrafList(boolean isShowDraft)
    {
        if (isShowDraft)
        {
            // The button reads "finish" while editing and "delete" otherwise.
            setConfirmButton(isEditMode ? R.string.finish_hotelorder : R.string.delete);
            lv_comment_draf.setVisibility(View.VISIBLE);
            hotel_comment_draft_noresult.setVisibility(View.GONE);
        }
        else
        {
            setConfirmButton(-1);
            lv_comment_draf.setVisibility(View.GONE);
            hotel_comment_draft_noresult.setVisibility(View.VISIBLE);
        }
    }

    private void toggleEditMode()
    {
        isEditMode = !isEditMode;
        if (draftAdapter != null)
        {
            draftAdapter.setEditMode(isEditMode);
            draftAdapter.notifyDataSetChanged();
            // After a toggle, the adapter's row count decides between the list and the no-result
            // view.
            if (draftAdapter.getCount()>0)
            {
                isShowDrafList(true);
            }else
            {
                isShowDrafList(false);
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        // Null views and clicks during a window lock are dropped before the base class sees them.
        if (isWindowLocked() || v == null)
        {
            return;
        }
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.common_head_ok:
                toggleEditMode();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // isDestroy is set once state has been saved and cleared again in onResume.
        isDestroy = true;
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        isDestroy = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // 获取草稿数据位置，跳转到 CommentFillin页面
        Intent intent = new Intent(MyElongHotelCommentDraftActivity.this,
                MyElongHotelCommentFillinActivity.class);
        intent.putExtra("commentData",
                JSONObject.toJSONString(draftAdapter.getItem(position)));
        intent.putExtra("isHasDraft", true);
        startActivityForResult(intent, ACTIVITY_PUBLISHCOMMENT_DRAFT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a RESULT_OK reply to the draft request reloads the list.
        if (resultCode == RESULT_OK
                && requestCode == ACTIVITY_PUBLISHCOMMENT_DRAFT)
        {
            getDraftData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showEmptyDraft()
    {
        isShowDrafList(false);
    }
}
