/*
 * Shows every image of one folder in a selectable grid. It receives the image list and the picture
 * limit through the intent from the first-level screen. The done button's label shows the selected
 * count over the limit, and the adapter updates it through TextCallback. The adapter posts message
 * 0 to mHandler to show the limit toast. Pressing done returns RESULT_OK, which makes the
 * first-level screen close as well and keep the shared selection.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.ImageItem;
import com.velralio.myelong.utils.photoAlbum.AlbumHelper;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbum;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbumSecondLevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumSecondLevelActivity extends
		BaseVolleyActivity<IResponse<?>> {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	// 完成按钮 选择数
	TextView bt;
	// 显示从第一页选取的文件夹中所有图片的gridview控件
	GridView gridView;
	// 直接用的第一页的dataList / 暂用
	List<ImageItem> dataList;
	PhotoAlbumSecondLevelAdapter adapter;

	AlbumHelper helper;
	// 控制图片选择数
	private int currentPicturesCount;
	private int picturesCount;
	private int maxPictureCount;
	
	/**
	 * The helper, limit and list are read before initView because the adapter is built from
	 * dataList and picturesCount.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		maxPictureCount = getIntent().getIntExtra("MaxPictureCount", 5);
		// This is an unchecked cast of the list that the first screen put in the intent.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		picturesCount = maxPictureCount;
		// The starting count comes from the shared selection list, not from this folder.
		currentPicturesCount = PhotoAlbum.mCheckedUrlList.size();
		initView();
		bt = (TextView) findViewById(R.id.personal_setting);
		// For example, with 2 images already chosen and the default limit, the label reads
		// 完成(2/5).
		bt.setText("完成(" + currentPicturesCount + "/" + picturesCount + ")");
		bt.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				// Emptying the snapshot here leaves it empty for the next visit, since the first
				// screen's RESULT_OK path skips its own clearing back().
				PhotoAlbum.mCheckedTemp.clear();
				for (int i = 0; i < list.size(); i++) {
					switch (picturesCount) {
					case 5:
						if (PhotoAlbum.mCheckedUrlList.size()< picturesCount) {
							PhotoAlbum.mCheckedUrlList.add(list.get(i));
						}
						break;
					default:
						if (PhotoAlbum.mCheckedUrlList.size()< picturesCount) {
							PhotoAlbum.mCheckedUrlList.add(list.get(i));
						}
						break;
					}
				}
				Intent intent = new Intent();
				// RESULT_OK matches the -1 check in the first screen's onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void back() {
		super.back();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_photo_album_second_level);
		setHeader("相册图片");
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.hotel_comment_photolist_gridview);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PhotoAlbumSecondLevelAdapter(PhotoAlbumSecondLevelActivity.this, dataList, mHandler,
				picturesCount);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new PhotoAlbumSecondLevelAdapter.TextCallback() {
			public void onListen(int count) {
				bt.setText("完成(" + count + "/" + picturesCount + ")");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Redraws the grid on each tap so that changed check states show.
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Message 0 shows a toast naming the limit, and other messages are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(PhotoAlbumSecondLevelActivity.this, "最多选择" + picturesCount + "张图片",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
