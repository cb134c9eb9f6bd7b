/*
 * Shows a ranking list fetched from AppConfig.GIFTTOP and lets the user act on an entry.
 * requestRank posts once from onCreate and fills the adapter. The pull gestures do not reload;
 * they only close their indicators after two seconds. Tapping a row chooses between a toast, the
 * contact's card screen or an add-friend dialog.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.ptr2fresh.PullToRefreshLayout;
import com.android.packagelib.utils.MyToast;
import com.easemob.chat.EMContactManager;
import com.jm.jy.R;
import com.jm.jy.adapter.MyFriendRankingAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.bean.FriendRankingBean;
import com.jm.jy.myview.MyDialog;
import com.jm.jy.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 功能:排名
 */
public class FriendRankingActivity extends NtsBaseActivity {
	private ListView listView;
	private MyBaseAdapter<FriendRankingBean> rankingadapter;
	private List<FriendRankingBean> friendRankingBean=new ArrayList<FriendRankingBean>();

	private PullToRefreshLayout ptrl;//上拉,下拉
	private RelativeLayout relative_progress;
	private MyDialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendrank);
		SetMidTitle(getString(R.string.friend_rank_title));
		Back_Finsh();
		initView();
		requestRank();
	}
	private void initView() {
		relative_progress=(RelativeLayout) findViewById(R.id.relative_progress);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));//上拉,下拉
		ptrl.setOnRefreshListener(new MyListener());
		ptrl.tag=PullToRefreshLayout.NO_REFRESH_MORE;
		listView=(ListView) findViewById(R.id.content_view);
		rankingadapter=new MyFriendRankingAdapter<FriendRankingBean>(FriendRankingActivity.this);
		listView.setAdapter(rankingadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's hx_id decides the action. If it equals the logged-in user name, a
				// toast is shown. If it is an existing contact key, CardInfoActivity opens with
				// the row's username and name. Any other value opens the friend request dialog.
				FriendRankingBean entity=rankingadapter.getItem(position);
				if(NtsApplication.getInstance().getUserName().equals(entity.hx_id)){
					MyToast.showShort(getApplicationContext(), "恭喜你上榜");
				}
				else{
					if(NtsApplication.getInstance().getContactList().containsKey(entity.hx_id)){
						Bundle bundle=new Bundle();
				        bundle.putString("phone_number", entity.username);
				        bundle.putString("phone_name", entity.name);
				        openActivity(CardInfoActivity.class,bundle);
					}
					else{
						sureAddFriend(entity.hx_id);
					}
				}
			}

		});
	}
	/**
	 * Neither gesture fetches data. Each creates a Handler on the calling thread, which closes its
	 * indicator with 0 after 2000 ms.
	 */
	private class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        	new Handler() {
    			@Override
    			public void handleMessage(Message msg) {
    				pullToRefreshLayout.refreshFinish(0);
    			}
    		}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        	new Handler() {
    			@Override
    			public void handleMessage(Message msg) {
    				pullToRefreshLayout.loadmoreFinish(0);
    			}
    		}.sendEmptyMessageDelayed(0, 2000);
		}
	}
	/**
	 * Asks for up to 20 entries with mode "0".
	 */
	private Map<String,String > RankParams(){
		Map<String,String> params=new HashMap<String,String>();
		params.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
		params.put("mode", "0");
		params.put("limit", "20");
		return params;
	}
	private void requestRank(){
		NtsHttpRequest.getInstance().post(AppConfig.GIFTTOP, RankParams(), new HttpCallBackListener() {

			@Override
			public void onBack(HttpResult httpResult) {
				// On error the adapter keeps its previous list. The progress view is hidden and
				// the list shown on either outcome.
				if(httpResult.errcode==0){
					friendRankingBean=(List<FriendRankingBean>) httpResult.data;
					rankingadapter.setList(friendRankingBean);
				}else{
					MyToast.showShort(FriendRankingActivity.this, httpResult.errmsg);
				}
				relative_progress.setVisibility(View.GONE);
				ptrl.setVisibility(View.VISIBLE);
			}
		}, FriendRankingBean.class);
	}
	/**
	 * The dialog's text field supplies the request message, and addContact runs on a new thread,
	 * away from the main one. The dialog is dismissed only when addContact returns without
	 * throwing; on an exception a failure toast is shown instead.
	 */
	private void sureAddFriend(final String hx_id){
		View view=LayoutInflater.from(this).inflate(R.layout.edittext, null);
		final EditText etMsg=(EditText) view.findViewById(R.id.edit_content);
		etMsg.setHint("请输入添加请求信息");
		myDialog=new MyDialog(FriendRankingActivity.this,"添加请求", view,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						try {
							EMContactManager.getInstance().addContact(hx_id, etMsg.getText().toString());
							myDialog.dismiss();
						} catch (Exception e) {
							MyToast.showShort(FriendRankingActivity.this, "添加好友失败");
						}
					}
				}).start();
			}
		} );
		myDialog.show();
	}
}
