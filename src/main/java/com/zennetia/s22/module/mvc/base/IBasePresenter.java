/*
 * Gives presenters a shared type and a TAG constant; it declares no methods.
 */
package com.zennetia.s22.module.mvc.base;

public interface IBasePresenter {
    String TAG = "IBasePresenter";
}
