/*
 * Runs the dial screen: a keypad grid, a call-log list, a banner carousel and a contact search
 * list that replaces the banner while digits are being typed. Key presses append to sb and are
 * written into tv_softname, whose text watcher switches between the idle layout (banner plus
 * appName) and the search layout, and calls showSearch. showSearch throttles searches and either
 * shows every contact or starts a SearchContract thread that filters mList. Contacts and the call
 * log are read on background threads and handed to the UI through contactsHandler and handler.
 * Every call path ends in callPhone, which checks number length and the stored area code before
 * opening CallBackActivity.
 */
package com.jm.jy.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.base.MyBaseFragment;
import com.android.packagelib.customview.MyViewPagerBanners;
import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.shareprefrence.SharePreferceTool;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.actvity.AllWebViewActivity;
import com.jm.jy.actvity.BanlanceActivity;
import com.jm.jy.actvity.CallBackActivity;
import com.jm.jy.actvity.MoreSetttingsActivity;
import com.jm.jy.adapter.MySerachContactAdapter;
import com.jm.jy.adapter.PhoneNumberAdapter;
import com.jm.jy.adapter.RecordAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.bean.ContractBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The hosting activity is expected to implement DisLabelListener; onAttach casts it, and the text
 * watcher calls it whenever the screen enters or leaves search mode.
 */
public class CallFragMent extends MyBaseFragment implements View.OnClickListener {

    public static int isauto = 1;
    /**
     * Replaced by a fresh list on each SearchContract run and read by contactsHandler when it gets
     * message 1.
     */
    private List<ContractBean> searchResults;
    private LinearLayout tv_balance;
    private ListView lvRecord;
    private ImageView iv_leftcall;
    private GridView gvDia;
    private TextView tv_softname;
    private LinearLayout bt_leftimage;
    private LinearLayout bt_call;
    private LinearLayout bt_delete;
    private LinearLayout linBottomNum;// 数字所在的容器
    private RelativeLayout call_list;
    /**
     * Holds the symbol of the key most recently tapped on the keypad grid, before it is appended
     * to sb.
     */
    private String number = "";

    /**
     * Starts as an empty list in onActivityCreated and is replaced by the full result of
     * getPhoneContacts once the background load finishes.
     */
    private List<ContractBean> mList;
    private ListView lvSerachContacts;
    private RecordAdapter recordAdapter;
    private MySerachContactAdapter mySerachContactAdapter;
    private PhoneNumberAdapter phoneNumberAdapter;
    private MyViewPagerBanners myViewPagerBanners;// 首页广告轮播
    private NtsApplication ntsApplication;
    private DisLabelListener disLabelListener;// 不显示标签
    /**
     * Holds the digits typed so far. Key taps append to it, delete removes its last character, and
     * a long press on delete or an emptied text clears it. tv_softname is always rewritten from
     * it.
     */
    StringBuffer sb = new StringBuffer();
    int bottom_height = 0; // 广告容器距离底部的高度
    private LinearLayout linear_bottom;
    /**
     * Call-log rows built by getRecord, each map keyed by date, name, type and number. The record
     * list's click handler indexes it by position, so it must stay in step with the adapter built
     * from it.
     */
    private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    /**
     * waitTime and touchTime throttle searching: showSearch searches only if at least 300 ms have
     * passed since the last search it started. Example: keys at 1000 ms and 1200 ms give one
     * search, because 200 is less than 300.
     */
    long waitTime = 300;
    long touchTime = 0;
    private int list_width = 0;
    private int list_height = 0;
    private ArrayList<String> mImageUrl = null;
    /**
     * Guards showSearch against its own re-entry. The setText call inside it fires the text
     * watcher again, and this flag makes that nested call return at once.
     */
    private boolean isWrite = false;
    /**
     * True when the last text change inserted nothing, that is, a deletion. A deletion shows every
     * contact instead of filtering.
     */
    private boolean isAfresh = false;
    /**
     * True while the search list is showing. showNumber reads it to decide whether the record list
     * or the banner comes back when the keypad is hidden.
     */
    private boolean contactIsShow = false;
    private boolean isGvShow = true;// 判断数字键盘是否显示

    private String numberphone = "";
    int pagesize = 0;
    private String appName = "";
    /**
     * Labels written into the "type" field of each call-log row.
     */
    private static String incoming = "来电";
    private static String outgoing = "去电";
    private static String missed = "未接来电";
    /**
     * getPhoneContacts reads the columns by position, so the order here fixes indexes 0 (name), 1
     * (number) and 2 (alternative sort key).
     */
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME,
            Phone.NUMBER, Phone.SORT_KEY_ALTERNATIVE};

    public interface DisLabelListener {
        public void disLabel(boolean hide);
    }

    /**
     * 拨打电话
     */
    private void callPhone(int length, String numberphone) {
        // Picks a route by length. A 7- or 8-digit number with no stored area code asks the user
        // to set one. With an area code such as "021", "12345678" becomes "02112345678". An 11- or
        // 12-digit number goes through unchanged. Any other length shows a notice and places no
        // call.
        this.numberphone = numberphone;
        String area_code = ntsApplication.getSpUtil().getString("area_code");
        if (area_code.equals("") && (length == 8 || length == 7)) {
            ShowDialog();
        } else if ((!area_code.equals("") && (length == 8 || length == 7))
                || length == 12 || length == 11) {
            if (length == 8 || length == 7)
                this.numberphone = area_code + numberphone;
            // The final number is passed to CallBackActivity under the key "callnumber".
            Intent intent = new Intent(activity, CallBackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("callnumber", this.numberphone);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            MyCustomDialog
                    .showRadioDialog(getActivity(), "打固话，请加区号；打短号，请用本机打",
                            new MyCustomDialog.DialogClickListener() {

                                public void cancel() {
                                }

                                public void confirm() {
                                }
                            });
        }
    }

    /**
     * Filters the contact list on its own thread so that matching does not block the UI thread.
     */
    class SearchContract extends Thread {
        String body;

        SearchContract(String body) {
            this.body = body;
        }

        public void run() {
            super.run();
            // A contact matches if the typed digits occur in its phone number with spaces removed,
            // in its search digits, or in its zimu digits. Example: typing "223" matches a contact
            // whose search digits are "2223".
            Iterator<ContractBean> iterator = mList.iterator();
            searchResults = new ArrayList<ContractBean>();
            while (iterator.hasNext()) {
                ContractBean contact = iterator.next();
                String searchDigits = contact.getSearch();
                String phoneNum = contact.getPhone();
                String currentZimu = contact.getZimu();
                phoneNum = phoneNum.replace(" ", "");
                if (phoneNum.contains(this.body) || (searchDigits != null && searchDigits.contains(this.body))
                        || (currentZimu != null && currentZimu.contains(this.body))) {
                    searchResults.add(contact);
                }
            }
            // Message 1 tells contactsHandler to show searchResults. The handler is built when the
            // fragment is created, so the adapter update runs on that thread's looper and not on
            // this worker.
            contactsHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 刷新联系人列表
     */
    Handler contactsHandler = new Handler() {
        // Message 0 shows the whole contact list after a load. Message 1 shows the latest search
        // results.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mList != null && mySerachContactAdapter != null) {
                    try {
                        mySerachContactAdapter.updateListView(mList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
                try {
                    mySerachContactAdapter.updateListView(searchResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 显示通话记录
     */
    Handler handler = new Handler() {
        // Builds a new RecordAdapter over listItems each time it gets message 0, so the list
        // always shows the latest read.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    recordAdapter = new RecordAdapter(activity, listItems);
                    lvRecord.setAdapter(recordAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns text into phone-keypad digits: 2 for ABC, 3 for DEF and so on up to 9 for WXYZ, in
     * either case. Digits 0 to 9 are kept, and every other character, such as spaces, is dropped.
     * Example: "Ab Cd" gives "2223". When isZimu is true, one character after each mapped
     * character is skipped; the callers shown all pass false.
     */
    private String getNum(String s, boolean isZimu) {
        String result = "";
        for (int i = 0; i < s.length(); i++) {
            String currentWord = s.charAt(i) + "";
            if (currentWord.equals("1")) {
                result += "1";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("A") || currentWord.equals("B")
                    || currentWord.equals("C") || currentWord.equals("2")
                    || currentWord.equals("a") || currentWord.equals("b")
                    || currentWord.equals("c")) {
                result += "2";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("D") || currentWord.equals("E")
                    || currentWord.equals("F") || currentWord.equals("3")
                    || currentWord.equals("d") || currentWord.equals("e")
                    || currentWord.equals("f")) {
                result += "3";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("G") || currentWord.equals("H")
                    || currentWord.equals("I") || currentWord.equals("4")
                    || currentWord.equals("g") || currentWord.equals("h")
                    || currentWord.equals("i")) {
                result += "4";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("J") || currentWord.equals("K")
                    || currentWord.equals("L") || currentWord.equals("5")
                    || currentWord.equals("j") || currentWord.equals("k")
                    || currentWord.equals("l")) {
                result += "5";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("M") || currentWord.equals("N")
                    || currentWord.equals("O") || currentWord.equals("6")
                    || currentWord.equals("m") || currentWord.equals("n")
                    || currentWord.equals("o")) {
                result += "6";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("P") || currentWord.equals("Q")
                    || currentWord.equals("R") || currentWord.equals("S")
                    || currentWord.equals("7") || currentWord.equals("p")
                    || currentWord.equals("q") || currentWord.equals("r")
                    || currentWord.equals("s")) {
                result += "7";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("T") || currentWord.equals("U")
                    || currentWord.equals("V") || currentWord.equals("8")
                    || currentWord.equals("t") || currentWord.equals("u")
                    || currentWord.equals("v")) {
                result += "8";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("W") || currentWord.equals("X")
                    || currentWord.equals("Y") || currentWord.equals("Z")
                    || currentWord.equals("9") || currentWord.equals("w")
                    || currentWord.equals("x") || currentWord.equals("y")
                    || currentWord.equals("z")) {
                result += "9";
                if (isZimu) {
                    i = i + 1;
                }
            } else if (currentWord.equals("0")) {
                result += "0";
                if (isZimu) {
                    i = i + 1;
                }
            }

        }
        return result;
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private List<ContractBean> getPhoneContacts() {
        ContentResolver resolver = activity.getBaseContext()
                .getContentResolver();
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        List<ContractBean> list = new ArrayList<ContractBean>();
        if (phoneCursor != null) {
            phoneCursor.moveToFirst();
            while (!phoneCursor.isAfterLast()) {
                ContractBean contractBean = new ContractBean();
                String phoneName = phoneCursor.getString(0);

                String phoneNumber = phoneCursor.getString(1);
                phoneNumber = TextUtils.isEmpty(phoneNumber) ? ""
                        : phoneNumber.replace(" ", "").replace("-", "");
                String sortKeyAlt = phoneCursor.getString(2);
                contractBean.setName(phoneName);
                contractBean.setPhone(phoneNumber);
                // search holds the keypad digits of the whole alternative sort key. zimu holds the
                // digits of only its one-character tokens. Example: "Ab C d" gives search "2223"
                // and zimu "23", because only "C" and "d" are single characters.
                if (!TextUtils.isEmpty(sortKeyAlt)) {
                    contractBean.setSearch(getNum(sortKeyAlt, false));
                    String sort_key_alt_pre = "";
                    String[] tokens = sortKeyAlt.split(" ");
                    if (tokens.length > 0) {
                        for (int j = 0; j < tokens.length; j++) {
                            if (tokens[j].length() == 1) {
                                sort_key_alt_pre += tokens[j];
                            }
                        }
                    }
                    String zimu = getNum(sort_key_alt_pre, false);
                    contractBean.setZimu(zimu);
                }
                list.add(contractBean);
                phoneCursor.moveToNext();
            }
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        return list;
    }

    /**
     * 加载通讯录
     */
    private void searchContacts() {
        // Reads the contacts off the UI thread, then posts message 0 so the adapter is refreshed
        // on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mList = getPhoneContacts();
                contactsHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Runs both on a background thread from onActivityCreated and on the UI thread from onResume.
     * Being synchronized, the two runs cannot interleave their clearing and filling of listItems.
     */
    private synchronized void getRecord() {
        listItems.clear();
        // 1.获取内容解析者
        ContentResolver resolver = activity.getContentResolver();
        // 2.获取查询路径
        Uri uri = CallLog.Calls.CONTENT_URI;
        // 3.query
        Cursor cursor = resolver.query(uri,
                new String[]{"number", "name", "type", "date"}, // 查询参数
                null,
                null, "date DESC"); // 查询结果的排序

        // 4.遍历数据
        if (cursor != null) {
            // Reads at most 80 rows, newest first. Rows with short numbers are skipped but still
            // count toward the 80, so the list can be shorter than 80.
            int count = cursor.getCount();
            if (count > 80) {
                count = 80;

            }
            int index = 0;
            while (cursor.moveToNext() && index < count) {
                index++;
                Map<String, Object> map = new HashMap<String, Object>();
                String name = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.CACHED_NAME));
                String number = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.NUMBER));
                String callType = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.TYPE));
                String calldate = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.DATE));
                SimpleDateFormat sfd = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String date = sfd.format(new Date(Long.parseLong(calldate)));
                // Numbers of four characters or fewer are left out of the list entirely.
                if (number.length() > 4) {
                    map.put("date", date);
                    // A call with no cached contact name gets a placeholder name.
                    if (name == null) {
                        name = "未知";
                        Log.e("temp_name", "未知");
                    }
                    map.put("name", name);
                    // Type codes 1, 2 and 3 are the CallLog incoming, outgoing and missed types.
                    // Any other type is logged, and the row is stored with no "type" entry.
                    if (callType.equals("1")) {
                        map.put("type", incoming);
                    } else if (callType.equals("2")) {
                        map.put("type", outgoing);
                    } else if (callType.equals("3")) {
                        map.put("type", missed);
                    } else {
                        Log.e("Test", "erro");
                    }
                    map.put("number", number);
                    listItems.add(map);
                }
            }
            cursor.close();
            // lvRecord is looked up here, so it is set before message 0 below makes the handler
            // attach an adapter to it.
            lvRecord = (ListView) rootView.findViewById(R.id.lv_record);
            lvRecord.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // The position maps straight into listItems, because the adapter was built
                    // from that same list.
                    String phone = (String) listItems.get(position).get("number");
                    int length = phone.length();
                    callPhone(length, phone);
                }
            });
            // Message 0 makes the handler attach the new adapter.
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_balance = (LinearLayout) rootView.findViewById(R.id.tv_balance);
        iv_leftcall = (ImageView) rootView.findViewById(R.id.iv_leftcall);
        call_list = (RelativeLayout) rootView.findViewById(R.id.call_list);

        myViewPagerBanners = (MyViewPagerBanners) rootView
                .findViewById(R.id.ad_view);
        // The banner takes its width from the "phoneWidth" preference and its height from width ×
        // 198 / 320 in integer math. Example: 720 wide gives 445 high.
        ViewGroup.LayoutParams params = myViewPagerBanners.getLayoutParams();

        params.width = SharePreferceTool.getInstance(activity).getInt(
                "phoneWidth");
        params.height = SharePreferceTool.getInstance(activity).getInt(
                "phoneWidth")
                * 198 / 320;
        myViewPagerBanners.setLayoutParams(params);

        // setBannersData needs both myViewPagerBanners and ntsApplication, so it must come after
        // both are assigned.
        setBannersData();

        Log.e("数据高度", list_height + "");
        Log.e("广告高度", SharePreferceTool.getInstance(activity).getInt(
                "phoneWidth")
                * 198 / 320 + "");
        Log.e("数据高度", list_height
                - (SharePreferceTool.getInstance(activity).getInt("phoneWidth") * 198 / 320)
                + "");
        lvSerachContacts = (ListView) rootView.findViewById(R.id.lv_contacts);

        // The adapter starts on whatever mList holds now: the empty list from onActivityCreated,
        // or the contacts if they have already loaded.
        mySerachContactAdapter = new MySerachContactAdapter(activity, mList);
        lvSerachContacts.setAdapter(mySerachContactAdapter);
        linear_bottom = (LinearLayout) rootView
                .findViewById(R.id.linear_bottom);
        bt_leftimage = (LinearLayout) rootView.findViewById(R.id.bt_leftimage);
        bt_call = (LinearLayout) rootView.findViewById(R.id.bt_call);
        bt_delete = (LinearLayout) rootView.findViewById(R.id.bt_delete);
        tv_softname = (TextView) rootView.findViewById(R.id.tv_softname);
        linBottomNum = (LinearLayout) rootView
                .findViewById(R.id.lin_call_number);
        gvDia = (GridView) rootView.findViewById(R.id.gv_dia);
        phoneNumberAdapter = new PhoneNumberAdapter(activity);
        gvDia.setAdapter(phoneNumberAdapter);
        // Consuming ACTION_MOVE stops the keypad grid from scrolling under a dragging finger. Taps
        // still reach the item click listener.
        gvDia.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        tv_softname.setOnClickListener(this);
        bt_leftimage.setOnClickListener(this);
        bt_call.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        tv_balance.setOnClickListener(this);

        lvSerachContacts.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ContractBean item = mySerachContactAdapter
                        .getItem(position);
                String phone = item.getPhone();
                int length = phone.length();
                callPhone(length, phone);
            }
        });
        // A long press empties sb and the text, which makes the watcher restore the idle layout.
        // It returns false, so the press is not marked as consumed.
        bt_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sb.setLength(0);
                tv_softname.setText("");
                return false;
            }
        });
        tv_softname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Typed digits (non-empty text that is not appName) switch to search mode. The
                // banner hides, and the keypad gets a top margin equal to the banner height and a
                // bottom margin of bottom_height. Empty text restores the idle layout. Text equal
                // to appName matches neither branch.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linBottomNum
                        .getLayoutParams();
                String thisnum = tv_softname.getText().toString();
                if (!thisnum.equals("") && !thisnum.equals(appName)) {
                    myViewPagerBanners.setVisibility(View.GONE);
                    contactIsShow = true;
                    params.topMargin = SharePreferceTool.getInstance(activity)
                            .getInt("phoneWidth")
                            * 198
                            / 320;
                    params.bottomMargin = bottom_height;
                    linBottomNum.setLayoutParams(params);
                    disLabelListener.disLabel(true);
                    linear_bottom.setVisibility(View.VISIBLE);
                    lvSerachContacts.setVisibility(View.VISIBLE);
                    lvRecord.setVisibility(View.GONE);
                    // count is the number of characters the change inserted; showSearch uses 0 to
                    // detect a deletion.
                    showSearch(s, count);
                } else if (TextUtils.isEmpty(thisnum)) {
                    params.bottomMargin = 0;
                    params.topMargin = 0;
                    linBottomNum.setLayoutParams(params);
                    sb.setLength(0);
                    // Writing appName re-enters onTextChanged, which then matches neither branch
                    // because the text equals appName. It is read here as the login data may come
                    // after onActivityCreated.
                    if (ntsApplication.getLoginStep1Code0() != null) {
                        appName = ntsApplication.getLoginStep1Code0().app.appname;
                        tv_softname.setText(appName);
                    }
                    disLabelListener.disLabel(false);
                    linear_bottom.setVisibility(View.GONE);
                    lvSerachContacts.setVisibility(View.GONE);

                    linBottomNum.setAnimation(AnimationUtils.loadAnimation(
                            activity, R.anim.push_bottom_in));
                    myViewPagerBanners.setAnimation(AnimationUtils
                            .loadAnimation(activity, R.anim.push_top_in));
                    linBottomNum.setVisibility(View.VISIBLE);
                    myViewPagerBanners.setVisibility(View.VISIBLE);
                    contactIsShow = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 点击数字改变softname值
        gvDia.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Grid positions map to keys: 0 to 8 give "1" to "9", 9 gives "*", 10 gives "0"
                // and 11 gives "#". Example: position 4 appends "5".
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        number = String.valueOf(position + 1);

                        break;
                    case 9:
                        number = "*";

                        break;
                    case 10:
                        number = "0";

                        break;
                    case 11:
                        number = "#";

                        break;

                }
                // Writing the text fires the watcher, which drives the layout switch and the
                // search.
                sb.append(number);
                tv_softname.setText(sb.toString());
            }
        });
    }

    /**
     * With showAll set, it shows every contact, loading them first if mList is null. Otherwise it
     * filters on the current text with spaces removed, on a SearchContract thread.
     */
    private void searchConstract(boolean showAll) {
        if (showAll) {
            if (mList != null) {
                mySerachContactAdapter.updateListView(mList);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mList = getPhoneContacts();
                        contactsHandler.sendEmptyMessage(0);

                    }
                }).start();
            }

        } else {
            String body = tv_softname.getText().toString();
            body = body.replace(" ", "");
            new SearchContract(body).start();
        }
    }

    /**
     * 展示搜索的信息
     *
     * @param s
     * @param count
     */
    private void showSearch(CharSequence s, int count) {

        // The setText below re-enters the watcher and calls this method again. That nested call
        // finds isWrite true, resets it and returns, so the text is formatted and searched only
        // once per keystroke.
        if (isWrite) {
            isWrite = false;
            return;
        }
        isWrite = true;
        String thisnumft = "";
        String thisnum = s.toString();
        thisnum = thisnum.replace(" ", "");
        int i = 0;
        // The text is sliced into a first 3 characters and then 4-character groups, but the pieces
        // are joined with nothing between them. Example: "13812345678" becomes "138" + "1234" +
        // "5678", the same string.
        if (3 < thisnum.length()) {
            thisnumft += thisnum.substring(0, 3);
            i += 3;
        }
        for (; i + 4 < thisnum.length(); i = i + 4) {
            thisnumft += thisnum.substring(i, i + 4);
        }
        thisnumft += thisnum.substring(i, thisnum.length());
        tv_softname.setText(thisnumft);

        // count 0 means the change inserted nothing, as with delete. Then the whole contact list
        // is shown instead of filtering.
        if (count == 0) {
            isAfresh = true;
        } else {
            isAfresh = false;
        }
        // Skips the search if less than waitTime has passed since the last one started. The search
        // list is shown either way.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            touchTime = currentTime;
            searchConstract(isAfresh);
        }

        lvSerachContacts.setVisibility(View.VISIBLE);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ntsApplication = NtsApplication.getInstance();

        if (ntsApplication.getLoginStep1Code0() != null) {
            appName = ntsApplication.getLoginStep1Code0().app.appname;// 获取appName，用来softname初始显示文字
        }

        bottom_height = ntsApplication.getSpUtil().getInt("bottom_height");
        mList = new ArrayList<ContractBean>();

        searchResults = new ArrayList<ContractBean>();
        new Thread(new Runnable() {

            @Override
            public void run() {
                getRecord();
            }
        }).start();
        searchContacts();
        initView();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            disLabelListener = (DisLabelListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_leftimage:
                showNumber();
                break;

            case R.id.bt_call:
                int length = tv_softname.getText().toString().length();
                if (!tv_softname.getText().toString().equals(appName)) {
                    callPhone(length, tv_softname.getText().toString());
                }
                break;

            case R.id.tv_balance:
                Intent intent = new Intent(activity, BanlanceActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_softname:
                MyToast.showShort(activity, tv_softname.getText().toString());
                break;
            case R.id.bt_delete:
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                tv_softname.setText(sb);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (super.onCreateView(inflater, container, savedInstanceState) != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_call, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both onDestroy and onPause call pushImageCycle on the banner view; onResume calls
        // startImageCycle.
        myViewPagerBanners.pushImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        myViewPagerBanners.pushImageCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text makes the watcher restore the idle layout and appName. The call log is
        // then re-read on the UI thread so the list reflects calls made while the fragment was
        // away.
        tv_softname.setText("");
        getRecord();
        myViewPagerBanners.startImageCycle();
    }

    /**
     * 初始化广告轮播数据
     */
    private void setBannersData() {
        mImageUrl = new ArrayList<String>();
        refreshBanners();
    }

    /**
     * Adds one image URL per dial_banner entry from the login data. Without login data, the list
     * gets a single null entry instead.
     */
    public void refreshBanners() {
        mImageUrl.clear();
        if (null != ntsApplication.getLoginStep1Code0()) {
            pagesize = ntsApplication.getLoginStep1Code0().dial_banner.size();
            for (int i = 0; i < pagesize; i++) {
                mImageUrl.add(ntsApplication.getLoginStep1Code0().dial_banner
                        .get(i).ico);
            }
        } else {
            mImageUrl.add(null);
        }

        myViewPagerBanners.setImageResources(mImageUrl, bannersListener);
    }

    /**
     * 轮播图加载图片及响应点击
     */
    private MyViewPagerBanners.PagerBannersListener bannersListener = new MyViewPagerBanners.PagerBannersListener() {

        @Override
        public void ShowImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);

        }

        @Override
        public void onImageClick(int pagerPosition, View imageView) {
            if (null == ntsApplication.getLoginStep1Code0()) {
                return;
            }
            Intent intent = new Intent(activity, AllWebViewActivity.class);
            // The page position taken modulo the number of URLs picks the banner. Example:
            // position 7 with 3 banners opens entry 1. The link comes from dial_banner, indexed
            // with the same value.
            intent.putExtra("url_key", ntsApplication.getLoginStep1Code0().dial_banner
                    .get(pagerPosition % mImageUrl.size()).url); // 获取广告链接
            activity.startActivity(intent);
        }
    };

    /**
     * 对话框
     */
    private void ShowDialog() {
        // Confirming opens MoreSetttingsActivity, where the area code that callPhone needs can be
        // set. Cancelling does nothing.
        MyCustomDialog.showSelectDialog(activity,
                "你还未设置区号，是否进入设置界面设置区号？",
                new MyCustomDialog.DialogClickListener() {

                    public void cancel() {
                    }

                    public void confirm() {
                        startActivity(new Intent(activity,
                                MoreSetttingsActivity.class));
                    }
                });
    }

    /**
     * 显示隐藏的数字键盘
     */
    public void showNumber() {
        // Toggles the keypad. Hiding it always hides the banner, and it shows the record list
        // unless the search list is up. Showing it hides the record list and brings back the
        // banner only outside search mode.
        if (isGvShow) {
            isGvShow = false;
            iv_leftcall.setImageResource(R.drawable.callup);
            linBottomNum.setAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.push_bottom_out));
            linBottomNum.setVisibility(View.GONE);
            if (!contactIsShow) {
                lvRecord.setVisibility(View.VISIBLE);
                myViewPagerBanners.setAnimation(AnimationUtils.loadAnimation(
                        activity, R.anim.push_top_out));
            }
            myViewPagerBanners.setVisibility(View.GONE);
        } else {
            iv_leftcall.setImageResource(R.drawable.calldown);
            linBottomNum.setAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.push_bottom_in));
            linBottomNum.setVisibility(View.VISIBLE);
            if (contactIsShow) {
                lvRecord.setVisibility(View.GONE);
            } else {
                myViewPagerBanners.setAnimation(AnimationUtils.loadAnimation(
                        activity, R.anim.push_top_in));
                lvRecord.setVisibility(View.GONE);
                myViewPagerBanners.setVisibility(View.VISIBLE);
            }
            isGvShow = true;
        }
    }
}
