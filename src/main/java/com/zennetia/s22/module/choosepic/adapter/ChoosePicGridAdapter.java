/*
 * Builds its cells from the list the screen hands it. Positions below the list size are pictures,
 * and one more position exists for the add cell while canAdd holds. Both kinds share one layout
 * and are told apart only in onBindViewHolder, which also attaches the click handlers that report
 * to OnGridListener. Clicks read the holder's current adapter position, so they stay right after
 * cells are removed.
 */
package com.zennetia.s22.module.choosepic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of ChoosePicBaseActivity: one cell per picture, then an "add" cell while fewer
 * than the maximum are shown. Cells of an editable grid carry a delete button.
 */
public class ChoosePicGridAdapter extends RecyclerView.Adapter<ChoosePicGridAdapter.ViewHolder> {

    private static final int TYPE_PIC = 1;
    private static final int TYPE_ADD = 2;

    /**
     * What the grid's cells ask of their screen.
     */
    public interface OnGridListener {
        void onAddClick();

        void onPicClick(int position);

        void onDeleteClick(int position);
    }

    private final Context mContext;
    /**
     * Fixed for the adapter's life; a value of 0 or less means no add cell ever shows.
     */
    private final int mMaxNum;
    private final boolean isEdit;
    private final OnGridListener mListener;
    /**
     * Starts empty, so getItemCount and canAdd work before setList is called.
     */
    private List<LocalMedia> mList = new ArrayList<>();

    public ChoosePicGridAdapter(Context context, int maxNum, boolean isEdit, OnGridListener listener) {
        this.mContext = context;
        this.mMaxNum = maxNum;
        this.isEdit = isEdit;
        this.mListener = listener;
    }

    /**
     * The grid shows this very list (not a copy): changes the screen makes to it show on the next
     * notify.
     */
    public void setList(List<LocalMedia> list) {
        // A null list becomes a fresh empty one, so getData never returns null.
        mList = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public List<LocalMedia> getData() {
        return mList;
    }

    /**
     * Whether another picture may still be added.
     */
    public boolean canAdd() {
        return mList.size() < mMaxNum;
    }

    /**
     * The address to show for a cell: the compressed file, else the picked path (a server link for
     * pictures loaded from the server).
     */
    public static String showPath(LocalMedia media) {
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        return media.getPath();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 pictures and a maximum of 3, positions 0 and 1 are pictures and position 2 is the
        // add cell.
        return position < mList.size() ? TYPE_PIC : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // The extra slot exists only while the list is under the maximum, so a full grid of 3 has
        // 3 items and no add cell.
        return canAdd() ? mList.size() + 1 : mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so a recycled holder can serve either kind;
        // each bind sets the scale type, the image and the delete button again.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_pic_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Cancels any load left over from when this holder showed a picture, so that load
            // cannot replace the add icon later.
            Glide.with(mContext).clear(holder.iv);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER);
            holder.iv.setImageResource(R.drawable.choose_pic_add);
            holder.ivDel.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAddClick();
                }
            });
            return;
        }
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(showPath(mList.get(position))).centerCrop().into(holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than taken from the bound position, since removals
                // after binding shift it; NO_POSITION during a pending layout is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onPicClick(pos);
                }
            }
        });
        // Visibility alone decides whether deletes can happen: the handler is set either way, but
        // a gone view gets no taps.
        holder.ivDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onDeleteClick(pos);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final ImageView ivDel;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            ivDel = itemView.findViewById(R.id.iv_del);
        }
    }
}
