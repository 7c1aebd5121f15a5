/*
 * Binds an outgoing article-share message: sender name, optional time header, a send-status
 * indicator, the avatar, and a nested vertical list with one entry per shared article. Each bind
 * builds a new LinearLayoutManager and BaseQuickAdapter over item.getList(). The adapter's convert
 * method fills each article's image, title and description and wires its clicks. Opening an
 * article passes no intent extras. Instead, the target ids and two flags are written through
 * SPUtils first, and then HeadlineArticleDetailActivity starts with a bare intent, so the stored
 * values must be in place before startActivity. A long press on any article reports the whole
 * message to the shared long-press listener.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CDRightArticleViewBinder extends ItemViewBinder<ChatDetailItem, CDRightArticleViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";

    /**
     * May be null; it is checked before every long-press callback.
     */
    protected IMultiOnLongItemListener mMultiLongItemListener;

    public CDRightArticleViewBinder(IMultiOnLongItemListener multiLongItemListener) {
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @Override
    protected CDRightArticleViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_new_chat_detail_right_article, parent, false);
        return new CDRightArticleViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CDRightArticleViewBinder.ViewHolder holder, @NonNull ChatDetailItem item) {
        Context context = holder.itemView.getContext();
        if (item == null) {
            return;
        }
        holder.tvName.setText(item.getName());
        if (item.isShowTopTime()) {
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(item.getDateHuman());
        } else {
            holder.tv.setVisibility(View.GONE);
        }

        // Status 0 hides the indicator, 1 shows the loading drawable and 2 shows the retry icon.
        // Any other value leaves the indicator as the recycled holder last had it.
        if (item.getStatus() == 0) {
            holder.ivSendStatus.setVisibility(View.GONE);
        } else if (1 == item.getStatus()) {
            holder.ivSendStatus.setVisibility(View.VISIBLE);
            holder.ivSendStatus.setImageResource(R.drawable.common_loading_small);
        } else if (2 == item.getStatus()) {
            holder.ivSendStatus.setVisibility(View.VISIBLE);
            holder.ivSendStatus.setImageResource(R.mipmap.ic_chatting_item_msg_send_retry);
        }

        // This runs after the status branch so it sees the drawable just chosen. A static image
        // such as the retry icon fails the instanceof test and is left alone.
        if (holder.ivSendStatus.getDrawable() != null && holder.ivSendStatus.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.ivSendStatus.getDrawable()).start();
        }


        new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);


        holder.ivHead.setOnClickListener(v -> {
            // When the item's vid is empty, the value stored under "VID" is used instead.
            String vid = TextUtils.isEmpty(item.getVid()) ? SPUtils.get(BaseApps.getInstance(), "VID") : item.getVid();
            JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid", vid, 1001);

        });


        // A new layout manager and adapter are created on every bind. The inner list therefore
        // always shows this item's articles, and nothing from a previously bound item survives in
        // a recycled row.
        holder.rv.setLayoutManager(new LinearLayoutManager(BaseApps.getInstance(), LinearLayoutManager.VERTICAL, false));
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<ChatDetailItem.ArticleItem, BaseViewHolder>(R.layout.binder_chat_article, item.getList()) {

            @Override
            protected void convert(BaseViewHolder helper, final ChatDetailItem.ArticleItem articleItem) {
                ImageView iv = helper.getView(R.id.iv_article);
                // Uses the Context captured in the enclosing onBindViewHolder.
                new GlideUtils().displayImage(context, articleItem.getArticle_pic(), iv);
                helper.setText(R.id.tv_article_title, articleItem.getArticle_title());
                helper.setText(R.id.tv_article_des, articleItem.getArticle_desc());

                helper.getView(R.id.ll).setOnClickListener(v -> {
                    ArticleDetailTransferBean transferBean = new ArticleDetailTransferBean();
                    transferBean.setNid(String.valueOf(articleItem.getArticle_id()));
                    transferBean.setVid(SPUtils.get(BaseApps.getInstance(), "VID"));
                    // The article's own vid takes precedence; an empty one falls back to the
                    // stored "VID".
                    transferBean.setVid(TextUtils.isEmpty(articleItem.getVid()) ? SPUtils.get(BaseApps.getInstance(), "VID") : articleItem.getVid());
                    // These two flags and the JSON-serialized bean are stored before the activity
                    // starts. The intent below carries no extras, so the detail screen must read
                    // them through SPUtils.
                    SPUtils.putBoolean(BaseApps.getInstance(), "IS_JUMP_DETAIL", true);
                    SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", true);
                    SPUtils.put(BaseApps.getInstance(), "ARTICLE_DETAIL_MSG", JSON.toJSONString(transferBean));
                    Intent intent = new Intent(context, HeadlineArticleDetailActivity.class);
                    context.startActivity(intent);
                });

                // A long press on any article reports the nested RecyclerView as the anchor and
                // the whole chat item, not the single article, with the right-side binding value.
                // Returning true keeps the article's click from firing as well.
                helper.getView(R.id.ll).setOnLongClickListener(v -> {
                    if (mMultiLongItemListener != null) {
                        mMultiLongItemListener.setOnLongItem(holder.rv, item, ChatBindEnum.right.getValue(), item.getTyp());
                    }

                    return true;
                });


            }
        };
        holder.rv.setAdapter(baseQuickAdapter);


    }

    /**
     * Caches the row's views; rv hosts the nested article list that each bind rebuilds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView ivSendStatus;
        private TextView tvName;
        private TextView tv;
        private RecyclerView rv;
        private LinearLayout ll;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivSendStatus = itemView.findViewById(R.id.iv_send_status);
            tvName = itemView.findViewById(R.id.tv_name);
            tv = itemView.findViewById(R.id.tv);
            rv = itemView.findViewById(R.id.rv);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
