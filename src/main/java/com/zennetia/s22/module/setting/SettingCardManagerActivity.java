/*
 * Manages a profile's card background and its grid of gallery pictures. On start it compares the
 * profile id passed as the otherVid extra with the VID stored in SPUtils, loads that profile's
 * card background and picture list from the server, and sets up the grid with the resulting isSelf
 * flag. Picking a background or adding a picture converts the compressed file to Base64 and
 * uploads it, while deleting a picture sends the server id held on its LocalMedia item.
 * mImgChooseList is the list handed to the grid adapter, and server ids are written into its items
 * after each upload.
 */
package com.zennetia.s22.module.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.AddPicResp;
import com.zennetia.s22.http.bean.entity.MineBrandResp;
import com.zennetia.s22.http.bean.net.BrandHttp;
import com.zennetia.s22.http.bean.net.UpImgHttp;
import com.zennetia.s22.listener.IChooseHeadPicListener;
import com.zennetia.s22.listener.IChooseListPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.choosepic.activity.ChoosePicBaseActivity;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.GlideUtils;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingCardManagerActivity extends ChoosePicBaseActivity {
    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    /**
     * Profile id taken from the otherVid extra; it is also sent to doMineBrand to choose whose
     * data is loaded.
     */
    private String mOtherVid;
    /**
     * True when otherVid equals the stored VID; initBanner reads it, so refreshView must run
     * first.
     */
    private boolean isSelf;

    private List<MineBrandResp.PicInfoDTO> mData = new ArrayList<>();
    /**
     * Items shown by the grid adapter; each LocalMedia carries its picture's server id in its id
     * field, which the delete request depends on.
     */
    private List<LocalMedia> mImgChooseList = new ArrayList<>();

    @Override
    protected void initEvent() {
        initData();
        initListener();
        refreshChooseView();
    }

    private void initListener() {
        iv.setOnClickListener(this);
    }

    private void refreshChooseView() {
        initPic(3,1, new IChooseHeadPicListener() {
            @Override
            public void onConfirm(LocalMedia data, int type) {
                // The background is uploaded only when both the picked item and its compressed
                // path are present.
                if (data != null && data.getCompressPath() != null) {
                    String s = FileUtils.pathToBase64ByUpload(data.getCompressPath());
                    doCardBgHttp(s, data.getCompressPath());
                }
            }
        });
    }

    private void doCardBgHttp(String pic, final String compressPath) {
        showProgressDialog();
        UpImgHttp.getInstance().doCardBgImg(this, pic, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                // On success the local compressed file, not a server URL, is drawn into the view.
                new GlideUtils().displayRoundImage(compressPath, iv, 5);
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv:
                choosePic(1);
                break;
        }
    }

    private void initData() {
        setBaseTitleContent("风采管理");
        // refreshView comes first because initUserData needs mOtherVid and initBanner needs
        // isSelf.
        refreshView();
        initUserData();
        initBanner();
    }

    private void initUserData() {
        BrandHttp.getInstance().doMineBrand(this, mOtherVid, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                MineBrandResp resp = JSONObject.parseObject(msg, MineBrandResp.class);
                // The background is replaced only for a non-empty URL; otherwise the view keeps
                // what it already shows.
                if (resp.getUserInfo() != null && resp.getUserInfo().getCard_bg_image() != null && !TextUtils.isEmpty(resp.getUserInfo().getCard_bg_image())) {
                    new GlideUtils().displayRoundImage(resp.getUserInfo().getCard_bg_image(), iv, 5);
                }

                // refreshRv copies these entries into mImgChooseList and hands that list to the
                // adapter.
                mData = resp.getPicInfo();
                refreshRv();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void refreshView() {
        mOtherVid = getIntent().getStringExtra("otherVid");
        String vid = SPUtils.get(BaseApps.getInstance(), "VID");
        // vid is the receiver of equals, so a missing otherVid extra simply gives false.
        if (vid.equals(mOtherVid)) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    private void refreshRv() {
        // Each server picture becomes a LocalMedia whose path is the URL and whose id is converted
        // with Long.valueOf, so an entry with id 15 is stored as 15L; items are appended to what
        // the list already holds.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(mData.get(i).getUrl());
                localMedia.setId(Long.valueOf(mData.get(i).getId()));
                mImgChooseList.add(localMedia);
            }
        }
        // The list is handed to the adapter even when the server sent no pictures.
        mAdapter.setList(mImgChooseList);
        mAdapter.notifyDataSetChanged();
    }

    private void initBanner() {
        setRvOption(5);
        addRecyclerView(rvGroup, isSelf, new IChooseListPicListener() {
            @Override
            public void onConfirm(List<LocalMedia> list) {
                // The returned list replaces mImgChooseList, and only its last item is uploaded as
                // the newly added picture; a list of 4 items uploads index 3.
                mImgChooseList = list;
                if (list != null && list.size() > 0) {
                    String s = FileUtils.pathToBase64ByUpload(list.get(list.size() -1).getCompressPath());
                    doCardAddPhoneHttp(s, list.size() - 1);
                }
            }

            @Override
            public void onDelete(LocalMedia item, int position, IHttpListener listener) {
                // The delete request uses the id held by the item at that position in
                // mImgChooseList, and the passed listener is told the outcome.
                doDeleteCardHttp(String.valueOf(mImgChooseList.get(position).getId()), listener);
            }

            @Override
            public void onMove(List<LocalMedia> list) {
            }
        });
    }

    private void doDeleteCardHttp(String s, final IHttpListener listener) {
        UpImgHttp.getInstance().doDeleteCardBannerImg(this, s, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProgressDialog();
                // The caller's listener hears success with an empty string; on error it is called
                // before the dialog closes and the message is shown.
                listener.onSuccess("");
            }

            @Override
            public void onError(String msg) {
                listener.onError("");
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    private void doCardAddPhoneHttp(String originalPic, final int position) {
        showProgressDialog();
        UpImgHttp.getInstance().doCardBannerImg(this, originalPic, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                AddPicResp resp = JSONObject.parseObject(msg, AddPicResp.class);
                List<LocalMedia> data = mAdapter.getData();
                // The item at that position receives the server id and is moved to the end of the
                // adapter's list; when it is already the last item, the order does not change.
                LocalMedia item = mAdapter.getData().get(position);
                item.setId(resp.getId());
                data.remove(position);
                data.add(item);
                mAdapter.setList(data);
                dismissProgressDialog();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting_card_manager;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }
}
