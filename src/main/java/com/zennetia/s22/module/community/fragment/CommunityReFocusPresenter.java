/*
 * Presenter that, once built, registers itself with the given UI through setPresenter; loadData
 * performs no work.
 */
package com.zennetia.s22.module.community.fragment;

/**
 * 重构 - 社区 - 关注
 */
public class CommunityReFocusPresenter implements CommunityReFocusContact.FatherPresenter {

    private CommunityReFocusContact.FatherUi mUI;

    public CommunityReFocusPresenter(CommunityReFocusContact.FatherUi father) {
        mUI = father;
        mUI.setPresenter(this);
    }

    @Override
    public void loadData() {

    }
}
