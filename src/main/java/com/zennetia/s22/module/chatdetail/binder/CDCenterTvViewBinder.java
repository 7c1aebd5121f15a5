/*
 * Binds a chat-detail row that shows one centered line of text, taken from the item's txt field,
 * in its own inflated layout.
 */
package com.zennetia.s22.module.chatdetail.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;

import me.drakeet.multitype.ItemViewBinder;

public class CDCenterTvViewBinder extends ItemViewBinder<ChatDetailItem, CDCenterTvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_chat_detail_center_tv, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatDetailItem detailItem) {
        holder.itemView.getContext();
        if (detailItem != null) {
            // Text is set only for non-null items, so a recycled holder bound to a null item would
            // keep its previous text.
            holder.tv.setText(detailItem.getTxt());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv;

        ViewHolder(View itemView) {
            super(itemView);

            // The single text view is looked up once per holder, so each bind only has to call
            // setText.
            tv = itemView.findViewById(R.id.tv);

        }
    }
}
