/*
 * Hosts two child pages, notifications and news, switched by a two-item segmented control, plus a
 * button that shows and changes the current city. initDatas registers a receiver for location-city
 * broadcasts, builds the segments and sets up the city picker. attachView recovers existing child
 * fragments by tag and shows the first page. Picking a city stores it, saves it through
 * UserManageUtil, broadcasts it under the change-city action and relabels the button. The receiver
 * relabels the same button when a location broadcast arrives.
 */
package com.renvatix.cpr.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.dld.view.SegmentedControlItem;
import com.dld.view.SegmentedControlView;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseFragment;
import com.renvatix.cpr.utils.UserManageUtil;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通知和资讯
 */
public class CommunityFragment extends BaseFragment {

    /**
     * Filled by CommunityFragment_ViewBinding from the inflated layout; it is null until binding
     * has run.
     */
    @BindView(R.id.segmentedControl)
    SegmentedControlView segmentedControlView;

    @BindView(R.id.btn_city_selector)
    Button btnCitySelector;

    /**
     * Child manager set in attachView, so both pages belong to this fragment rather than to the
     * activity.
     */
    private FragmentManager fragmentManager;
    /**
     * Stays null until its page is first shown, or until it is found by its "notification" tag
     * after recreation.
     */
    private CommunityNotificationFragment notificationFragment;
    /**
     * Same lifecycle as notificationFragment, under the "news" tag.
     */
    private CommunityNewsFragment newsFragment;

    /**
     * Registered on the activity in initDatas and unregistered in onDestroy.
     */
    private LocationMessageReceiver locationMessageReceiver;

    /**
     * Starts as the saved city and is replaced on each pick.
     */
    private City selectedCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initDatas() {

        // Registered with the activity, so the receiver can fire while btnCitySelector is bound
        // and update its text.
        locationMessageReceiver=new LocationMessageReceiver();
        IntentFilter filter=new IntentFilter("com.wlwl.cpr.locationCity");
        getActivity().registerReceiver(locationMessageReceiver,filter);

        // The add order sets the click index: 0 is notifications and 1 is news, matching the cases
        // in setTabSelection.
        List<SegmentedControlItem> items = new ArrayList<>();
        items.add(new SegmentedControlItem("通知"));
        items.add(new SegmentedControlItem("资讯"));
        segmentedControlView.addItems(items);

        segmentedControlView.setOnSegItemClickListener(new SegmentedControlView.OnSegItemClickListener() {
            @Override
            public void onItemClick(SegmentedControlItem segmentedControlItem, int selected) {
                Log.d("TAG", String.format(Locale.getDefault(), "selected:%d", selected));
                // The index goes straight to setTabSelection; any value other than 0 or 1 would
                // only hide both pages.
                setTabSelection(selected);
            }
        });

        // Preset cities shown in the picker's hot list; each entry is name, province and code.
        List hotCities=new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "1101"));
        hotCities.add(new HotCity("上海", "上海", "3101"));
        hotCities.add(new HotCity("广州", "广东", "4401"));
        hotCities.add(new HotCity("深圳", "广东", "4403"));
        hotCities.add(new HotCity("杭州", "浙江", "3301"));
        hotCities.add(new HotCity("南京", "江苏", "3201"));

        // The saved city must be non-null here, because its name is read on the next line.
        selectedCity=UserManageUtil.getInstance().getSelectedCity();
        btnCitySelector.setText(selectedCity.getName());

        btnCitySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every click; with no located city passed in, the picker
                // calls onLocate to get one.
                CityPicker.from(getActivity())
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity(null)
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // Order: keep the city in the field, persist it, broadcast it,
                                // then relabel the button.
                                selectedCity = data;
                                //保存到本地
                                UserManageUtil.getInstance().saveSelectedCity(data);

                                // Sends the picked City as a Serializable extra named "City" under
                                // the change-city action, for any registered receiver.
                                Intent intent=new Intent();
                                intent.setAction("com.wlwl.cpr.changecity");
                                intent.putExtra("City",data);
                                getActivity().sendBroadcast(intent);

                                btnCitySelector.setText(String.format("%s", data.getName()));
                            }

                            @Override
                            public void onLocate() {
                                //模拟定位
                                new Handler().postDelayed(new Runnable() {
                                    // Runs on a Handler bound to the calling thread's looper 3000
                                    // ms later, then completes the picker's locate request with a
                                    // fixed city.
                                    @Override
                                    public void run() {
                                        UserManageUtil.getInstance().getSelectedCity();
                                        CityPicker.from(getActivity()).locateComplete(new LocatedCity("南京", "江苏", "3201"), 132);
                                    }
                                }, 3000);
                            }

                            // Cancelling leaves selectedCity and the button text unchanged.
                            @Override
                            public void onCancel() {
                            }

                        })
                        .show();
            }
        });
    }

    @Override
    public void attachView() {

        fragmentManager=getChildFragmentManager();
        // Both lookups return null on a first launch; after recreation they return the restored
        // children, so setTabSelection shows them instead of adding duplicates.
        notificationFragment=(CommunityNotificationFragment)fragmentManager.findFragmentByTag("notification");
        newsFragment=(CommunityNewsFragment)fragmentManager.findFragmentByTag("news");
        // The notification page is shown first.
        setTabSelection(0);

    }

    /**
     * Uses one transaction: it hides every page that exists, then adds the requested page under
     * its tag if it is new, or shows it otherwise. For example, the first switch to index 1 hides
     * notificationFragment, adds a new CommunityNewsFragment tagged "news", and commits. Hiding
     * first keeps the two pages from drawing on top of each other in R.id.content.
     */
    private void setTabSelection(int index){
        //开启一个Fragment事务
        FragmentTransaction transaction =fragmentManager.beginTransaction();
        //先隐藏所有的fragment 防止重叠
        hideFragments(transaction);
        switch (index){
            case 0:
                if (notificationFragment==null){
                    notificationFragment=new CommunityNotificationFragment();
                    transaction.add(R.id.content,notificationFragment,"notification");
                }else {
                    transaction.show(notificationFragment);
                }
                break;
            case 1:
                if (newsFragment==null){
                    newsFragment=new CommunityNewsFragment();
                    transaction.add(R.id.content,newsFragment,"news");
                }else {
                    transaction.show(newsFragment);
                }
                break;

        }
        // commit schedules the transaction, so the change takes effect on a later pass of the main
        // thread rather than at once.
        transaction.commit();/**提交事务*/
    }

    /**
     * Skips pages that have not been created yet, because hide needs an existing fragment.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (notificationFragment!=null){
            transaction.hide(notificationFragment);
        }
        if (newsFragment!=null){
            transaction.hide(newsFragment);
        }
    }

    /**
     * Expects a Serializable City under "City"; without one, city is null and reading its name
     * throws.
     */
    private class LocationMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
          City city= (City) intent.getSerializableExtra("City");
            //修改标题头
            btnCitySelector.setText(String.format("%s",city.getName()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDatas; it needs the same activity that registered the
        // receiver.
        getActivity().unregisterReceiver(locationMessageReceiver);
    }

    /**
     * No extra view setup is needed; all wiring happens in initDatas and attachView.
     */
    @Override
    public void configViews() {

    }
}
