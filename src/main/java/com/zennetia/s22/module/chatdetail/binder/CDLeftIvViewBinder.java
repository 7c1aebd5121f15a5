/*
 * Renders a received image message: a header with sender avatar, name and optional time label,
 * then the image, sized from the item's reported width and height before it is loaded by URL.
 * Tapping the image hands its URL to the show-image listener, long-pressing hands the image view
 * and the item to the long-press listener, and tapping the avatar opens BrandActivity. Both
 * listeners are null when the no-argument constructor is used.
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

import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChatBindEnum;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.listener.IChatDetailShowImgListener;
import com.zennetia.s22.listener.IMultiOnLongItemListener;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;

import java.io.File;

import me.drakeet.multitype.ItemViewBinder;

public class CDLeftIvViewBinder extends ItemViewBinder<ChatDetailItem, CDLeftIvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";

    protected IMultiOnLongItemListener mMultiLongItemListener;
    private IChatDetailShowImgListener mListener;

    public CDLeftIvViewBinder() {
    }

    public CDLeftIvViewBinder(IChatDetailShowImgListener itemListener,IMultiOnLongItemListener multiLongItemListener) {
        this.mListener = itemListener;
        this.mMultiLongItemListener = multiLongItemListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_new_chat_detail_left_iv, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatDetailItem item) {
        final Context context = holder.itemView.getContext();
        if (item != null) {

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
                    // The cast requires a ChatActivity host; the sender's vid goes under otherVid
                    // with request code 1001.
                    JumpActivityUtil.startActivityForResult((ChatActivity) context, BrandActivity.class, "otherVid", item.getVid(), 1001);
                }
            });
            // Status 2 with a null file makes the helper load the remote URL.
            dealWidthHeight(holder.iv, item.getWidth(), item.getHeight(), item.getImg(), null, 2);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onShow(item.getImg());
                    }
                }
            });
            holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMultiLongItemListener != null) {
                        mMultiLongItemListener.setOnLongItem(holder.iv, item, ChatBindEnum.left.getValue(),item.getTyp());
                    }
                    return true;
                }
            });

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private ImageView iv;
        private TextView tvName;
        private TextView tv;


        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tv = itemView.findViewById(R.id.tv);
        }
    }

    /**
     * 按图片宽高缩放显示尺寸并加载图片
     * @param status 判断是发送消息图片(1)还是接收消息图片(2)
     */
    private void dealWidthHeight(ImageView img, int w, int h, String url, File file,int status) {
        // The view's existing layout params are edited and set back, so the computed size replaces
        // whatever a recycled row had.
        ViewGroup.LayoutParams temp = img.getLayoutParams();

        // Starts at a quarter of the source size, and all arithmetic is integer, so each ratio
        // below is truncated. Example: 1600x4000 gives s=1000 and ws=400; s exceeds 700, so s=700
        // and w=400/(1000/700)=400; w exceeds 350, so s=700/(400/350)=700 and w=350, ending at
        // 350x700.
        int s = h / 4;
        int ws = w / 4;

        int vHeight = 700;//最大高度
        int vWidth = 350;//最大宽度

        if (s > vHeight) {
            s = vHeight;
            w = ws / (h / 4 / vHeight);
        } else {
            w = ws;
        }

        //超过
        if (w > vWidth) {
            s = s / (w / vWidth);
            w = vWidth;
        }

        // Skipped when either side is 0, which avoids dividing by it. Example: 400x400 gives
        // 100x100; w below 250 makes s=100*(250/100)=200 and w=250; s below 250 then makes
        // w=250*(250/200)=250 and s=250.
        if (s != 0 && w != 0) {
            int minSize = 250;
            if (w < minSize){
                s =  s * (minSize / w);
                w = minSize;
            }

            if (s < minSize){
                w = w * (minSize / s);
                s = minSize;
            }
        }

        // A quarter-height or quarter-width of 0, as with a source side under 4 pixels, falls back
        // to 250 for that side only.
        s = (h / 4 == 0) ? 250 : s;
        w = (ws == 0) ? 250 : w;
        temp.height = s;
        temp.width = w;
        img.setLayoutParams(temp);
        // Status 1 loads the local file; any other value loads the URL.
        if (1 == status) {
            new GlideUtils().displayImage(img.getContext(), file, img);
        } else {
            new GlideUtils().displayImage(img.getContext(), url, img);
        }

    }
}
