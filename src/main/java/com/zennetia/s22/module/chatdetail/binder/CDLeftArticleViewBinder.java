/*
 * Renders a received chat message that carries a list of articles: a header with avatar, sender
 * name and an optional time label, then a nested vertical list with one card per article. Each
 * bind builds a fresh BaseQuickAdapter over the item's article list, so card taps and long presses
 * close over the current chat item and holder. Tapping a card hands the article's details to
 * HeadlineArticleDetailActivity through shared preferences. Long-pressing reports the message to
 * the listener given at construction, and tapping the avatar opens BrandActivity for the sender.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ArticleDetailTransferBean;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CDLeftArticleViewBinder extends ItemViewBinder<ChatDetailItem, CDLeftArticleViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * May be null, in which case long presses are consumed without any callback.
     */
    protected IMultiOnLongItemListener mMultiLongItemListener;

    public CDLeftArticleViewBinder(IMultiOnLongItemListener listener) {
        this.mMultiLongItemListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_new_chat_detail_left_article, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatDetailItem detailItem) {
        final Context context = holder.itemView.getContext();
        if (detailItem != null) {
            holder.tvName.setText(detailItem.getName());
            new GlideUtils().displayRoundImage(detailItem.getAvatar(), holder.ivHead, 5);
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to ChatActivity, so this binder must be used in a list
                    // hosted by that activity; the sender's vid goes under the extra key otherVid
                    // with request code 1001.
                    JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid", detailItem.getVid(), 1001);
                }
            });


            // Both branches set visibility because holders are recycled; without the GONE branch a
            // reused row would keep the previous item's time.
            if (detailItem.isShowTopTime()) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(detailItem.getDateHuman());
            } else {
                holder.tv.setVisibility(View.GONE);
            }



            // A new layout manager and adapter are attached on every bind, replacing whatever the
            // recycled holder carried before.
            holder.rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), RecyclerView.VERTICAL, false));
            BaseQuickAdapter quickAdapter = new BaseQuickAdapter<ChatDetailItem.ArticleItem, BaseViewHolder>(R.layout.binder_chat_article_info, detailItem.getList()) {
                @Override
                protected void convert(BaseViewHolder helper, final ChatDetailItem.ArticleItem item) {

                    ImageView iv = helper.getView(R.id.iv_article);
                    new GlideUtils().displayImage(context,item.getArticle_pic(), iv);

                    helper.setText(R.id.tv_article_title, item.getArticle_title());
                    helper.setText(R.id.tv_article_des, item.getArticle_desc());
                    helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ArticleDetailTransferBean transferBean = new ArticleDetailTransferBean();
                            transferBean.setNid(String.valueOf(item.getArticle_id()));
                            // Falls back to the VID stored in preferences when the article has no
                            // vid of its own.
                            transferBean.setVid(TextUtils.isEmpty(item.getVid()) ? SPUtils.get(BaseApps.getInstance(), "VID") : item.getVid());

                            // These flags and the JSON bean are written before the activity starts
                            // because the Intent carries no extras, so the article data reaches
                            // the detail screen only through these stored values.
                            SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                            SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(transferBean));//存文章详情信息
                            SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
                            context.startActivity(new Intent(context, HeadlineArticleDetailActivity.class));
                        }
                    });

                    helper.getView(R.id.ll).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mMultiLongItemListener != null) {
                                // Reports the nested list view, the whole chat item, a side value
                                // and the message type, so the listener acts on the message rather
                                // than on the single article that was pressed.
                                mMultiLongItemListener.setOnLongItem(holder.rv, detailItem, ChatBindEnum.right.getValue(),detailItem.getTyp());
                            }

                            // Returning true consumes the long press, so the card's click listener
                            // does not also fire.
                            return true;
                        }
                    });
                }
            };
            holder.rv.setAdapter(quickAdapter);

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView iv;
        private TextView tvName;
        private TextView tv;
        private RecyclerView rv;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tv = itemView.findViewById(R.id.tv);
            rv = itemView.findViewById(R.id.rv);
        }
    }
}
