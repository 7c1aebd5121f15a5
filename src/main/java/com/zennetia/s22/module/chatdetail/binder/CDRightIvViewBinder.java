/*
 * Renders a chat message with a picture on the right-hand side of the chat detail list, as one
 * item type of a multitype RecyclerView adapter. onCreateViewHolder inflates the right-image
 * layout and caches its child views in ViewHolder. onBindViewHolder fills the name, the optional
 * time header, the send-status indicator and the avatar, then sizes and loads the picture through
 * dealWidthHeight. A tap on the avatar opens BrandActivity from the hosting ChatActivity. A tap on
 * the picture goes to the show-image listener, and a long press goes to the multi-item long-press
 * listener; both listeners come from the constructor.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowImgListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import java.io.File;

import me.drakeet.multitype.ItemViewBinder;

public class CDRightIvViewBinder extends ItemViewBinder<ChatDetailItem, CDRightIvViewBinder.ViewHolder> {
    private static final String TAG = "CDRightIvViewBinder";

    /**
     * Receives the image value on tap. It stays null under the no-argument constructor, and the
     * tap handler then does nothing.
     */
    private IChatDetailShowImgListener mListener;
    /**
     * Receives the long-pressed view, the item, the right-side binding value and the item type.
     * When it is null nothing is forwarded, but the long press is still consumed.
     */
    protected IMultiOnLongItemListener mMultiLongItemListener;

    /**
     * Leaves both listeners null, so a tap on the picture has no effect and a long press is
     * swallowed.
     */
    public CDRightIvViewBinder() {

    }

    public CDRightIvViewBinder(IChatDetailShowImgListener listener, IMultiOnLongItemListener multiLongItemListener) {
        mListener = listener;
        mMultiLongItemListener = multiLongItemListener;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row does not repeat
     * the findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView iv;
        private ImageView ivSendStatus;
        private TextView tv;
        private TextView tvName;

        ViewHolder(View rootView) {
            super(rootView);
            this.ivHead = rootView.findViewById(R.id.iv_head);
            this.iv = rootView.findViewById(R.id.iv);
            this.ivSendStatus = rootView.findViewById(R.id.iv_send_status);
            this.tv = rootView.findViewById(R.id.tv);
            this.tvName = rootView.findViewById(R.id.tv_name);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_new_chat_detail_right_iv, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final ChatDetailItem item) {
        // Captured for the avatar tap handler, which casts it to ChatActivity. The row must
        // therefore be shown inside a ChatActivity, or the tap throws a ClassCastException.
        final Context context = holder.itemView.getContext();
        if (null != item) {
            holder.tvName.setText(item.getName());
            // Rows are recycled, so the time header is hidden explicitly when it is not wanted;
            // otherwise a time from an earlier binding would stay on screen.
            if (item.isShowTopTime()) {
                holder.tv.setVisibility(View.VISIBLE);
                holder.tv.setText(item.getDateHuman());
            } else {
                holder.tv.setVisibility(View.GONE);
            }

            // Status 0 hides the indicator, 1 shows the loading drawable and 2 shows the retry
            // icon. Any other value leaves the indicator as the recycled row last had it.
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

            // An AnimationDrawable set as an image does not run until start() is called, so the
            // loading drawable is started here. For a static drawable the check simply skips.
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
                    // When the item has a null or empty vid, the id stored under "VID" in SPUtils
                    // is used, so the brand page is opened with the stored id instead.
                    if (TextUtils.isEmpty(item.getVid())) {
                        vid = SPUtils.get(BaseApps.getInstance(), "VID");
                    } else {
                        vid = item.getVid();
                    }

                    // Request code 1001 delivers BrandActivity's result back to ChatActivity's
                    // onActivityResult.
                    JumpActivityUtil.startActivityForResult(chatActivity, BrandActivity.class, "otherVid", vid, 1001);
                }
            });

            // Outgoing messages load getImg() as a local file path (type 1). Incoming ones pass
            // getImg() to Glide as a string source (type 2), so the same field is read two ways.
            if (item.isOutGoing()) {
                //缓存本地图片路径
                File outFile = new File(item.getImg());
                dealWidthHeight(holder.iv, item.getWidth(), item.getHeight(), "", outFile, 1);
            } else {
                dealWidthHeight(holder.iv, item.getWidth(), item.getHeight(), item.getImg(), null, 2);
            }

            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The listener receives the same getImg() value that was used for display:
                        // a local path or a string source, depending on the message direction.
                        mListener.onShow(item.getImg());
                    }
                }
            });

            holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != mMultiLongItemListener) {
                        mMultiLongItemListener.setOnLongItem(holder.iv, item, ChatBindEnum.right.getValue(), item.getTyp());
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire when the finger lifts.
                    return true;
                }
            });

        }
    }

    /**
     * 处理视图大小
     */
    private void dealWidthHeight(ImageView imageView, int width, int height, String path, File outFile, int type) {
        // Sizes the view in pixels from a quarter of the reported image size. Height is capped at
        // 700 and width at 350, each time dividing the other side by the integer ratio; sides
        // below 250 are then raised by an integer factor.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int mImageWidth = width / 4;
        int mImageHeight = height / 4;
        int maxWidth1 = 350;
        int maxHeight1 = 700;
        // Example: 4000x2000 gives 1000x500. The height stays, but the width of 1000 exceeds 350,
        // so the height becomes 500/(1000/350=2)=250 and the width 350. The minimum pass then
        // leaves 350x250.
        if (mImageHeight > maxHeight1) {//限制图片的长高比
            mImageWidth = mImageWidth / (mImageHeight / maxHeight1);
            mImageHeight = maxHeight1;
        }
        if (mImageWidth > maxWidth1) {
            mImageHeight = mImageHeight / (mImageWidth / maxWidth1);
            mImageWidth = maxWidth1;
        }

        // The non-zero guard keeps the minimum pass from dividing by zero. Example: 400x800 gives
        // 100x200; the width scales by 250/100=2, so the result is 250x400.
        if (mImageHeight != 0 && mImageWidth != 0) {
            int minWidth1 = 250;
            int minHeight1 = 250;
            if (mImageWidth < minWidth1) {
                mImageHeight = mImageHeight * (minWidth1 / mImageWidth);
                mImageWidth = minWidth1;
            }
            if (mImageHeight < minHeight1) {
                mImageWidth = mImageWidth * (minHeight1 / mImageHeight);
                mImageHeight = minHeight1;
            }
        }

        // A dimension whose quarter is zero, that is a reported size from 0 to 3, is given a fixed
        // 250, so that side of the view cannot end up as 0.
        if (height / 4 == 0) {
            mImageHeight = 250;
        }
        if (width / 4 == 0) {
            mImageWidth = 250;
        }
        // The existing params object is changed in place and then set again, so the view requests
        // a new layout with the new size.
        layoutParams.height = mImageHeight;
        layoutParams.width = mImageWidth;
        imageView.setLayoutParams(layoutParams);
        // Type 1 loads from outFile and ignores path; any other type loads path and ignores
        // outFile.
        if (1 == type) {
            new GlideUtils().displayImage(imageView.getContext(), outFile, imageView);
        } else {
            new GlideUtils().displayImage(imageView.getContext(), path, imageView);
        }
    }
}
