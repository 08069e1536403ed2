/*
 * Lists one business's tickets with pull-to-refresh and paging, and opens a ticket's detail
 * screen. initDatas reads the business from the intent, fills the header and derives company_id
 * from the business id. configViews must run after it, since every request needs company_id.
 * Refresh resets pageNum and clears ticketList, and load-more advances pageNum. Each response
 * appends to ticketList, which the single adapter shares. Clicking a row passes the ticket, and
 * the business when present, on to WelfareDetailActivity.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.WelfareTicketListAdapter;
import com.renvatix.cpr.ui.model.WelfareBusinessModel;
import com.renvatix.cpr.ui.model.WelfareTicketListModel;
import com.renvatix.cpr.ui.model.WelfareTicketModel;
import com.renvatix.cpr.utils.RoundRectLayout;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class WelfareTicketActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rly_business)
    RoundRectLayout rly_business;
    @BindView(R.id.iv_business)
    ImageView iv_business;
    @BindView(R.id.tv_business_name)
    TextView tv_business_name;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.list_view_ticket)
    ListView ticketListView;
    @BindView(R.id.ticket_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;

    private WelfareBusinessModel businessModel;
    /**
     * String form of the business id, sent with every ticket request; it stays null when the
     * intent carried no business, and then no request is sent.
     */
    private String company_id;

    /**
     * Created on the first non-empty page and reused after that; later pages and refreshes only
     * notify it.
     */
    private WelfareTicketListAdapter adapter;
    /**
     * Zero-based page index; a value of 0 marks a response as a refresh rather than a load-more.
     */
    private int pageNum = 0;

    private List<WelfareTicketModel> ticketList = new ArrayList<>();
    /**
     * Intent extra key under which the clicked ticket is passed to WelfareDetailActivity.
     */
    public static final String TICKET_MODEL = "ticketModel";

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket;
    }

    @Override
    public void initToolBar() {
        tv_title.setText("福利包");
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            // The header shows the count carried in the intent, not the number of tickets fetched.
            businessModel = (WelfareBusinessModel) intent.getSerializableExtra(WelfareActivity.BUSINESS);
            if (businessModel != null) {
                tv_business_name.setText(businessModel.getName());
                tv_count.setText("共有" + businessModel.getCount() + "张福利券");
                ImageLoader.getInstance().displayImage(businessModel.getImage(), iv_business);
                company_id = String.valueOf(businessModel.getId());
            }
        }
    }

    @Override
    public void configViews() {
        rly_business.setRoundMode(1);
        rly_business.setCornerRadius(dp2px(mContext, 10));

        requestTicketListList();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request makes page 0 replace the stale rows instead of
                // following them.
                pageNum = 0;
                ticketList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestTicketListList();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before fetching, and the response appends the next page of up to 10
                // rows.
                pageNum++;
                requestTicketListList();
            }
        });

        ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes ticketList directly, because the adapter wraps that same list.
                WelfareTicketModel ticketModel = ticketList.get(position);
                if (ticketModel != null) {
                    Intent intent = new Intent(mContext, WelfareDetailActivity.class);
                    intent.putExtra(TICKET_MODEL, ticketModel);
                    // The business is forwarded only when the intent supplied one.
                    if(businessModel != null){
                        intent.putExtra(WelfareActivity.BUSINESS, businessModel);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches page pageNum of tickets for company_id and the selected city's code. A failed result
     * shows the server message. A success appends the rows and, when the page was not empty, sets
     * the adapter once and tells it of them.
     */
    private void requestTicketListList() {
        // Without company_id, the user sees a toast and no request is sent.
        if (company_id == null) {
            ToastUtils.showToast("商家ID有误！");
        } else {
            City selectedCity = UserManageUtil.getInstance().getSelectedCity();
            HttpRequest.getZljNetService().getTicketList(pageNum, 10, company_id, selectedCity.getCode(),
                    new DataCallBack<String>(String.class, this) {
                        @Override
                        public void onHttpSuccess(String dataJson) {
                            JSONObject jsonObject = JSON.parseObject(dataJson);
                            String resultJson = jsonObject.getString("result");
                            String messageJson = jsonObject.getString("message");
                            if (resultJson.equals(Constants.resultCodeFailed)) {
                                ToastUtils.showToast(messageJson);
                            } else if (resultJson.equals(Constants.resultCodeSuccess)) {
                                WelfareTicketListModel model = jsonObject.getObject("data", WelfareTicketListModel.class);
                                ticketList.addAll(model.getCollection());

                                // An empty page leaves the adapter untouched, so a load-more that
                                // finds nothing keeps the rows already shown.
                                if (model.getCollection().size() > 0) {
                                    if (adapter == null) {
                                        adapter = new WelfareTicketListAdapter(mContext, R.layout.welfare_ticket_item, ticketList);
                                        ticketListView.setAdapter(adapter);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Example: a refresh that returns no rows leaves ticketList empty and
                            // shows the no-data image, and later pages never change that image.
                            if (pageNum == 0) {
                                if (ticketList.size() == 0) {
                                    iv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    iv_no_data.setVisibility(View.INVISIBLE);
                                }
                            }
                            // Page 0 closes the refresh indicator and any later page closes
                            // load-more, so the indicator that started the request is the one that
                            // stops.
                            if (pageNum == 0) {
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }
                        }

                        @Override
                        public void onHttpFail(NetError error) {
                            // A network failure closes the indicator in the same way and keeps the
                            // rows already loaded.
                            if (pageNum == 0) {
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                            }
                            ToastUtils.showToast(Constants.networkErrorMsg);
                        }
                    });
        }
    }
}
