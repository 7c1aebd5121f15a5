/*
 * Renders a received web-link message: a header with sender avatar, name and optional time label,
 * then a preview block with the link's title, description and cover image. Tapping the preview
 * packs url, title, cover and description into an H5Bean for the show-meta listener, long-pressing
 * passes the preview block and the item to the long-press listener, and tapping the avatar opens
 * BrandActivity. Either listener may be null; the matching gesture then does nothing, though long
 * presses are still consumed.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowMetaListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;

import me.drakeet.multitype.ItemViewBinder;

/**消息 H5 url 消息*/
public class CDLeftMetaViewBinder extends ItemViewBinder<ChatDetailItem, CDLeftMetaViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Both listeners stay null under the no-argument constructor.
     */
    protected IMultiOnLongItemListener mMultiLongItemListener;
    private IChatDetailShowMetaListener mListener;

    public CDLeftMetaViewBinder() {
    }

    public CDLeftMetaViewBinder(IChatDetailShowMetaListener itemListener, IMultiOnLongItemListener multiLongItemListener) {
        this.mListener = itemListener;
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_new_chat_detail_left_meta, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatDetailItem item) {
        final Context context = holder.itemView.getContext();
        if (item != null) {

            // Both branches set visibility, so a recycled row never keeps the previous message's
            // time label.
            if (item.isShowTopTime()){
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(item.getDateHuman());
            }else {
                holder.tv.setVisibility(View.GONE);
            }

            holder.tvName.setText(item.getName());
            new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the list to live in a ChatActivity; the sender's vid is
                    // sent under otherVid with request code 1001.
                    JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid", item.getVid(), 1001);
                }
            });
            // Title and description are set on every bind, so a recycled row always shows this
            // item's values, even when they are empty.
            holder.tvArticleTitle.setText(item.getTitle());
            holder.tvArticleDes.setText(item.getDescription());
            // The cover is only loaded when non-empty; otherwise the image is cleared so a recycled
            // row does not keep the previous item's cover image.
            if (!TextUtils.isEmpty(item.getCover())){
                new GlideUtils().displayImage(context,item.getCover(), holder.ivArticle);
            } else {
                // Clearing the pending Glide request first stops an earlier load from finishing
                // into the reused view after it has been emptied.
                Glide.with(context).clear(holder.ivArticle);
                holder.ivArticle.setImageDrawable(null);
            }

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The bean is built at tap time from the captured item, so it reflects the
                        // item bound to this row when the listener fires.
                        H5Bean h5Bean=new H5Bean(item.getUrl(),item.getTitle());
                        h5Bean.setImg(item.getCover());
                        h5Bean.setDes(item.getDescription());
                        mListener.onShow(h5Bean);
                    }
                }
            });
            holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMultiLongItemListener != null) {
                        mMultiLongItemListener.setOnLongItem(holder.ll, item, ChatBindEnum.left.getValue(),item.getTyp());
                    }
                    // Returning true consumes the long press, so the tap handler does not also
                    // run.
                    return true;
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tv;
        private TextView tvArticleTitle;
        private TextView tvArticleDes;
        private ImageView ivArticle;
        private LinearLayout llMeta;
        private LinearLayout ll;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tv = itemView.findViewById(R.id.tv);
            tvArticleTitle = itemView.findViewById(R.id.tv_article_title);
            tvArticleDes = itemView.findViewById(R.id.tv_article_des);
            ivArticle = itemView.findViewById(R.id.iv_article);
            llMeta = itemView.findViewById(R.id.ll_meta);

            // The tap and long-press handlers attach to this view, which is the whole preview
            // block.
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
