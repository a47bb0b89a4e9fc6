package com.torlator.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.torlator.tools.Log;

/**
 * Makes life easier with dialog creation. Simply pass a message and two buttons
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * the dialog fragment's tag
     */
    protected static final String TAG = "SimpleDialogFragment";

    /**
     * Keys for the arguments Bundle. The int and String factories use separate keys and each fills
     * only its own set, so in onCreateDialog the unused set reads back as 0 or null.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "msg";
    private static final String POSITIVE = "pos";
    private static final String NEGATIVE = "neg";
    private static final String TITLE_STR = "titleStr";
    private static final String MESSAGE_STR = "msgStr";
    private static final String POSITIVE_STR = "posStr";
    private static final String NEGATIVE_STR = "negStr";
    private static final String CANCELABLE = "cancl";

    /**
     * Constructor for the dialog
     *
     * @param title    The title of the dialog
     * @param message  The message to be displayed
     * @param positive The positive button text
     * @return a new instance of the dialog
     */
    public static SimpleDialogFragment newInstance(int title, int message, int positive) {
        // A negative id of 0 means no negative button is added.
        return SimpleDialogFragment.newInstance(title, message, positive, 0, true);
    }

    /**
     * Constructor for the dialog
     *
     * @param title    The title of the dialog
     * @param message  The message to be displayed
     * @param positive The positive button text
     * @param negative The negative button text
     * @return a new instance of the dialog
     */
    public static SimpleDialogFragment newInstance(int title, int message, int positive, int negative) {
        return SimpleDialogFragment.newInstance(title, message, positive, negative, true);
    }

    /**
     * Constructor for the dialog
     *
     * @param title    The title of the dialog
     * @param message  The message to be displayed
     * @param positive The positive button text
     * @return a new instance of the dialog
     */
    public static SimpleDialogFragment newInstance(String title, String message, String positive) {
        // A null negative label means no negative button is added.
        return SimpleDialogFragment.newInstance(title, message, positive, null, true);
    }

    /**
     * Constructor for the dialog
     *
     * @param title    The title of the dialog
     * @param message  The message to be displayed
     * @param positive The positive button text
     * @param negative The negative button text
     * @return a new instance of the dialog
     */
    public static SimpleDialogFragment newInstance(String title, String message, String positive, String negative) {
        return SimpleDialogFragment.newInstance(title, message, positive, negative, true);
    }

    /**
     * Constructor for the dialog
     *
     * @param title      The title of the dialog
     * @param message    The message to be displayed
     * @param positive   The positive button text
     * @param negative   The negative button text
     * @param cancelable toggles the ability to touch outside of the dialog to cancel
     * @return a new instance of the dialog
     */
    public static SimpleDialogFragment newInstance(int title, int message, int positive, int negative,
            boolean cancelable) {
        // Values go into the arguments Bundle rather than fields so they are still there when the
        // system recreates the fragment.
        SimpleDialogFragment f = new SimpleDialogFragment();
        // Supply inputs as arguments.
        Bundle args = new Bundle();
        args.putInt(TITLE, title);
        args.putInt(MESSAGE, message);
        args.putInt(POSITIVE, positive);
        args.putInt(NEGATIVE, negative);
        args.putBoolean(CANCELABLE, cancelable);
        f.setArguments(args);
        return f;
    }

    /**
     * Constructor for the dialog
     *
     * @param title      The title of the dialog
     * @param message    The message to be displayed
     * @param positive   The positive button text
     * @param negative   The negative button text
     * @param cancelable toggles the ability to touch outside of the dialog to cancel
     * @return a new instance of the dialog
     */
    public static SimpleDialogFragment newInstance(String title, String message, String positive,
            String negative, boolean cancelable) {
        SimpleDialogFragment f = new SimpleDialogFragment();
        // Supply inputs as arguments.
        Bundle args = new Bundle();
        args.putString(TITLE_STR, title);
        args.putString(MESSAGE_STR, message);
        args.putString(POSITIVE_STR, positive);
        args.putString(NEGATIVE_STR, negative);
        args.putBoolean(CANCELABLE, cancelable);
        f.setArguments(args);
        return f;
    }

    /**
     * This is a plain field and is not stored in the arguments. After the system recreates the
     * fragment it is null again, and getListener falls back to the target fragment or the
     * activity.
     */
    private SimpleDialogListener2 mManualListener;

    /**
     * Interface the calling activity must implement
     */
    @Deprecated
    public interface SimpleDialogListener {
        /**
         * Method to be called by the positive button press
         *
         * @param tag the dialog's tag
         */
        public void onDialogClickPositiveButton(String tag);

        /**
         * Method to be called by the negative button press
         *
         * @param tag the dialog's tag
         */
        public void onDialogClickNegativeButton(String tag);
    }

    public interface SimpleDialogListener2 {
        /**
         * Method to be called by the positive button press
         *
         * @param tag the dialog's tag
         */
        public void onDialogClickPositiveButton(String tag, SimpleDialogFragment dialog);

        /**
         * Method to be called by the negative button press
         *
         * @param tag the dialog's tag
         */
        public void onDialogClickNegativeButton(String tag, SimpleDialogFragment dialog);
    }

    public interface SimpleDialogListenerCancel {
        /**
         * Method to be called if the user cancels the dialog
         *
         * @param tag the dialog's tag
         */
        public void onDialogCancel(String tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects arguments set by one of the newInstance factories. There is no null check here.
        Bundle args = getArguments();

        // Value passed in
        int title = args.getInt(TITLE);
        int message = args.getInt(MESSAGE);
        int positive = args.getInt(POSITIVE);
        int negative = args.getInt(NEGATIVE);
        String titleLit = args.getString(TITLE_STR);
        String messageLit = args.getString(MESSAGE_STR);
        String positiveLit = args.getString(POSITIVE_STR);
        String negativeLit = args.getString(NEGATIVE_STR);
        final boolean cancelable = args.getBoolean(CANCELABLE);

        // Setup dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        // An empty title literal falls back to the resource id. The message check below tests only
        // for null, so an empty message literal is still shown as an empty message.
        if (!TextUtils.isEmpty(titleLit)) {
            dialog.setTitle(titleLit);
        } else {
            // An id of 0 means no resource was given, and the title stays unset.
            if (title != 0)
                dialog.setTitle(title);
        }
        if (messageLit != null) {
            dialog.setMessage(messageLit);
        } else {
            if (message != 0)
                dialog.setMessage(message);
        }


        // A literal label wins over a resource id. The button is added only when the label ends up
        // non-null.
        if (positiveLit == null && positive != 0) {
            positiveLit = getString(positive);
        }
        if (positiveLit != null) {
            dialog.setPositiveButton(positiveLit, new DialogInterface.OnClickListener() {
                // Send the positive button event back to the calling activity

                @SuppressWarnings("deprecation")
                public void onClick(DialogInterface dialog, int which) {
                    // If the host implements both listener kinds, both are called for the same
                    // click. The warning is logged only when neither was found.
                    boolean missedOne = true;
                    SimpleDialogListener listener = FragTools
                            .getListener(SimpleDialogFragment.this, SimpleDialogListener.class);
                    if (listener != null) {
                        listener.onDialogClickPositiveButton(getTag());
                        missedOne = false;
                    }
                    // When a manual listener is set, it replaces the lookup for this interface
                    // only. The deprecated and cancel listeners are still resolved through the
                    // target fragment or the activity.
                    SimpleDialogListener2 listener2 = getListener();
                    if (listener2 != null) {
                        listener2.onDialogClickPositiveButton(getTag(), SimpleDialogFragment.this);
                        missedOne = false;
                    }
                    if (missedOne) {
                        Log.w(TAG, "no listener");
                    }
                }
            });
        }

        if (negativeLit == null && negative != 0) {
            negativeLit = getString(negative);
        }
        if (negativeLit != null) {
            dialog.setNegativeButton(negativeLit, new DialogInterface.OnClickListener() {
                // Send the negative button event back to the calling activity
                @SuppressWarnings("deprecation")
                public void onClick(DialogInterface dialog, int which) {
                    // Same dispatch as the positive button. Both listener kinds may fire, and the
                    // warning is logged only if neither exists.
                    boolean missedOne = true;
                    SimpleDialogListener listener = FragTools
                            .getListener(SimpleDialogFragment.this, SimpleDialogListener.class);
                    if (listener != null) {
                        listener.onDialogClickNegativeButton(getTag());
                        missedOne = false;
                    }
                    SimpleDialogListener2 listener2 = getListener();
                    if (listener2 != null) {
                        listener2.onDialogClickNegativeButton(getTag(), SimpleDialogFragment.this);
                        missedOne = false;
                    }
                    if (missedOne) {
                        Log.w(TAG, "no listener");
                    }
                }
            });
        }


        // Applied to the built dialog and its outside-touch and back-key cancelling. When allowed,
        // cancelling reaches onCancel.
        dialog.setCancelable(cancelable);
        setCancelable(cancelable);

        return dialog.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The cancel listener is optional. Without one, cancelling only dismisses the dialog, and
        // unlike a button click nothing is logged.
        SimpleDialogListenerCancel listener = FragTools
                .getListener(SimpleDialogFragment.this, SimpleDialogListenerCancel.class);
        if (listener != null) {
            listener.onDialogCancel(getTag());
        }
    }

    /**
     * Use this if you want to set the listener manually rather than defaulting to either the
     * target Fragment or the Activity, in this order.
     *
     * @param listener to set manually
     */
    public void setManualListener(SimpleDialogListener2 listener) {
        this.mManualListener = listener;
    }

    /**
     * Order is the manual listener first, then the target fragment, then the activity. Null if
     * none of them fits.
     */
    private SimpleDialogListener2 getListener() {
        return (mManualListener == null
                ? FragTools.getListener(SimpleDialogFragment.this, SimpleDialogListener2.class) :
                mManualListener);
    }
}
