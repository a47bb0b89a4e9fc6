package com.torlator.brag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * DialogFragment that asks the user for feedback: an optional message, an optional category, the
 * feedback text and an optional email. Send hands a {@link ZendeskTicket} to the listener; cancel,
 * back or an outside touch report onCancel.
 */
public class BragFeedbackDialogFragment extends DialogFragment {

	protected static final String TAG = BragFeedbackDialogFragment.class.getSimpleName();

	private static final String EXTRA_MESSAGE = "extraMessage";
	private static final String EXTRA_CATEGORIES = "extraCategories";
	private static final String EXTRA_BACK_ENABLED = "extraBackEnabled";
	private static final String EXTRA_OUTSIDE_DISMISS_ENABLED = "extraOutsideDismiss";

	private BragFeedbackListener mBragFeedbackListener;

	/**
	 * Interface for listening to the outcome of the {@link BragFeedbackDialogFragment}.
	 */
	public interface BragFeedbackListener {
		void onSubmitFeedback(ZendeskTicket ticket);
		void onCancel();
	}

	/**
	 * @param message Optional message shown above the input, null for none.
	 */
	public static BragFeedbackDialogFragment newInstance(String message) {
		BragFeedbackDialogFragment frag = new BragFeedbackDialogFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_MESSAGE, message);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * @param categories Optional feedback categories to choose from; the chosen one becomes the
	 * ticket subject and a tag. null for none.
	 * @param backEnabled True if the back button should cancel the dialog.
	 * @param outsideDismissEnabled True if touching outside of the dialog should cancel it.
	 */
	public static BragFeedbackDialogFragment newInstance(String[] categories, boolean backEnabled,
			boolean outsideDismissEnabled) {
		BragFeedbackDialogFragment frag = newInstance(null);
		frag.getArguments().putStringArray(EXTRA_CATEGORIES, categories);
		frag.getArguments().putBoolean(EXTRA_BACK_ENABLED, backEnabled);
		frag.getArguments().putBoolean(EXTRA_OUTSIDE_DISMISS_ENABLED, outsideDismissEnabled);
		return frag;
	}

	public void setBragFeedbackListener(BragFeedbackListener listener) {
		mBragFeedbackListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getActivity();
		String message = getArguments().getString(EXTRA_MESSAGE);
		final String[] categories = getArguments().getStringArray(EXTRA_CATEGORIES);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, 0);

		if (!TextUtils.isEmpty(message)) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			content.addView(messageView);
		}

		final Spinner categoryView;
		if (categories != null && categories.length > 0) {
			categoryView = new Spinner(context);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, categories);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			categoryView.setAdapter(adapter);
			content.addView(categoryView);
		} else {
			categoryView = null;
		}

		final EditText feedbackView = new EditText(context);
		feedbackView.setHint(R.string.brag_feedback_hint);
		feedbackView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		feedbackView.setMinLines(3);
		content.addView(feedbackView);

		final EditText emailView = new EditText(context);
		emailView.setHint(R.string.brag_feedback_email_hint);
		emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		content.addView(emailView);

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.brag_feedback_title)
				.setView(content)
				.setPositiveButton(R.string.brag_feedback_send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String subject = getString(R.string.brag_feedback_subject);
						String category = categoryView == null ? null : (String) categoryView.getSelectedItem();
						if (category != null) {
							subject = subject + ": " + category;
						}
						ZendeskTicket ticket = new ZendeskTicket(subject,
								feedbackView.getText().toString(), emailView.getText().toString().trim());
						if (category != null) {
							ticket.addTag(category);
						}
						if (mBragFeedbackListener != null) {
							mBragFeedbackListener.onSubmitFeedback(ticket);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mBragFeedbackListener != null) {
							mBragFeedbackListener.onCancel();
						}
					}
				})
				.create();

		// Both flags default to true when absent, which happens with the one-argument factory.
		boolean backButtonEnabled = getArguments().getBoolean(EXTRA_BACK_ENABLED, true);
		boolean outsideDismissEnabled = getArguments().getBoolean(EXTRA_OUTSIDE_DISMISS_ENABLED, true);
		setCancelable(backButtonEnabled);
		dialog.setCanceledOnTouchOutside(backButtonEnabled && outsideDismissEnabled);

		return dialog;
	}

	/**
	 * Back or an outside touch.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mBragFeedbackListener != null) {
			mBragFeedbackListener.onCancel();
		}
	}
}
