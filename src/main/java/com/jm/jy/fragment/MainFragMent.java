/*
 * Shows the home screen: a banner pager, a scrolling bulletin and an eight-cell action grid, all
 * filled from the LoginStep1Code0 held by NtsApplication. Each onResume calls refreshInfo, which
 * posts two requests. The user-info reply replaces the shared LoginStep1Code0 and caches its raw
 * text under "LoginData". It then calls setData to rebuild the banner, bulletin and grid, and
 * downMusic to queue the ring-tone download. When there is no network at start, onActivityCreated
 * instead parses the cached "LoginData" and calls setData directly. The host activity must
 * implement IsOpenOrCloseDraw, and a download-complete receiver is registered in onActivityCreated
 * and removed in onDestroyView.
 */
package com.jm.jy.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.packagelib.base.MyBaseFragment;
import com.android.packagelib.customview.JazzyViewPagerBanner;
import com.android.packagelib.customview.MyText;
import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.android.packagelib.utils.ImageLoaderManager;
import com.android.packagelib.utils.MyToast;
import com.android.packagelib.utils.SDCardUtils;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.jm.jy.R;
import com.jm.jy.actvity.AllWebViewActivity;
import com.jm.jy.actvity.BanlanceActivity;
import com.jm.jy.actvity.LotteryActivity;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.actvity.OpenVipActivity;
import com.jm.jy.actvity.RecommendActivity;
import com.jm.jy.adapter.MyMainGridAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.bean.LoginStep1Code0;
import com.jm.jy.bean.LotteryBean;
import com.jm.jy.utils.AppConfig;
import com.jm.jy.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragMent extends MyBaseFragment {
	private NtsApplication ntsApplication;
	private GridView gridView;
	private MyMainGridAdapter myMainGridAdapter;

	private ImageLoaderManager imageLoaderManager;
	private JazzyViewPagerBanner myViewPagerBanners;
	/**
	 * Banner icon URLs, rebuilt on every setData call; onImageClick wraps its position by this
	 * list's size, so the list must match the current banner list.
	 */
	private ArrayList<String> mImageUrl = null;
	private String imageUrl1 = "http://img4.imgtn.bdimg.com/it/u=3808133074,3478236586&fm=23&gp=0.jpg";
	private String imageUrl2 = "http://imgs.xiuna.com/xiezhen/2013-3-20/1/12.jpg";
	private String imageUrl3 = "http://img0.imgtn.bdimg.com/it/u=3750030875,3807882533&fm=23&gp=0.jpg";
	private String imageUrl4 = "http://img5.imgtn.bdimg.com/it/u=210679978,3825645937&fm=23&gp=0.jpg";
	private MyText myText;
	private LoginStep1Code0 loginStep1Code0;
	/**
	 * Labels for the grid cells; index i pairs with grid_icons[i] and with case i of the click
	 * switch in initView, so all three must keep the same order.
	 */
	private String[] grid_strings = { "在线充值", "余额查询", "在线抽奖", "在线商城",
			"发现", "咨询热线", "精品推荐", "更多设置" };
	private int[] grid_icons = { R.drawable.main_recharge,
			R.drawable.main_balance, R.drawable.main_lottery,
			R.drawable.main_shop, R.drawable.main_find, R.drawable.main_ask,
			R.drawable.main_introduce, R.drawable.main_settings };

	/**
	 * Set in onAttach from the host activity; grid cell 4 calls it to open the drawer.
	 */
	IsOpenOrCloseDraw isOpenOrCloseDraw;
	private List<LotteryBean> lotteryBean;

	public interface IsOpenOrCloseDraw {
		public void openDrawer(boolean flag);
	}

	/**
	 * Looks up the views, sizes the banner and installs the grid click handler. It reads only
	 * preferences, so it can run before any login data exists; the handler reads the
	 * LoginStep1Code0 from ntsApplication only at click time.
	 */
	private void initView() {
		imageLoaderManager = new ImageLoaderManager(activity);
		gridView = (GridView) rootView.findViewById(R.id.gridview_main);
		myText = (MyText) rootView.findViewById(R.id.text_maquree);
		myViewPagerBanners = (JazzyViewPagerBanner) rootView
				.findViewById(R.id.ad_view);
		ViewGroup.LayoutParams params = myViewPagerBanners
				.getLayoutParams();
		// Width comes from the "phoneWidth" preference and height keeps a 320:198 ratio, e.g. a
		// width of 720 gives 720*198/320 = 445, since integer division drops the .5.
		params.width = SharePreferceTool.getInstance(activity).getInt(
				"phoneWidth");
		params.height = SharePreferceTool.getInstance(activity).getInt(
				"phoneWidth")
				* 198 / 320;
		myViewPagerBanners.setLayoutParams(params);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each position matches grid_strings: 0 opens the pay URL in a web view, 1
				// balance, 2 lottery, 3 shop URL, 4 drawer, 5 dialer, 6 recommendations and 7
				// settings.
				switch (position) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(activity, AllWebViewActivity.class);
					intent.putExtra("url_title", "在线充值");
					intent.putExtra("url_key", ntsApplication
							.getLoginStep1Code0().app.client_pay_url);
					startActivity(intent);
					break;
				case 1:
					startActivity(new Intent(activity, BanlanceActivity.class));
					break;
				case 2:
					// Only a vip1 value of "1" loads the lottery; any other value shows a dialog
					// whose confirm opens OpenVipActivity.
					if (ntsApplication.getLoginStep1Code0().vip1.equals("1")) {
						// The reply is parsed into LotteryBean objects, and on errcode 0 the first
						// element's points, id and description are passed to LotteryActivity;
						// other codes show errmsg as a toast.
						NtsHttpRequest.getInstance().post(AppConfig.LOADLOTTERY,lottertParams(), new HttpCallBackListener() {

									@Override
									public void onBack(HttpResult result) {
										if(result.errcode==0)
										{
											lotteryBean=(List<LotteryBean>) result.data;
											Intent intent = new Intent();
											intent.setClass(activity, LotteryActivity.class);
											intent.putExtra("lottery_sum", lotteryBean.get(0).lastpoin);
											intent.putExtra("lottery_id", lotteryBean.get(0).lottery_id);
											intent.putExtra("lottery_tip", lotteryBean.get(0).desc);
											startActivity(intent);
										}else
										{
											MyToast.showShort(activity, result.errmsg);
										}
									}
								}, LotteryBean.class);
					} else {
						MyCustomDialog.showSelectDialog(getActivity(), "当前需要VIP特权才能使用,是否前往开通?", new MyCustomDialog.DialogClickListener() {

									@Override
									public void confirm() {
										startActivity(new Intent(activity,OpenVipActivity.class));
									}

									@Override
									public void cancel() {
									}
								});
					}

					break;
				case 3:
					Intent shopIntent = new Intent();
					shopIntent.putExtra("url_title", ntsApplication
							.getLoginStep1Code0().app.client_shop_tip);
					shopIntent.putExtra("url_key", ntsApplication
							.getLoginStep1Code0().app.client_shop_url);
					shopIntent.setClass(activity, AllWebViewActivity.class);
					activity.startActivity(shopIntent);
					break;
				case 4:
					// Goes through the host activity, which onAttach required to implement
					// IsOpenOrCloseDraw.
					isOpenOrCloseDraw.openDrawer(true);
					break;

				case 5:
					// ACTION_DIAL only fills the dialer with the hotline number and the user
					// places the call, so no call permission is involved.
					Intent dialIntent = new Intent(
							android.content.Intent.ACTION_DIAL, Uri
									.parse("tel:"
											+ ntsApplication
													.getLoginStep1Code0().app.hotcall));
					startActivity(dialIntent);
					break;
				case 6:
					// Only a title is passed here; unlike the shop and pay cells, no URL is put in
					// the intent.
					Intent recommendIntent = new Intent(activity, RecommendActivity.class);
					recommendIntent.putExtra("url_title", ntsApplication.getLoginStep1Code0().app.client_find_tip);
					activity.startActivity(recommendIntent);
					break;
				case 7:
					activity.startActivity(new Intent(activity,
							MoreSetttingsActivity.class));
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Sends the stored username with deletepassword "1", the same pair RegisterFragment sends for
	 * quick registration.
	 */
	private Map<String, String> lottertParams() {
		Map<String, String> params = new HashMap<String,String>();
		params.put("username", ntsApplication.getSpUtil().getString("username"));
		params.put("deletepassword", "1");
		return params;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// IsOpenOrCloseDraw.
		isOpenOrCloseDraw = (IsOpenOrCloseDraw) activity;
	}

	/**
	 * Copies each banner's ico into mImageUrl, hands the list to the pager, starts the bulletin
	 * marquee and builds a new grid adapter. Banners are read through ntsApplication but the
	 * bulletin through the loginStep1Code0 field, so both must be set first, as onActivityCreated
	 * and refreshInfo do.
	 */
	private void setData() {
		mImageUrl = new ArrayList<String>();
		int size = ntsApplication.getLoginStep1Code0().banner.size();
		for (int i = 0; i < size; i++) {
			mImageUrl
					.add(ntsApplication.getLoginStep1Code0().banner.get(i).ico);
		}
		myViewPagerBanners.setImageResources(mImageUrl, bannersListener);
		myText.setText(loginStep1Code0.app.bulletin);
		// The marquee needs the window manager before startScroll is called.
		myText.init(activity.getWindowManager());
		myText.startScroll();
		myMainGridAdapter = new MyMainGridAdapter(activity, grid_strings,
				grid_icons, gridView);
		gridView.setAdapter(myMainGridAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before initView and setData, which both read it.
		ntsApplication = NtsApplication.getInstance();
		activity.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		initView();
		// With no network, the JSON cached by the last successful refresh fills the screen. With a
		// network, the screen waits for the refreshInfo call made from onResume.
		if (!CommonUtils.isNetWorkConnected(activity)) {
			loginStep1Code0 = JSON.parseObject(ntsApplication.getSpUtil()
					.getString("LoginData"), LoginStep1Code0.class);
			ntsApplication.setLoginStep1Code0(loginStep1Code0);
			setData();
		}
	}

	/**
	 * Connects the pager to image loading and click handling. onImageClick takes the position
	 * modulo mImageUrl.size(), e.g. position 7 with 3 banners opens banner 1's url.
	 */
	JazzyViewPagerBanner.PagerBannersListener bannersListener = new JazzyViewPagerBanner.PagerBannersListener() {

		@Override
		public void ShowImage(String url, ImageView containerView) {
			imageLoaderManager.setViewImage(containerView, url);
		}

		@Override
		public void onImageClick(int position, View imageView) {
			Intent intent = new Intent(activity, AllWebViewActivity.class);
			intent.putExtra("url_key", ntsApplication.getLoginStep1Code0().banner.get(position % mImageUrl.size()).url);
			activity.startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against a
		// container.
		rootView = inflater.inflate(R.layout.fragment_main, null);
		return rootView;
	}

	/**
	 * Written by each enqueue; the receiver queries downloadManager with this id to read a
	 * download's status.
	 */
	private long downloadId;
	private DownloadManager downloadManager;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onActivityCreated, which runs for each new view.
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner's automatic cycling.
		myViewPagerBanners.pushImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Banner cycling stops while paused and restarts in onResume.
		myViewPagerBanners.pushImageCycle();
	}

	@Override
	public void onResume() {
		// Every resume re-requests ads and user info, so returning from any screen opened here
		// reloads the home data.
		refreshInfo();
		myViewPagerBanners.startImageCycle();
		super.onResume();
	}

	/**
	 * Request body for REFRESHUSERINFO: mode "0" and the stored username.
	 */
	private Map GetRefreshParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mode", "0");
		params.put("username", ntsApplication.getSpUtil().getString("username"));
		
		return params;
	}

	/**
	 * Fires two independent posts whose replies may arrive in either order. The ads reply only
	 * updates the cached image URL; the user-info reply drives setData and downMusic.
	 */
	public void refreshInfo() {

		NtsHttpRequest.getInstance().post(AppConfig.LOADADSIMG, adsParams(),
				new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult result) {
						if (result.errcode == 0) {
							try {
								// This request passes null as the bean class, and the ads JSON is
								// parsed from the errmsg text.
								JSONObject json = new JSONObject(result.errmsg);
								String img = json.getString("adsimg");
								String adsimg_url = json
										.getString("adsimg_url");
								if (!TextUtils.isEmpty(img)) {
									// Only a non-empty image URL that differs from the cached
									// "adsimg_url" is stored and prefetched into the image
									// loader's cache, so an unchanged ad is not fetched again.
									if (!ntsApplication.getSpUtil()
											.getString("adsimg_url").equals(img)) {
										ntsApplication.getSpUtil().setCache(
												"adsimg_url", img);
										ImageLoader.getInstance().loadImage(img,
												null);

									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}, null);

		NtsHttpRequest.getInstance().post(AppConfig.REFRESHUSERINFO, GetRefreshParams(),
				new HttpCallBackListener() {

					@Override
					public void onBack(HttpResult result) {
						if (result.errcode == 0) {
							// The parsed bean replaces the application-wide copy, and the raw JSON
							// text in errmsg is cached as "LoginData", the source used for offline
							// startup.
							loginStep1Code0 = (LoginStep1Code0) result.data;
							ntsApplication
									.setLoginStep1Code0(loginStep1Code0);
							ntsApplication.getSpUtil().setCache("LoginData",result.errmsg);
							setData();
							downMusic();
						}else
						{
							MyToast.showShort(getActivity(), result.errmsg);
						}
					}
				}, LoginStep1Code0.class);

	}

	private Map<String, String> adsParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", ntsApplication.getSpUtil().getString("username"));
		return params;
	}

	/**
	 * Queues a system download of downurl into the public NtsDownloads directory as ads.jpeg,
	 * allowed over mobile or Wi-Fi.
	 */
	private void downAdsImg(String downurl) {
		SDCardUtils.checkAndCreateDirectory("/NtsDownloads");

		downloadManager = (DownloadManager) activity
				.getSystemService(activity.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(downurl));
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setDestinationInExternalPublicDir("NtsDownloads", "ads.jpeg");
		downloadId = downloadManager.enqueue(request);
	}

	private void downMusic() {
		String voices_addressurl = ntsApplication.getLoginStep1Code0().app.callback_tones;
		// Takes the file name after the last '/', e.g. ".../tones/ring.mp3" gives "ring.mp3"; with
		// no '/', lastIndexOf returns -1 and the whole string becomes the name.
		String voices_name = voices_addressurl.substring(
				voices_addressurl.lastIndexOf("/") + 1,
				voices_addressurl.length());
		// 仅在文件不存在时下载
		FileUtils utils = new FileUtils();
		SDCardUtils.checkAndCreateDirectory("/NtsDownloads");
		// Checks the same NtsDownloads folder the request writes to, so a tone already present is
		// not fetched again.
		if (!utils.isFileExist("/NtsDownloads/" + voices_name)) {
			downloadManager = (DownloadManager) activity
					.getSystemService(activity.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(voices_addressurl));
			// 设置允许使用的网络类型，这里是移动网络和wifi都可以
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			request.setDestinationInExternalPublicDir("NtsDownloads",
					voices_name);
			// downloadId is shared with downAdsImg, so it holds only the latest download id.
			downloadId = downloadManager.enqueue(request);
		}
	}

	/**
	 * Handles only ACTION_DOWNLOAD_COMPLETE and reads the status column of the queried row; the
	 * cursor is closed whether or not a row was found.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				long completeDownLoadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				DownloadManager.Query query = new DownloadManager.Query();
				// The status is read for the stored download id.
				query.setFilterById(downloadId); // 筛选下载任务，传入任务ID，可变参数
				Cursor c = downloadManager.query(query);
				if (c.moveToFirst()) {
					int status = c.getInt(c
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (DownloadManager.STATUS_SUCCESSFUL == status) {
					}
				}
				c.close();
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

}
