/*
 * Fills grid cells with thumbnails from each item's minImgUrl, using Universal Image Loader with
 * memory and disk caching and a default drawable when the URI is empty or loading fails. setData
 * also builds a second list of ImageInfoEntity holding each item's maxImgUrl in the same order,
 * which callers read through getBigImageList. Cells are square. Their side starts at 90 dp
 * converted to pixels and can later be changed through setItemSize.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.CompanionImageReq;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.utils.MyElongUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendMatePostImageAdapter extends BaseAdapter{

	private List<CompanionImageReq> imageList;
	private List<ImageInfoEntity> bigImageList;
	private Context mContext;
	private int mItemSize;
	/**
	 * Default cell side in dp, turned into pixels by the constructor.
	 */
	private final int DEFAULT_IMAGE_ITEM_WIDTH=90;
	private DisplayImageOptions option;
	private LayoutParams mItemLayoutParams;
	public FriendMatePostImageAdapter(Context context){
		mContext=context;
		setItemLayoutParams(MyElongUtils.dip2px(mContext, DEFAULT_IMAGE_ITEM_WIDTH));
		imageList=new ArrayList<CompanionImageReq>();
		option = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.message_little_image_default))
		.showImageOnFail(mContext.getResources().getDrawable(R.drawable.message_little_image_default))
		.build();
	}
	
	/**
	 * Zero, negative or unchanged widths are ignored, so the grid is redrawn only when the size
	 * really changes.
	 */
	public void setItemSize(int columnWidth) {
		if (columnWidth > 0) {
			if(mItemSize!=columnWidth){
				setItemLayoutParams(columnWidth);
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Keeps mItemSize and the shared square params in step, because getView compares each cell's
	 * height against mItemSize.
	 */
	private void setItemLayoutParams(int columnWidth){
		mItemSize=columnWidth;
		mItemLayoutParams=new LayoutParams(mItemSize, mItemSize);
	}
	
	public void setData(List<CompanionImageReq> dataList){
		if(dataList==null){
			dataList=new ArrayList<CompanionImageReq>();
		}
		this.imageList = dataList;
		if(bigImageList==null){
			bigImageList=new ArrayList<ImageInfoEntity>();
		}
		// The big-image list is rebuilt index for index, so position n in both lists is the same
		// picture. It stays null until setData has run once.
		bigImageList.clear();
		for (CompanionImageReq imageReq : imageList) {
			ImageInfoEntity imageInfo=new ImageInfoEntity();
			imageInfo.setImagePath(imageReq.maxImgUrl);
			bigImageList.add(imageInfo);
		}
		notifyDataSetChanged();
	}
	
	public List<ImageInfoEntity> getBigImageList(){
		return bigImageList;
	}
	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostImageViewHolder holder;
		if(convertView==null){
			holder=new PostImageViewHolder();
			
			// Inflating against the parent gives the view layout params from that parent, which
			// the cast on the next lines relies on.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_post_image, parent, false);
			holder.imageIv=(ImageView)convertView.findViewById(R.id.iv_post_image_item);
			convertView.setTag(holder);
		}else{
			holder = (PostImageViewHolder) convertView.getTag();
		}
		LayoutParams lp= (AbsListView.LayoutParams)convertView.getLayoutParams();
		// For example, after setItemSize(300) a cell still sized for 90 dp gets the shared 300×300
		// params the next time it is bound.
		if(lp.height!=mItemSize){
			convertView.setLayoutParams(mItemLayoutParams);
		}
		CompanionImageReq imageInfo=imageList.get(position);
		ImageLoader.getInstance().displayImage(imageInfo.minImgUrl, holder.imageIv, option);
		return convertView;
	}
	
	class PostImageViewHolder{
		ImageView imageIv;
	}
}
