/*
 * Binds one right-side voice message into a RecyclerView row. It shows an optional top time, a
 * send-status icon picked from the item's status, the duration label, avatar and name, and sizes
 * the bubble by duration. Clicking the bubble starts a playing animation and hands the audio URL
 * to the injected voice listener; its stop callback restores the idle icon only when the stopped
 * URL is this row's. Clicking the avatar starts BrandActivity for result, and a long press passes
 * the bubble and item to the long-click listener.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowStatusVoiceListener;
import com.zennetia.s22.listener.IChatDetailShowVoiceListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CDRightVoiceViewBinder extends ItemViewBinder<ChatDetailItem, CDRightVoiceViewBinder.ViewHolder> {
    private final static String TAG = "CDRightTvViewBinder";
    /**
     * Receives play requests from bubble clicks; when null, a click only starts the playing
     * animation.
     */
    private final IChatDetailShowVoiceListener mListener;
    /**
     * May be null; the long press is still consumed either way.
     */
    protected IMultiOnLongItemListener mMultiLongItemListener;

    public CDRightVoiceViewBinder(IChatDetailShowVoiceListener listener, IMultiOnLongItemListener multiLongItemListener) {
        this.mListener = listener;
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.binder_new_chat_detail_right_voice, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatDetailItem item) {
        final Context context = holder.itemView.getContext();

        if (item != null) {

            // The else branch matters because holders are reused: a row that once showed a time
            // must hide it again, and GONE frees its space.
            if (item.isShowTopTime()) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(item.getDateHuman());
            } else {
                holder.tv.setVisibility(View.GONE);
            }

            //发送状态：0=成功，1=发送中，2=发送失败
            if (0 == item.getStatus()) {
                holder.ivSendStatus.setVisibility(View.GONE);
            } else if (1 == item.getStatus()) {
                holder.ivSendStatus.setVisibility(View.VISIBLE);
                holder.ivSendStatus.setImageResource(R.drawable.common_loading_small);
            } else if (2 == item.getStatus()) {
                holder.ivSendStatus.setVisibility(View.VISIBLE);
                holder.ivSendStatus.setImageResource(R.mipmap.ic_chatting_item_msg_send_retry);
            }
            // Starts the icon only when the drawable just set is an AnimationDrawable, so a static
            // icon is left alone.
            if (holder.ivSendStatus.getDrawable() != null) {
                if (holder.ivSendStatus.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) holder.ivSendStatus.getDrawable()).start();
                }
            }

            // Two apostrophes are appended to the raw duration, so 12 is shown as 12''.
            holder.tvContent.setText(item.getDuration() + "''");

            // 加载头像
            new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
            // The cast requires the row's context to be a ChatActivity. When the item has no vid,
            // the value stored under "VID" in SPUtils is passed instead, with request code 1001.
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity activity = (ChatActivity) context;
                    String VID = TextUtils.isEmpty(item.getVid()) ? SPUtils.get(BaseApps.getInstance(), "VID") : item.getVid();
                    JumpActivityUtil.startActivityForResult(activity, BrandActivity.class,"otherVid", VID,1001);
                }
            });
            holder.tvName.setText(item.getName());

            // Width is 200 px plus 5 per duration unit, capped at 400. Duration 10 gives 250, and
            // duration 60 gives 500, which is clamped to 400. getDuration must parse as an
            // integer.
            int width = 200 + (Integer.valueOf(item.getDuration()) * 5);
            width = width > 400 ? 400 : width;
            // Assigning the params back is what makes the layout take the new width.
            ViewGroup.LayoutParams para = holder.rl.getLayoutParams();
            para.width = width;
            holder.rl.setLayoutParams(para);

            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getAudioUrl())){

                        // 修改语音图片状态
                        holder.ivVoice.setImageResource(R.drawable.chatting_voice_playing_anim_r);
                        // The cast requires the playing resource to be an animation-list drawable.
                        AnimationDrawable drawable = (AnimationDrawable) holder.ivVoice.getDrawable();
                        drawable.start();

                        // 回调播放
                        if (mListener != null) {
                            // The stop callback may report a different clip, so the URL comparison
                            // keeps this row's icon unchanged when another voice stops.
                            mListener.onPlay(item.getAudioUrl(), new IChatDetailShowStatusVoiceListener() {
                                @Override
                                public void onStop(String url) {
                                    if (!TextUtils.isEmpty(url)) {
                                        // 判断是否正在播放的语音路径
                                        if (url.equals(item.getAudioUrl())) {
                                            holder.ivVoice.setImageResource(R.mipmap.ic_voice_normal_r);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // An empty audio URL shows an error toast instead of playing; this cast
                        // also needs a ChatActivity context.
                        ToastUtils.show((ChatActivity)context, "语音受损，播放出错");
                    }
                }
            });

            // Returning true consumes the long press, so no click fires after it.
            holder.rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMultiLongItemListener != null)
                        mMultiLongItemListener.setOnLongItem(holder.rl, item, ChatBindEnum.right.getValue(), item.getTyp());
                    return true;
                }
            });
        }
    }

    /**
     * Looks up the row's views once per inflated row, so each bind reuses them without further
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead, ivVoice, ivSendStatus;
        private RelativeLayout rl;
        private TextView tvContent, tvName, tv;

        ViewHolder(View itemView) {
            super(itemView);
            this.ivHead = itemView.findViewById(R.id.iv_head);
            this.ivVoice = itemView.findViewById(R.id.iv_voice);
            this.tvContent = itemView.findViewById(R.id.tv_content);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tv = itemView.findViewById(R.id.tv);
            this.rl = itemView.findViewById(R.id.rl);
            this.ivSendStatus = itemView.findViewById(R.id.iv_send_status);
        }
    }
}
