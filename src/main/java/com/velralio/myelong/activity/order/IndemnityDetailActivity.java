/*
 * Shows the indemnity detail for one order. It reads an id and an order number from the launching
 * intent, posts them with the user's card number as JSON to the detail API, and fills the status
 * text, the steps progress view, the descriptive items and a thumbnail grid from the parsed
 * response. The grid's cell size is measured once after layout and applied in the adapter's
 * getView. Tapping a thumbnail opens a full-image viewer with the large-image list built alongside
 * the adapter. The upload button opens an upload screen, and an OK result from it triggers a fresh
 * detail request.
 */
package com.velralio.myelong.activity.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.activity.UploadImagesActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.entity.IndemnityImage;
import com.velralio.myelong.entity.IndemnityRecord;
import com.velralio.myelong.entity.response.GetIndemnityDetailResp;
import com.velralio.myelong.ui.CommonItem;
import com.velralio.myelong.ui.HorizontalStepsView;
import com.velralio.myelong.ui.NoMoveEventGridView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.HorizontalStepsViewUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * <b>IndemnityDetailActivity</b>
 * </p>
 * <p>
 * 赔偿详情页
 * </p>
 */
public class IndemnityDetailActivity extends BaseVolleyActivity<IResponse<?>> {

    @Bind(R.id.tv_current_status) TextView curStatusTv;
    @Bind(R.id.tv_current_status_tip) TextView curStatusTipTv;
    @Bind(R.id.hsv_indemnity_progress_view) HorizontalStepsView progressView;
    @Bind(R.id.tv_upload_btn) TextView uploadTv;
    @Bind(R.id.ci_indemnity_amount) CommonItem amountItem;
    @Bind(R.id.ci_indemnity_mode) CommonItem modeItem;
    @Bind(R.id.ci_indemnity_hotel_name) CommonItem hotelNameItem;
    @Bind(R.id.ci_indemnity_book_time) CommonItem bookTimeItem;
    @Bind(R.id.ci_indemnity_order_no) CommonItem orderNoItem;
    @Bind(R.id.gd_indemnity_certificate_images) NoMoveEventGridView imageGridView;
    /**
     * Request code passed to startActivityForResult for the upload screen and matched again in
     * onActivityResult.
     */
    private final int ACTIVITY_REQUEST_CODE_UPLOAD = 0x00;

    private String indemnityId;
    private String orderNo;
    /**
     * Thumbnail display options, rebuilt each time an adapter is created and read by every getView
     * call.
     */
    private DisplayImageOptions option;
    /**
     * Rebuilt on each createImageAdapter call with one entry per image, so thumbnail position i
     * maps to large image i.
     */
    private List<ImageInfoEntity> bigImageList; // 大图信息

    /**
     * Edge length in pixels of each square grid cell. It stays 0 until the first layout with a
     * nonzero grid width computes it.
     */
    private int mItemSize;

    @Override protected void initContentView() {
        setContentView(R.layout.activity_indemnity_detail);
        setHeader("\u8d54\u6b3e\u8be6\u60c5");
    }

    @Override protected void initViewByLocalData() {
        super.initViewByLocalData();
        // initData reads the extras and starts the request, and initEvent then wires grid
        // measuring and item clicks.
        initData();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            indemnityId = intent.getStringExtra("indemnityId");
            orderNo = intent.getStringExtra("orderNo");
        }
        // Both extras must be non-empty. Otherwise no request is made and the views keep their
        // layout defaults.
        if (!StringUtils.isEmpty(indemnityId) && !StringUtils.isEmpty(orderNo)) {
            requestIndemnityDetail();
        }
    }

    @Override @OnClick({ R.id.tv_upload_btn }) public void onClick(View v) {
        super.onClick(v);
        // Clicks are ignored while the inherited isWindowLocked reports true.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_upload_btn:
                handleUploadCertificateImages();
                break;
        }
    }

    private void initEvent() {
        measureGridViewItemWidth();
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoPhotosActivity(position);
            }
        });
    }

    private void handleUploadCertificateImages() {
        Intent intent = new Intent(this, UploadImagesActivity.class);
        intent.putExtra("indemnityId", indemnityId);
        intent.putExtra("type", 1);
        // The result returns to onActivityResult with this request code, where an OK result
        // reloads the detail.
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_UPLOAD);
    }

    /**
     * 请求赔偿详情
     */
    private void requestIndemnityDetail() {
        RequestOption option = new RequestOption();
        JSONObject param = new JSONObject();
        // The server takes the id under prId. The card number is concatenated to an empty string,
        // so any value, including null, is sent as text.
        param.put("prId", indemnityId);
        param.put("cardNo", "" + User.getInstance().getCardNo());
        param.put("orderNo", orderNo);
        option.setJsonParam(param);
        // The response class is StringResponse, so onTaskPost receives raw text and parses it
        // itself.
        requestHttp(option, MyElongAPI.getIndemnityDetail, StringResponse.class, true);
    }

    @Override public void onTaskPost(ElongRequest request, IResponse<?> t) {
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                // Invalid JSON is logged and the response is ignored, leaving the screen
                // unchanged.
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("PluginBaseActivity", "", e);
                return;
            }
            // The API enum stored on the request option through getHusky selects the handler. Only
            // getIndemnityDetail is acted on.
            MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption().getHusky();
            if (result != null) {
                switch (myElongAPI) {
                    case getIndemnityDetail:
                        processGetIndemnityDetailResponse(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void processGetIndemnityDetailResponse(JSONObject result) {
        try {
            // Nothing on screen changes when the inherited checkNetworkResponse returns false.
            if (checkNetworkResponse(result)) {
                GetIndemnityDetailResp resp =
                        JSONObject.parseObject(result.toJSONString(), GetIndemnityDetailResp.class);
                final IndemnityRecord record = resp.record;
                if (record != null) {
                    curStatusTv.setText(record.currentStatus); // 当前状态
                    // The tip line is hidden when handleDesc is empty and shown otherwise. Its
                    // text is set in both cases.
                    if (StringUtils.isEmpty(record.handleDesc)) { // 处理描述
                        curStatusTipTv.setVisibility(View.GONE);
                    } else {
                        curStatusTipTv.setVisibility(View.VISIBLE);
                    }
                    curStatusTipTv.setText(record.handleDesc);
                    // Steps are drawn only for a non-null, non-empty status list, which is passed
                    // to the helper together with updateTime.
                    if (record.handleStatuss != null && !record.handleStatuss.isEmpty()) {
                        HorizontalStepsViewUtils.drawIndemnityProgressView(progressView, record.handleStatuss, record.updateTime);
                        progressView.setVisibility(View.VISIBLE);
                    } else {
                        progressView.setVisibility(View.GONE); // 无进度条
                    }
                    // Only needAttachment equal to 1 shows the upload button. 0 or any other value
                    // hides it.
                    uploadTv.setVisibility(record.needAttachment == 1 ? View.VISIBLE : View.GONE); // 是否需要上传材料
                    /**
                     * 赔付金额(赔付方式)
                     * 酒店名
                     * 预订时间
                     * 订单号
                     */
                    amountItem.setDescText(record.paymentAmount); //赔付金额
                    modeItem.setDescText(record.paymentType); // 赔付方式
                    hotelNameItem.setDescText(record.hotelName); // 酒店名
                    bookTimeItem.setDescText(record.createTime); // 预订时间
                    orderNoItem.setDescText(record.orderNo); // 订单号
                    // The certificate section is shown only for a non-empty image list, and each
                    // successful response replaces the adapter.
                    if (!MyElongUtils.isListEmpty(record.images)) {
                        findViewById(R.id.ll_indemnity_certificate_images_layout).setVisibility(View.VISIBLE);
                        imageGridView.setAdapter(createImageAdapter(record.images));
                    } else {
                        findViewById(R.id.ll_indemnity_certificate_images_layout).setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    /**
     * 照片
     */
    public SimpleAdapter createImageAdapter(final List<IndemnityImage> imageUrlList) {
        // 照片集合
        List<HashMap<String, Object>> photosData = new ArrayList<HashMap<String, Object>>();
        // Every state, whether loading, empty URI or failure, uses the same small default drawable
        // as its placeholder.
        option = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(getResources().getDrawable(R.drawable.message_little_image_default))
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.message_little_image_default))
                .showImageOnFail(getResources().getDrawable(R.drawable.message_little_image_default))
                .build();

        // 准备大图资源
        if (bigImageList == null) {
            bigImageList = new ArrayList<ImageInfoEntity>();
        }
        // Clearing before refilling keeps a reload after upload from appending to the previous
        // images.
        bigImageList.clear();

        for (int i = 0; i < imageUrlList.size(); i++) {
            // Each row map is empty because getView reads straight from imageUrlList. The maps
            // only give the adapter its count, one per image.
            photosData.add(new HashMap<String, Object>());
            ImageInfoEntity item = new ImageInfoEntity();
            // The viewer gets maxImageName, while the grid cell at the same index shows
            // minImageName.
            item.setImagePath(imageUrlList.get(i).maxImageName);
            bigImageList.add(item);
        }

        // The resource id 0 and the null from/to arrays are never used, because getView below
        // builds its own ImageView instead of inflating a layout.
        return new SimpleAdapter(this, photosData, 0, null, null) {

            @Override public View getView(int position, View convertView, ViewGroup parent) {
                ImageView v;

                // New cells start at MATCH_PARENT with centre crop. Recycled cells are reused as
                // ImageViews.
                if (convertView == null) {
                    v = new ImageView(IndemnityDetailActivity.this);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    v.setLayoutParams(layoutParams);
                } else {
                    v = (ImageView) convertView;
                }

                // 设置ImageView的宽高
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) v.getLayoutParams();
                // Cells are forced square at mItemSize. A new cell's MATCH_PARENT height always
                // differs from it, while a recycled cell already at that size skips another
                // setLayoutParams.
                if (lp.height != mItemSize) {
                    lp.width = mItemSize;
                    lp.height = mItemSize;
                    v.setLayoutParams(lp);
                }

                ImageLoader.getInstance()
                        .displayImage(imageUrlList.get(position).minImageName, v, option);
                return v;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_UPLOAD:
                if (resultCode == RESULT_OK) { // 说明已上传
                    // Re-requests with the same indemnityId and orderNo, so the updated status and
                    // images replace the current ones.
                    requestIndemnityDetail();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 测量gridview item宽度
     */
    private void measureGridViewItemWidth() {
        imageGridView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // Until a layout gives the grid a nonzero width, the listener stays
                        // registered and fires again on later layouts.
                        if (imageGridView.getWidth() > 0) {
                            int numCount = imageGridView.getNumColumns(); // item的列数
                            int columnSpace = imageGridView.getHorizontalSpacing(); // 列距
                            // Example: width 1000, 4 columns, spacing 10, padding 20 on each side
                            // gives (1000 - 3*10 - 20 - 20) / 4 = 930 / 4 = 232 with integer
                            // division.
                            mItemSize = (imageGridView.getWidth() - (numCount - 1) * columnSpace - imageGridView.getPaddingLeft() - imageGridView.getPaddingRight()) / numCount;
                            // The listener is removed after the first measurement, so later size
                            // changes do not recompute mItemSize. The removal method differs from
                            // API 16 on, so the call is chosen by version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                imageGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
    }

    private void gotoPhotosActivity(int position) {
        // -1 is AdapterView.INVALID_POSITION and returns silently. A missing list or any other
        // out-of-range position shows a toast instead.
        if (position == -1) {
            return;
        }

        if (bigImageList == null || bigImageList.isEmpty() || position < 0 || position >= bigImageList.size()) {
            DialogUtils.showToast(this, "没有大图资源", false);
            return;
        }

        // The viewer opens only on a ready network. Otherwise a toast is shown.
        if (!NetUtils.isNetworkReady(this)) {
            DialogUtils.showToast(this, R.string.network_disconnect, true);
            return;
        }

        try {
            Intent photoIntent = new Intent(this, PhotosWithDiscriptionActivity.class);
            photoIntent.putExtra("idx", position);
            // The whole large-image list is sent as a JSON string together with the tapped index.
            // Any failure while building or starting the intent is logged rather than thrown.
            photoIntent.putExtra("imageList", JSONObject.toJSONString(bigImageList));
            startActivity(photoIntent);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }
}
