// Stand-in for BigImageViewPager (cc.shinichi.library), the full-screen image viewer: only the members this app calls.
package cc.shinichi.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.listener.OnBigImageLongClickListener;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;

/**
 * A plain full-screen picture viewer: the pictures side by side in a pager on black, the page
 * number below, a tap closes it. Configured through the shared builder, then start() shows it
 * over the given activity.
 */
public class ImagePreview {

    private static ImagePreview instance;

    private Context context;
    private int index;
    private final List<String> imageList = new ArrayList<>();
    private OnBigImageLongClickListener bigImageLongClickListener;
    private OnBigImagePageChangeListener bigImagePageChangeListener;

    public static ImagePreview getInstance() {
        if (instance == null) {
            synchronized (ImagePreview.class) {
                if (instance == null) {
                    instance = new ImagePreview();
                }
            }
        }
        return instance;
    }

    /**
     * The activity the viewer opens over.
     */
    public ImagePreview setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    /**
     * The page shown first.
     */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Picture addresses (web links or local paths), one page each.
     */
    public ImagePreview setImageList(@NonNull List<String> imageList) {
        this.imageList.clear();
        this.imageList.addAll(imageList);
        return this;
    }

    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener bigImageLongClickListener) {
        this.bigImageLongClickListener = bigImageLongClickListener;
        return this;
    }

    public ImagePreview setBigImagePageChangeListener(OnBigImagePageChangeListener bigImagePageChangeListener) {
        this.bigImagePageChangeListener = bigImagePageChangeListener;
        return this;
    }

    /**
     * Shows the viewer. Needs an activity as context and at least one picture; the start index is
     * kept inside the list.
     */
    public void start() {
        // This stub returns silently for a missing or non-activity context or an empty list;
        // BigImageViewPager throws IllegalArgumentException in these cases.
        if (!(context instanceof Activity) || imageList.isEmpty()) {
            return;
        }
        final Activity activity = (Activity) context;
        final List<String> images = new ArrayList<>(imageList);
        final OnBigImageLongClickListener longClickListener = bigImageLongClickListener;
        final OnBigImagePageChangeListener pageChangeListener = bigImagePageChangeListener;
        // An index past the end is clamped to the last page here, where the library throws
        // IllegalArgumentException instead.
        int start = Math.max(0, Math.min(index, images.size() - 1));

        // This stub shows a full-screen Dialog over the activity, whereas the library starts its
        // own preview activity, so nothing here passes through the activity stack.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ViewPager2 pager = new ViewPager2(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (40 * activity.getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);

        pager.setAdapter(new PageAdapter(activity, images, dialog, longClickListener));
        pager.setCurrentItem(start, false);
        indicator.setText((start + 1) + "/" + images.size());
        indicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // drop the activity so the shared builder does not keep it alive
                if (context == activity) {
                    context = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * One full-screen picture per page, fitted inside the screen.
     */
    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private final List<String> images;
        private final Dialog dialog;
        private final OnBigImageLongClickListener longClickListener;

        PageAdapter(Activity activity, List<String> images, Dialog dialog,
                    OnBigImageLongClickListener longClickListener) {
            this.activity = activity;
            this.images = images;
            this.dialog = dialog;
            this.longClickListener = longClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            Glide.with(activity).load(images.get(position)).into(imageView);
            // a tap closes the viewer
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return longClickListener != null
                            && longClickListener.onLongClick(activity, v, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
