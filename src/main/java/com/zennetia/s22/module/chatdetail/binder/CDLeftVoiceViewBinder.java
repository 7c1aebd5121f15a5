/*
 * Binds an incoming voice message row: sender name, optional time header, avatar, a duration label
 * and a bubble whose width grows with the clip length. The row does not play audio itself. Tapping
 * the bubble starts the playing animation and hands the audio URL to the injected voice listener,
 * together with a stop callback. When that callback reports this item's URL, the static icon is
 * restored. Long presses go to the shared long-press listener, avatar taps open the sender's
 * BrandActivity, and all listeners are re-attached on each bind so they refer to the current item.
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
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowStatusVoiceListener;
import com.zennetia.s22.listener.IChatDetailShowVoiceListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.ToastUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CDLeftVoiceViewBinder extends ItemViewBinder<ChatDetailItem, CDLeftVoiceViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Receives play requests. When it is null, a tap still starts the animation but nothing is
     * handed off for playback.
     */
    private final IChatDetailShowVoiceListener mListener;
    protected IMultiOnLongItemListener mMultiLongItemListener;

    public CDLeftVoiceViewBinder(IChatDetailShowVoiceListener listener, IMultiOnLongItemListener multiLongItemListener) {
        this.mListener = listener;
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @Override
    protected CDLeftVoiceViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_new_chat_detail_left_voice, parent, false);
        return new CDLeftVoiceViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CDLeftVoiceViewBinder.ViewHolder holder, @NonNull ChatDetailItem item) {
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

        // The duration is followed by two apostrophes; for example, 12 is shown as 12''.
        holder.tvContent.setText(item.getDuration() + "''");
        new GlideUtils().displayRoundImage(item.getAvatar(), holder.ivHead, 5);
        holder.ivHead.setOnClickListener(v -> JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid", item.getVid(), 1001));
        // The width is 200 plus 5 per unit of duration, capped at 400. A duration of 10 gives 250,
        // 40 gives exactly 400, and 60 gives 500, which is clamped to 400. getDuration must parse
        // as an integer, or Integer.valueOf throws NumberFormatException.
        int woff = 200 + (Integer.valueOf(item.getDuration()) * 5);
        int width = woff <= 400 ? woff : 400;
        // The width is written back through setLayoutParams so the next layout pass applies it. It
        // is set on every bind, so a recycled bubble never keeps an earlier clip's width.
        ViewGroup.LayoutParams layoutParams = holder.rl.getLayoutParams();
        //修改控件的宽
        layoutParams.width = width;
        //设置修改到的参数
        holder.rl.setLayoutParams(layoutParams);


        holder.rl.setOnClickListener(v -> {
            // An empty or null audio URL shows a toast instead of starting the animation.
            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                holder.ivVoice.setImageResource(R.drawable.chatting_voice_playing_anim_l);
                // The cast holds because the drawable was just set from the animation resource on
                // the line above.
                AnimationDrawable drawable = (AnimationDrawable) holder.ivVoice.getDrawable();
                drawable.start();
                if (mListener != null) {
                    mListener.onPlay(item.getAudioUrl(), new IChatDetailShowStatusVoiceListener() {
                        @Override
                        public void onStop(String url) {
                            // The icon is reset only when the reported URL equals this item's
                            // audio URL. Setting the static image replaces the running animation
                            // drawable, which ends the animation.
                            if (!TextUtils.isEmpty(url) && url.equals(item.getAudioUrl())) {
                                holder.ivVoice.setImageResource(R.mipmap.ic_voice_normal_l);
                            }
                        }
                    });
                }
            } else {
                ToastUtils.show((ChatActivity) context, "语音受损，播放出错");
            }

        });

        // Returning true consumes the long press, so the bubble's click, which would start
        // playback, is not also fired. The bubble itself is the anchor view.
        holder.rl.setOnLongClickListener(v -> {

            if (mMultiLongItemListener != null) {
                mMultiLongItemListener.setOnLongItem(holder.rl, item, ChatBindEnum.left.getValue(), item.getTyp());
            }

            return true;
        });


    }

    /**
     * Caches the row's views; rl is the bubble whose width and click handlers are set during each
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView ivVoice;
        private TextView tvContent;
        private TextView tvName;
        private TextView tv;
        private RelativeLayout rl;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivVoice = itemView.findViewById(R.id.iv_voice);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvName = itemView.findViewById(R.id.tv_name);
            tv = itemView.findViewById(R.id.tv);
            rl = itemView.findViewById(R.id.rl);
        }
    }
}
