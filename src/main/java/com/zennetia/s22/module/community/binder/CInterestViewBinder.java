/*
 * Binds a community list entry into a row holding a horizontal two-row grid. Only entries whose
 * type is 2 and that carry an interest item get a grid: each bind builds a new adapter over a new
 * list, sizes every cell to half the screen width and then freezes the grid. For any other entry
 * the holder is left as it was.
 */
package com.zennetia.s22.module.community.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.CommunityBean;
import com.zennetia.s22.http.bean.entity.item.CInterestItem;
import com.zennetia.s22.util.base.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CInterestViewBinder extends ItemViewBinder<CommunityBean, CInterestViewBinder.ViewHolder>{
    private static final String TAG = "viewBinder";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent is
        // still passed so the layout params resolve.
        View view = inflater.inflate(R.layout.binder_community_interest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommunityBean itemObject) {
        // type 2 is the interest item
        CInterestItem item=(2==itemObject.getType())?itemObject.getInterestItem():null;
        Context context = holder.itemView.getContext();
        // A null item means the type was not 2 or the bean had no interest item, and then nothing
        // is bound.
        if (item!=null){
            // With HORIZONTAL orientation the span count 2 is the number of rows, so cells fill
            // column by column and the grid scrolls sideways.
            holder.rv.setLayoutManager(new GridLayoutManager(context, 2,RecyclerView.HORIZONTAL,false));
            List<String> list=new ArrayList<>();
            List<String> data = new ArrayList<>();
            BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_binder_c_interest,list) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, final String item) {
                    // Width is half the screen in pixels, so two columns span the screen, and the
                    // height is a fixed 150 pixels, not dp.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(context) / 2, 150);
                    helper.getView(R.id.ll).setLayoutParams(layoutParams);
                    helper.setText(R.id.tv,item);
                    helper.setText(R.id.tv_num,item);
                    helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            };
            holder.rv.setAdapter(baseQuickAdapter);
            // Freezing stops further layout passes and scrolling of the inner grid once the
            // adapter is set.
            holder.rv.setLayoutFrozen(true);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView rv;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv=itemView.findViewById(R.id.rv);
        }
    }
}
