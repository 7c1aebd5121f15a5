/*
 * A view gets its presenter, of type T, through setPresenter.
 */
package com.zennetia.s22.module.mvc.base;

public interface IBaseView<T> {

    void setPresenter(T presenter);
}
