/*
 * Shows a paged list of headline articles in which the user ticks rows, then hands the ticked ones
 * to a listener. mReq holds the keyword, page and page size, and refreshData copies the base
 * class's pageNum and limit into it before each BrandHttp.doRecommend call. Results are appended
 * to the adapter, and the row count goes back to the base class to end the refresh or load-more.
 * onCreate must build mReq before the view is created, because initEvent, called from
 * onCreateView, uses it. setKeyword and getChooseData need the adapter, so they only work after
 * initEvent.
 */
package com.zennetia.s22.module.chatdetail.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.http.bean.entity.HeadlineArticleReq;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.http.bean.net.BrandHttp;
import com.zennetia.s22.listener.IChatArticleStringListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailFragment extends RefreshLayoutFragment {


    /**
     * Backing list passed to the adapter; later rows go through adapter.setNewData and addData,
     * not through this field.
     */
    private List<HeadlinesItem> mList;
    /**
     * Request sent with every fetch; it starts in onCreate with an empty keyword, page "1" and
     * size "10".
     */
    private HeadlineArticleReq mReq;

    private BaseQuickAdapter<HeadlinesItem, BaseViewHolder> adapter;
    /**
     * Articles built from the ticked rows by the latest getChooseData call.
     */
    private List<ChatDetailItem.ArticleItem> mChooseList;
    private IChatArticleStringListener mListener;

    public ArticleDetailFragment() {
        mList = new ArrayList<>();
        mChooseList = new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReq = new HeadlineArticleReq("","1","10");
    }

    //切换关键字
    public void setKeyword(String keyword){
        // Resetting pageNum to 1 makes refreshData clear the adapter, so rows for the new keyword
        // do not pile onto the old results.
        pageNum = 1 ;
        mReq.setKeyword(keyword);
        mChooseList.clear();
        refreshData();
    }


    /**
     * Copies each ticked row's description, id, cover, title and cid into an ArticleItem and sends
     * the listener a JSON array plus the list. With none ticked it sends "" and an empty list, and
     * with an empty adapter the listener is not called at all. For example, with rows A, B and C
     * where A and C are ticked, it sends a two-element list and its JSON.
     */
    public void getChooseData(IChatArticleStringListener listener) {
        List<HeadlinesItem> data = adapter.getData();
        // mChooseList is rebuilt on each call, so it holds only the rows ticked right now.
        mChooseList = new ArrayList<>();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChoose()) {
                    ChatDetailItem.ArticleItem item = new ChatDetailItem.ArticleItem();
                    item.setArticle_desc(data.get(i).getDescription());
                    item.setArticle_id(String.valueOf(data.get(i).getId()));
                    item.setArticle_pic(data.get(i).getCover());
                    item.setArticle_title(data.get(i).getTitle());
                    item.setCid(String.valueOf(data.get(i).getCid()));
                    // Every item gets the same vid, read from the shared preferences key "VID".
                    item.setVid( SPUtils.get(BaseApps.getInstance(),"VID"));
                    mChooseList.add(item);
                }
            }
            if (mChooseList != null && mChooseList.size() > 0) {
                listener.onArticleConfirm(JSONObject.toJSONString(mChooseList), mChooseList);
            } else {
                listener.onArticleConfirm("", mChooseList);
            }
        }
    }

    @Override
    protected void initEvent() {
        // The first page is requested here; refreshData overwrites the page from pageNum anyway.
        mReq.setPage("1");
        initRv();
        refreshData();
    }

    private void initRv() {
        recycleView.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<HeadlinesItem, BaseViewHolder>(R.layout.item_chat_detail_article, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final HeadlinesItem item) {
                TextView tv = helper.getView(R.id.tv);
                tv.setText(item.getTitle());
                // Both branches set the colours because row views are reused, so a row left unset
                // would keep the colours of the item shown before it.
                if (item.isChoose()) {
                    helper.getView(R.id.ll).setBackgroundColor(getResources().getColor(R.color.c_FF7409));
                    tv.setTextColor(getResources().getColor(R.color.c_999999));
                } else {
                    helper.getView(R.id.ll).setBackgroundColor(getResources().getColor(R.color.c_F4F4F4));
                    tv.setTextColor(getResources().getColor(R.color.c_1A1829));
                }
                ImageView iv = helper.getView(R.id.iv);
                GlideUtils util = new GlideUtils();
                util.displayRoundImage(item.getCover(),iv,5);
                // A tap flips the item's choose flag and rebinds only that row, so convert redraws
                // it with the new colours.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setChoose(!item.isChoose());
                        adapter.notifyItemChanged(helper.getAdapterPosition());
                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
    }


    @Override
    protected void refreshData() {


        // pageNum comes from the base class: 1 on first load or keyword change, raised by one on
        // each load-more.
        mReq.setPage(String.valueOf(pageNum));
        // Keeps limit equal to the page size sent, because loadDataSuccess treats a first page
        // with fewer than limit rows as the last one; for example, 7 rows on page 1 stops
        // load-more.
        setLimit(10);
        mReq.setPageSize(String.valueOf(limit));
        // Only a first-page load clears the list, and later pages are appended in onSuccess.
        if(1==pageNum) {
            adapter.setNewData(new ArrayList<>());
        }
        refreshHttpData();
    }


    private void refreshHttpData() {
        BrandHttp.getInstance().doRecommend(getActivity(), mReq, new IHttpListener() {
            @Override
            public void onSuccess(String obj) {
                HeadlinesBean bean = JSONObject.parseObject(obj, HeadlinesBean.class);
                adapter.addData(bean.getList());
                loadDataSuccess(bean.getList().size());
            }

            @Override
            public void onError(String err) {
                // showToast skips an empty message, and loadDataFail then ends the refresh or
                // load-more as failed.
                showToast(getActivity(), err);
                loadDataFail();
            }
        });



    }

}
