/*
 * Lets the user pick a brand, either from a full list grouped by index character or from a keyword
 * search, and returns the pick as JSON under "brandItem". initEvent parses the token and vid,
 * wires the views and calls changeView(false) to load the grouped list. The search button switches
 * to keyword results when the field holds text and back to the grouped list when it is blank. The
 * grouped response is flattened into mBeanList, with header rows of type 1 and brand rows of type
 * 2, and mList gets one index-bar entry per group. Taps in either list end in doGoBack.
 */
package com.zennetia.s22.module.brand;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ChooseBrandBean;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.http.bean.entity.ChooseBrandResp;
import com.zennetia.s22.http.bean.entity.KeywordBrandResp;
import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;
import com.zennetia.s22.http.bean.entity.item.TokenVidItem;
import com.zennetia.s22.http.bean.net.BrandHttp;
import com.zennetia.s22.listener.IChooseBrandItemListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.brand.binder.CBNameTvViewBinder;
import com.zennetia.s22.module.brand.binder.CBTvViewBinder;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.DiffCallback;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.KeyboardUtil;
import com.zennetia.s22.util.base.lg;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChooseBrandActivity extends BaseActivity {

    /**
     * This is the list the MultiTypeAdapter is bound to; dealListData refills it in place instead
     * of replacing it.
     */
    protected Items oldItems = new Items();

    @BindView(R.id.ll_chosen)
    LinearLayout llChosen;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_slide)
    RecyclerView rvSlide;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_keyword)
    RecyclerView rvKeyword;

    private MultiTypeAdapter adapter;
    private BaseQuickAdapter<StringItem, BaseViewHolder> adapterSlide;
    private BaseQuickAdapter<ChooseBrandItem, BaseViewHolder> adapterKeyword;

    /**
     * Index-bar entries: id is the position of the group's header row in the main list, and
     * resourceId is the group's brand count.
     */
    private List<StringItem> mList = new ArrayList<>();
    private List<ChooseBrandItem> mBrandList = new ArrayList<>();
    /**
     * Flattened rows for the main list; each bean's id equals its index here.
     */
    private List<ChooseBrandBean> mBeanList = new ArrayList<>();

    /**
     * The visible range of rv is cached here and refreshed by the scroll listener and by each
     * index-bar tap.
     */
    private int mVisibleItemCount = 0;
    private int mFirstVisibleItemPosition = 0;
    /**
     * Token and vid from the "tokenVid" extra, which initData needs, so initIntentData must run
     * before changeView.
     */
    private TokenVidItem mItem;

    @Override
    protected int getContentResId() {
        return R.layout.activity_brand_choose;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    protected void initEvent() {
        setBaseTitleContent("品牌选择");
        initIntentData();
        initListener();
        initRv();
        initSlideRv();
        initKeywordRv();
        // This comes last because both branches of changeView use adapters created by the init
        // calls above.
        changeView(false);
    }

    private void initIntentData() {
        mItem = JSONObject.parseObject(getIntent().getStringExtra("tokenVid"), TokenVidItem.class);
    }

    /**
     * True shows only the keyword list and requests matches for the field's text; false shows the
     * main list with its index bar and reloads the grouped data.
     */
    private void changeView(boolean ifWrite) {
        if (ifWrite) {//查询请求
            mBrandList.clear();
            // Old matches are cleared from the screen before the new request, so stale results
            // never remain while it runs.
            adapterKeyword.setNewData(mBrandList);
            rv.setVisibility(View.GONE);
            rvSlide.setVisibility(View.GONE);
            rvKeyword.setVisibility(View.VISIBLE);
            initKeywordData();
        } else {//渲染列表全部的
            mBeanList.clear();
            rv.setVisibility(View.VISIBLE);
            rvSlide.setVisibility(View.VISIBLE);
            rvKeyword.setVisibility(View.GONE);
            initData();
        }
    }

    //模糊查询品牌
    private void initKeywordData() {
        // The text is trimmed; changeView only reaches this when the trimmed text is non-empty.
        BrandHttp.getInstance().doBrandKeywordList(this, et.getText().toString().trim(), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                KeywordBrandResp resp = JSONObject.parseObject(msg, KeywordBrandResp.class);
                if (null != resp) {
                    // An empty or missing result leaves the list that changeView cleared.
                    if (resp.getList() != null && resp.getList().size() > 0) {
                        adapterKeyword.setNewData(resp.getList());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void initKeywordRv() {
        LinearLayoutManager manager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        rvKeyword.setLayoutManager(manager);
        // The adapter starts on mBrandList, and setNewData later swaps in the response's list.
        adapterKeyword = new BaseQuickAdapter<ChooseBrandItem, BaseViewHolder>(R.layout.binder_choose_brand_name_tv, mBrandList) {
            @Override
            protected void convert(BaseViewHolder helper, ChooseBrandItem item) {
                helper.setText(R.id.tv, item.getName());
                // The listener is set on each bind, so recycled rows always act on the item they
                // currently show.
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doGoBack(item);
                    }
                });
            }
        };
        rvKeyword.setAdapter(adapterKeyword);
    }

    /**
     * Hides the keyboard before the chosen item is sent back as JSON.
     */
    private void doGoBack(ChooseBrandItem item) {
        lg.e("ChooseBrandItem", "json = " + (JSONObject.toJSONString(item)));
        KeyboardUtil.hintKeyBoard(ChooseBrandActivity.this);
        JumpActivityUtil.goResult(ChooseBrandActivity.this, "brandItem", JSONObject.toJSONString(item));
    }


    private void initSlideRv() {
        LinearLayoutManager manager = new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false);
        rvSlide.setLayoutManager(manager);
        adapterSlide = new BaseQuickAdapter<StringItem, BaseViewHolder>(R.layout.item_choose_brand_no_tv, mList) {
            @Override
            protected void convert(BaseViewHolder helper, StringItem item) {
                helper.setText(R.id.tv, item.getName());
                helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Worked example: with rows 10 to 20 visible (count 10), tapping a group
                        // whose header is at 30 with 12 brands gives 12 > 10, so the list scrolls
                        // to 38. Scrolling down brings 38 to the bottom, leaving roughly rows 28
                        // to 38 visible, with the header a couple of rows below the top.
                        LinearLayoutManager rvManager = (LinearLayoutManager) rv.getLayoutManager();
                        mFirstVisibleItemPosition = rvManager.findFirstVisibleItemPosition();
                        mVisibleItemCount = rvManager.findLastVisibleItemPosition() - mFirstVisibleItemPosition;
                        if (item.getId() > mFirstVisibleItemPosition) {
                            if (item.getResourceId() > mVisibleItemCount) {
                                rv.smoothScrollToPosition(item.getId() + mVisibleItemCount - 2);
                            } else {
                                // For a small group, the same target is used only if more than a
                                // screen of rows follows the header; otherwise the list scrolls
                                // near its end instead.
                                if (mBeanList.size() - item.getId() > mVisibleItemCount) {
                                    rv.smoothScrollToPosition(item.getId() + mVisibleItemCount - 2);
                                } else {
                                    rv.smoothScrollToPosition(mBeanList.size() - 2);

                                }
                            }

                        } else {
                            // Scrolling up reveals the target at the top, so aiming 2 rows earlier
                            // gives some context; ids below 2 are kept as is so the position is
                            // never negative.
                            if (item.getId() < 2) {
                                rv.smoothScrollToPosition(item.getId());
                            } else {
                                rv.smoothScrollToPosition(item.getId() - 2);
                            }
                        }

                    }
                });
            }
        };
        rvSlide.setAdapter(adapterSlide);
    }

    private void initRv() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
                BaseApps.getInstance(),
                LinearLayoutManager.VERTICAL,
                false);
        // Items are stacked from the bottom of the view, so dealListData scrolls to position 0
        // after each load to show the start.
        mLinearLayoutManager.setStackFromEnd(true);
        rv.setLayoutManager(mLinearLayoutManager);

        adapter = new MultiTypeAdapter(oldItems);

        // One bean class has two binders: the linker sends type 1 beans (group headers) to
        // CBTvViewBinder and every other type to CBNameTvViewBinder, whose confirm callback
        // returns the brand.
        adapter.register(ChooseBrandBean.class)
                .to(new CBTvViewBinder(), new CBNameTvViewBinder(new IChooseBrandItemListener() {
                    @Override
                    public void onConfirm(ChooseBrandItem item) {
                        doGoBack(item);
                    }
                })
                ).withClassLinker((position, brand) -> {
                    if (1 == brand.getType()) {
                        return CBTvViewBinder.class;
                    }

                    return CBNameTvViewBinder.class;
                });

        rv.setAdapter(adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The visible range is refreshed when the scroll state changes; the index bar also
                // refreshes it on each tap.
                mFirstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                mVisibleItemCount = lastPosition - mFirstVisibleItemPosition;
            }
        });
    }


    /**
     * A progress dialog is shown, and each path dismisses it: dealListData on a non-empty list,
     * directly on an empty or missing one, and in onError.
     */
    private void initData() {
        showProgressDialog();
        BrandHttp.getInstance().doBrandList(this, mItem.getToken(), mItem.getVid(), new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                ChooseBrandResp resp = JSONObject.parseObject(msg, ChooseBrandResp.class);
                if (resp != null && resp.getMy() != null) {
                    // An id of 0 hides the current-brand row; any other id shows its name. If
                    // getMy is null, the row is left as it was.
                    if (resp.getMy().getId() == 0) {
                        llChosen.setVisibility(View.GONE);
                    } else {
                        llChosen.setVisibility(View.VISIBLE);
                        tvBrand.setText(resp.getMy().getName());
                    }
                }
                // An empty or missing list does not touch oldItems, so the rows already shown stay
                // in place.
                if (resp != null && resp.getAll() != null && resp.getAll().size() > 0) {
                    dealListData(resp.getAll());
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    private void dealListData(List<ChooseBrandResp.AllDTO> all) {
        dismissProgressDialog();
        //  更新数据之前，先清空原有数据
        mList.clear();
        mBeanList.clear();
        // The id starts at -1 and is incremented for every header and brand, so it matches each
        // row's index. For example, group A with 2 brands and group B with 1 gives header A at 0,
        // brands at 1 and 2, header B at 3 and its brand at 4, with index entries (0, A, 2) and
        // (3, B, 1).
        int id = -1;
        for (int i = 0; i < all.size(); i++) {
            String type = all.get(i).getChr();
            List<ChooseBrandItem> list = all.get(i).getData();
            id++;
            ChooseBrandBean bean = new ChooseBrandBean(1, id, type);
            StringItem item = new StringItem(id, type);
            // A null data list counts as zero brands, and only a header row is added for that
            // group.
            item.setResourceId(list != null ? list.size() : 0);
            mList.add(item);
            mBeanList.add(bean);
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    ChooseBrandItem brandItem = list.get(j);
                    id++;
                    ChooseBrandBean beanChild = new ChooseBrandBean(2, id, brandItem);
                    mBeanList.add(beanChild);
                }
            }
        }
        adapterSlide.setNewData(mList);
        // newItems is a separate copy of mBeanList, and oldItems is handed to DiffCallback.create
        // before it is refilled with the new rows.
        Items newItems = new Items(mBeanList);
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        rv.scrollToPosition(0);
    }


    private void initListener() {
        // The clear icon starts hidden; afterTextChanged shows it only while the field has text.
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Clearing only empties the field and resets the hint without switching lists. Search with
     * blank text, after trimming, returns to the grouped list; otherwise it shows keyword matches.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewID = v.getId();
        if (viewID == R.id.iv_clear) {
            et.setText("");
            et.setHint("请输入品牌");
        } else if (viewID == R.id.tv_search) {
            changeView(!TextUtils.isEmpty(et.getText().toString().trim()));
        }
    }

}
