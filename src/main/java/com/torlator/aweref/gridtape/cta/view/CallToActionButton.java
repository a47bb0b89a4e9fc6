package com.torlator.aweref.gridtape.cta.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.cta.ActionHandler;

/**
 * Runs its ActionHandler on click unless an OnClickListener has already taken the click.
 */
public class CallToActionButton extends LinearLayout {
	
	private ImageView mIconImageView;
	private TextView mTextView;
	
	private Action mAction;
	private ActionHandler mActionHandler;
	
	public CallToActionButton(final Context context) {
		super(context);

		// default config
		setClickable(true);
		
		// setup view
		LayoutInflater.from(context).inflate(
			R.layout.aweref_item_cta_button, this);
		
		// Inflating with this as root adds the layout's views to this LinearLayout, so the lookups
		// below find them here.
		mIconImageView = (ImageView) findViewById(R.id.cta_button_imageview);
		mTextView = (TextView) findViewById(R.id.cta_button_textview);
	}
	
	public void setAction(Action action) {
		mAction = action;
	}
	
	public Action getAction() {
		return mAction;
	}
	
	public void setActionHandler(ActionHandler actionHandler) {
		mActionHandler = actionHandler;
	}
	
	public ActionHandler getActionHandler() {
		return mActionHandler;
	}
	
	public void setText(String text) {
		mTextView.setText(text);
		
		// if there isn't any text, don't render the empty tv
		if (TextUtils.isEmpty(text)) { 
			// A null text counts as empty and hides the view too.
			mTextView.setVisibility(View.GONE);
			
		} else {
			mTextView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setIcon(int iconResId) {
		mIconImageView.setImageResource(iconResId);
		
		// if there isn't a valid image, don't 
		// render the empty view
		if (iconResId == 0) {
			// Zero is never a valid resource id, so it is treated as no icon.
			mIconImageView.setVisibility(View.GONE);
			
		} else {
			mIconImageView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean performClick() {
		// If OnClickListener was set, it will get performed and return true
		// otherwise handle firing the action handler
		boolean handled = super.performClick();
		
		// With neither a listener nor a handler the click reports unhandled.
		if (!handled) {
			if (mActionHandler != null) {
				handled = mActionHandler.takeAction(getContext(), mAction);
			}
		}
		
		return handled;
	}
}
