/*
 * Keeps the picked pictures in one list owned by the adapter. The picker's result is appended to
 * it, the delete flow removes from it and the full-screen preview reads from it, so the grid,
 * onConfirm and the preview all see the same list. The launcher and the adapter are both made in
 * addRecyclerView, so the add, pick and delete paths do nothing before that call. The launcher is
 * unregistered in onDestroy.
 */
package com.zennetia.s22.module.choosepic.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.listener.IChooseListPicListener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.choosepic.GlideEngine;
import com.zennetia.s22.module.choosepic.adapter.ChoosePicGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens with a grid of several pictures: setRvOption gives the most pictures, then
 * addRecyclerView turns a RecyclerView into the grid. Each pick adds one picture at the end of the
 * list and reports the whole list through onConfirm; on an editable grid a delete button asks
 * onDelete, and the cell goes only when the screen answers onSuccess. Tapping a picture shows it
 * full screen. The single-picture picker of ChooseHeadPicActivity stays available.
 */
public abstract class ChoosePicBaseActivity extends ChooseHeadPicActivity {

    private static final int SPAN_COUNT = 3;

    protected ChoosePicGridAdapter mAdapter;

    /**
     * Defaults to 1 when setRvOption is never called. It is read into the adapter once at
     * addRecyclerView, and read again by addPicked on every pick.
     */
    private int mMaxNum = 1;
    private IChooseListPicListener mListListener;
    private ActivityResultLauncher<Intent> mGridLauncher;

    /**
     * The most pictures the grid takes; call it before addRecyclerView.
     */
    public void setRvOption(int maxNum) {
        this.mMaxNum = maxNum;
    }

    /**
     * Sets the grid up on recyclerView. isEdit shows the delete buttons. Registers the picker, so
     * it must run while the screen is created (from initEvent).
     */
    public void addRecyclerView(RecyclerView recyclerView, boolean isEdit, IChooseListPicListener listener) {
        mListListener = listener;
        // registerForActivityResult must run before the activity is started, hence the timing rule
        // above. Only a RESULT_OK return adds pictures; a cancelled picker changes nothing.
        mGridLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            addPicked(PictureSelector.obtainMultipleResult(result.getData()));
                        }
                    }
                });
        mAdapter = new ChoosePicGridAdapter(this, mMaxNum, isEdit, new ChoosePicGridAdapter.OnGridListener() {
            @Override
            public void onAddClick() {
                openGridPicker();
            }

            @Override
            public void onPicClick(int position) {
                // The preview gets every picture's show path, compressed file first, so the tapped
                // position matches an index in this list; tapping the third cell opens
                // paths.get(2).
                List<String> paths = new ArrayList<>();
                for (LocalMedia media : mAdapter.getData()) {
                    paths.add(ChoosePicGridAdapter.showPath(media));
                }
                showPic(paths, position);
            }

            @Override
            public void onDeleteClick(final int position) {
                // The item is taken now, before the asynchronous answer, because positions may
                // shift while the screen decides.
                final LocalMedia item = mAdapter.getData().get(position);
                if (mListListener == null) {
                    return;
                }
                mListListener.onDelete(item, position, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        // the screen has dropped the picture: take the same one out of the grid
                        List<LocalMedia> data = mAdapter.getData();
                        // Looked up again instead of reusing the old position, so the right entry
                        // is removed even if others moved meanwhile; a picture already gone is
                        // ignored.
                        int index = data.indexOf(item);
                        if (index >= 0) {
                            data.remove(index);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }
        });
        // Three columns; the add cell takes the next free slot after the pictures.
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * One picture per pick, compressed (callers upload the compressed file), no crop.
     */
    private void openGridPicker() {
        // Does nothing before addRecyclerView has run, or while the grid is full, e.g. 3 pictures
        // shown with a maximum of 3.
        if (mGridLauncher == null || !mAdapter.canAdd()) {
            return;
        }
        // In SINGLE mode, isSingleDirectReturn returns as soon as a picture is chosen; the camera
        // is offered, GIFs are hidden and the result is compressed.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .maxSelectNum(1)
                .isCamera(true)
                .isGif(false)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(100)
                .forResult(mGridLauncher);
    }

    private void addPicked(List<LocalMedia> picked) {
        // A null or empty result leaves the list untouched and the listener untold.
        if (picked == null || picked.isEmpty()) {
            return;
        }
        List<LocalMedia> data = mAdapter.getData();
        for (LocalMedia media : picked) {
            // Pictures past the maximum are dropped: with a maximum of 3, 2 shown and 2 returned,
            // only the first is added.
            if (data.size() < mMaxNum) {
                data.add(media);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mListListener != null) {
            // onConfirm gets the adapter's own list, not a copy, so a listener that keeps it sees
            // later adds and deletes.
            mListListener.onConfirm(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because a screen that never calls addRecyclerView has no launcher.
        if (mGridLauncher != null) {
            mGridLauncher.unregister();
        }
    }
}
