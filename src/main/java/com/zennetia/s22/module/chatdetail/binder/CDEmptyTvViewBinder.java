/*
 * Supplies a chat-detail row that only inflates a fixed layout and writes no item data when
 * binding, so every item mapped to this binder looks the same whatever its fields hold.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;

import me.drakeet.multitype.ItemViewBinder;

public class CDEmptyTvViewBinder extends ItemViewBinder<ChatDetailItem, CDEmptyTvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View root = inflater.inflate(R.layout.binder_chat_detail_empty_tv, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatDetailItem detailItem) {
        holder.itemView.getContext();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
