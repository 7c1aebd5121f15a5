/*
 * Renders a received business-card message: a header with sender avatar, name and optional time
 * label, then a card block built from the item's card name, brand and avatar. Tapping the card
 * passes the card's vid to the show-card listener, long-pressing passes the card block and the
 * item to the long-press listener, and tapping the avatar opens BrandActivity. With the
 * no-argument constructor both listeners stay null, so card taps do nothing and long presses are
 * only consumed.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowCardListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;

import me.drakeet.multitype.ItemViewBinder;

public class CDLeftCardViewBinder extends ItemViewBinder<ChatDetailItem, CDLeftCardViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";

    protected IMultiOnLongItemListener mMultiLongItemListener;
    private IChatDetailShowCardListener mListener;

    public CDLeftCardViewBinder() {
    }

    public CDLeftCardViewBinder(IChatDetailShowCardListener itemListener,IMultiOnLongItemListener multiLongItemListener) {
        this.mListener = itemListener;
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_new_chat_detail_left_card, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatDetailItem item) {
        final Context context = holder.itemView.getContext();
        if (item != null) {

            // Visibility is set in both branches because holders are recycled and must not keep an
            // earlier row's time label.
            if (item.isShowTopTime()) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(item.getDateHuman());
            } else {
                holder.tv.setVisibility(View.GONE);
            }

            holder.tvName.setText(item.getName());
            new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the host context to be a ChatActivity because of the cast; the
                    // sender's vid is passed under otherVid with request code 1001.
                    JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid", item.getVid(), 1001);
                }
            });

            // The title joins card name and brand into one fixed sentence; through string
            // concatenation a null name or brand shows up as the text null.
            holder.tvCardTitle.setText(item.getCard_name() + "的" + item.getCard_brand() + "的微名片请惠存");
            holder.tvCardName.setText("姓名：" + item.getCard_name());
            holder.tvCardBrand.setText("品牌：" + item.getCard_brand());
            // The card avatar uses the same rounded loader as the header, with radius argument 5.
            new GlideUtils().displayRoundImage(item.getCard_avatar(), holder.ivCard, 5);
            holder.llCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the card's own vid, not the sender's, so the listener shows the
                        // person on the card.
                        mListener.onShow(item.getCard_vid());
                    }
                }
            });
            holder.llCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (mMultiLongItemListener != null) {
                        mMultiLongItemListener.setOnLongItem(holder.llCard, item, ChatBindEnum.left.getValue(),item.getTyp());
                    }
                    // Returning true consumes the long press, so the card's click listener does
                    // not also fire.
                    return true;
                }
            });

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView ivCard;
        private TextView tvName;
        private TextView tv;
        private TextView tvCardTitle;
        private TextView tvCardName;
        private TextView tvCardBrand;
        private LinearLayout llCard;

        /**
         * Each view is looked up once when the holder is created and reused on every later bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivCard = itemView.findViewById(R.id.iv_card);
            tvName = itemView.findViewById(R.id.tv_name);
            tv = itemView.findViewById(R.id.tv);
            tvCardTitle = itemView.findViewById(R.id.tv_card_title);
            tvCardName = itemView.findViewById(R.id.tv_card_name);
            tvCardBrand = itemView.findViewById(R.id.tv_card_brand);
            llCard = itemView.findViewById(R.id.ll_card);
        }
    }
}
