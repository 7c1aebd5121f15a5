/*
 * Binds single-image headline items for a MultiType list: title, author, date and the first cover
 * image, with the title greyed once the item is marked read. A tap reports the adapter position to
 * the read listener. It then stores the article id and VID as JSON under ARTICLE_DETAIL_MSG, sets
 * IS_JUMP_DETAIL, and opens HeadlineArticleDetailActivity with an intent that carries no extras.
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

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ArticleDetailTransferBean;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;
import com.zennetia.s22.listener.IReadListener;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.SPUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 图片样式的多布局
 */
public class HImgViewBinder extends ItemViewBinder<HeadlinesBean, HImgViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Static, so each constructor call with a listener replaces the one used by every instance of
     * this binder. The no-argument constructor leaves any earlier listener in place.
     */
    private static IReadListener mListener;

    public HImgViewBinder() {
    }

    public HImgViewBinder(IReadListener listener) {
        mListener = listener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                            ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_headlines_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder,
                                    final HeadlinesBean itemObject) {

        final HeadlinesItem item;
        // Only type 1 items are bound. For any other type, the holder's views and click listener
        // keep whatever a previous bind set.
        if (1 == itemObject.getType()) {
            item = itemObject.getItem();
        } else {
            item = null;
        }
        final Context context = holder.itemView.getContext();
        if (item != null) {

            // Both branches set the colour because a recycled holder may still carry the other
            // state.
            if (itemObject.isRead()) {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.c_999999));
            } else {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.c_202839));
            }

            holder.tvTitle.setText(item.getTitle());
            holder.tvAuthor.setText(item.getEditor_name());
            holder.tvDate.setText(item.getAdd_date());

            // The cover holds comma-separated URLs and only the first is shown. For example,
            // "a.jpg,b.jpg" shows a.jpg, and a cover with no comma is used whole.
            String[] split = item.getCover().split(",");
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.displayRoundImage(split[0], holder.iv, 5);


            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, so it reflects the item's current
                        // place in the list rather than its place when bound.
                        mListener.read(holder.getAdapterPosition());
                    }
                    ArticleDetailTransferBean bean = new ArticleDetailTransferBean();
                    bean.setNid(String.valueOf(item.getId()));
                    bean.setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
                    // The flag and the JSON are written before startActivity, so both are already
                    // stored when the detail screen is launched.
                    SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                    SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(bean));
                    Intent intent = new Intent(context, HeadlineArticleDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvAuthor;
        private TextView tvDate;

        private ImageView iv;
        private LinearLayout ll;

        ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvDate = itemView.findViewById(R.id.tv_date);
            iv = itemView.findViewById(R.id.iv);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
