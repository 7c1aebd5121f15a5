/*
 * Renders contact rows for a ChooseAddressBean of type 2, showing the AddressBookNewItem's name
 * and a rounded avatar loaded through GlideUtils. Each bind installs three listeners that forward
 * the item to the optional IChooseAddressItemListener. A tap on the row calls onConfirm, a tap on
 * the avatar calls onHeadImg, and a long press on the row calls onLongClick. The holder resolves
 * its views once, when it is created.
 */
package com.zennetia.s22.module.addressboxnew.binder;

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
import com.zennetia.s22.http.bean.entity.item.AddressBookNewItem;
import com.zennetia.s22.listener.IChooseAddressItemListener;
import com.zennetia.s22.util.base.GlideUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CANameTvViewBinder extends ItemViewBinder<ChooseAddressBean, CANameTvViewBinder.ViewHolder> {
    private static final String TAG = "viewBinder";
    /**
     * Null with the no-argument constructor; all three handlers then ignore the event.
     */
    private IChooseAddressItemListener mListener;
    public CANameTvViewBinder() {
    }

    public CANameTvViewBinder(IChooseAddressItemListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.binder_address_new, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull final ChooseAddressBean chooseAddressBean) {
        viewHolder.itemView.getContext();
        if (null != chooseAddressBean) {
            // Beans of other types leave the recycled row untouched.
            if (2 == chooseAddressBean.getType()) {
                final AddressBookNewItem temp = chooseAddressBean.getItem();
                viewHolder.tv.setText(temp.getName());
                new GlideUtils().displayRoundImage(temp.getUpic(),viewHolder.iv,5,false);
                viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.onConfirm(temp);
                        }
                    }
                });
                // Avatar taps get their own callback, onHeadImg, which is separate from the row
                // tap.
                viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.onHeadImg(temp);
                        }
                    }
                });
                viewHolder.ll.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mListener != null){
                            mListener.onLongClick(temp);
                        }
                        // Returning true consumes the long press, so the row's ordinary click is
                        // not also delivered and onConfirm does not follow onLongClick.
                        return true;
                    }
                });
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private LinearLayout ll;
        private ImageView iv;

        ViewHolder(View root) {
            super(root);
            tv = root.findViewById(R.id.tv);
            ll = root.findViewById(R.id.ll);
            iv = root.findViewById(R.id.iv);
        }
    }
}
