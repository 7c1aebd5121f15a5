/*
 * Renders a right-side chat message shown as a link card, with a title, a description and an
 * optional cover image, as one item type of a multitype RecyclerView adapter. onCreateViewHolder
 * inflates the right-meta layout into ViewHolder. onBindViewHolder fills the name, the optional
 * time header, the send status and the avatar before the card fields. A tap on the avatar opens
 * BrandActivity from the hosting ChatActivity. A tap on the card packs its fields into an H5Bean
 * for the show-meta listener, and a long press hands the card to the multi-item long-press
 * listener.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowMetaListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CDRightMetaViewBinder extends ItemViewBinder<ChatDetailItem, CDRightMetaViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";

    /**
     * Receives the card as an H5Bean on tap. It is null under the no-argument constructor, and
     * card taps then do nothing.
     */
    private IChatDetailShowMetaListener mListener;
    protected IMultiOnLongItemListener mMultiLongItemListener;

    public CDRightMetaViewBinder() {

    }

    public CDRightMetaViewBinder(IChatDetailShowMetaListener listener, IMultiOnLongItemListener multiLongItemListener) {
        mListener = listener;
        mMultiLongItemListener = multiLongItemListener;
    }

    /**
     * Holds the card's views, found once per inflated row. ll is the view that takes the card's
     * tap and long press.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView ivSendStatus;
        private TextView tvName;
        private TextView tv;
        private TextView tvArticleTitle;
        private TextView tvArticleDes;
        private ImageView ivArticle;
        private LinearLayout llMeta;
        private LinearLayout ll;
        private TextView tvCardTitle;

        ViewHolder(View itemView) {
            super(itemView);
            this.ivHead = itemView.findViewById(R.id.iv_head);
            this.ivSendStatus = itemView.findViewById(R.id.iv_send_status);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tv = itemView.findViewById(R.id.tv);
            this.tvArticleTitle = itemView.findViewById(R.id.tv_article_title);
            this.tvArticleDes = itemView.findViewById(R.id.tv_article_des);
            this.ivArticle = itemView.findViewById(R.id.iv_article);
            this.llMeta = itemView.findViewById(R.id.ll_meta);
            this.ll = itemView.findViewById(R.id.ll);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_new_chat_detail_right_meta, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final ChatDetailItem item) {
        // Used to load the cover and by the avatar tap, which casts it to ChatActivity. The row
        // must therefore be hosted by a ChatActivity.
        final Context context = holder.itemView.getContext();
        if (null != item) {
            holder.tvName.setText(item.getName());
            if (item.isShowTopTime()) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(item.getDateHuman());
            } else {
                holder.tv.setVisibility(View.GONE);
            }

            // Status 0 hides the indicator, 1 shows the loading drawable and 2 shows the retry
            // icon. Any other value keeps whatever the recycled row showed before.
            if (item.getStatus() == 0) {
                holder.ivSendStatus.setVisibility(View.GONE);
            } else if (1 == item.getStatus()) {
                //0已发送 1发送中 2发送失败
                holder.ivSendStatus.setVisibility(View.VISIBLE);
                holder.ivSendStatus.setImageResource(R.drawable.common_loading_small);
            } else if (2 == item.getStatus()) {
                holder.ivSendStatus.setVisibility(View.VISIBLE);
                holder.ivSendStatus.setImageResource(R.mipmap.ic_chatting_item_msg_send_retry);
            }

            // The loading drawable animates only after it is started here; other drawables skip
            // this step.
            if (holder.ivSendStatus.getDrawable() != null && (holder.ivSendStatus.getDrawable() instanceof AnimationDrawable)) {
                //转圈圈
                ((AnimationDrawable) holder.ivSendStatus.getDrawable()).start();
            }

            new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity chatActivity = (ChatActivity) context;
                    String vid;
                    // TextUtils.isEmpty covers both null and "", and either one falls back to the
                    // id stored under "VID".
                    if (TextUtils.isEmpty(item.getVid())) {
                        vid = SPUtils.get(BaseApps.getInstance(), "VID");
                    } else {
                        vid = item.getVid();
                    }

                    // Request code 1001 returns BrandActivity's result to ChatActivity's
                    // onActivityResult.
                    JumpActivityUtil.startActivityForResult(chatActivity, BrandActivity.class, "otherVid", vid, 1001);
                }
            });

            // Title and description are set on every bind, even when empty, so a recycled card
            // never shows the previous message's text.
            holder.tvArticleTitle.setText(item.getTitle());
            holder.tvArticleDes.setText(item.getDescription());

            // Without a cover, the image is made INVISIBLE rather than GONE, so it keeps its
            // layout space.
            if (!TextUtils.isEmpty(item.getCover())) {
                holder.ivArticle.setVisibility(View.VISIBLE);
                new GlideUtils().displayImage(context, item.getCover(), holder.ivArticle);
            } else {
                holder.ivArticle.setVisibility(View.INVISIBLE);
            }

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The H5Bean is built when the card is tapped: url and title go into the
                        // constructor, and cover and description are set afterwards, so the
                        // listener receives all four card fields.
                        H5Bean h5Bean = new H5Bean(item.getUrl(), item.getTitle());
                        h5Bean.setImg(item.getCover());
                        h5Bean.setDes(item.getDescription());
                        mListener.onShow(h5Bean);
                    }
                }
            });

            holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mMultiLongItemListener) {
                        // The whole card view ll is passed as the anchor, together with the item,
                        // the right-side value and the item type.
                        mMultiLongItemListener.setOnLongItem(holder.ll, item, ChatBindEnum.right.getValue(), item.getTyp());
                    }
                    // Consuming the long press stops the card's tap listener from also firing.
                    return true;
                }
            });

        }
    }

}
