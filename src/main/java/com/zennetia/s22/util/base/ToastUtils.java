/*
 * Shows a text toast using a custom layout, placed near the top of the screen at a quarter of the
 * display height.
 */
package com.zennetia.s22.util.base;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;

public class ToastUtils {

    public static void show(Activity activity, String content, int duration) {
        // A null activity returns without showing anything, since its window manager is needed for
        // the screen height.
        if(activity == null){
            return;
        }
        //获取屏幕的高度
        Display display = activity.getWindowManager().getDefaultDisplay();
        final int height = display.getHeight();

        View inflate = LayoutInflater.from(BaseApps.getInstance()).inflate(R.layout.layout_toast, null);
        TextView tvContent = inflate.findViewById(R.id.tv_toast_content);
        tvContent.setText(content);

        Toast toast = new Toast(BaseApps.getInstance());
        //纵向移动到 1/4 屏幕处
        toast.setGravity(Gravity.TOP, 0, height / 4);
        toast.setDuration(duration);
        toast.setView(inflate);
        toast.show();
    }

    public static void show(Activity activity, String content) {
        show(activity,content,Toast.LENGTH_SHORT);
    }
}
