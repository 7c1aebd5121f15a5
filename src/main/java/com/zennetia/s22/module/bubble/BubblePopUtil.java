/*
 * Shows a short-lived popup near the top of the screen announcing a friend request, an accepted
 * request or a new message described by a BubbleBean. A lazily created shared instance keeps the
 * current PopupWindow. initPop dismisses any visible popup, inflates a fresh layout, loads the
 * avatar, picks colored text by type and fromType, shows it and posts a delayed message. mHandler
 * then dismisses the popup 1.5 seconds later and clears the field.
 */
package com.zennetia.s22.module.bubble;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennetia.s22.R;
import com.zennetia.s22.util.base.DisplayUtils;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.StringTextUtil;

public class BubblePopUtil {
    private static BubblePopUtil bubblePopUtil;
    /**
     * Null before the first initPop and again after a timed dismissal.
     */
    private PopupWindow popupWindow;

    public static BubblePopUtil getInstance() {
        if (bubblePopUtil == null) {
            bubblePopUtil = new BubblePopUtil();
        }
        return bubblePopUtil;
    }

    /**
     * Builds and shows a new bubble each call, first dismissing any earlier one that is still
     * showing.
     */
    public void initPop(Context context, View titleView, BubbleBean bean) {
        // Keeps a single bubble on screen when calls arrive less than 1.5 seconds apart.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bubble, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);//设置可以获取焦点

        ImageView ivHead = view.findViewById(R.id.iv);
        GlideUtils glideUtils = new GlideUtils();
        if (bean.getHeadImg() != null && !TextUtils.isEmpty(bean.getHeadImg())) {
            glideUtils.displayCircleImage(context, bean.getHeadImg(), ivHead);
        }
        TextView tvContent = view.findViewById(R.id.tv);
        // For example, type 3 with name Ann yields "Ann has accepted your friend request", with
        // the name in red.
        if (1 == bean.getType() || 2 == bean.getType()) {
            //好友申请
            tvContent.setText(StringTextUtil.setString("收到","#010101",bean.getName(), "#FF021A","的一条好友申请","#010101"));
        } else if (3 == bean.getType()) {
            //同意好友申请
            tvContent.setText(StringTextUtil.setString(bean.getName(),"#FF021A","已同意你的好友申请","#010101"));
        } else {
            if (2 == bean.getFromType()) {
                tvContent.setText(StringTextUtil.setString("收到","#010101",bean.getName(), "#FF021A","的一条新消息","#010101"));
            } else {
                tvContent.setText(StringTextUtil.setString(bean.getName(),"#FF021A","群收到一条新消息","#010101"));
            }
        }
        // With no gravity, the offsets count from the window's top-left: x is 50 pixels and y is a
        // seventh of the screen height, e.g. 2400 / 7 = 342.
        popupWindow.showAtLocation(titleView, Gravity.NO_GRAVITY, 50, DisplayUtils.getScreenHeight(context) / 7);

        // Messages queued earlier are not removed, so the first pending one to fire closes
        // whichever bubble is showing at that moment.
        mHandler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, so that
     * thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                // Clearing the field makes later pending messages find nothing to dismiss.
                popupWindow = null;
            }
        }
    };
}
