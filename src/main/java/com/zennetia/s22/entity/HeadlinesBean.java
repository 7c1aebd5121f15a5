/*
 * Holds one headlines list row, tagged by an int type, that carries a single item, a list of items
 * or a native express ad view, plus a read flag. Each two-argument constructor sets one payload
 * and the type. The no-argument constructor leaves the payloads null and the type 0.
 */
package com.zennetia.s22.entity;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zennetia.s22.http.bean.entity.item.HeadlinesItem;

import java.util.List;

public class HeadlinesBean {


    private int type;

    private HeadlinesItem item;
    private List<HeadlinesItem> list;
    private NativeExpressADView adView;

    public HeadlinesBean() {
    }


    public HeadlinesBean(NativeExpressADView adView, int type) {
        this.adView = adView;
        this.type = type;
    }

    public HeadlinesBean(HeadlinesItem item, int type) {
        this.item = item;
        this.type = type;
    }

    /**
     * Starts false whichever constructor is used, and changes only through setRead.
     */
    private boolean isRead = false;


    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public List<HeadlinesItem> getList() {
        return list;
    }

    public void setList(List<HeadlinesItem> list) {
        this.list = list;
    }

    public HeadlinesItem getItem() {
        return item;
    }

    public void setItem(HeadlinesItem item) {
        this.item = item;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
