/*
 * Full-screen pager over a list of post images passed in the starting Intent, opened at a given
 * index. A text indicator shows the position as current/total. The adapter builds one ImageView
 * per page and loads its img_phone URL through ImageLoader. The page listener keeps the indicator
 * in step as the user swipes.
 */
package com.jm.jy.actvity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.bean.FriendDynicBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看大图：image_urls 的原图，从 image_index 开始
 */
public class ImageBrowserActivity extends Activity {

	private ViewPager pager;
	private TextView indicator;
	private List<FriendDynicBean.files> imageUrls;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebrawser);
		// The list extra drives both the page count and the indicator total.
		imageUrls = (List<FriendDynicBean.files>) getIntent().getExtras().getSerializable("image_urls");
		int index = getIntent().getExtras().getInt("image_index");
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + imageUrls.size());
			}
		});
		pager.setCurrentItem(index);
		// Set directly because selecting the item that is already current, such as index 0, fires
		// no selection event. For example, index 0 of 5 shows 1/5.
		indicator.setText((index + 1) + "/" + imageUrls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, so identity comparison matches what
			// instantiateItem returned.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageBrowserActivity.this);
			ImageLoader.getInstance().displayImage(imageUrls.get(position).img_phone, imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes pages the pager discards; without it, old ImageViews would stay in the
			// container.
			container.removeView((View) object);
		}
	}
}
