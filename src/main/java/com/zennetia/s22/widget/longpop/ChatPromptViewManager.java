/*
 * Supplies a PromptView as the content of a prompt popup and fills it with string items. Item
 * clicks are forwarded to the inherited onItemClickListener. The popup is anchored top-left unless
 * a location is given.
 */
package com.zennetia.s22.widget.longpop;

import android.app.Activity;
import android.view.View;

import com.zennetia.s22.entity.StringItem;

import java.util.List;

public class ChatPromptViewManager extends PromptViewHelper.PromptViewManager {

    /**
     * Defaults the popup position to Location.TOP_LEFT.
     */
    public ChatPromptViewManager(Activity activity, List<StringItem> dataArray) {
        super(activity, dataArray, Location.TOP_LEFT);
    }

    public ChatPromptViewManager(Activity activity,
                                 List<StringItem> dataArray, Location location) {
        super(activity, dataArray, location);
    }

    @Override
    public View inflateView() {
        PromptView view = new PromptView(activity);
        return view;
    }

    @Override
    public void bindData(View view, List<StringItem> dataArray) {
        // Views of any other type are left unbound.
        if (view instanceof PromptView) {
            PromptView promptView = (PromptView) view;
            promptView.setContentArray(dataArray);
            promptView.setOnItemClickListener(new PromptView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The listener is looked up at click time, so one set after binding still
                    // receives clicks.
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

}
