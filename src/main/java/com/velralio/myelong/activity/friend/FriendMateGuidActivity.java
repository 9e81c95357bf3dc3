/*
 * Shows a swipeable guide of four images with a dot indicator that follows the selected image,
 * then hands off to the travel-companion home screen. initContentView runs initView, initData and
 * initEvent in that order. initData reads the intent extras and the stored first-entry flag. It
 * either shows the guide or jumps straight to the home screen. A click on the last image or a
 * direct jump both go through gotoFriendMateHome, which finishes this activity.
 */
package com.velralio.myelong.activity.friend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.ui.SimpleGallery;
import com.velralio.myelong.ui.TabView;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 旅游结伴引导视图
*/
public class FriendMateGuidActivity extends BaseVolleyActivity<IResponse<?>> {
    public static final String BUNDLE_KEY_IS_FROM_FRIEND_MATE_HOME = "isFromFriendMateHome";

    /**
     * The images are shown in this order. The array length sets the indicator item count and the
     * adapter row count, and the last index is the only image that reacts to a click.
     */
    private static final int[] START_IMGS = { R.drawable.friend_start_1, R.drawable.friend_start_2,
            R.drawable.friend_start_3, R.drawable.friend_start_4,};// 启动图片

    private SimpleGallery guidGallery;// 主引导图
    private TabView guidIndicator;// 引导索引

    private String cityName;
    /**
     * Read from the intent extra. It also decides whether gotoFriendMateHome starts the home
     * screen or only closes this one.
     */
    private boolean isFromEntrance = false;// 是否结伴主页跳转过来的

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_friend_mate_guid);

        // initView must come first because initData sets the adapter on guidGallery. initEvent
        // still attaches its listeners even when initData has already called finish().
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        guidGallery = (SimpleGallery) findViewById(R.id.friend_mate_guid_image);
        guidIndicator = (TabView) findViewById(R.id.friend_guid_image_indicator);
        // One indicator item is created per image, so indicator indices match gallery positions.
        guidIndicator.fillViews(R.layout.layout_friend_mate_guid_indicator_item, START_IMGS.length);
        guidIndicator.setSelection(0);// 默认第一个
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromEntrance = intent.getBooleanExtra(BUNDLE_KEY_IS_FROM_FRIEND_MATE_HOME, false);
            cityName = intent.getStringExtra("cityName");
        }

        // The guide shows when either condition holds. A missing intent leaves isFromEntrance
        // false, so only the stored flag decides.
        if (isFromEntrance || isFirstIn()) {// 从结伴主页过来或首次进入时显示引导图
            // Stores the current time as a string. Any non-empty stored value makes isFirstIn
            // return false on later entries, so the guide is skipped.
            MyElongUtils.saveToGlobalLocal("friendMate", "isFirstIn", System.currentTimeMillis()
                    + "");// 记录引导图已经显示
            guidGallery.setAdapter(createMyAdapter());
        } else {// 直接跳到结伴主页
            gotoFriendMateHome();
        }
    }

    private void initEvent() {
        guidGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click on the final image leaves the guide. With four images that is
                // position 3.
                if (position == START_IMGS.length - 1) {
                    gotoFriendMateHome();
                }
            }
        });

        guidGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the indicator selection within the number of items filled in initView.
                if (position >= 0 && position < START_IMGS.length) {
                    guidIndicator.setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 跳转到结伴主页
     */
    private void gotoFriendMateHome() {
        // When opened from the home screen, the code only calls finish() and starts nothing.
        // Otherwise it starts the home screen and forwards cityName, which may be null if no
        // intent extra was given.
        if (!isFromEntrance) {// 如果不是从入口过来的，加载入口
            Intent intent = new Intent(this, FriendMateHomeActivity.class);
            intent.putExtra("cityName", cityName);
            startActivity(intent);
        }
        finish();
    }

    public SimpleAdapter createMyAdapter() {
        ArrayList<HashMap<String, Object>> photosData = new ArrayList<HashMap<String, Object>>();
        // Each map is empty and only sets the adapter count to the image count. getView ignores
        // the map contents and picks the drawable by position.
        for (int i = 0; i < START_IMGS.length; i++) {// 假数据
            photosData.add(new HashMap<String, Object>());
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, photosData,
                R.layout.layout_friend_mate_guid_image_item, null, null) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View layout = null;
                // Inflates a row only when there is no view to reuse. The image is set on every
                // call because a reused view may still show another position's picture.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(FriendMateGuidActivity.this);
                    layout = inflater.inflate(R.layout.layout_friend_mate_guid_image_item, parent,
                            false);
                } else {
                    layout = convertView;
                }
                ImageView image = (ImageView) layout.findViewById(R.id.iv_friend_mate_guide_image);
                image.setImageResource(START_IMGS[position]);
                return layout;
            }
        };
        return simpleAdapter;
    }

    private boolean isFirstIn() {
        // Returns true while nothing is stored under the friendMate/isFirstIn key.
        return MyElongUtils.isEmpty(MyElongUtils.getFromGlobalLocal("friendMate", "isFirstIn"));
    }
}
