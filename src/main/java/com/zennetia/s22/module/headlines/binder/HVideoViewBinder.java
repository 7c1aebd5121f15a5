/*
 * Binds a large-cover video headline row. For a type 1 HeadlinesBean it sets the title, editor
 * name and date, greys the title when the bean is read, and loads the first entry of the
 * comma-separated cover string into the cover image through GlideUtils. A click reports the
 * holder's adapter position to a static listener that every instance shares. It then writes the
 * article id and stored VID as JSON, plus a jump flag, into shared preferences, and opens
 * HeadlineArticleDetailActivity without Intent extras.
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
 * 大图视频
 */
public class HVideoViewBinder extends ItemViewBinder<HeadlinesBean, HVideoViewBinder.ViewHolder> {

    // 逻辑层挂载的接口
    private static IReadListener mListener;

    private static final String TAG = "viewBinder";


    public HVideoViewBinder() {

    }

    public HVideoViewBinder(IReadListener listener) {
        // This writes a static field, so the listener given to the most recently built instance is
        // the one every instance calls.
        this.mListener = listener;
    }


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_headlines_video, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, HeadlinesBean itemObject) {

        // Beans of any type other than 1 give a null item and nothing is bound.
        HeadlinesItem item = 1 == itemObject.getType() ? itemObject.getItem() : null;

        final Context context = holder.itemView.getContext();

        if (item != null) {

            // Each branch sets a colour so that a recycled holder never keeps the previous row's
            // read state.
            if (itemObject.isRead()) {

                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.c_999999));

            } else {

                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.c_202839));

            }

            holder.tvTitle.setText(item.getTitle());
            holder.tvAuthor.setText(item.getEditor_name());

            holder.tvDate.setText(item.getAdd_date());

            // Cover may hold several URLs joined by commas; for example "a.jpg,b.jpg" splits into
            // two entries and only "a.jpg" is shown, while a value without a comma yields itself
            // as cs[0].
            String[] cs = item.getCover().split(",");

            GlideUtils utils = new GlideUtils();

            utils.displayImage(context, cs[0], holder.iv);


            final HeadlinesItem finalItem = item;
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        // The position is taken at click time, so it stays correct if rows shifted
                        // after binding.
                        mListener.read(holder.getAdapterPosition());
                    }

                    ArticleDetailTransferBean bean = new ArticleDetailTransferBean();
                    bean.setNid(String.valueOf(finalItem.getId()));
                    // The detail data travels only through these preference keys, which is why
                    // they are written before the activity starts.
                    bean.setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
                    // 标识
                    SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                    SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(bean));
                    context.startActivity(new Intent(context, HeadlineArticleDetailActivity.class));
                }
            });

        }

    }



    /**
     * Looks up each view once per inflated row, so binding only has to set content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvAuthor, tvDate;
        private ImageView iv;
        private LinearLayout ll;

        ViewHolder(View itemView) {
            super(itemView);

            this.tvTitle = itemView.findViewById(R.id.tv_title);
            this.tvAuthor = itemView.findViewById(R.id.tv_author);
            this.tvDate = itemView.findViewById(R.id.tv_date);
            this.iv = itemView.findViewById(R.id.iv_cover);
            this.ll = itemView.findViewById(R.id.ll);

        }
    }

}
