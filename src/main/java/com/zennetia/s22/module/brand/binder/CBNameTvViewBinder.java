/*
 * Renders a ChooseBrandBean as a clickable text row in a MultiType RecyclerView list, acting only
 * on beans whose type is 2. onCreateViewHolder inflates the row and the ViewHolder looks up its
 * text and container views once. onBindViewHolder then fills the text from the bean's nested
 * ChooseBrandItem and wires a click on the container to the optional listener, which receives that
 * same item.
 */
package com.zennetia.s22.module.brand.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChooseBrandBean;
import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;
import com.zennetia.s22.listener.IChooseBrandItemListener;

import me.drakeet.multitype.ItemViewBinder;

public class CBNameTvViewBinder extends ItemViewBinder<ChooseBrandBean,CBNameTvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Stays null when the no-argument constructor is used, and clicks then do nothing.
     */
    private IChooseBrandItemListener mListener = null;
    public CBNameTvViewBinder() {
    }
    public CBNameTvViewBinder(IChooseBrandItemListener listener) {
        mListener = listener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater,ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_choose_brand_name_tv, parent, false);

        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ChooseBrandBean item) {
        Context context = holder.itemView.getContext();
        // For a null bean or any other type, the recycled row is left as it is, keeping the text
        // and click handler from its previous bind.
        if (item != null && 2 == item.getType()) {
            ChooseBrandItem temp = item.getItem();
            // getItem() is not null-checked, so a type 2 bean must carry an item.
            holder.tv.setText(temp.getName());
            //点击事件
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the click happens, not when the row is bound.
                    if (mListener != null) {
                        mListener.onConfirm(temp);
                    }
                }
            });
        }
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private LinearLayout ll;

        /**
         * Views are found by id once per holder, so later binds skip the tree search.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            ll = itemView.findViewById(R.id.ll);
        }
    }
}
