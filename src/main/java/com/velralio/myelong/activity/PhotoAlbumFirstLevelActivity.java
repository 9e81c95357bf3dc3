/*
 * Lists the device's image folders in a grid, and tapping a folder opens the second-level screen
 * with that folder's images and the picture limit. Selections live in the static PhotoAlbum lists.
 * On entry, mCheckedUrlList is copied into mCheckedTemp. back() restores mCheckedUrlList from that
 * copy and then empties it, which undoes changes when the user leaves by back. A RESULT_OK from
 * the second screen skips that restore, so the new selection is kept.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.ImageBucket;
import com.velralio.myelong.utils.photoAlbum.AlbumHelper;
import com.velralio.myelong.utils.photoAlbum.ImageBucketAdapter;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbum;

import java.io.Serializable;
import java.util.List;

public class PhotoAlbumFirstLevelActivity extends
		BaseVolleyActivity<IResponse<?>> {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Request code 0x0064 (100) is used when starting the second-level screen.
	 */
	public static int FINISH_CHOOSE_PHOTO = 0x0064;
	// 显示手机里的所有图片的列表控件
	GridView gridView;
	// 默认显示的图片
	public static Bitmap bimap;
	// ImageBucketAdapter的构造器需要传入的参数
	List<ImageBucket> dataList;

	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	
	private int maxPictureCount ;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_photo_album_first_level);
		setHeader("相册");
		// The limit defaults to 5 and is passed on unchanged to the second screen.
		maxPictureCount = getIntent().getIntExtra("MaxPictureCount", 5);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// This is the snapshot that back() restores from.
		PhotoAlbum.mCheckedTemp.addAll(PhotoAlbum.mCheckedUrlList);
		initLocalData();
		initViewByData();
	}

	/**
	 * 初始化本地数据
	 */
	private void initLocalData() {
		dataList = helper.getImagesBucketList(true);// 获取图片文件夹实体列表
		// bimap is static, so it is replaced each time this screen starts.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);// 加载默认显示的图片资源
	}

	/**
	 * 初始化gridview数据
	 */
	private void initViewByData() {
		gridView = (GridView) findViewById(R.id.photo_album_gridview);// 图片文件夹gridview控件
		adapter = new ImageBucketAdapter(this, dataList);// 构造适配器
		gridView.setAdapter(adapter);// 设置gridview的适配器
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// gridview的点击事件监听
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							Intent intent = new Intent(
									PhotoAlbumFirstLevelActivity.this,
									PhotoAlbumSecondLevelActivity.class);
							intent.putExtra("MaxPictureCount", maxPictureCount);
							// The folder's image list is sent as a Serializable extra, and any
							// failure while starting the screen is logged and ignored.
							intent.putExtra(EXTRA_IMAGE_LIST,
									(Serializable) dataList.get(position).imageList);
							startActivityForResult(intent,
									FINISH_CHOOSE_PHOTO);
						} catch (Exception e) {
							LogWriter.logException("PluginBaseActivity", -2, e);
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK. Calling super.back() directly skips this class's back(), so the
		// snapshot restore does not run and the second screen's selection survives.
		if (-1 == resultCode) {
			setResult(RESULT_OK, data);
			super.back();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void back() {
		// Discards edits by replacing the shared selection with the snapshot taken on entry.
		PhotoAlbum.mCheckedUrlList.clear();
		PhotoAlbum.mCheckedUrlList.addAll(PhotoAlbum.mCheckedTemp);
		PhotoAlbum.mCheckedTemp.clear();
		super.back();
	}

}
