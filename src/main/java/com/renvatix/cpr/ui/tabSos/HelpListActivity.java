/*
 * Shows a live SOS list: in caller mode (SOSStyle 1, the default) the people asking for help,
 * otherwise the volunteers answering, sorted by distance. The starting maps come from the intent
 * extras. JSON broadcasts caught by MessageReceiver are then parsed into maps and passed to
 * handleMessage, which edits callerMap or helperMap and rebuilds the shared dataSource through
 * setCallerData or setHelperData. State shared with other screens lives in SharedPreferencesUtil
 * flags such as isHelping, isCallHelping and isInSOSActivity, and the helper map is also saved as
 * helperDic. CallBackUtil callbacks can narrow the caller list to one user or close the screen.
 */
package com.renvatix.cpr.ui.tabSos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.BaseApplication;
import com.renvatix.cpr.ui.adapter.CallerListAdapter;
import com.renvatix.cpr.ui.adapter.SOSUserAdapter;
import com.renvatix.cpr.ui.model.CallUserInfoModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;
import com.renvatix.cpr.utils.CallBackUtil;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpListActivity extends BaseActivity implements CallBackUtil.IFun {

    /**
     * Both maps are keyed by the pushing user's id as a decimal string, e.g. push_user_id 42.0
     * becomes "42", and hold that user's parsed data map as the value.
     */
    private Map helperMap = new HashMap();//好助者Map
    private Map callerMap = new HashMap();//求助者Map
    private CallerListAdapter callerAdapter;
    private SOSUserAdapter helperAdapter;
    /**
     * Backing list for whichever adapter this mode created; setCallerData and setHelperData clear
     * and refill it before notifying, and row clicks index into it by position.
     */
    private ArrayList dataSource = new ArrayList();
    private MessageReceiver messageReceiver;
    /**
     * Set in initToolBar from SOSStyle, defaulting to 1, and read by initDatas and row clicks, so
     * initToolBar has to run before them; with no intent it stays 0, which selects helper mode.
     */
    private int mPageStyle;//1-求助者列表，其他-好助者列表
    private UserInfoModel userInfoModel;
    /**
     * Set by updateCallUserInfoModel and passed on to SosActivity when a caller row is clicked.
     */
    private CallUserInfoModel mCallUserInfoModel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sos_list_view)
    ListView sos_list_view;

    private void doRegisterReceiver() {
        //动态注册广播接收器
        messageReceiver = new MessageReceiver();
        // Only broadcasts with this action reach handleMessage.
        IntentFilter intentFilter = new IntentFilter("com.xch.servicecallback.content");
        // From API 33 the overload with RECEIVER_NOT_EXPORTED is used, so broadcasts sent by other
        // apps are not delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, intentFilter);
        }
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload is a JSON object string in the message extra; a missing extra gives
            // null, which Gson turns into a null map that handleMessage returns on.
            String message = intent.getStringExtra("message");
            try {
                Gson gson = new Gson();
                // Gson parses untyped JSON numbers as Double, which is why handleMessage casts
                // type, ids and coordinates to Double.
                Map retMap = gson.fromJson(message, new TypeToken<Map<String, Object>>() {
                }.getType());
                handleMessage(retMap);
            } catch (JsonSyntaxException e) {
                //如果解析异常，就不解析
            }

            // Logged whether or not parsing succeeded.
            Log.e("SOSFragment", "onReceive: " + message);
        }
    }

    public void handleMessage(Map msgMap) {
        // Messages without a numeric "type", and empty ones, are ignored.
        if (msgMap == null || !(msgMap.get("type") instanceof Double)) {
            return;
        }
        Double type = (Double) msgMap.get("type");
        boolean isHelping = SharedPreferencesUtil.getInstance().getBoolean("isHelping");
        boolean isCallHelping = SharedPreferencesUtil.getInstance().getBoolean("isCallHelping");
        // The Double is unboxed, so the comparisons are numeric: 100101.0 matches 100101.
        if (type == 100101) {
            //当前正在做自己求助
            if (isHelping) {
                return;
            }
            //当前正在做其他的求助
            if (isCallHelping) {
                return;
            }
            // 添加求助者
            Map callDataMap = (Map) msgMap.get("data");
            // push_user_id arrives as a JSON number, e.g. 42.0, so the key built below is "42".
            Double pushUid = (Double) callDataMap.get("push_user_id");
            int pushUserId = pushUid.intValue();
            // The request is listed only if it was not pushed by the current user. Without a
            // loaded userInfoModel it is listed.
            if (userInfoModel == null || userInfoModel.getId() != pushUid.doubleValue()) {
                // Sets the shared isReceiveHelping flag before the row is added.
                SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", true);

                String key = String.valueOf(pushUserId);
                if (callerMap != null) {
                    // A repeated push from the same user replaces the earlier data rather than
                    // adding a second row.
                    if (callerMap.keySet().contains(key)) {
                        callerMap.remove(key);
                    }
                    callerMap.put(key, callDataMap);
                }
                // Refreshes the list only in caller mode; in helper mode it returns at once.
                setCallerData();
            }
        } else if (type == 100102) {
            //取消求助，更新列表
            Map callDataMap = (Map) msgMap.get("data");
            Double pushUid = (Double) callDataMap.get("push_user_id");
            int pushUserId = pushUid.intValue();
            if (isCallHelping) {
                //抢单者不会收到其他的求助的取消状态
                return;
            }
            String key = String.valueOf(pushUserId);
            // While this device is answering a request, only a cancel for the answered user,
            // stored as callUserId, has an effect: an alert whose button closes the screen and
            // clears the answering state. A cancel for any other user is then ignored.
            if (isHelping) {
                String helpingId = SharedPreferencesUtil.getInstance().getString("callUserId");
                if (key.equals(helpingId)) {
                    showSingleAlert("提示", "该救援已经被求救者取消！", "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            //结束当前身份的接单
                            SharedPreferencesUtil.getInstance().remove("callUserId");
                            SharedPreferencesUtil.getInstance().remove("callHelpMsg");
                            SharedPreferencesUtil.getInstance().putBoolean("isReceiveHelping", false);
                            SharedPreferencesUtil.getInstance().putBoolean("isHelping", false);
                        }
                    });
                }
            } else {
                // Otherwise the cancelled caller's row is dropped; an unknown key leaves the list
                // unchanged.
                if (callerMap != null && callerMap.keySet().contains(key)) {
                    callerMap.remove(key);
                }
                setCallerData();
            }
        } else if (type == 100103 && helperMap != null) {
            //移除好助者
            Map callDataMap = (Map) msgMap.get("data");
            // Removes the volunteer whose push_user_id matches, then mirrors the map into
            // helperDic, deleting that key once the map is empty.
            Double pushUid = (Double) callDataMap.get("push_user_id");
            int pushUserId = pushUid.intValue();
            String key = String.valueOf(pushUserId);
            if (helperMap != null) {
                if (helperMap.keySet().contains(key)) {
                    helperMap.remove(key);
                }
            }
            setHelperData();
            if (helperMap.keySet().size() == 0) {
                SharedPreferencesUtil.getInstance().remove("helperDic");
            } else {
                SharedPreferencesUtil.getInstance().putHashMapData("helperDic", helperMap);
            }
        } else if (type == 1004 && helperMap != null) {
            //接单者位置
            Map userMap = (Map) msgMap.get("data");
            Double pushUid = (Double) userMap.get("push_user_id");
            int pushUserId = pushUid.intValue();

            // The reporting volunteer's lat and lng and the locally stored location map must all
            // be present as numbers; the straight-line distance between the two points becomes the
            // sort key.
            Double lat = (Double) userMap.get("lat");
            Double lng = (Double) userMap.get("lng");
            LatLng pos = new LatLng(lat.doubleValue(), lng.doubleValue());//接单者上报的位置
            Map locationMap = SharedPreferencesUtil.getInstance().getHashMapData("location");
            Double location_lat = (Double) locationMap.get("lat");
            Double location_lng = (Double) locationMap.get("lng");
            LatLng posMy = new LatLng(location_lat.doubleValue(), location_lng.doubleValue());//本机保存的位置
            float f = AMapUtils.calculateLineDistance(pos, posMy);
            // The float is boxed as a Float, the type setHelperData casts it back to when sorting.
            userMap.put("distance", f);//算出距离当前求助者的距离,该值用于排序
            //补充其它用户信息
            String key = String.valueOf(pushUserId);
            // A position update carries no profile, so image, user_name and telephone are copied
            // from the volunteer's previous entry; a first update is stored without them.
            if (helperMap.keySet().contains(key)) {
                Map oldMap = (Map) helperMap.get(key);
                userMap.put("image", oldMap.get("image"));
                Object phoneObj = oldMap.get("telephone");
                String telephone = String.valueOf(phoneObj);
                userMap.put("user_name", oldMap.get("user_name") == null ? "" : oldMap.get("user_name"));
                userMap.put("telephone", telephone == null ? "" : telephone);
            }
            // The new map replaces the old entry, the list is re-sorted, and helperDic is saved
            // with the updated map.
            helperMap.put(key, userMap);
            setHelperData();
            SharedPreferencesUtil.getInstance().putHashMapData("helperDic", helperMap);
        }
    }

    @Override
    public void initToolBar() {

        Intent intent = getIntent();
        if (intent != null) {
            mPageStyle = intent.getIntExtra("SOSStyle", 1);
        }
        // If loading fails, userInfoModel stays null, and handleMessage then lists every type
        // 100101 request.
        if (UserManageUtil.getInstance().loadUserInfo()) {
            // curUserInfo is read only after loadUserInfo reports success.
            userInfoModel = UserManageUtil.getInstance().curUserInfo;
        }
        if (mPageStyle == 1) {
            tvTitle.setText("求救者");
        } else {
            tvTitle.setText("志愿者");
        }
    }

    @Override
    public void initDatas() {

        // Marks this screen as open; onDestroy sets the flag back to false.
        SharedPreferencesUtil.getInstance().putBoolean("isInSOSActivity", true);
        BaseApplication application = (BaseApplication) getApplication();
        // Registers for CallBackUtil callbacks, which arrive at updateCallUserInfoModel and
        // cancelHelp.
        application.getCallBackUtil().addListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Both maps are replaced by the intent extras, and an absent extra makes its map null,
            // so the helper pushes are then ignored.
            helperMap = (Map) intent.getSerializableExtra("HelperInfo");
            callerMap = (Map) intent.getSerializableExtra("CallerInfo");
        }

        // Only the adapter for this mode is created. setCallerData and setHelperData each do
        // nothing in the other mode, so the list keeps this mode's rows.
        if (mPageStyle == 1) {
            // Both adapters share dataSource as their backing list.
            callerAdapter = new CallerListAdapter(this, R.layout.activity_help_list_row, dataSource);
            sos_list_view.setAdapter(callerAdapter);
            setCallerData();
        } else {
            helperAdapter = new SOSUserAdapter(this, R.layout.activity_help_list_row, dataSource);
            sos_list_view.setAdapter(helperAdapter);
            setHelperData();
        }

        // Registered once the maps and adapter are set up; onDestroy unregisters it.
        doRegisterReceiver();
    }

    @Override
    public void configViews() {
        sos_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are the data maps themselves, so the clicked user's id comes from its
                // push_user_id value.
                Map operateMap = (Map) dataSource.get(position);

                String user_id_str = "";
                // Gson-parsed entries hold the id as a Double, e.g. 42.0 gives "42"; a String id
                // is used as is, and any other type leaves the id empty.
                if (operateMap.get("push_user_id") instanceof Double) {
                    user_id_str = String.valueOf(((Double) operateMap.get("push_user_id")).intValue());
                } else if (operateMap.get("push_user_id") instanceof String) {
                    user_id_str = (String) operateMap.get("push_user_id");
                }

                // Caller rows open SosActivity in style 2 for that caller; volunteer rows open
                // that user's profile with infoType 2.
                if (mPageStyle == 1) {
                    //跳转到sos界面
                    Intent intent = new Intent(mContext, SosActivity.class);
                    intent.putExtra("SOSStyle", 2);
                    intent.putExtra("callUserId", user_id_str);
                    if (mCallUserInfoModel != null) {
                        intent.putExtra("callUser", mCallUserInfoModel);
                    }
                    startActivity(intent);
                } else {
                    //跳转个人信息界面
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    intent.putExtra("infoType", 2);
                    intent.putExtra("userId", user_id_str);
                    startActivity(intent);
                }
            }
        });
    }

    public void setCallerData() {
        if (callerAdapter == null) {
            return;
        }
        // The whole list is rebuilt from the map each time, in the HashMap's iteration order.
        dataSource.clear();
        if (callerMap != null) {
            dataSource.addAll(callerMap.values());
        }

        callerAdapter.notifyDataSetChanged();
    }

    public void setHelperData() {
        if (helperAdapter == null) {
            return;
        }
        dataSource.clear();

        // Bubble sort by ascending distance: distances 30, 10, 20 end as 10, 20, 30. Every entry
        // needs a Float distance, so helper entries from the intent must carry one too.
        if (helperMap != null && helperMap.values().size() > 0) {
            dataSource.addAll(helperMap.values());

            // After pass i the i+1 largest distances sit at the end, so each inner pass stops one
            // place earlier.
            for (int i = 0; i < dataSource.size(); i++) {
                for (int j = 0; j < dataSource.size() - i - 1; j++) {
                    Map map1 = (Map) dataSource.get(j);
                    Map map2 = (Map) dataSource.get(j + 1);
                    Float dis1 = (Float) map1.get("distance");
                    Float dis2 = (Float) map2.get("distance");
                    if (dis1 > dis2) {
                        Collections.swap(dataSource, j, j + 1);  //交换相邻的两个数据
                    }
                }
            }
        }

        helperAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the registration made in initDatas.
        unregisterReceiver(messageReceiver);
        SharedPreferencesUtil.getInstance().putBoolean("isInSOSActivity", false);
    }

    @Override
    public void updateCallUserInfoModel(CallUserInfoModel callUser) {
        mCallUserInfoModel = callUser;
        // Keys are copied first so callerMap can be edited while looping.
        List keyList = new ArrayList();
        if (callerMap != null) {
            keyList.addAll(callerMap.keySet());
        }
        for (int i = 0; i < keyList.size(); i++) {
            String key = (String) keyList.get(i);
            // Every caller whose key differs from callUser's id is removed, leaving at most that
            // caller's row.
            if (!key.equals(callUser.getId())) {
                callerMap.remove(key);
            }
        }
        setCallerData();
    }

    @Override
    public void cancelHelp() {
        // Called through CallBackUtil; closes the list screen.
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_list;
    }

}
