/*
 * Full-screen photo viewer that takes a list of image records from the launching intent, either as
 * a list or as a JSON array string, turns each record into a map for a SimpleAdapter and shows
 * them in a SimpleGallery starting at the requested index. While converting, it records runs of
 * consecutive images that share a name. When launched with comefrom equal to 1, the position
 * counter shows the place within the current name run instead of within the whole list. Each page
 * loads its picture through the shared ImageLoader with a spinner and a fallback image, and the
 * header shows the selected image's name.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.ui.SimpleGallery;
import com.velralio.myelong.ui.SimpleViewBinder;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotosWithDiscriptionActivity extends BaseVolleyActivity<IResponse<?>> implements AdapterView.OnItemSelectedListener
{
	private final String TAG = PhotosWithDiscriptionActivity.class.getSimpleName();
	/**
	 * One map per image, keyed ImageSize, ImageNameCn, ImageType, UploadImagePath and ImagePath;
	 * getView reads ImagePath, while onItemSelected and the group counters read ImageNameCn.
	 */
	private ArrayList<HashMap<String, Object>> m_photosData;
	private SimpleAdapter m_photosAdapter;
	private SimpleGallery m_photosGallery;
	private TextView header;
	private View m_prev;
	private View m_next;
	/**
	 * Read from the comefrom extra, and -1 when the extra is absent; the value 1 switches the
	 * counter to per-name-group numbering.
	 */
	private int comeFrom = -1;
	private DisplayImageOptions options;
	/**
	 * Names of consecutive runs in display order, with empty or null names left out;
	 * getCurrentSize uses it only to check that a name belongs to some run.
	 */
	private List<String> nameList;
	private List<Integer> nameAmountList;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Shows the placeholder drawable while loading and for an empty URI, stretches images to
		// the view and caches them on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(getResources().getDrawable(R.drawable.bg_big_img_default))
				.showImageForEmptyUri(getResources().getDrawable(R.drawable.bg_big_img_default))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisc(true).build();
		header = (TextView) findViewById(R.id.common_head_title);
		final Intent intent = getIntent();
		comeFrom = intent.getIntExtra("comefrom", -1);
		final int index = intent.getIntExtra("idx", 0);
		nameList = new ArrayList<String>();
		nameAmountList = new ArrayList<Integer>();
		if (intent.hasExtra("imageList"))
		{
			List<ImageInfoEntity> arraylistPhotoData = null;
			// The extra may be a list of entities or a JSON array string that is parsed into them.
			Serializable obj = intent.getSerializableExtra("imageList");
			if (obj instanceof ArrayList)
			{
				arraylistPhotoData = (List<ImageInfoEntity>) obj;
			}
			else if (obj instanceof String)
			{
				try
				{
					String str = (String) obj;
					arraylistPhotoData = JSONObject.parseArray(str, ImageInfoEntity.class);
				}
				catch (ClassCastException classcastexception)
				{
					classcastexception.printStackTrace();
				}
			}
			// Neither form gave a list, so the gallery and its arrow buttons are never set up.
			if (arraylistPhotoData == null)
			{
				return;
			}

			// Count consecutive images that share the same name
			int currentNameCount = 0;
			String currentName = "";
			List<HashMap<String, Object>> newPhotoData = new ArrayList<HashMap<String, Object>>();
			for (int i = 0, size = arraylistPhotoData.size(); i < size; i++)
			{
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("ImageSize", arraylistPhotoData.get(i).getImageSize());
				item.put("ImageNameCn", arraylistPhotoData.get(i).getImageNameCn());
				item.put("ImageType", arraylistPhotoData.get(i).getImageType());
				item.put("UploadImagePath", arraylistPhotoData.get(i).getUploadImagePath());
				item.put("ImagePath", arraylistPhotoData.get(i).getImagePath());
				newPhotoData.add(item);
				if (currentName.equals(arraylistPhotoData.get(i).getImageNameCn()))
				{
					currentNameCount++;
				}
				else
				{
					if (!StringUtils.isEmpty(currentName))
					{
						nameList.add(currentName);
						nameAmountList.add(currentNameCount);
					}

					currentNameCount = 1;
					currentName = arraylistPhotoData.get(i).getImageNameCn();
					if (currentName == null)
					{
						currentName = "";
					}
				}

			}
			// The last run has no following name change to trigger the add, so it is flushed here.
			if (!StringUtils.isEmpty(currentName))
			{
				nameList.add(currentName);
				nameAmountList.add(currentNameCount);
			}

			m_photosData = (ArrayList<HashMap<String, Object>>) newPhotoData;

			if (m_photosData == null || m_photosData.size() < 1)
			{
				header.setText(getString(R.string.image_title));
				// An empty list shows a notice whose button closes the activity.
				DialogUtils.showInfo(this, "此图集暂无图片", null, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				});
				return;
			}

			m_photosAdapter = createAdapter();
			m_photosAdapter.setViewBinder(new SimpleViewBinder());
		}

		// Reached either with a built adapter or, when the intent has no imageList extra, with a
		// null adapter.
		m_prev = findViewById(R.id.hotel_photoview_prev);
		m_prev.setOnClickListener(this);

		m_next = findViewById(R.id.hotel_photoview_next);
		m_next.setOnClickListener(this);

		m_photosGallery = (SimpleGallery) findViewById(R.id.hotel_photoview_image);
		m_photosGallery.setOnItemSelectedListener(this);
		m_photosGallery.setAdapter(m_photosAdapter);
		// The idx extra picks the first picture shown and defaults to 0.
		m_photosGallery.setSelection(index);

	}

	private SimpleAdapter createAdapter()
	{

		// The item maps hold no default_image key, so the getView override below does all of the
		// binding itself.
		return new SimpleAdapter(this, m_photosData, R.layout.hotel_photoview_item, new String[]
		{ "default_image" }, new int[]
		{ R.id.hotel_photoview_item })
		{

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				final HashMap<String, Object> item;
				final ImageView view;
				final ProgressBar spinner;
				// m_photosData is nulled in onDestroy; in that case no view is built and the
				// header falls back to the default title.
				if (m_photosData == null)
				{
					header.setText(getString(R.string.image_title));
					return convertView;
				}
				else
					item = m_photosData.get(position);
				View v = convertView;
				try
				{

					// Reuses the convertView the gallery supplies and inflates a new row only when
					// there is none.
					if (v == null)
					{
						LayoutInflater vi = LayoutInflater.from(PhotosWithDiscriptionActivity.this);
						v = vi.inflate(R.layout.hotel_photoview_item, parent, false);
					}
					view = (ImageView) v.findViewById(R.id.hotel_photoview_item);
					spinner = (ProgressBar) v.findViewById(R.id.hotel_photoview_loading);
					// The listener shows this row's spinner while loading, swaps in a fallback
					// logo on failure and fades the picture in on success.
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) item.get("ImagePath"), view,
							options, new ImageLoadingListener()
							{
								@Override
								public void onLoadingStarted(String imageUri, View loadedView)
								{
									spinner.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason)
								{
									view.setImageResource(R.drawable.comment_no_pic_logo);
									spinner.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage)
								{
									spinner.setVisibility(View.GONE);
									Animation anim = AnimationUtils.loadAnimation(PhotosWithDiscriptionActivity.this, R.anim.fadein);
									view.setAnimation(anim);
									anim.start();
								}

								@Override
								public void onLoadingCancelled(String imageUri, View loadedView)
								{
								}
							});
				}
				catch (Exception e)
				{
					// Any failure while binding is sent to the crash log instead of breaking the
					// gallery.
					LogWriter.sendCrashLogToServer(e, 0);
				}

				return v != null ? v : convertView;
			}
		};
	}

	@Override
	protected void initContentView()
	{
		setContentView(R.layout.hotel_photo_view);

	}

	@Override
	protected void onDestroy()
	{
		// Clears the shared image memory cache and drops the references to data and views before
		// destruction.
		ImageLoader.getInstance().clearMemoryCache();
		m_photosAdapter = null;
		m_photosData = null;
		m_photosGallery = null;
		m_prev = null;
		m_next = null;
		super.onDestroy();
		System.gc();
	}

	public void onClick(View v)
	{
		if (isWindowLocked())
			return;
		// Moves the selection by one image; the arrow views are matched by identity.
		if (m_next == v)
		{
			m_photosGallery.setSelection(m_photosGallery.getSelectedItemPosition() + 1);
		}
		else if (m_prev == v)
		{
			m_photosGallery.setSelection(m_photosGallery.getSelectedItemPosition() - 1);
		}

		super.onClick(v);
	}

	public void onItemSelected(AdapterView adapterview, View view, int index, long lIndex)
	{
		HashMap<String, Object> item = null;
		if (m_photosData != null)
		{
			item = m_photosData.get(index);
		}
		String discriptionString = "";
		if (item != null)
		{
			discriptionString = (String) item.get("ImageNameCn");
		}
		// Example with names A, B, B, B and the last image selected: group numbering shows 3/3,
		// while the plain form shows 4/4.
		if (comeFrom == 1)
		{
			((TextView) findViewById(R.id.hotel_photoview_index)).setText(getCurrentIndex(discriptionString, index + 1) + "/"
					+ getCurrentSize(discriptionString, index + 1));
		}
		else
		{
			((TextView) findViewById(R.id.hotel_photoview_index)).setText((index + 1) + "/" + m_photosData.size());
		}
		m_prev.setVisibility(index != 0 ? View.INVISIBLE : View.INVISIBLE);
		m_next.setVisibility(index != m_photosData.size() - 1 ? View.INVISIBLE : View.INVISIBLE);
		// A missing or empty name leaves the default title in the header.
		if (!StringUtils.isEmpty(discriptionString))
		{
			header.setText(discriptionString);
		}
		else
		{
			header.setText(getString(R.string.image_title));
		}
	}

	// Number of images in the name group of the image at index, counted from 1
	private int getCurrentSize(String name, int index)
	{
		// A null or empty name is never in nameList, so such images report a total of 0.
		if (nameList.contains(name))
		{
			int end = index;
			// Counts the images that follow with the same name; because index is 1-based, it is
			// already the 0-based position of the next image.
			while (end < m_photosData.size() && name.equals(m_photosData.get(end).get("ImageNameCn")))
			{
				end++;
			}
			// Adds the count of later images to the position within the group; for A, B, B, B and
			// index 3, the loop stops at end 4, giving 4 - 3 + 2 = 3.
			return end - index + getCurrentIndex(name, index);
		}
		return 0;
	}

	// Position of the image within its name group, counted from 1
	private int getCurrentIndex(String name, int index)
	{
		// start begins at the 0-based position and walks back while the previous image has the
		// same name, with null matching null; for A, B, B, B and index 3 it stops at 1, giving 3 -
		// 1 = 2.
		int start = index - 1;
		while (start > 0)
		{
			Object previous = m_photosData.get(start - 1).get("ImageNameCn");
			if (name == null ? previous != null : !name.equals(previous))
			{
				break;
			}
			start--;
		}
		return index - start;
	}

	/**
	 * Required by the listener interface; nothing changes when the selection clears.
	 */
	public void onNothingSelected(AdapterView adapterview)
	{
	}
}
