package com.torlator.aweref.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.aweref.R;
import com.torlator.aweref.fragment.MemoryModeComponentI;
import com.torlator.aweref.populator.ContainerPopulator;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.torlator.ui.stackedlist.StackableGridAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Grid of containers with one thumbnail each. Any memory mode other than 0 skips loading images.
 */
public class ContainerAdapter extends StackableGridAdapter<BaseContainer>
        implements MemoryModeComponentI {

    private static Logger LOGGER = new Logger(ContainerAdapter.class);

    private int mMemoryUsageMode;
    private ImageManager mImageManager;
    private ContainerPopulator<BaseContainer> mPopulator;

    public ContainerAdapter(Context context, ImageManager im,
            ContainerPopulator<BaseContainer> populator) {
        super(context);
        mImageManager = im;
        mPopulator = populator;
    }

    /**
     * A null list just empties the grid, and the grid is redrawn once either way.
     */
    public void swapItems(List<BaseContainer> items) {
        clear();
        if (items != null) {
            addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    protected float[] getGridItemSize() {
        // Returns {max width, target height} in pixels, because getDimension converts the
        // dimension resources.
        return new float[] {
            getContext().getResources().getDimension(
                R.dimen.mediacontainer_grid_max_width),
            getContext().getResources().getDimension(
                R.dimen.mediacontainer_grid_target_height), };
    }

    @Override
    protected View getSubItemView(BaseContainer container, View convertView,
            ViewGroup parent) {

        // use tags to store metadata
        SubItemHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            convertView = inflater.inflate(R.layout.awe_item_mediacontainer_grid_show, parent, false);

            holder = new SubItemHolder((ViewGroup) convertView, container);
            convertView.setTag(holder);
        } else {
            holder = (SubItemHolder) convertView.getTag();
        }

        // Text, image and padding are redone on every bind because the view may be recycled from
        // another container.
        processTextFor(container, holder);
        processImageFor(container, holder);
        handleSubItemColumnPadding(container, convertView);

        return convertView;
    }

    protected void processTextFor(BaseContainer container, SubItemHolder holder) {

        String subtitle = container.getGeneralInfo().getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            holder.mText.setText(subtitle);
            holder.mOverlay.setVisibility(View.VISIBLE);
            holder.mText.setVisibility(View.VISIBLE);
        } else {
            holder.mOverlay.setVisibility(View.GONE);
            holder.mText.setVisibility(View.GONE);
        }
    }

    protected void processImageFor(BaseContainer container, SubItemHolder holder) {

        Maybe<String, Void> imageUrl = container.getImages().get(
            ImageType.SHOW_THUMBNAIL_16_BY_9);

        // 0 is the normal mode; any other value leaves the image view as it is.
        boolean isMemoryNormal = mMemoryUsageMode == 0;

        if (isMemoryNormal && imageUrl.isPresent()) {
            String url = imageUrl.getObject();

            mImageManager.getImage(url, new BRImageRunnable(holder.mImage));
        } else {
            // Logged both when no 16:9 thumbnail exists and when memory mode suppressed loading.
            LOGGER.iFormat("[getSubItemView] No imageType not set (%s) for %s",
                    ImageType.SHOW_THUMBNAIL_16_BY_9, container.getAssetId());
        }
    }

    /**
     * Every column but the last gets the divider width as right padding. With 3 items per row,
     * positions 0 and 1 are padded and 2 is not.
     */
    private void handleSubItemColumnPadding(BaseContainer container, View view) {
        int columnDividerWidth =
                (int) getContext().getResources().getDimension(
                        R.dimen.shows_grid_column_divider_width);

        int itemsPerRow = getItemsPerRow();
        int rowPosition = getSubItemRowPosition(container);

        if (rowPosition < (itemsPerRow - 1)) {
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    columnDividerWidth,
                    view.getPaddingBottom());
        }
    }

    @Override
    public void onClick(View view) {
        SubItemHolder holder = (SubItemHolder) view.getTag();
        // The listener is fetched on each click and may be gone, in which case the click is
        // dropped.
        OnGridItemClickListener<BaseContainer> listener = mListener.get();
        if (listener != null) {
            listener.onGridItemClicked(this, holder.mContainer);
        }
    }

    public static class SubItemHolder {
        final TextView mText;
        final ImageView mImage;
        final View mOverlay;
        final BaseContainer mContainer;

        public SubItemHolder(ViewGroup root, BaseContainer container) {

            // please don't create this without checking first
            Preconditions.checkNotNull(root);
            Preconditions.checkNotNull(container);

            mText = (TextView) root.findViewById(R.id.shows_text);
            mImage = (ImageView) root.findViewById(R.id.shows_image);
            mOverlay = root.findViewById(R.id.shows_text_overlay);
            mContainer = container;
        }
    }

    @Override
    public int getLowerMemoryUsageMode() {
        return mMemoryUsageMode;
    }

    @Override
    public void setMemoryUsageMode(int mode) {
        // Redraws only on a real change, so rows are rebound and images load or are skipped under
        // the new mode.
        if (mode != mMemoryUsageMode) {
            mMemoryUsageMode = mode;
            notifyDataSetChanged();
        }
    }
}
