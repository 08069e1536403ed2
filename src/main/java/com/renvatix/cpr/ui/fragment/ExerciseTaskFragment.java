/*
 * Shows a pull-to-refresh list of tasks loaded from the server, and opens TaskListActivity for the
 * task the user taps. attachView binds the adapter to taskList and starts a refresh. Each refresh
 * clears the list and calls requestTaskList, which appends the reply's collection and ends the
 * spinner. configViews adds the item click, which passes the selected model in the intent.
 */
package com.renvatix.cpr.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseFragment;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.TaskAdapter;
import com.renvatix.cpr.ui.model.TaskItemModel;
import com.renvatix.cpr.ui.model.TaskModel;
import com.renvatix.cpr.ui.tabExercise.TaskListActivity;
import com.renvatix.cpr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseTaskFragment extends BaseFragment {
    @BindView(R.id.list_view_task)
    ListView listView;
    @BindView(R.id.task_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private TaskAdapter adapter;
    /**
     * The adapter and the click handler share this list, so a clicked position indexes straight
     * into it.
     */
    private List<TaskItemModel> taskList = new ArrayList<>();

    @Override
    public void attachView() {
        adapter = new TaskAdapter(getActivity(), R.layout.task_item, taskList);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // requestTaskList only appends, so clearing first makes each refresh replace the
                // list rather than add to it.
                taskList.clear();
                adapter.notifyDataSetChanged();
                requestTaskList();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exercise_task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void requestTaskList() {
        HttpRequest.getNetService().getHeartTaskStarCallHelp(new DataCallBack<String>(String.class, getActivity()) {
            @Override
            public void onHttpSuccess(String jsonStr) {
                JSONObject json = JSON.parseObject(jsonStr);
                String resultCode = json.getString("result");
                String msg = json.getString("message");
                // A failure code shows the server message. Success appends the collection. Any
                // other code leaves the list empty after the clear. In every one of these cases
                // the spinner is stopped below.
                if (resultCode.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(msg);
                } else if (resultCode.equals(Constants.resultCodeSuccess)) {
                    TaskModel model = json.getObject("data", TaskModel.class);
                    Log.e("JsonToObject-NewsModel", "==========" + model.getType());
                    taskList.addAll(model.getCollection());
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onHttpFail(NetError error) {
                // A failed request still ends the refresh, so the layout does not stay in its
                // refreshing state.
                refreshLayout.finishRefresh(true);
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model travels under the "TaskItemModel" extra key; putExtra with an object
                // needs it to be Serializable or Parcelable.
                TaskItemModel model = taskList.get(position);
                Intent intent = new Intent(getActivity(), TaskListActivity.class);
                intent.putExtra("TaskItemModel", model);
                startActivity(intent);
            }
        });
    }
}
