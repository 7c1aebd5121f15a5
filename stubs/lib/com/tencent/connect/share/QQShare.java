// Stand-in for the QQ Open SDK (com.tencent.connect.share): a plain stand-in, QQ is a service we do not
// rebuild; this only names the keys and values of a QQ share Bundle (the Tencent stand-in sends nothing).
package com.tencent.connect.share;

/**
 * Keys of the Bundle given to Tencent.shareToQQ, and the share type values.
 */
public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** A page share: title, summary, target url and an image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
}
