/*
 * Binds an incoming text chat message to a row: the sender's name, an optional time header, the
 * avatar and the message text with clickable links. onCreateViewHolder inflates the row layout,
 * and the ViewHolder looks up its child views once. onBindViewHolder then fills those views and
 * attaches fresh listeners on every bind, so a recycled row always acts on its current item.
 * Avatar taps open BrandActivity for the sender. Link taps go either to the invite screen or to an
 * in-app web page, and long presses on the text go to the shared long-press listener.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.customerjumpurl.LinkClickListener;
import com.zennetia.s22.module.customerjumpurl.LinkMovementMethodEx;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.setting.SettingInviteActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.MobileValidUtil;

import me.drakeet.multitype.ItemViewBinder;

public class CDLeftTvViewBinder extends ItemViewBinder<ChatDetailItem, CDLeftTvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * May be null; each long press checks it before forwarding.
     */
    protected IMultiOnLongItemListener mMultiLongItemListener;

    public CDLeftTvViewBinder(IMultiOnLongItemListener multiLongItemListener) {
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @Override
    protected CDLeftTvViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_new_chat_detail_left_tv, parent, false);
        return new CDLeftTvViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CDLeftTvViewBinder.ViewHolder holder, @NonNull ChatDetailItem item) {
        Context context = holder.itemView.getContext();
        if (item == null) {
            return;
        }
        holder.tvName.setText(item.getName());
        // The header is set in both directions because holders are reused; setting only VISIBLE
        // would leave a stale header on later rows that should have none.
        if (item.isShowTopTime()) {
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(item.getDateHuman());
        } else {
            holder.tv.setVisibility(View.GONE);
        }

        // The raw text passes through MobileValidUtil.addSpaceUrl before it is shown.
        holder.tvContent.setText(MobileValidUtil.addSpaceUrl(item.getTxt()));
        new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
        // The cast requires the row to be hosted by a ChatActivity. The sender's vid is passed as
        // "otherVid" with request code 1001, so the result returns to that activity.
        holder.ivHead.setOnClickListener(v -> JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid", item.getVid(), 1001));
        holder.tvContent.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
            @Override
            public boolean onLinkClick(String mURL) {
                // URLs accepted by isSuitableInviteNew open the invite settings screen. Any other
                // URL is wrapped in an H5Bean, serialized with fastjson and passed to
                // PayH5Activity under "extraJumpH5".
                if (MobileValidUtil.isSuitableInviteNew(mURL)) {
                    JumpActivityUtil.startActivityNoFinish((ChatActivity) context, SettingInviteActivity.class);
                } else {
                    H5Bean h5Bean = new H5Bean(mURL, "链接");
                    JumpActivityUtil.startActivityNoFinishExtra((ChatActivity) context, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(h5Bean));
                }
                // Returns true for every link, the invite case included.
                return true;

            }
        }));
        // Returning true consumes the long press, so the text view does not also deliver a click
        // afterwards. The content view is passed as the anchor, together with the left-side
        // binding value and the message type.
        holder.tvContent.setOnLongClickListener(v -> {
            if (mMultiLongItemListener != null) {
                mMultiLongItemListener.setOnLongItem(holder.tvContent, item, ChatBindEnum.left.getValue(), item.getTyp());
            }
            return true;
        });


    }

    /**
     * Holds the four child views looked up from the inflated row, so each bind only sets data on
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvContent;
        private TextView tvName;
        private TextView tv;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvName = itemView.findViewById(R.id.tv_name);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
