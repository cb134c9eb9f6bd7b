/*
 * Shows one post from a friend's feed, with the poster, text, place, time and images in a list
 * header and the post's comments as list rows below. onCreate reads the post bean and ids from the
 * intent, then initview builds the header from that bean before requestData fetches comments and
 * praisers by zone_id; pull-to-refresh repeats that fetch. The last fetch's errcode and errmsg,
 * kept in code and msg, decide whether the comment button opens the dialog. Both the comment
 * button and a tapped row fill comment_targetname and comment_targetid before showEditText, and
 * commitmsg posts with them and appends the new row locally.
 */
package com.jm.jy.actvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseAdapter;
import com.android.packagelib.customview.CircleImageView;
import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.adapter.FriendDetailsAdapter;
import com.jm.jy.adapter.TestGridViewAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.bean.FriendDynicBean;
import com.jm.jy.bean.LoadQzoneDataBean;
import com.jm.jy.myview.MyDialog;
import com.jm.jy.myview.MyGridView;
import com.jm.jy.utils.AppConfig;
import com.jm.jy.utils.DateUtils;
import com.jm.jy.utils.SysUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All clicks on the praise, comment, share and report bars and on the single image go through
 * onClick below.
 */
public class FriendDetailsActivity extends NtsBaseActivity implements View.OnClickListener {
    private RelativeLayout relative_praise, relative_comment, relative_share, rl_info, rl3, rl4, rl1, rl2;
    /**
     * Intent extra keys the opening screen must set; Details must carry a FriendDynicBean, since
     * initheader reads its fields with no null check.
     */
    public static final String Zone_ID = "zone_id", Zone_User_ID = "zone_user_id", Details = "details";
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadQzoneDataBean loadQzoneDataBean;
    private MyBaseAdapter<LoadQzoneDataBean.comment> loadQzoneDataBeanMyBaseAdapter;
    /**
     * Replaced in onCreate by the intent extras, which become null if the caller left them out.
     */
    private String zone_id = "", zone_user_id = "";
    /**
     * Rebuilt from an empty string after each successful load by joining praiser nicknames.
     */
    String praise_persons = "";
    private TextView tv_praise, tv_praise_num, friend_name, friend_msg, friend_location, friend_time, friend_parise;
    private CircleImageView friend_headericons;
    private MyGridView gv_images;
    private TestGridViewAdapter imagesAdapter;
    private FriendDynicBean friendDynicBean;
    private LinearLayout linear_location;
    private RelativeLayout base_right;
    /**
     * wh is the side of one image cell in pixels; code holds the errcode of the last load, and any
     * non-zero value makes the comment button toast msg instead of opening the dialog.
     */
    private int wh, code = 0;//评论的时候，不允许访问
    /**
     * Set just before showEditText, either to "" and "0" by the comment button or from the tapped
     * row, then read when the dialog is confirmed.
     */
    private String comment_targetid, comment_targetname, msg = "";
    private ImageView only_one_image;
    private MyDialog myDialog;
    private ListView listView;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * True means the next praise tap adds one; the toggle only changes the shown number and sends
     * no request.
     */
    private boolean isPraise = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frienddetails);
        Back_Finsh();
        SetMidTitle("详情");
        SetRightTitle("举报");
        zone_user_id = getIntent().getStringExtra(Zone_User_ID);
        zone_id = getIntent().getStringExtra(Zone_ID);
        friendDynicBean = (FriendDynicBean) getIntent().getSerializableExtra(Details);
        // A third of the screen width less 99dp; for example a 1080px screen where 99dp is 297px
        // gives (1080 - 297) / 3 = 261 with integer division.
        wh = (SysUtils.getScreenWidth(this) - SysUtils.Dp2Px(FriendDetailsActivity.this, 99)) / 3;
        // initview must run before requestData, because the load callback writes into the adapter
        // and views created there.
        initview();
        requestData();
    }

    private void initview() {
        base_right = (RelativeLayout) findViewById(R.id.base_right);
        base_right.setVisibility(View.VISIBLE);
        base_right.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        relative_praise = (RelativeLayout) findViewById(R.id.relative_praise);
        relative_comment = (RelativeLayout) findViewById(R.id.relative_comment);
        relative_share = (RelativeLayout) findViewById(R.id.relative_share);
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        listView = (ListView) findViewById(R.id.content_view);
        // Inflated with no parent and added as a non-selectable header, so taps on the post itself
        // do not reach the row click handler.
        View view = getLayoutInflater().inflate(R.layout.friend_details_header, null);
        initheader(view);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(view, null, false);
        loadQzoneDataBeanMyBaseAdapter = new FriendDetailsAdapter<>(FriendDetailsActivity.this);
        listView.setAdapter(loadQzoneDataBeanMyBaseAdapter);
        relative_praise.setOnClickListener(this);
        relative_comment.setOnClickListener(this);
        relative_share.setOnClickListener(this);
        // Positions count the header, but the handler reads name and id from the tapped row's own
        // TextViews, so that offset never matters.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView comment_nickname = (TextView) view.findViewById(R.id.comment_nickname);
                TextView comment_targeuser_id = (TextView) view.findViewById(R.id.comment_targeuser_id);
                comment_targetname = comment_nickname.getText().toString();
                comment_targetid = comment_targeuser_id.getText().toString();
                showEditText();//评论的支持二级评论
            }
        });
        // A pull repeats the full load; both result branches turn the spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

    }

    //动态图片
    private void initInfoImages() {
        int itemWidth = 0;
        // Reached only from initheader when files is non-empty; one image, two or four images, and
        // every other count take separate layouts.
        int size = friendDynicBean.files.size();
        if (size == 1) {
            //一张图的时候，跟图片一样大
            gv_images.setVisibility(View.GONE);
            only_one_image.setVisibility(View.VISIBLE);//只显示图片
            // loadImage is used instead of displayImage so the bitmap arrives here and the view
            // can be sized to it before it is set.
            ImageLoader.getInstance().loadImage(friendDynicBean.files.get(0).thumbnails_phone, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The single image is shown at its own pixel size.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) only_one_image.getLayoutParams();
                    params.width = loadedImage.getWidth();
                    params.height = loadedImage.getHeight();
                    only_one_image.setLayoutParams(params);
                    only_one_image.setImageBitmap(loadedImage);
                }
            });
            gv_images.setVisibility(View.GONE);
        } else if (size == 2 || size == 4) {
            //两张或四张图的时候，两列的总宽
            itemWidth = wh * 2 + SysUtils.Dp2Px(FriendDetailsActivity.this, 2);
            gv_images.setNumColumns(2);
            gv_images.setVisibility(View.VISIBLE);
            only_one_image.setVisibility(View.GONE);
        } else {
            // 三列显示
            itemWidth = wh * 3 + SysUtils.Dp2Px(FriendDetailsActivity.this, 2) * 2;
            gv_images.setNumColumns(3);
            gv_images.setVisibility(View.VISIBLE);
            only_one_image.setVisibility(View.GONE);
        }
        // For a single image itemWidth stays 0, which does not show because the grid is gone in
        // that case.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv_images.setLayoutParams(lp);
        // The grid adapter is built for every count, the single-image case included.
        imagesAdapter = new TestGridViewAdapter(FriendDetailsActivity.this, friendDynicBean.files);
        gv_images.setAdapter(imagesAdapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's position is the start index in the browser.
                LookBigImage(position);
            }
        });
    }

    //查看大图
    private void LookBigImage(int position) {
        Intent imagebrowser = new Intent(FriendDetailsActivity.this, ImageBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", position);
        // The browser gets the whole files list and the start index under "image_index" and
        // "image_urls"; the cast needs the runtime list to be Serializable.
        bundle.putSerializable("image_urls", (Serializable) friendDynicBean.files);
        imagebrowser.putExtras(bundle);
        startActivity(imagebrowser);
    }

    //头部
    private void initheader(View view) {
        // rl_info and rl3 both point to the same R.id.rl3 view; its visibility follows whether the
        // message is empty.
        rl_info = (RelativeLayout) view.findViewById(R.id.rl3);
        rl_info.setFocusable(false);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        friend_headericons = (CircleImageView) view.findViewById(R.id.friend_headericons);
        friend_name = (TextView) view.findViewById(R.id.friend_name);
        friend_msg = (TextView) view.findViewById(R.id.friend_msg);
        linear_location = (LinearLayout) view.findViewById(R.id.linear_location);
        friend_location = (TextView) view.findViewById(R.id.friend_location);
        friend_parise = (TextView) view.findViewById(R.id.friend_parise);
        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        friend_time = (TextView) view.findViewById(R.id.friend_time);
        only_one_image = (ImageView) view.findViewById(R.id.only_one_image);
        gv_images = (MyGridView) view.findViewById(R.id.gv_images);

        only_one_image.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(friendDynicBean.avatar, friend_headericons);
        //展示图片
        if (friendDynicBean.files.size() > 0) {
            rl4.setVisibility(View.VISIBLE);
            initInfoImages();
        } else {
            rl4.setVisibility(View.GONE);
        }
        // msg and location must be non-null, since equals is called on them; an empty value hides
        // its row.
        if (friendDynicBean.msg.equals("")) {
            rl3.setVisibility(View.GONE);
        } else {
            rl3.setVisibility(View.VISIBLE);
        }
        if (friendDynicBean.location.equals("")) {
            linear_location.setVisibility(View.GONE);
        } else {
            linear_location.setVisibility(View.VISIBLE);
        }
        friend_name.setText(friendDynicBean.nickname);
        friend_msg.setText(friendDynicBean.msg);
        friend_location.setText(friendDynicBean.location);
        friend_time.setText(DateUtils.getTime(friendDynicBean.created));
        // The header count comes from the passed-in bean, while the bottom bar count tv_praise_num
        // is filled from the server load.
        friend_parise.setText(friendDynicBean.praise_num + "人赞");
    }

    private void requestData() {
        // The HTTP layer is handed LoadQzoneDataBean.class, so data arrives already parsed into
        // that type.
        NtsHttpRequest.getInstance().post(AppConfig.LOADQZONEDATA, DetailsParams(), new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult baseResule) {
                if (baseResule.errcode == 0) {
                    code = 0;
                    swipeRefreshLayout.setRefreshing(false);
                    loadQzoneDataBean = (LoadQzoneDataBean) baseResule.data;
                    // The list is emptied before the server's comments are handed over, so a
                    // refresh keeps no rows from the earlier load; commitmsg calls setList without
                    // this step.
                    loadQzoneDataBeanMyBaseAdapter.getList().clear();
                    loadQzoneDataBeanMyBaseAdapter.setList(loadQzoneDataBean.comment);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            praise_persons = "";
                            // Each nickname gets "、" after it, the last one too; praisers A and B
                            // give "A、B、".
                            for (int i = 0; i < loadQzoneDataBean.praise.size(); i++) {
                                praise_persons += loadQzoneDataBean.praise.get(i).praise_nickname + "、";
                            }
                            tv_praise.setText(praise_persons);
                            tv_praise_num.setText(loadQzoneDataBean.praise_num);

                        }
                    });
                } else {
                    // A failed load blocks commenting until a later load succeeds and resets code
                    // to 0.
                    code = baseResule.errcode;
                    msg = baseResule.errmsg;
                    swipeRefreshLayout.setRefreshing(false);
                    MyToast.showShort(FriendDetailsActivity.this, baseResule.errmsg);
                }
            }
        }, LoadQzoneDataBean.class);
    }

    //提交参数
    private Map<String, String> DetailsParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The logged-in user's name is read from the app's stored settings under "username".
        params.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
        params.put("zone_id", zone_id);
        return params;
    }

    private void showEditText() {
        // Each call makes a new dialog and EditText; myDialog keeps only the latest, which is the
        // one commitmsg dismisses.
        View view = LayoutInflater.from(FriendDetailsActivity.this).inflate(R.layout.edittext, null);
        final EditText etMsg = (EditText) view.findViewById(R.id.edit_content);
        myDialog = new MyDialog(FriendDetailsActivity.this, "评论", view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target fields are read when confirm is pressed, and the text is sent as
                // typed, so an empty message is posted too.
                commitmsg(comment_targetname, comment_targetid, etMsg.getText().toString());
            }
        });
        myDialog.show();
    }

    private void commitmsg(final String nickName, final String userId, final String comment_msg) {
        NtsHttpRequest.getInstance().post(AppConfig.COMMENTISSUED, commentParams(nickName, userId, comment_msg), new HttpCallBackListener() {

            @Override
            public void onBack(HttpResult baseResule) {
                if (baseResule.errcode == 0) {
                    // On success a row built from the logged-in user's info is added to the
                    // adapter without reloading.
                    List<LoadQzoneDataBean.comment> list = new ArrayList<>();
                    LoadQzoneDataBean.comment c = new LoadQzoneDataBean().new comment();
                    c.comment_nickname = NtsApplication.getInstance().getLoginStep1Code0().iminfo.name;
                    c.comment_target_nickname = nickName;
                    c.comment_target_user_id = userId;
                    c.comment_user_id = NtsApplication.getInstance().getLoginStep1Code0().iminfo.imid;
                    // Seconds since the epoch as a string; 1700000000123 ms becomes "1700000000".
                    c.created = new Date().getTime() / 1000 + "";
                    // The row's id is the fixed "1", not one returned by the server.
                    c.id = "1";
                    c.msg = comment_msg;
                    c.head_ico = NtsApplication.getInstance().getLoginStep1Code0().iminfo.head_ico;
                    list.add(c);
                    loadQzoneDataBeanMyBaseAdapter.setList(list);
                    // comment_num must hold an integer string, or parseInt throws. Before the
                    // first load has returned there is no count to raise.
                    if (loadQzoneDataBean != null) {
                        loadQzoneDataBean.comment_num = String.valueOf((Integer.parseInt(loadQzoneDataBean.comment_num) + 1));
                    }
                } else {
                    MyToast.showShort(FriendDetailsActivity.this, baseResule.errmsg);
                }
                // The dialog closes on failure as well, so a rejected comment has to be typed
                // again.
                myDialog.dismiss();
            }

        }, null);
    }

    //评论
    private Map<String, String> commentParams(String nickName, String userId, String comment_msg) {
        Map<String, String> comment_parames = new HashMap<>();
        comment_parames.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
        comment_parames.put("commentmsg", comment_msg);
        comment_parames.put("zoneid", zone_id);
        // The post's owner, as the opening screen handed it, so a comment needs no finished load.
        comment_parames.put("zone_userid", zone_user_id);
        comment_parames.put("target_user_id", userId);
        comment_parames.put("target_nickname", nickName);
        return comment_parames;
    }

    //举报
    private Map<String, String> reportParams(String content) {
        Map<String, String> report_params = new HashMap<String, String>();
        report_params.put("username", NtsApplication.getInstance().getSpUtil().getString("username"));
        report_params.put("zoneid", zone_id);
        // Every report is sent with type "0" against the post's owner taken from the intent.
        report_params.put("type", "0");
        report_params.put("against_userid", zone_user_id);
        report_params.put("cause", content);
        return report_params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_praise://赞
                if (isPraise) {
                    // The shown count is parsed and changed by one; text "5" becomes "6", and the
                    // next tap brings it back to "5". The text must be an integer string.
                    tv_praise_num.setText(String.valueOf(Integer.parseInt(tv_praise_num.getText().toString()) + 1));
                    isPraise = false;
                } else {
                    isPraise = true;
                    tv_praise_num.setText(String.valueOf(Integer.parseInt(tv_praise_num.getText().toString()) - 1));
                }
                break;
            case R.id.relative_comment://评论
                // code starts at 0, so commenting is allowed before the first load returns.
                if (code == 0) {
                    comment_targetname = "";
                    // Target id "0" with an empty name marks a comment on the post, unlike row
                    // taps, which fill in the tapped commenter.
                    comment_targetid = "0";
                    showEditText();
                } else {
                    MyToast.showShort(FriendDetailsActivity.this, msg);
                }
                break;
            case R.id.relative_share:
                // Sharing only shows a notice; both buttons do nothing.
                MyCustomDialog.showRadioDialog(FriendDetailsActivity.this, "暂时关闭此功能", new MyCustomDialog.DialogClickListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.base_right://举报
                // The chosen label string is sent as the report cause.
                MyCustomDialog.showListDialog(FriendDetailsActivity.this, "举报", new String[]{"钓鱼/欺诈", "恶意骚扰", "盗用他人资料","暴力色情"}, new MyCustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String item) {
                        // No result class is given, so only errcode and errmsg of the reply are
                        // used.
                        NtsHttpRequest.getInstance().post(AppConfig.REPORTCAUSERIE, reportParams(item), new HttpCallBackListener() {
                            @Override
                            public void onBack(HttpResult baseResule) {
                                if (baseResule.errcode == 0) {
                                    MyToast.showShort(FriendDetailsActivity.this, "举报成功");
                                } else {
                                    MyToast.showShort(FriendDetailsActivity.this, baseResule.errmsg);
                                }
                            }
                        },null);
                    }
                });

                break;
            case R.id.only_one_image://浏览大图
                // The single image opens the browser at index 0 of files.
                LookBigImage(0);
                break;
            default:
                break;
        }
    }
}
