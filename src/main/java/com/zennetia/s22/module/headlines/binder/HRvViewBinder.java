/*
 * Binds three-image headline items: title, author and date above a three-column grid of the first
 * three cover URLs, with the title greyed once read. Taps follow the same path as the single-image
 * binder. The read listener gets the position, the article id and VID go into preferences as JSON,
 * and HeadlineArticleDetailActivity opens with no extras.
 */
package com.zennetia.s22.module.headlines.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ArticleDetailTransferBean;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.listener.IReadListener;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.util.SpaceThreeItemDecoration;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 图片组汇总样式的多布局
 */
public class HRvViewBinder extends ItemViewBinder<HeadlinesBean, HRvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Static, so the last binder built with a listener sets the one every instance calls. The
     * no-argument constructor keeps any earlier listener.
     */
    private static IReadListener mListener;

    public HRvViewBinder() {
    }

    public HRvViewBinder(IReadListener listener) {
        mListener = listener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                            ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_headlines_rv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder,
                                    final HeadlinesBean itemObject) {
        final HeadlinesItem item;
        // Only type 1 items are bound. Other types leave the holder's texts, grid and click
        // listener as a previous bind set them.
        if (1 == itemObject.getType()) {
            item = itemObject.getItem();
        } else {
            item = null;
        }
        final Context context = holder.itemView.getContext();
        if (item != null) {

            // Both colours are set explicitly because recycled holders may carry the opposite read
            // state.
            if (itemObject.isRead()) {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.c_999999));
            } else {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.c_202839));
            }

            holder.tvTitle.setText(item.getTitle());
            holder.tvAuthor.setText(item.getEditor_name());
            holder.tvDate.setText(item.getAdd_date());

            // Each bind installs a new three-column grid manager, replacing the one a recycled
            // holder already had.
            holder.rv.setLayoutManager(new GridLayoutManager(context, 3));
            // recycled holders already carry the decoration
            if (holder.rv.getItemDecorationCount() == 0) {
                holder.rv.addItemDecoration(new SpaceThreeItemDecoration(10));
            }

            List<String> list = new ArrayList<>();
            String[] split = item.getCover().split(",");
            // Images appear only when the cover has at least three URLs, and only the first three
            // are used. For example, "a,b,c,d" shows a, b and c, while "a,b" leaves the grid with
            // no cells.
            if (split.length >= 3) {
                list.add(split[0]);
                list.add(split[1]);
                list.add(split[2]);
            }
            // A fresh adapter per bind holds just this item's URLs. Each cell loads its URL into
            // iv_1 through GlideUtils.displayRoundImage.
            BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img, list) {
                @Override
                protected void convert(BaseViewHolder helper, final String item) {
                    ImageView view = helper.getView(R.id.iv_1);

                    GlideUtils glideUtils = new GlideUtils();
                    glideUtils.displayRoundImage(item, view, 5);
                }
            };
            holder.rv.setAdapter(adapter);
            // Freezing makes the inner grid drop scroll and touch events, so it does not scroll
            // independently of the outer list.
            holder.rv.setLayoutFrozen(true);

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is taken at click time so the listener gets the item's
                        // current place in the adapter.
                        mListener.read(holder.getAdapterPosition());
                    }
                    ArticleDetailTransferBean bean = new ArticleDetailTransferBean();
                    bean.setNid(String.valueOf(item.getId()));
                    bean.setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
                    // Both values are stored before the activity starts, because the intent below
                    // carries no extras describing the article.
                    SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                    SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(bean));

                    Intent intent = new Intent(context, HeadlineArticleDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvContent, tvAuthor, tvDate;
        private RecyclerView rv;
        private LinearLayout ll;

        ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvDate = itemView.findViewById(R.id.tv_date);
            rv = itemView.findViewById(R.id.rv);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
