// Stand-in for the WeWork (WeCom) SDK (com.tencent.wework.api.model): a plain stand-in, WeWork is a service
// we do not rebuild; this holds a link message (the handle never sends it).
package com.tencent.wework.api.model;

/**
 * A web page shared to WeWork: thumbnail, page url, title and description.
 */
public class WWMediaLink extends BaseMessage {
    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
}
