/*
 * Shows a paged list of tasks for the TaskItemModel passed in the starting intent and opens a
 * TaskVideoActivity when a row is tapped. taskList is shared by the adapter, the request callback
 * and the click handler. Pull-to-refresh clears the list and reloads from page 0, and load-more
 * appends the next page. pageNum picks the page to request, and the callback reads it again to
 * decide whether to finish the refresh indicator or the load-more indicator.
 */
package com.renvatix.cpr.ui.tabExercise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.TaskListAdapter;
import com.renvatix.cpr.ui.model.TaskItemModel;
import com.renvatix.cpr.ui.model.TaskListItemModel;
import com.renvatix.cpr.ui.model.TaskListModel;
import com.renvatix.cpr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.list_view_tasklist)
    ListView listView;

    @BindView(R.id.tasklist_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private TaskListAdapter adapter;
    /**
     * The adapter is built over this same list, so each clear or addAll is followed by
     * notifyDataSetChanged to keep the ListView in step.
     */
    private List<TaskListItemModel> taskList = new ArrayList<>();

    private TaskItemModel taskItemModel;

    /**
     * Zero-based page index sent with each request. When the response arrives, a value of 0 also
     * marks that request as a refresh.
     */
    private int pageNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. initToolBar and requestTaskList dereference taskItemModel,
        // so a start without this extra fails there with a NullPointerException.
        taskItemModel = (TaskItemModel)this.getIntent().getSerializableExtra("TaskItemModel");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolBar() {
        tvTitle.setText(taskItemModel.getTitle());
    }

    @Override
    public void initDatas() {
        adapter = new TaskListAdapter(TaskListActivity.this, R.layout.task_list_item,taskList);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 0 and empties the list first, so the response
                // replaces the rows instead of being added after them.
                pageNum = 0;
                taskList.clear();
                adapter.notifyDataSetChanged();
                requestTaskList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A load-more asks for the next page. pageNum starts at 0 and grows by one per
                // load-more; an empty page is taken back, so the next load-more asks for it again.
                pageNum++;
               requestTaskList();
            }
        });
    }

    public void requestTaskList(){
        // Sends the current pageNum with the task id. Both callbacks read pageNum when the answer
        // arrives, not when the request was sent.
        HttpRequest.getNetService().getHeartVideoCallHelp(1, pageNum, 10, taskItemModel.getId(), new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String value) {

                JSONObject jsonObject = JSON.parseObject(value);
                // count stays 0 unless result equals the success code. A failed or unrecognised
                // result on a load-more therefore also rolls pageNum back: for example, a pageNum
                // of 3 with a failed result drops back to 2.
                int count = 0;
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if(result.equals(Constants.resultCodeFailed)){
                    ToastUtils.showToast(message);
                }
                else if(result.equals(Constants.resultCodeSuccess)) {
                    TaskListModel model = jsonObject.getObject("data", TaskListModel.class);
                    Log.e("JsonToObject-TaskListModel","=========="+model.getType());
                    taskList.addAll(model.getCollection());
                    count = model.getCollection().size();
                    adapter.notifyDataSetChanged();
                }
                // A pageNum of 0 means this answer belongs to a refresh, and any other value means
                // it belongs to a load-more.
                if(pageNum==0){
                    refreshLayout.finishRefresh(true);
                }
                else {
                    refreshLayout.finishLoadMore(true);
                    if (count == 0) {
                        pageNum--;
                    }
                }
            }

            @Override
            public void onHttpFail(NetError error) {
                if(pageNum==0){
                    refreshLayout.finishRefresh(true);
                }
                else {
                    refreshLayout.finishLoadMore(true);
                }
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    @Override
    public void configViews() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes taskList directly, which matches the rows shown because the
                // adapter and this handler share the same list.
                TaskListItemModel mode = taskList.get(position);
                Intent intent = new Intent(TaskListActivity.this, TaskVideoActivity.class);
                intent.putExtra("TaskListItemModel",mode);
                startActivity(intent);
            }
        });
    }
}
