/*
 * Hosts the headlines screen: a tab strip bound to a ViewPager whose pages are ArticleFragment
 * instances, one per navigation category loaded by HeadlinesPresenter. initView wires things up in
 * order: presenter, RxBus subscription, an empty pager adapter, the first category request, click
 * listeners, and the promotional dialog when IS_NORMAL_STATUS is set. Category data comes back
 * through showPNavData, which rebuilds every page. Refresh events on the bus either forward an
 * article refresh or reload the categories. The bus subscription is held in a CompositeDisposable
 * that onDestroy releases.
 */
package com.zennetia.s22.module.headlines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.ad.gdt.GdtBannerFragment;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.rx.ArticleRefreshBean;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.http.bean.base.BaseListReq;
import com.zennetia.s22.http.bean.entity.NavListResp;
import com.zennetia.s22.http.bean.entity.item.NavItem;
import com.zennetia.s22.listener.IHeadlineListener;
import com.zennetia.s22.module.headlines.fragment.ArticleFragment;
import com.zennetia.s22.module.imgtab.ImgTabFragmentPagerAdapter;
import com.zennetia.s22.module.imgtab.ImgTabLayout;
import com.zennetia.s22.module.setting.SettingInviteActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条界面
 */
public class HeadlinesFragment extends GdtBannerFragment implements HeadlinesContact.FatherUi {
    @BindView(R.id.tabLayout)
    ImgTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * 切换栏目的按钮
     */
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    /**
     * 邀请有奖
     */
    @BindView(R.id.iv_invite_new_home)
    ImageView ivInviteNewHome;
    @BindView(R.id.banner_container)
    ViewGroup bannerContainer;

    private BaseListReq mReq;
    private HeadlinesContact.FatherPresenter mPresenter;
    /**
     * 当前所在tab的position
     */
    private int mCurrentPosition = 0;
    private ImgTabFragmentPagerAdapter adapter;
    private List<NavItem> mNavList = new ArrayList<>();
    private IHeadlineListener mListener;

    private CompositeDisposable compositeDisposable;
    private HeadLinesDialog headLineDialog;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_headlines;
    }

    @Override
    protected void initView(View view) {
        // The presenter's constructor already calls setPresenter on this fragment, so mPresenter
        // holds the same instance before this assignment completes.
        mPresenter = new HeadlinesPresenter(this);

        initRx();
        // initTabLayout must run before initNavData because showPNavData calls cleanFrag and
        // addFrag on the adapter it creates.
        initTabLayout();
        initNavData();
        initListener();

        if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_NORMAL_STATUS")) {
            initDialog();
        }

    }

    private void initDialog() {
        // The hosting activity serves both as the dialog's context and as the activity its receive
        // button launches from. The reference is kept so onHiddenChanged can dismiss it.
        headLineDialog = new HeadLinesDialog(getActivity(), getActivity());
        headLineDialog.show();
    }


    private void initNavData() {
        lg.d("MainActivity", "重新加载nav");
        // Recreates the presenter if this runs before initView has set one, so loadNavData never
        // sees a null presenter here.
        if (mPresenter == null) {
            mPresenter = new HeadlinesPresenter(this);
        }
        mPresenter.loadNavData();
    }


    private void initListener() {
        llAdd.setOnClickListener(this);

        ivInviteNewHome.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A showing dialog is dismissed and dropped when the fragment is hidden. Only initView
        // creates it, so it does not return when the fragment is shown again.
        if (hidden) {
            if (headLineDialog != null && headLineDialog.isShowing()) {
                headLineDialog.dismiss();
                headLineDialog = null;
            }
        }
    }

    @Override
    protected void initData(Context mContext) {
    }

    private void initBannerAd() {
        // Shows and refreshes the banner only when IS_OPEN_AD is stored true; otherwise the
        // container is set to GONE and takes no space.
        if (SPUtils.getBoolean(BaseApps.getInstance(), "IS_OPEN_AD")) {
            bannerContainer.setVisibility(View.VISIBLE);
            refreshBanner(bannerContainer);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }


    private void initRx() {
        compositeDisposable = new CompositeDisposable();
        RxBus.getInstance().toObservable(HeadlinesRefreshBean.class)
                .subscribe(new Observer<HeadlinesRefreshBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every subscription is collected here so onDestroy can dispose it and
                        // stop bus events reaching a destroyed fragment.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HeadlinesRefreshBean bean) {
                        // Type 0 with categories already loaded only asks the article pages to
                        // refresh through ArticleRefreshBean; with an empty list the categories
                        // are fetched instead. Types 1, 2 and 7 always reload categories, which
                        // rebuilds every page. Any other type is ignored.
                        if (bean.getType() == 0) {
                            if (mNavList.size() > 0) {
                                RxBus.getInstance().post(new ArticleRefreshBean());
                            } else {
                                lg.e("HeadlinesFragment", "bean.getType() = " + bean.getType());
                                mPresenter.loadNavData();
                            }
                        } else if (7 == bean.getType() || 1 == bean.getType() || 2 == bean.getType()) {
                            lg.e("HeadlinesFragment", "bean.getType() = " + bean.getType());
                            mPresenter.loadNavData();
                        }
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
            // Releases the bus subscription added in onSubscribe.
            compositeDisposable.dispose();
        }
    }

    private void initTabLayout() {
        // The adapter uses this fragment's child manager, so its pages live and die with this
        // fragment.
        adapter = new ImgTabFragmentPagerAdapter(getChildFragmentManager());
        tabLayout.setOnTabLayoutItemSelectListener(new ImgTabLayout.OnTabLayoutItemSelectListener() {
            @Override
            public void onTabLayoutItemSelect(int position) {
                // Stores the tapped position and moves the tab strip's selection to it.
                mCurrentPosition = position;

                tabLayout.setCurrentItem(mCurrentPosition);
                lg.e("HeadlinesFragment", "mCurrentPosition = " + mCurrentPosition);
            }
        });
    }


    @Override
    public void showPNavData(NavListResp bean) {
        // The whole page set is replaced. Old fragments are cleared, then one ArticleFragment is
        // built per category, with that category serialized to JSON as its argument. For example,
        // three categories in the response give three tabs in the same order. mNavList takes the
        // new list, which the type-0 refresh check reads.
        mNavList = bean.getMyCategory();
        adapter.cleanFrag();
        for (int i = 0; i < bean.getMyCategory().size(); i++) {
            lg.e("HeadlinesFragment", "bean = " + JSON.toJSONString(bean.getMyCategory().get(i)));
            ArticleFragment instance = ArticleFragment.getInstance(JSON.toJSONString(bean.getMyCategory().get(i)));
            adapter.addFrag(instance, bean.getMyCategory().get(i));
        }
        // Reattaching the adapter makes the pager reload from the new fragment list before the tab
        // strip binds to it.
        vp.setAdapter(adapter);
        tabLayout.setViewPager(vp);
    }

    @Override
    public void loadPresenterFail(String msg) {
        // Presenter failures go straight to a toast, and the current pages are left as they were.
        showToast(getActivity(), msg);
    }

    /**
     * Receives the ll_add action; with no listener set, a tap on ll_add does nothing.
     */
    public void setListener(IHeadlineListener listener) {
        mListener = listener;
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
                if (mListener != null) {
                    mListener.onNavMore();
                }
                break;

            case R.id.iv_invite_new_home:
                //跳转邀请页
                JumpActivityUtil.startActivityNoFinish(getActivity(), SettingInviteActivity.class);
                break;
            default:
                break;

        }
    }

    @Override
    public void setPresenter(HeadlinesContact.FatherPresenter presenter) {
        // Called from HeadlinesPresenter's constructor, which is how new HeadlinesPresenter(this)
        // registers itself with this fragment.
        mPresenter = presenter;
    }


    @Override
    public HeadlinesFragment getThis() {
        return this;
    }
}
