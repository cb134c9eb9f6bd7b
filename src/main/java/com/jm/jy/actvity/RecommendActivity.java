/*
 * Shows a cycling banner of the login data's mainpic icons and opens a web page for the tapped
 * banner. The cycle starts in onResume and is stopped in onPause and onDestroy. The screen title
 * comes from the "url_title" extra.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.packagelib.customview.MyViewPagerBanners;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendActivity extends NtsBaseActivity {
	private MyViewPagerBanners myViewPagerBanners;
	ArrayList<String> imageUrls;
	private NtsApplication ntsApplication;
	MyViewPagerBanners.PagerBannersListener bannersListener = new MyViewPagerBanners.PagerBannersListener() {

		@Override
		public void ShowImage(String url, ImageView v) {
			ImageLoader.getInstance().displayImage(url, v);
		}

		@Override
		public void onImageClick(final int postion, View imageView) {
			// 打开轮播图对应的网页
			Intent i = new Intent(RecommendActivity.this,
					AllWebViewActivity.class);
			// The position is reduced modulo the image count, so with 3 images, position 7 opens
			// mainpic entry 1.
			i.putExtra("url_key",
					ntsApplication.getLoginStep1Code0().mainpic
							.get(postion % imageUrls.size()).url);
			startActivity(i);
		}
	};

	private void InitView() {
		myViewPagerBanners = (MyViewPagerBanners) findViewById(R.id.recommedn_banners);
		imageUrls = new ArrayList<String>();
		int pictures = ntsApplication.getLoginStep1Code0().mainpic.size();
		for (int i = 0; i < pictures; i++) {
			imageUrls.add(ntsApplication.getLoginStep1Code0().mainpic.get(i).ico);
		}
		myViewPagerBanners.setImageResources(imageUrls, bannersListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		ntsApplication = NtsApplication.getInstance();
		SetMidTitle(getIntent().getStringExtra("url_title"));
		Back_Finsh();
		InitView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myViewPagerBanners.pushImageCycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the banner cycle while the screen is hidden; onResume restarts it.
		myViewPagerBanners.pushImageCycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myViewPagerBanners.startImageCycle();
	}
}
