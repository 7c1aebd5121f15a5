/*
 * Keeps the view it receives and registers itself with that view while being constructed; loadData
 * is empty.
 */
package com.zennetia.s22.module.mvc;

public class HeadlinesPresenter implements HeadlinesContact.FatherPresenter {

    private HeadlinesContact.FatherUi mUI;

    public HeadlinesPresenter(HeadlinesContact.FatherUi UI) {
        this.mUI = UI;
        UI.setPresenter(HeadlinesPresenter.this);
    }

    @Override
    public void loadData() {

    }
}
