/*
 * Shows a ChooseBrandBean's plain content string in a MultiType RecyclerView row, acting only on
 * beans whose type is 1. The ViewHolder finds its single TextView once when it is created, and
 * each bind only sets that text. No click handling is attached.
 */
package com.zennetia.s22.module.brand.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChooseBrandBean;

import me.drakeet.multitype.ItemViewBinder;

public class CBTvViewBinder extends ItemViewBinder<ChooseBrandBean,CBTvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater,ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_choose_brand_tv, parent, false);

        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ChooseBrandBean item) {
        Context context = holder.itemView.getContext();
        // Other types or a null bean leave the recycled row showing its earlier text.
        if (item != null && 1 == item.getType()) {
            holder.tv.setText(item.getContent());
        }
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
