/*
 * Renders plain text rows of the multitype list. For a ChooseAddressBean of type 1, it puts the
 * bean's content string into a single TextView from binder_choose_brand_tv, with no click
 * handling.
 */
package com.zennetia.s22.module.addressboxnew.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChooseAddressBean;

import me.drakeet.multitype.ItemViewBinder;

public class CATvViewBinder extends ItemViewBinder<ChooseAddressBean, CATvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";


    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.binder_choose_brand_tv, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ChooseAddressBean chooseAddressBean) {
        viewHolder.itemView.getContext();
        if (null != chooseAddressBean) {
            // Beans of other types are skipped, so the recycled TextView keeps its previous text.
            if (1 == chooseAddressBean.getType()) {
                viewHolder.tv.setText(chooseAddressBean.getContent());
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        ViewHolder(View root) {
            super(root);
            // Looked up once per holder, so binds do not repeat the findViewById call.
            tv = root.findViewById(R.id.tv);
        }
    }
}
