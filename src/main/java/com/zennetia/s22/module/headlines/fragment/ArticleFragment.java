/*
 * Shows the paged headline list for one navigation id. The id comes from NavItem JSON passed in
 * the fragment arguments. initEvent must subscribe to the RxBus refresh event and build the
 * adapter before the first request, because each response is diffed into the adapter's list. Every
 * page of results is wrapped as type 1 HeadlinesBean objects and appended to mData. A copy of
 * mData is then diffed against oldItems, and oldItems is overwritten. A class linker sends each
 * bean to one of five binders. Scrolling to the end loads more; an ArticleRefreshBean event or the
 * first load resets to page 1, and pageNum, limit and loading are inherited.
 */
package com.zennetia.s22.module.headlines.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.zennetia.s22.ad.gdt.GdtListFragment;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.binder.AdStreamViewBinder;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.entity.rx.ArticleRefreshBean;
import com.zennetia.s22.http.bean.entity.HeadlineArticleReq;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.http.bean.entity.item.NavItem;
import com.zennetia.s22.http.bean.net.HeadlinesHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IReadListener;
import com.zennetia.s22.module.headlines.binder.HImgViewBinder;
import com.zennetia.s22.module.headlines.binder.HRvViewBinder;
import com.zennetia.s22.module.headlines.binder.HTvViewBinder;
import com.zennetia.s22.module.headlines.binder.HVideoViewBinder;
import com.zennetia.s22.util.DiffCallback;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ArticleFragment extends GdtListFragment {


    /**
     * This is the exact list instance the adapter wraps, so it is only cleared and refilled in
     * place, never reassigned.
     */
    protected Items oldItems = new Items();
    private MultiTypeAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Holds every page loaded so far; it is cleared when pageNum is 1, so a reload replaces the
     * list instead of appending to it.
     */
    private List<HeadlinesBean> mData = new ArrayList<>();
    private CompositeDisposable compositeDisposable;
    private HeadlineArticleReq mReq;
    private int mNavId;
    private int mReadPosition = -1;

    /**
     * item is a NavItem serialized as JSON; onCreate parses it back and keeps only its id.
     */
    public static ArticleFragment getInstance(String item) {
        ArticleFragment fragment = new ArticleFragment();

        Bundle bundle = new Bundle();
        bundle.putString("navItem", item);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String msg = getArguments().getString("navItem");

        NavItem item = JSONObject.parseObject(msg, NavItem.class);

        lg.e("HeadlinesFragment", "msg = " + msg);

        mNavId = item.getId();
    }


    @Override
    protected void initEvent() {
        initRx();
        initAdapter();

        // Starts at page 1 and clears the stored read position to an empty string before the first
        // request.
        pageNum = 1;

        SPUtils.put(BaseApps.getInstance(), "ARTICLE_READ_POSITION", "");

        refreshData();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(
                BaseApps.getInstance(), RecyclerView.VERTICAL, false);
        recycleView.setLayoutManager(mLinearLayoutManager);

        adapter = new MultiTypeAdapter(oldItems);
        // Every row is a HeadlinesBean, so five binders are registered for one class and the
        // linker below picks one per item; each read listener stores the clicked position.
        adapter.register(HeadlinesBean.class).to(
                new AdStreamViewBinder(),
                new HTvViewBinder(new IReadListener() {
                    @Override
                    public void read(int position) {
                        doReadAction(position);
                    }
                }),
                new HImgViewBinder(new IReadListener() {
                    @Override
                    public void read(int position) {
                        doReadAction(position);
                    }
                }),
                new HRvViewBinder(new IReadListener() {
                    @Override
                    public void read(int position) {
                        doReadAction(position);
                    }
                }),
                new HVideoViewBinder(new IReadListener() {
                    @Override
                    public void read(int position) {
                        doReadAction(position);
                    }
                })).withClassLinker((position, bean) -> {

            // Worked routes: type 2 gives the ad binder. A video with vido_type 3 uses
            // HImgViewBinder, and any other video uses HVideoViewBinder. A non-video with an empty
            // cover uses HTvViewBinder. Cover "a,b,c" splits into 3 parts and uses HRvViewBinder,
            // while "a,b" uses HImgViewBinder.
            if (2 == bean.getType()) {
                return AdStreamViewBinder.class;
            }

            HeadlinesItem item = bean.getItem();

            // 是否视频
            if (1 == item.getIs_vido()) { // 视频
                // 大图 其他 暂时显示大图
                if (3 == item.getVido_type()) {
                    return HImgViewBinder.class;
                }

                return HVideoViewBinder.class;
            } else {

                if (TextUtils.isEmpty(item.getCover())) {
                    return HTvViewBinder.class;
                }

                String[] covers = item.getCover().split(",");

                if (covers.length >= 3) {
                    return HRvViewBinder.class;
                }

                return HImgViewBinder.class;
            }
        });


        recycleView.setAdapter(adapter);

        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked.
                if (dy > 0) {
                    if (isLoadDataDown()) { //滑动到底部
                        //下一页
                        pageNum++;
                    }

                    int visibleItemCount = mLinearLayoutManager.getChildCount();  //recycleView 子View个数
                    int totalItemCount = mLinearLayoutManager.getItemCount(); //数据总个数
                    int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition(); //第一条条目的Postion

                    // The loading flag stops a second request while one is pending. With 10 items,
                    // the first visible at position 4 and 6 children, 4 + 6 >= 10 triggers the
                    // next load.
                    if (!loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            //每次需要加载数据的时候把加载状态改为true
                            loading = true;
                            refreshData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the position as a string under ARTICLE_READ_POSITION; mData itself is not changed
     * here.
     */
    private void doReadAction(int position) {
        SPUtils.put(BaseApps.getInstance(), "ARTICLE_READ_POSITION", String.valueOf(position));
    }

    /**
     * Each ArticleRefreshBean posted to RxBus reloads from page 1; the subscription goes into
     * compositeDisposable, which onDestroy disposes, and errors are ignored.
     */
    private void initRx() {
        compositeDisposable = new CompositeDisposable();
        RxBus.getInstance().toObservable(ArticleRefreshBean.class)
                .subscribe(new Observer<ArticleRefreshBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ArticleRefreshBean articleRefreshBean) {
                        // 刷新
                        pageNum = 1;
                        refreshData();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void refreshData() {

        // Nav id 1 requests 3 items per page and every other id requests 10; setLimit runs before
        // mReq reads limit.
        setLimit(1 == mNavId ? 3 : 10);

        if (1 == pageNum) {
            mData.clear();
        }

        lg.d("HeadlinesFragment", "mNavId = " + mNavId);

        mReq = new HeadlineArticleReq(String.valueOf(mNavId), String.valueOf(pageNum), String.valueOf(limit));

        refreshHttpData();
    }

    private void refreshHttpData() {

        // The loading dialog is shown, and later dismissed, only for nav id 1.
        if (1 == mNavId) {
            showLoading();
        }

        HeadlinesHttp.getInstance().doArticle(getActivity(), mReq, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {

                if (1 == mNavId) {
                    dismissLoading();
                }

                HeadlinesBean resp = JSONObject.parseObject(msg, HeadlinesBean.class);

                lg.d("ArticleFragment", "resp.getList().size() = " + resp.getList().size());

                if (resp.getList().size() > 0) {

                    for (HeadlinesItem item : resp.getList()) {
                        // Each item is wrapped with type 1, so the linker never sends it to the ad
                        // binder and the article binders bind it.
                        mData.add(new HeadlinesBean(item, 1));
                    }

                    lg.d("ArticleFragment", "mData.size() = " + mData.size());

                    // The diff has to run before oldItems is overwritten; otherwise the old and
                    // new lists would already match and no change would reach the adapter.
                    Items data = new Items(mData);
                    DiffCallback.create(oldItems, data, adapter);

                    oldItems.clear();
                    oldItems.addAll(data);

                    // Reports how many items this page added, and 0 for an empty page.
                    loadDataSuccess(resp.getList().size());

                } else {

                    loadDataSuccess(0);

                }


            }

            @Override
            public void onError(String msg) {
                if (1 == mNavId) {
                    dismissLoading();
                }
                // On failure the error text is shown as a toast, and mData and oldItems keep their
                // contents.
                showToast(getActivity(), msg);
                loadDataFail();
            }
        });
    }

    @Override
    protected boolean isEnableRefresh() {
        return true;
    }


    @Override
    public void onADClosed(NativeExpressADView adView) {
        super.onADClosed(adView);
    }
}
