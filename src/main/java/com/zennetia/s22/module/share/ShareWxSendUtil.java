/*
 * Turns a ShareWxItem into a WeChat SendMessageToWX request and sends it through the app's shared
 * WeChat API. Share type 0 becomes a web page with title, description and thumbnail, type 1 an
 * image message built from the item's bitmap, and any other type a text message holding the full
 * share URL. The item's type picks the scene: 0 sends to a chat, any other value to moments.
 * ShareDialogUtil attaches the bitmap before calling this for types 0 and 1.
 */
package com.zennetia.s22.module.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.module.share.util.BitmapUtil;
import com.zennetia.s22.util.base.ToastUtils;

public class ShareWxSendUtil {

    public static void shareWxWeb(Activity activity, ShareWxItem resp) {
        // When WeChat is not installed, nothing is sent and a "not installed" toast is shown.
        if (!BaseApps.getInstance().mWxApi.isWXAppInstalled()) {
            ToastUtils.show(activity, "您还没有安装微信");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (resp.getShareType() == 0) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = resp.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = resp.getTitle();
            msg.description = resp.getContent();
            // A missing bitmap falls back to the default logo, so a web share always gets a
            // thumbnail.
            setThumb(msg, resp.getBitmap() == null ? BitmapUtil.getDefaultLogo(activity) : resp.getBitmap());
            req.message = msg;
        } else if(1 == resp.getShareType()){
            WXImageObject imgObj = new WXImageObject(resp.getBitmap());
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            req.message = msg;
        }  else {
            WXTextObject textObj = new WXTextObject();
            textObj.text = resp.getShareWholeUrl();

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = resp.getShareWholeUrl();
            req.message = msg;
        }
        // The item's transaction id is passed through so that WeChat's response can be matched to
        // this request.
        req.transaction = resp.getTransaction();
        req.scene = resp.getType() == 0 ?
                SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        BaseApps.getInstance().mWxApi.sendReq(req);
    }

    /**
     * Halves both dimensions until the encoded thumbData fits in 32 KB (32768 bytes) or a side
     * drops to 1 pixel, and each pass re-encodes the thumbnail through setThumbImage. For example,
     * a 400x400 bitmap whose data is 80 KB becomes 200x200, then 100x100 if still too large.
     * Integer division turns a 3-pixel side into 1, which ends the loop.
     */
    private static void setThumb(WXMediaMessage msg, Bitmap bmp) {
        msg.setThumbImage(bmp);
        while (msg.thumbData != null && msg.thumbData.length > 32 * 1024
                && bmp.getWidth() > 1 && bmp.getHeight() > 1) {
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
            msg.setThumbImage(bmp);
        }
    }
}
