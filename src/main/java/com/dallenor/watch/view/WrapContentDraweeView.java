/*
 * Image view that shapes itself to the picture it loads. setImageURI builds a pipeline controller
 * that carries a shared listener. When an intermediate or final image arrives, the listener passes
 * its ImageInfo to updateAspectRatio, which sets the view's aspect ratio from the image's width
 * and height. Layout then derives one dimension of the view from the other using that ratio.
 */
package com.dallenor.watch.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WrapContentDraweeView extends SimpleDraweeView {
    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * Shared by every controller built in setImageURI. Both the intermediate and the final
     * callback update the ratio, so a lower-resolution preview already gives the view its shape
     * before the full image lands.
     */
    private final ControllerListener listener =
            new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable animatable) {
                    onFinalImageInfo(id, imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                    onIntermediateImageInfo(id, imageInfo);
                }

                public void onIntermediateImageInfo(String id, @Nullable ImageInfo imageInfo) {
                    updateAspectRatio(imageInfo);
                }

                public void onFinalImageInfo(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    updateAspectRatio(imageInfo);
                }
            };

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) getControllerBuilder();
        // The listener is attached before build so that the new controller reports image sizes
        // back to this view.
        builder.setControllerListener(listener);
        builder.setCallerContext(callerContext);
        builder.setUri(uri);
        // Passing the current controller lets the builder reuse it rather than allocate a new one
        // where possible.
        builder.setOldController(getController());
        AbstractDraweeController controller = builder.build();
        setController(controller);
    }

    void updateAspectRatio(@Nullable ImageInfo imageInfo) {
        // Null info, which the listener's signatures allow, leaves the current ratio unchanged.
        if (imageInfo !=null) {
            // Width over height as floats. For example, a 1280x720 image gives 1280/720 ≈ 1.78, so
            // a view 360 px wide is laid out about 203 px tall.
            float widthToHeightRatio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
            setAspectRatio(widthToHeightRatio);
        }
    }
}
