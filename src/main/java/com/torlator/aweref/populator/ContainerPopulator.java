/*
 * Fills container assets: text and snipe come from the base populator, and only the image step is
 * added. The holder is the plain base holder with no extra views.
 */
package com.torlator.aweref.populator;

import android.content.Context;

import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;

// TODO consider extending more from ShowHolder...
public class ContainerPopulator<C extends BaseContainer> extends BaseFullAssetPopulator<C, BaseFullAssetPopulator.Holder<C>> {

    public ContainerPopulator(Context context) {
        super(context);
    }

    @Override
    public BaseFullAssetPopulator.Holder<C> newHolder() {
        return new Holder<>();
    }

    /**
     * Only the 16:9 show thumbnail is used, and it is loaded through ImageManager into
     * holder.image. If that image is absent or the layout has no image view, the view is left
     * untouched.
     */
    @Override
    public void populateImages(C baseContainer, BaseFullAssetPopulator.Holder<C> holder, ImageManager imageManager) {
        // TODO needs tests...
        ImageSet images = baseContainer.getImages();
        if (holder.image != null && images.get(ImageType.SHOW_THUMBNAIL_16_BY_9).isPresent()) {
            String imageUrl = images.get(ImageType.SHOW_THUMBNAIL_16_BY_9).getObject();
            BRImageRunnable imageRunnable = new BRImageRunnable(holder.image);
            imageManager.getImage(imageUrl, imageRunnable);
        }
    }

    public static class Holder<C extends BaseContainer> extends BaseFullAssetPopulator.Holder<C> {

    }

}
