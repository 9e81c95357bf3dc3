/*
 * Shows a membership rule image. The image view is sized to the screen width at a fixed aspect,
 * then a content-resource request is sent and the first returned item's content is loaded into the
 * view as an image URL. initContentView binds the view that initViewByLocalData then resizes.
 */
package com.velralio.myelong.activity.membercenter;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.response.ContentResourceResponse;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MemberCenterRuleActivity extends BaseVolleyActivity<IResponse<?>> {
  public static final String MVT_MEMBER_RULE_INTRODUCE_PAGE = "memberruleIntroducePage";

  @Bind(R.id.member_center_rule_img) ImageView ruleImg;

  @Override protected void initContentView() {
    setContentView(R.layout.member_center_rule_activity);
    ButterKnife.bind(this);
    setHeader(getResources().getString(R.string.member_center_detail_rule));
  }

  @Override protected void initViewByLocalData() {
    super.initViewByLocalData();
    setImgHeightWidth();
    requestContentResource();
    MVTTools.recordShowEvent(MVT_MEMBER_RULE_INTRODUCE_PAGE);
  }

  /**
   * Width is the full screen width in pixels and height is 1.7 times it, truncated; a 1080-pixel
   * screen gives 1080 by 1836.
   */
  private void setImgHeightWidth() {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    ViewGroup.LayoutParams p = ruleImg.getLayoutParams();
    p.width = width;
    p.height = (int) (width * 1.7);
    ruleImg.setLayoutParams(p);
  }

  private void requestContentResource() {
    RequestOption mRequestOption = new RequestOption();
    // Every parameter is a fixed value, so each opening of the page sends the same query.
    JSONObject jsonParams = new JSONObject();
    jsonParams.put("productLine", "Iphone");
    jsonParams.put("channel", "MyElong");
    jsonParams.put("positionId", "memberRulePage");
    jsonParams.put("page", "memberCenterPage");
    mRequestOption.setJsonParam(jsonParams);
    requestHttp(mRequestOption, MyElongAPI.contentResource, StringResponse.class, false);
  }

  @Override public void onTaskPost(ElongRequest request, IResponse<?> t) {
    super.onTaskPost(request, t);
    JSONObject json = null;
    // Empty content ends handling here; a null t reaches getContent, and the resulting exception
    // is caught, logged and treated like an empty reply.
    try {
      if (StringUtils.isEmpty(((StringResponse) t).getContent())) {
        return;
      }
      json = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
    } catch (Exception e) {
      LogWriter.logException("PluginBaseActivity", "", e);
      return;
    }

    if (checkNetworkResponse(json)) {
      MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
      switch (husky) {
        case contentResource:
          if (checkNetworkResponse(json)) {
            ContentResourceResponse mData =
                JSONObject.parseObject(json.toString(), ContentResourceResponse.class);
            // An absent or empty list leaves the image view without an image; only the first
            // entry's content is loaded, as a URL for the image loader.
            if (mData.contentList == null || mData.contentList.size() == 0) return;
            ImageLoader.getInstance().displayImage(mData.contentList.get(0).content, ruleImg);
          }
          break;
        default:
          break;
      }
    }
  }
}
