/*
 * Renders header rows of a multitype list whose ChooseAddressBean has type 3. The label, badge
 * count, icon and divider state come from the bean's StringItem. onCreateViewHolder inflates the
 * header layout, and the holder looks up its five views once. onBindViewHolder fills those views
 * on each bind and attaches a click listener that passes the item to the optional
 * IChooseAddressHeadListener.
 */
package com.zennetia.s22.module.addressboxnew.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.entity.ChooseAddressBean;
import com.zennetia.s22.entity.StringItem;
import com.zennetia.s22.listener.IChooseAddressHeadListener;

import me.drakeet.multitype.ItemViewBinder;

public class CAHeadTvViewBinder extends ItemViewBinder<ChooseAddressBean, CAHeadTvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Null when the no-argument constructor is used, in which case taps on the row do nothing.
     */
    private IChooseAddressHeadListener mListener;

    public CAHeadTvViewBinder() {
    }

    public CAHeadTvViewBinder(IChooseAddressHeadListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.binder_address_new_head, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull final ChooseAddressBean chooseAddressBean) {
        viewHolder.itemView.getContext();
        if (null != chooseAddressBean) {
            // Only type 3 beans are drawn here; for any other type the recycled holder keeps
            // whatever an earlier bind set.
            if (3 == chooseAddressBean.getType()) {
                final StringItem temp = chooseAddressBean.getStringItem();
                viewHolder.tv.setText(temp.getName());
                // An empty or "0" data string hides the badge with INVISIBLE, which keeps its
                // space so the row layout does not shift. For example, data "5" shows "5" and data
                // "0" shows nothing.
                if (TextUtils.isEmpty(temp.getData()) || "0".equals(temp.getData())) {
                    viewHolder.tvNum.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tvNum.setVisibility(View.VISIBLE);
                    viewHolder.tvNum.setText(temp.getData());
                }
                // The divider is visible only for the item whose id is 1; every other id hides it.
                if (1 == temp.getId()) {
                    viewHolder.line.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.line.setVisibility(View.INVISIBLE);
                }
                viewHolder.iv.setImageResource(temp.getResourceId());
                // A new listener is set on each bind so that it captures this bind's item,
                // replacing the one left from the row's previous item.
                viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.onClick(temp);
                        }
                    }
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private TextView tvNum;
        private LinearLayout ll;
        private ImageView iv;
        private View line;

        ViewHolder(View root) {
            super(root);
            tv = root.findViewById(R.id.tv);
            tvNum = root.findViewById(R.id.tv_num);
            ll = root.findViewById(R.id.ll);
            iv = root.findViewById(R.id.iv);
            line = root.findViewById(R.id.line);
        }
    }
}
