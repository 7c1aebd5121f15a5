/*
 * Clipboard helpers that read the first clip item as text, route a text to one of three listener
 * callbacks by its shape, and clear the clipboard. The text that getClipboardContent returns fits
 * as input to parseClipboardContent, which trims it before testing and forwards the trimmed form.
 */
package com.zennetia.s22.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennetia.s22.listener.IParseClipboardListener;
import com.zennetia.s22.util.base.MobileValidUtil;

public class ToolKits {

    //获取剪切板中的内容
    public static String getClipboardContent(Context mContext) {
        // Returns null if there is no clipboard service or primary clip, if the clip has no items,
        // or if the first item's text is null or empty; only item 0 is read.
        String result = null;
        ClipData data = null;
        ClipboardManager cbs = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cbs != null) {
            data = cbs.getPrimaryClip();
            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = data.getItemAt(0);
                if (item != null && item.getText() != null && !TextUtils.isEmpty(item.getText().toString())) {
                    result = item.getText().toString();
                }
            }
        }

        return result;
    }

    /**
     * 解析剪切板内容
     */
    public static void parseClipboardContent(String txt, IParseClipboardListener listener) {
        Log.d("MediaText", "txt = " + txt);
        if (!TextUtils.isEmpty(txt)) {
            /*公众号文章或指定网页链接*/
            if (txt.trim().startsWith("https://mp.weixin.qq.com") || txt.trim().contains("eqxiu") || txt.trim().contains("sifeier.net")) {
                if (listener != null) {
                    listener.doHttpUrl(txt.trim());
                }
            } else if (MobileValidUtil.isSuitableYMX(txt.trim())) {
                /*符合短链接格式*/
                if (listener != null) {
                    listener.doYMX(txt.trim());
                }
            } else {
                if (listener != null) {
                    listener.doNormalUrl(txt.trim());
                }
            }
        }
    }

    /**
     * 清空剪切板
     */
    public static void clearClipboard(Context mContext) {
        /*清空剪切板*/
        ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cbm != null) {
            // Sets the current primary clip again and then sets the text to null; any exception is
            // logged and swallowed, so callers never see a failure.
            try {
                android.content.ClipData clipData = cbm.getPrimaryClip();
                cbm.setPrimaryClip(clipData);
                cbm.setText(null);
            } catch (Exception e) {
                Log.d("TAG", "清空剪切板：" + e.getMessage());
            }
        }
    }

}
