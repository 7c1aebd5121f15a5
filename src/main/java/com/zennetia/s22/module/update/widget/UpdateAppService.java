package com.zennetia.s22.module.update.widget;

import com.zennetia.s22.http.bean.entity.UpdateResp;
import com.zennetia.s22.listener.IHttpListener;

/**
 * Offers an available update to the user: onSuccess when they choose to update, onError when they
 * cancel.
 */
public interface UpdateAppService {

    void updateVersion(UpdateResp updateResp, IHttpListener listener);
}
