package com.torlator.brag;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * DialogFragment that displays the Brag rate-my-app style prompts. Listen for
 * user actions and display the appropriate predefined text or text provided by
 * the caller depending on the type of prompt.
 */
public class BragPromptDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Derived from the class name, so it changes if the class is renamed.
	 */
	protected static final String TAG = BragPromptDialogFragment.class.getSimpleName();
	
	/**
	 * Set as view tags by the setupButton methods; onClick matches a tapped view by these values,
	 * so each slot needs its own value.
	 */
	private static final String TAG_BUTTON_ONE = "buttonOne";
	private static final String TAG_BUTTON_TWO = "buttonTwo";
	private static final String TAG_BUTTON_THREE = "buttonThree";
	private static final String TAG_BUTTON_FOUR = "buttonFour";
	
	/**
	 * Argument keys for the fragment's Bundle; the key strings must match between the factories
	 * and onCreateDialog.
	 */
	private static final String EXTRA_TITLE = "extraAppName";
	private static final String EXTRA_POS_BUTTON = "posButton";
	private static final String EXTRA_NEU_BUTTON = "neuButton";
	private static final String EXTRA_NEG_BUTTON = "negButton";
	private static final String EXTRA_PROMPT_TYPE = "extraPromptType";
	private static final String EXTRA_PROMPT = "extraPrompt";
	private static final String EXTRA_OUTSIDE_DISMISS_ENABLED = "extraOutsideDismiss";
	private static final String EXTRA_BACK_ENABLED = "extraBackEnabled";

	/**
	 * Read from the arguments in onCreateDialog; onClick uses it to decide which listener callback
	 * each button slot fires.
	 */
	private BragManager.PromptType mPromptType;
	private BragPromptListener mBragPromptListener;
	
	/**
	 * Interface for listening to button selection events on the
	 * {@link BragPromptDialogFragment}.
	 */
	public interface BragPromptListener {
		void onLikesApp();
		void onDislikesApp();
		void onRateApp();
		void onNotNow();
		void onNotInterested();
	}

	/**
	 * Create a new instance which uses the given String for all dialog text.
	 * 
	 * @param title Optional app name of title of the prompt dialog.
	 * @param promptType The type of prompt to display.
	 * @param prompt The prompt message to display.
	 * @param posButton The positive button text. null for default text.
	 * @param neutralButton The neutral button text. null for default text.
	 * @param negButton The negative button text. null for default text.
	 * @param backEnabled True if the back button should cancel the dialog, otherwise false.
	 * @param outsideDismissEnabled True if you want the dialog to be dimissed when touching outside
	 * of the dialog, otherwise false.
	 * @return The instance of {@link BragPromptDialogFragment}.
	 */
	public static BragPromptDialogFragment newInstance(
			String title,
			BragManager.PromptType promptType,
			String prompt,
			String posButton,
			String neutralButton,
			String negButton,
			boolean backEnabled,
			boolean outsideDismissEnabled) {
		
		// Builds on the six-argument factory, then adds the two cancel flags to the same arguments
		// Bundle.
		BragPromptDialogFragment frag = newInstance(title, promptType, prompt, posButton, neutralButton, negButton);
		
		Bundle args = new Bundle();
		args.putBoolean(EXTRA_BACK_ENABLED, backEnabled);
		args.putBoolean(EXTRA_OUTSIDE_DISMISS_ENABLED, outsideDismissEnabled); 
		// Written into the fragment's own arguments so onCreateDialog can read them.
		frag.getArguments().putBoolean(EXTRA_BACK_ENABLED, backEnabled);
		frag.getArguments().putBoolean(EXTRA_OUTSIDE_DISMISS_ENABLED, outsideDismissEnabled);
		return frag;
	}
	
	/**
	 * Create a new instance. Defaults letting the back button or touching outside of
	 * the dialog dismiss the dialog to true.
	 * 
	 * @param appName Optional app name of title of the prompt dialog.
	 * @param promptType The type of prompt to display.
	 * @return The instance of {@link BragPromptDialogFragment}.
	 */
	public static BragPromptDialogFragment newInstance(
			String appName,
			BragManager.PromptType promptType,
			String prompt,
			String posButton,
			String neutralButton,
			String negButton) {
		
		// Everything goes into the arguments Bundle instead of fields. The cancel flags are left
		// unset here, so onCreateDialog falls back to true for both.
		BragPromptDialogFragment frag = new BragPromptDialogFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_TITLE, appName);
		args.putString(EXTRA_PROMPT, prompt);
		// promptType must not be null. onCreateDialog switches on it, and a switch on a null enum
		// throws NullPointerException.
		args.putSerializable(EXTRA_PROMPT_TYPE, promptType);
		args.putString(EXTRA_POS_BUTTON, posButton);
		args.putString(EXTRA_NEU_BUTTON, neutralButton);
		args.putString(EXTRA_NEG_BUTTON, negButton);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Set the listener to receive user action events from the 
	 * {@link BragPromptDialogFragment}.
	 * 
	 * @param listener The listener for user events.
	 */
	public void setBragPromptListener(BragPromptListener listener) {
		mBragPromptListener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The theme is looked up by name in the host app's package. getIdentifier returns 0 when
		// the style is missing, and a Dialog given theme 0 uses the default dialog theme.
		int theme = getResources().
				getIdentifier("BragDialog", "style", getActivity().getPackageName());
		
		Dialog dialog = new Dialog(getActivity(), theme);
		
		String title                  = getArguments().getString(EXTRA_TITLE);
		String prompt                 = getArguments().getString(EXTRA_PROMPT);
		String posButton              = getArguments().getString(EXTRA_POS_BUTTON);
		String neutralButton          = getArguments().getString(EXTRA_NEU_BUTTON);
		String negButton              = getArguments().getString(EXTRA_NEG_BUTTON);
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View contentView              = layoutInflater.inflate(R.layout.frag_brag_prompt, null);
		
		mPromptType                   = (BragManager.PromptType) getArguments().getSerializable(EXTRA_PROMPT_TYPE);

		// Each case sets that prompt type's default message and fills the button slots in order. A
		// null button text falls back to a string resource; unused slots are hidden.
		switch(mPromptType) {
			case INITIAL_PROMPT:
				
				// Use the text provided or default text
				if(posButton == null) posButton = getString(R.string.brag_love_app);
				setupButtonOne(contentView, posButton);
				if(negButton == null) negButton = getString(R.string.brag_hates_app);
				setupButtonTwo(contentView, negButton);

				// Hide un-used buttons 3 and 4
				contentView.findViewById(R.id.button_three).setVisibility(View.GONE);
				contentView.findViewById(R.id.button_four).setVisibility(View.GONE);
				
				break;
				
			case INITIAL_PROMPT_CONDENSED:
				
				// Show the rate prompt message
				TextView message = (TextView) contentView.findViewById(R.id.brag_prompt_message);
				message.setText(R.string.brag_please_rate);
				
				// Use the text provided or default text
				if(posButton == null) posButton = getString(R.string.brag_love_app);
				setupButtonOne(contentView, posButton);
				if(negButton == null) negButton = getString(R.string.brag_hates_app);
				setupButtonTwo(contentView, negButton);
				if(neutralButton == null) neutralButton = getString(R.string.brag_not_now);
				setupButtonThree(contentView, neutralButton);
				// Button four's text is fixed; no caller text applies to it.
				setupButtonFour(contentView, getString(R.string.brag_no));
				
				break;
				
			case RATE_PROMPT:
				
				// Show the rate prompt message
				message = (TextView) contentView.findViewById(R.id.brag_prompt_message);
				message.setText(R.string.brag_please_rate);
				
				// Use the text provided or default text
				if(posButton == null) posButton = getString(R.string.brag_yes);
				setupButtonOne(contentView, posButton);
				if(neutralButton == null) neutralButton = getString(R.string.brag_not_now);
				setupButtonTwo(contentView, neutralButton);
				if(negButton == null) negButton = getString(R.string.brag_no);
				setupButtonThree(contentView, negButton);
				
				// Hide un-used button 4
				contentView.findViewById(R.id.button_four).setVisibility(View.GONE);
				break;
		}
		
		// Update message if a custom one was provided
		if(prompt != null) {
			TextView messageTv = (TextView) contentView.findViewById(R.id.brag_prompt_message);
			messageTv.setText(prompt);
		}
		
		// Looked up by name so the layout decides where the title goes. When the layout has that
		// view, the window title bar is removed and the title goes into the view.
		int brTitleId = getResources().getIdentifier("brag_title", "id", getActivity().getPackageName());
		TextView titleTv = (TextView) contentView.findViewById(brTitleId);
		if (titleTv != null) {
			// requestWindowFeature must be called before setContentView below, otherwise the
			// window rejects the request.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if(title != null) titleTv.setText(title);
		} else {
			if (title != null) {
				// Without an in-layout title view, the title container is hidden and the dialog's
				// own title bar shows the text. With a null title, nothing changes.
				contentView.findViewById(R.id.brag_title_container).setVisibility(View.GONE);
				dialog.setTitle(title);
			}
		}
		
		dialog.setContentView(contentView);

		// Both flags default to true when absent, which happens with the six-argument factory.
		boolean backButtonEnabled = getArguments().getBoolean(EXTRA_BACK_ENABLED, true);
		boolean outsideDismissEnabled = getArguments().getBoolean(EXTRA_OUTSIDE_DISMISS_ENABLED, true);

		// Outside touch allowed: back-button cancelling follows its flag. Only back allowed:
		// outside touches are turned off. Neither allowed: both the fragment and its dialog are
		// made non-cancelable.
		if(outsideDismissEnabled) {
			dialog.setCancelable(backButtonEnabled);
			if(!backButtonEnabled) {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
						return keyCode == KeyEvent.KEYCODE_BACK;
					}
				});
			}
		} else {
			if(backButtonEnabled) {
				dialog.setCanceledOnTouchOutside(outsideDismissEnabled);
			} else {
				setCancelable(false);
				dialog.setCancelable(backButtonEnabled);
			}
		}
		
		dialog.show();
        
		return dialog;
	}
	
	/**
	 * Set up and show button one to display with the provided text.
	 * 
	 * @param rootView The view containing all dialog content
	 * @param buttonText The text the button should display
	 */
	private void setupButtonOne(View rootView, String buttonText) {
        // Each slot is an included layout with a child of id brag_button; that child receives the
        // click listener, the text and the slot tag.
        View button = rootView.findViewById(R.id.button_one);
        View buttonView = button.findViewById(R.id.brag_button);
        buttonView.setOnClickListener(this);
        // Text is set on a Button or a TextView; any other view type keeps its layout text.
        if(buttonView instanceof Button) {
        	((Button) buttonView).setText(buttonText); 
        } else if(buttonView instanceof TextView) {
        	((TextView) buttonView).setText(buttonText); 
        }
        buttonView.setTag(TAG_BUTTON_ONE);
	}
	
	/**
	 * Set up and show button two to display with the provided text.
	 * 
	 * @param rootView The view containing all dialog content
	 * @param buttonText The text the button should display
	 */
	private void setupButtonTwo(View rootView, String buttonText) {
        View button = rootView.findViewById(R.id.button_two);
        View buttonView = button.findViewById(R.id.brag_button);
        buttonView.setOnClickListener(this);
        if(buttonView instanceof Button) {
        	((Button) buttonView).setText(buttonText); 
        } else if(buttonView instanceof TextView) {
        	((TextView) buttonView).setText(buttonText); 
        }
        buttonView.setTag(TAG_BUTTON_TWO);
	}

	/**
	 * Set up and show button three to display with the provided text.
	 * 
	 * @param rootView The view containing all dialog content
	 * @param buttonText The text the button should display
	 */
	private void setupButtonThree(View rootView, String buttonText) {
        View button = rootView.findViewById(R.id.button_three);
        View buttonView = button.findViewById(R.id.brag_button);
        buttonView.setOnClickListener(this);
        if(buttonView instanceof Button) {
        	((Button) buttonView).setText(buttonText); 
        } else if(buttonView instanceof TextView) {
        	((TextView) buttonView).setText(buttonText); 
        }
        buttonView.setTag(TAG_BUTTON_THREE);
	}

	/**
	 * Set up and show button four to display with the provided text.
	 * 
	 * @param rootView The view containing all dialog content
	 * @param buttonText The text the button should display
	 */
	private void setupButtonFour(View rootView, String buttonText) {
        View button = rootView.findViewById(R.id.button_four);
        View buttonView = button.findViewById(R.id.brag_button);
        buttonView.setOnClickListener(this);
        if(buttonView instanceof Button) {
        	((Button) buttonView).setText(buttonText); 
        } else if(buttonView instanceof TextView) {
        	((TextView) buttonView).setText(buttonText); 
        }
        buttonView.setTag(TAG_BUTTON_FOUR);
	}
	
	/**
	 * Translate the intentions of each button based on the prompt type to the appropriate event in
	 * the listener.
	 * 
	 * @param v The button view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		
		if(mBragPromptListener != null) {
			// The tag was set by the matching setupButton method. Hidden slots never receive
			// clicks, so each prompt type handles only the slots it shows.
			String tag = (String) v.getTag();
			
			switch(mPromptType) {
				case INITIAL_PROMPT:
					if(TAG_BUTTON_ONE.equals(tag)) {
						mBragPromptListener.onLikesApp();
					} else if(TAG_BUTTON_TWO.equals(tag)) {
						mBragPromptListener.onDislikesApp();
					}
					break;
					
				case INITIAL_PROMPT_CONDENSED:
					// In the condensed prompt, button one goes straight to rating, unlike
					// INITIAL_PROMPT where it reports liking the app.
					if(TAG_BUTTON_ONE.equals(tag)) {
						mBragPromptListener.onRateApp();
					} else if(TAG_BUTTON_TWO.equals(tag)) {
						mBragPromptListener.onDislikesApp();
					} else if(TAG_BUTTON_THREE.equals(tag)) {
						mBragPromptListener.onNotNow();
					} else if(TAG_BUTTON_FOUR.equals(tag)) {
						mBragPromptListener.onNotInterested();
					}
					break;
					
				case RATE_PROMPT:
					if(TAG_BUTTON_ONE.equals(tag)) {
						mBragPromptListener.onRateApp();
					} else if(TAG_BUTTON_TWO.equals(tag)) {
						mBragPromptListener.onNotNow();
					} else if(TAG_BUTTON_THREE.equals(tag)) {
						mBragPromptListener.onNotInterested();
					}
					break;
			}
		}
		
		// The dialog is dismissed on every click, even when no listener is set or the tag matches
		// nothing.
		dismiss();
	}
}
