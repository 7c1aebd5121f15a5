/*
 * Binds an outgoing business-card message: sender name, optional time header, send-status
 * indicator, the avatar, and a card panel showing the card owner's name, brand and image. Tapping
 * the card hands its card_vid to the injected card listener, and long-pressing it goes to the
 * shared long-press listener. Tapping the sender's avatar opens BrandActivity, falling back to the
 * stored "VID" when the item has no vid. Listeners are attached on every bind, so a recycled row
 * always refers to its current item.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowCardListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CDRightCardViewBinder extends ItemViewBinder<ChatDetailItem, CDRightCardViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Null when the binder is built with the no-argument constructor; card taps then do nothing.
     */
    private IChatDetailShowCardListener mListener;

    protected IMultiOnLongItemListener mMultiLongItemListener;
    /**
     * Leaves both listeners null, so card taps and long presses are ignored. The two-argument
     * constructor supplies them.
     */
    public CDRightCardViewBinder() {
    }

    public CDRightCardViewBinder(IChatDetailShowCardListener listener,IMultiOnLongItemListener multiLongItemListener) {
        this.mListener = listener;
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @Override
    protected CDRightCardViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_new_chat_detail_right_card, parent, false);
        return new CDRightCardViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CDRightCardViewBinder.ViewHolder holder, @NonNull ChatDetailItem item) {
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
        // Any other value keeps whatever the recycled holder last displayed.
        if (item.getStatus() == 0) {
            holder.ivSendStatus.setVisibility(View.GONE);
        } else if (1 == item.getStatus()) {
            holder.ivSendStatus.setVisibility(View.VISIBLE);
            holder.ivSendStatus.setImageResource(R.drawable.common_loading_small);
        } else if (2 == item.getStatus()) {
            holder.ivSendStatus.setVisibility(View.VISIBLE);
            holder.ivSendStatus.setImageResource(R.mipmap.ic_chatting_item_msg_send_retry);
        }

        // Runs after the status branch so it sees the drawable just chosen; a static icon fails
        // the instanceof test and is skipped.
        if (holder.ivSendStatus.getDrawable() != null && holder.ivSendStatus.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) holder.ivSendStatus.getDrawable()).start();
        }


        new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
        holder.ivHead.setOnClickListener(v -> {
            // An empty item vid falls back to the value stored under "VID" before the cast to
            // ChatActivity and the jump with request code 1001.
            String vid = TextUtils.isEmpty(item.getVid()) ? SPUtils.get(BaseApps.getInstance(),"VID"):item.getVid();
            JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid",vid, 1001);
        });

        // The title joins card name and brand with fixed text, so a name A and brand B give
        // "A的B的微名片请惠存". String concatenation turns a null field into the text "null".
        holder.tvCardTitle.setText(
                item.getCard_name() + "的" + item.getCard_brand() + "的" + "微名片请惠存"
        );
        holder.tvCardName.setText("姓名：" + item.getCard_name());
        holder.tvCardBrand.setText("品牌：" + item.getCard_brand());
        // The card image comes from the card owner's avatar, separate from the sender's avatar
        // loaded above.
        new GlideUtils().displayRoundImage(item.getCard_avatar(), holder.ivCard, 5);

        holder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    // Passes the card's own vid, not the sender's vid used for the avatar jump.
                    mListener.onShow(item.getCard_vid());
                }
            }
        });
        // Returning true consumes the long press, so the card's click listener is not also
        // triggered. The card panel is the anchor view, sent with the right-side binding value and
        // the message type.
        holder.llCard.setOnLongClickListener(v -> {
            if (mMultiLongItemListener != null) {
                mMultiLongItemListener.setOnLongItem(holder.llCard, item, ChatBindEnum.right.getValue(), item.getTyp());
            }
            return true;
        });


    }

    /**
     * Holds the row's views looked up once per inflation, including the card panel's title, name,
     * brand and image views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView ivSendStatus;
        private ImageView ivCard;
        private TextView tvName;
        private TextView tv;
        private TextView tvCardTitle;
        private TextView tvCardName;
        private TextView tvCardBrand;
        private LinearLayout llCard;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivSendStatus = itemView.findViewById(R.id.iv_send_status);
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
