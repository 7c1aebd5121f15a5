/*
 * Renders a right-side plain-text chat message as one item type of a multitype RecyclerView
 * adapter. onBindViewHolder fills the time header, the send-status indicator, the avatar and the
 * name, sets the message text with clickable links, and wires taps and long presses. A link tap
 * opens either an invite settings page or PayH5Activity, depending on the URL. An avatar tap opens
 * BrandActivity, and a long press on the text goes to the listener supplied in the only
 * constructor. Every navigation path casts the row's context to ChatActivity.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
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
import com.zennetia.s22.util.base.SPUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 右文本
 */
public class CDRightTvViewBinder extends ItemViewBinder<ChatDetailItem, CDRightTvViewBinder.ViewHolder> {
    private static final String TAG = "CDRightTvViewBinder";
    /**
     * Receives the long-pressed text view, the item, the right-side value and the item type. If it
     * is null, nothing is forwarded but the long press is still consumed.
     */
    protected IMultiOnLongItemListener mMultiLongItemListener;

    public CDRightTvViewBinder(IMultiOnLongItemListener multiLongItemListener) {
        super();
        mMultiLongItemListener = multiLongItemListener;
    }

    /**
     * Caches the row's views once per inflated layout so that rebinding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView ivSendStatus;
        private TextView tvContent;
        private TextView tv;
        private TextView tvName;

        ViewHolder(View rootView) {
            super(rootView);
            this.ivHead = rootView.findViewById(R.id.iv_head);
            this.ivSendStatus = rootView.findViewById(R.id.iv_send_status);
            this.tvContent = rootView.findViewById(R.id.tv_content);
            this.tv = rootView.findViewById(R.id.tv);
            this.tvName = rootView.findViewById(R.id.tv_name);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_new_chat_detail_right_tv, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final ChatDetailItem item) {
        final Context context = holder.itemView.getContext();
        if (null != item) {
            // Rows are recycled, so the time header is hidden explicitly when it is not wanted.
            if (item.isShowTopTime()) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(item.getDateHuman());
            } else {
                holder.tv.setVisibility(View.GONE);
            }

            // Status 0 hides the indicator, 1 shows the loading drawable and 2 shows the retry
            // icon. Any other value leaves the indicator from the row's previous binding.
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

            // Only an AnimationDrawable is started, which makes the loading indicator spin.
            if (holder.ivSendStatus.getDrawable() != null && (holder.ivSendStatus.getDrawable() instanceof AnimationDrawable)) {
                //转圈圈
                ((AnimationDrawable) holder.ivSendStatus.getDrawable()).start();
            }

            // The text shown is the result of MobileValidUtil.addSpaceUrl applied to getTxt(), not
            // the raw text. Link taps on it are routed by the movement method set below.
            holder.tvContent.setText(MobileValidUtil.addSpaceUrl(item.getTxt()));

            new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity chatActivity = (ChatActivity) context;
                    String vid;
                    // A null or empty item vid falls back to the id stored under "VID".
                    if (TextUtils.isEmpty(item.getVid())) {
                        vid = SPUtils.get(BaseApps.getInstance(), "VID");
                    } else {
                        vid = item.getVid();
                    }

                    // Request code 1001 brings BrandActivity's result back to ChatActivity.
                    JumpActivityUtil.startActivityForResult(chatActivity, BrandActivity.class, "otherVid", vid, 1001);
                }
            });

            holder.tvName.setText(item.getName());

            // A new LinkMovementMethodEx is set on each bind, so link taps in a recycled view are
            // handled with the current row's context.
            holder.tvContent.setMovementMethod(new LinkMovementMethodEx(new LinkClickListener() {
                @Override
                public boolean onLinkClick(String mURL) {
                    Log.d("MediaText", "mURL txt = " + mURL);
                    // URLs accepted by isSuitableInviteNew open SettingInviteActivity with no
                    // extras. Every other URL opens PayH5Activity with an H5Bean, titled "链接",
                    // that fastjson serializes to a JSON string under the key "extraJumpH5".
                    if (MobileValidUtil.isSuitableInviteNew(mURL)) {
                        JumpActivityUtil.startActivityNoFinish((ChatActivity) context,
                                SettingInviteActivity.class);
                    } else {
                        H5Bean bean = new H5Bean(mURL, "链接");
                        JumpActivityUtil.startActivityNoFinishExtra((ChatActivity) context, PayH5Activity.class, "extraJumpH5", JSON.toJSONString(bean));
                    }

                    // Returns true for every URL, after either navigation has started.
                    return true;
                }
            }));


            holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mMultiLongItemListener) {
                        mMultiLongItemListener.setOnLongItem(holder.tvContent, item, ChatBindEnum.right.getValue(), item.getTyp());
                    }
                    // Returning true consumes the long press on the text, so the TextView's own
                    // long-click handling does not run as well.
                    return true;
                }
            });

        }
    }

}
