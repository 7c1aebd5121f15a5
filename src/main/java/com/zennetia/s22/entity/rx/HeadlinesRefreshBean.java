/*
 * A single int code posted as an event; receivers switch on getType().
 */
package com.zennetia.s22.entity.rx;

/**
 * RxBus event asking the screens to refresh: 0 articles, 1 logged in, 2 logged out, 5 reconnect
 * the socket, 7 profile changed.
 */
public class HeadlinesRefreshBean {
    /**
     * An event built with the empty constructor carries 0, the article refresh.
     */
    private int type;

    public HeadlinesRefreshBean() {
    }

    public HeadlinesRefreshBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
