/*
 * Lets the user pick past diseases from a two-level list and returns the picks to the caller. The
 * parent list holds three category rows. Tapping one marks it as the single selected row and
 * refills the shared dataSource from that category's child list, and dataSource backs the child
 * adapter. Tapping a child toggles its isSelect flag and adds or removes its title in choosedData.
 * Saving joins choosedData with commas and returns it as the choosedDisease extra with RESULT_OK,
 * then finishes.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.adapter.DiseasePareantAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiseaseChooseActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.parent_list_view)
    ListView pareantListView;

    @BindView(R.id.son_list_view)
    ListView sonListView;

    @BindView(R.id.btn_disease_save)
    Button saveBtn;

    private DiseasePareantAdapter pareantAdapter;
    private DiseasePareantAdapter sonAdapter;

    /**
     * Every row in these lists is a HashMap with keys title, type ("1" for a parent row, "2" for a
     * child row) and isSelect (a Boolean), and that map is what the adapters are given.
     */
    private ArrayList pareantList;
    private ArrayList firstSonList;
    private ArrayList secondSonList;
    private ArrayList thirdSonList;

    private int curPostion = 0;   //当前Pareant listViewItem行号 默认为0

    /**
     * Stays true until the first parent tap creates the child adapter; after that, taps only
     * refill dataSource and call notifyDataSetChanged on the existing adapter.
     */
    private boolean isFirstClick = true;

    /**
     * dataSource is the one list handed to the child adapter. It is cleared and refilled in place,
     * so its reference must never be replaced with a new list.
     */
    private ArrayList dataSource = new ArrayList();
    /**
     * Holds the titles of the selected child rows in the order they were tapped; a title toggled
     * off is removed by equals.
     */
    private ArrayList choosedData = new ArrayList();

    @Override
    public void initToolBar() {
        tvTitle.setText("主要病史选择");
    }

    @Override
    public void initDatas() {

        pareantList = new ArrayList();

        for (int i = 0; i < 3; i++) {
            Map map = new HashMap();

            if (i == 0) {
                map.put("title", "心血管病");
            }else if (i == 1) {
                map.put("title", "过敏");
            }else {
                map.put("title", "其他");
            }
            map.put("type", "1");//标识是第一级
            map.put("isSelect", false);
            pareantList.add(map);
        }

        pareantAdapter = new DiseasePareantAdapter(this, R.layout.disease_choose_row, pareantList);
        pareantListView.setAdapter(pareantAdapter);

        ArrayList tmpArr = new ArrayList();
        tmpArr.add("心脏肿瘤");
        tmpArr.add("血管病变");
        tmpArr.add("肺源性心脏病");
        tmpArr.add("风湿性心脏病");
        tmpArr.add("心脏支架");
        tmpArr.add("心脏搭桥");
        tmpArr.add("内心膜炎心包炎");

        firstSonList = new ArrayList();
        secondSonList = new ArrayList();
        thirdSonList = new ArrayList();

        // Child rows carry the same keys as parent rows, with type "2" and isSelect starting
        // false.
        for (int i = 0; i < tmpArr.size(); i++) {
            String title = (String)tmpArr.get(i);

            Map map = new HashMap();
            map.put("title", title);
            map.put("type", "2");
            map.put("isSelect", false);
            firstSonList.add(map);
        }

    }

    @Override
    public void configViews() {

        pareantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map map = null;

                // Clears isSelect on all three rows, then on the last pass marks the tapped row.
                // Exactly one parent ends up selected, and map ends as the tapped row's map, which
                // the set below writes back to the same index. The bound of 3 matches the size of
                // pareantList.
                for (int i = 0; i < 3; i++) {

                    map = (Map)pareantList.get(i);
                    map.put("isSelect", false);
                    if (i == 2) {

                        map = (Map)pareantList.get(position);
                        map.put("isSelect", true);
                    }
                }

                pareantList.set(position,map);
                pareantAdapter.notifyDataSetChanged();
                sonListView.setVisibility(View.VISIBLE);

                curPostion = position;
                resetSonListView(position);
            }
        });

        sonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes dataSource. Its maps are the same objects as in the category
                // list, because addAll copies references, so a flag set here is still set after
                // switching to another category and back.
                Map map = (Map)dataSource.get(position);
                boolean isSelect = (Boolean)map.get("isSelect");
                map.put("isSelect", !isSelect);
                dataSource.set(position,map);

                // isSelect still holds the value from before the toggle. For example, tapping an
                // unselected row flips it from false to true and appends its title; tapping it
                // again flips it back and removes the title.
                if (!isSelect) {
                    choosedData.add(map.get("title"));
                }else {
                    choosedData.remove(map.get("title"));
                }
                sonAdapter.notifyDataSetChanged();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the titles with commas. For example, the picks 心脏支架 then 心脏搭桥 give
                // "心脏支架,心脏搭桥". On the last element the joined string is returned to the caller.
                String result = "";
                for (int i = 0; i < choosedData.size(); i++) {
                    String str = (String)choosedData.get(i);
                    if (i == 0) {
                        result = str;
                    }else {
                        result = result + "," + str;
                    }

                    if (i == choosedData.size() - 1) {
                        // This intent only carries the result for setResult; the caller reads its
                        // choosedDisease extra in onActivityResult, and the named class does not
                        // start any screen here.
                        Intent intent = new Intent(mContext, EditInfoActivity.class);
                        intent.putExtra("choosedDisease", result);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 根据点击的paranet位置改变son列表
     */
    public void resetSonListView(int pos) {

        // pos 0 takes firstSonList, pos 1 takes secondSonList, and any other value takes
        // thirdSonList. The list is refilled in place so the child adapter sees the new rows.
        dataSource.clear();
        if (pos == 0) {
            dataSource.addAll(firstSonList);
        }else if (pos == 1) {
            dataSource.addAll(secondSonList);
        }else {
            dataSource.addAll(thirdSonList);
        }

        // The adapter is built on the first tap, after dataSource has been filled; later taps only
        // notify it.
        if (isFirstClick) {
            isFirstClick = false;
            sonAdapter = new DiseasePareantAdapter(this, R.layout.disease_choose_row, dataSource);
            sonListView.setAdapter(sonAdapter);
        }else {
            sonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_choose;
    }
}
