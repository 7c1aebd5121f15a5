/*
 * Shows system messages as a paged list, 20 per page, loaded by UserInfoHttp.doSystemMessageList.
 * The page number and the refresh/load-more state come from RefreshLayoutFragment, and refreshData
 * builds each request from them. Tapping a row marks it read on screen, fetches that message's
 * detail, and opens PayH5Activity with the detail packed into an H5Bean passed as JSON. onResume
 * reloads from page 1 unless the "IS_JUMP_DETAIL" preference is set. In that case it only clears
 * the flag, so the list keeps its place.
 */
package com.zennetia.s22.module.systemmsg.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.SystemMsgDetailResp;
import com.zennetia.s22.http.bean.entity.SystemMsgResp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.DateYMUtil;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageFragment extends RefreshLayoutFragment {

    /**
     * Replaced on every refreshData call; initData sends whatever request was built last.
     */
    private ChatListReq req = new ChatListReq();
    private BaseQuickAdapter<SystemMsgResp.UListDTO, BaseViewHolder> adapter;
    /**
     * Backing list handed to the adapter at construction; it is cleared when page 1 arrives.
     */
    private List<SystemMsgResp.UListDTO> mList = new ArrayList<>();

    public static SystemMessageFragment newInstance() {
        SystemMessageFragment fragment = new SystemMessageFragment();
        return fragment;
    }

    @Override
    protected void initEvent() {

        initRv();

        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 unless IS_JUMP_DETAIL is set. The else branch clears
        // IS_JUMP_DETAIL.
        if (!SPUtils.getBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL")) {
            // Resetting pageNum makes initData replace the rows instead of appending to them.
            pageNum = 1;
            refreshData();
        } else {
            SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", false);
        }
    }


    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);

        adapter = new BaseQuickAdapter<SystemMsgResp.UListDTO, BaseViewHolder>(R.layout.item_system_message, mList) {
            @Override
            protected void convert(BaseViewHolder helper, SystemMsgResp.UListDTO item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_des, item.getIntroduce());
                // add_time is parsed as seconds and multiplied by 1000 to get milliseconds, so
                // "60" becomes 60000.
                helper.setText(R.id.tv_time, DateYMUtil.getChatLine(Long.valueOf(item.getAdd_time()) * 1000));
                // An is_read of 0 shows the unread marker; INVISIBLE rather than GONE keeps its
                // space so rows stay aligned.
                if (item.getIs_read() == 0) {
                    helper.getView(R.id.tv_unread).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_unread).setVisibility(View.INVISIBLE);
                }
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemMsgResp.UListDTO data = item;
                        // The item is changed in place, so later rebinds also show it as read; the
                        // server call below only fetches the detail.
                        data.setIs_read(1);
                        // The layout position is read when the click happens, so it points at the
                        // row's current place in the list.
                        adapter.notifyItemChanged(helper.getLayoutPosition(), data);
                        //跳转详情
                        doJumpDetail(item.getId());
                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
    }

    private void doJumpDetail(int id) {
        UserInfoHttp.getInstance().doSystemMessageDetail(getActivity(), String.valueOf(id), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                SystemMsgDetailResp resp = JSONObject.parseObject(msg, SystemMsgDetailResp.class);
                // The detail's content and title fill the H5Bean, and its introduce text becomes
                // the description.
                H5Bean h5Bean = new H5Bean(resp.getContent(), resp.getTitle());
                h5Bean.setDes(resp.getIntroduce());
                h5Bean.setImg("");
                h5Bean.setContent(true);
                // The bean is passed as a JSON string under the "extraJumpH5" key and this screen
                // stays open behind it.
                JumpActivityUtil.startActivityNoFinishExtra(getActivity(), PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
            }
        });
    }

    @Override
    protected void refreshData() {
        req = new ChatListReq();
        // The page comes from the inherited pageNum; the limit "20" matches the setLimit(20) given
        // to the base class.
        req.setPage(String.valueOf(pageNum));
        req.setLimit("20");
        setLimit(20);
        initData();
    }

    private void initData() {
        UserInfoHttp.getInstance().doSystemMessageList(getActivity(), req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                SystemMsgResp resp = JSONObject.parseObject(msg, SystemMsgResp.class);
                // Page 1 replaces the adapter's data with the response list; later pages append
                // their rows to the end.
                if (1 == pageNum) {
                    mList.clear();
                    adapter.setNewData(resp.getU_list());

                } else {
                    adapter.addData(resp.getU_list());
                }
                // The number of rows received is passed to the base class to finish the current
                // refresh or load-more.
                loadDataSuccess(resp.getU_list().size());
            }

            @Override
            public void onError(String msg) {
                showToast(getActivity(), msg);
                // On error the message is shown and the base class ends its loading state.
                loadDataFail();

            }
        });
    }
}
