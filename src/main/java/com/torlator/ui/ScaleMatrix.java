package com.torlator.ui;

import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.RectF;

public class ScaleMatrix
{
	public static final String TAG = ScaleMatrix.class.getSimpleName();
	
	/**
	 * Supported global view rendering scale types. A scale type controls
	 * how a {@link android.view.View} will fill the bounds of its parent view.
	 * 
	 * Note: Do NOT change the index of each enum; getTypeFromIndex relies on it.
	 */
	public enum BRScaleType {
		/**
		 * These numbers are what getTypeFromIndex matches against, so each must stay unique and
		 * unchanged.
		 */
		CENTER				(0),
		CENTER_CROP			(1),
		CENTER_INSIDE		(2),
		FIT_CENTER			(3),
		FIT_END				(4),
		FIT_START			(5),
		FIT_XY				(6),
		MATRIX				(7);
		
		private int mIndex;
		
		private BRScaleType(int index){
			mIndex = index;
		}
		
		public static BRScaleType getTypeFromIndex(int index){
			BRScaleType[] values = BRScaleType.values();
			int len = values.length;
			for (int i = 0; i < len; i++) {
				BRScaleType type = values[i];
				if (type.getIndex() == index){
					return type;
				}				
			}
			// An unknown index gives null, and passing that to createScaleMatrix throws
			// NullPointerException at its switch.
			return null;
		}
		
		int getIndex(){
			return mIndex;
		}
	}
	
	/**
	 * 
	 * @param imageWidth original width of the view
	 * @param imageHeight original height of the view
	 * @param screenWidth width to scale the view to 
	 * @param screenHeight height to scale the view to
	 * @param scaleType how view should be scaled. see {@link com.torlator.ui.ScaleMatrix.BRScaleType BRScaleType}
	 * @return Matrix to scale and/or translate the view
	 */
	public static Matrix createScaleMatrix(int imageWidth, int imageHeight, int screenWidth, int screenHeight, BRScaleType scaleType)
	{
		float dx = 0, dy = 0, scale = 1.0f;
		Matrix imageMatrix = new Matrix();
		
		switch (scaleType){
			case CENTER:		
				// Adding 0.5 before the int cast rounds non-negative offsets to the nearest pixel.
				// E.g. screen 300, image 101: 199 * 0.5 + 0.5 = 100.
				dx = (screenWidth - imageWidth) * 0.5f + 0.5f;
				dy = (screenHeight - imageHeight) * 0.5f + 0.5f;
				imageMatrix.setTranslate((int) dx, (int) dy);								
				break;
			case CENTER_CROP:
				// Cross-multiplying compares aspect ratios without division. A relatively wider
				// image is scaled to fill the height and cropped at the sides. E.g. image 400x200
				// on 100x100: scale 0.5, dx = (100 - 200) * 0.5 = -50.
				if (imageWidth * screenHeight > screenWidth * imageHeight) {
					scale = (float) screenHeight / (float) imageHeight;
					dx = (screenWidth - imageWidth * scale) * 0.5f;
				} else {
					scale = (float) screenWidth / (float) imageWidth;
					dy = (screenHeight - imageHeight * scale) * 0.5f;
				}
				
				//translations are always performed after scaling, so the dx amd dy have to be pre-scaled. so just set scale, then set translate
				imageMatrix.setScale(scale, scale);
				imageMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));					
				break;
			case CENTER_INSIDE:
				
				// This type never scales up. Only an image larger than the screen in some
				// dimension shrinks.
				if (imageWidth <= screenWidth && imageHeight <= screenHeight) {
					scale = 1.0f;
				} else {
					// E.g. image 400x100 on 200x200: scale = min(0.5, 2) = 0.5, giving 200x50 and
					// dy = (200 - 50) * 0.5 + 0.5 = 75.5, truncated to 75.
					scale = Math.min((float) screenWidth / (float) imageWidth,
							(float) screenHeight / (float) imageHeight);
				}					
				dx = (int) ((screenWidth - imageWidth * scale) * 0.5f + 0.5f);
				dy = (int) ((screenHeight - imageHeight * scale) * 0.5f + 0.5f);
				
				imageMatrix.setScale(scale, scale);
				imageMatrix.postTranslate(dx, dy);
				break;
			case MATRIX:
				// MATRIX has no fixed mapping, so it is rejected here.
				throw new IllegalArgumentException("Invalid scale type " + scaleType);
			default:    			
    			// Only the FIT_* types reach this branch, so translateScaleType never returns null
    			// on this path.
    			RectF imageRect = new RectF(0, 0, imageWidth, imageHeight);
    			RectF screenRect = new RectF(0, 0, screenWidth, screenHeight);  
    			imageMatrix.setRectToRect(imageRect, screenRect, translateScaleType(scaleType));
				break;
		}
		
		return imageMatrix;
	}
	
	/**
	 * 
	 * @return translated {@link android.graphics.Matrix.ScaleToFit Matrix.ScaleToFit} from {@link com.torlator.ui.ScaleMatrix.BRScaleType BRScaleType}
	 */
	private static ScaleToFit translateScaleType(BRScaleType brScaleType)
	{
		// Stays null for any type that is not FIT_*.
		ScaleToFit returnType = null;
		
		switch (brScaleType) 
		{
		case FIT_CENTER:
			returnType = ScaleToFit.CENTER;
		    break;
		case FIT_END:
			returnType = ScaleToFit.END;
		    break;			
		case FIT_START:
			returnType = ScaleToFit.START;
		    break;
		case FIT_XY:
			returnType = ScaleToFit.FILL;
		    break;
		}
		
		return returnType;
	}
}
