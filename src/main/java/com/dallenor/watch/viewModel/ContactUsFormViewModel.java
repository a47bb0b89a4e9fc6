/*
 * Backs a contact form through data binding: each of the six fields has a bindable getter and a
 * setter that notifies its BR property. onSendClicked validates the fields and hands them to an
 * email app through EmailIntentBuilder, and onCancelClicked asks before discarding typed text.
 * Both paths can end in goBack through dialogListener. ContactUsState stores the fields in a
 * Bundle, which the constructor reads back using the same keys.
 */
package com.dallenor.watch.viewModel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.Bindable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.welrevel.watcher.R;

import de.cketti.mailto.EmailIntentBuilder;

import mvvm.viewModel.ViewModel;

import unnamed.BR;
import unnamed.DeviceInfoFormatter;

public class ContactUsFormViewModel extends ViewModel {

    private String firstName;
    private String lastName;
    private String emailAddress;
    private String subject;
    private String provider;
    private String messageBody;
    private Activity activity;
    private FragmentManager fragmentManager;

    /**
     * Shared by the leave-confirmation and message-sent dialogs; the button it is attached to pops
     * this screen off the back stack.
     */
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            goBack();
        }
    };

    public ContactUsFormViewModel(Activity activity, FragmentManager fragmentManager, @Nullable State instanceState) {
        super(instanceState);
        this.activity = activity;
        this.fragmentManager = fragmentManager;

        // Restores through the setters so that bound views are notified of the saved text. The
        // keys must match those written in ContactUsState, including emailAdress.
        if (instanceState instanceof ContactUsState) {
            ContactUsState savedState = (ContactUsState) instanceState;
            Bundle bundle = savedState.bundle;
            setFirstName(bundle.getString("firstName"));
            setLastName(bundle.getString("lastName"));
            setEmailAddress(bundle.getString("emailAdress"));
            setSubject(bundle.getString("subject"));
            setProvider(bundle.getString("provider"));
            setMessageBody(bundle.getString("messageBody"));
        }
    }

    @Bindable
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        // Notifying the BR id lets bound views refresh; the other setters follow the same pattern.
        notifyPropertyChanged(BR.firstName);
    }

    @Bindable
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged(BR.lastName);
    }

    @Bindable
    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
        notifyPropertyChanged(BR.emailAddress);
    }

    @Bindable
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
        notifyPropertyChanged(BR.subject);
    }

    @Bindable
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
        notifyPropertyChanged(BR.provider);
    }

    @Bindable
    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
        notifyPropertyChanged(BR.messageBody);
    }

    public void onSendClicked(View sender) {
        // Every field must be non-empty and the address must match Patterns.EMAIL_ADDRESS. The
        // email check runs only when all fields are filled, so a filled form with a bad address
        // shows both its own toast and the generic error.
        if (!isNotEmpty(firstName) || !isNotEmpty(lastName) || !isNotEmpty(emailAddress) || !isNotEmpty(provider) || !isNotEmpty(subject) || !isNotEmpty(messageBody) || !isValidEmail(emailAddress)) {
            Toast.makeText(activity, "ERROR SENDING MESSAGE", Toast.LENGTH_SHORT).show();
            return;
        }
        sendMessage();
    }

    public void onCancelClicked(View sender) {
        // The dialog is shown only if some field has text; with an empty form the screen closes at
        // once. The negative button has no listener, so it only dismisses the dialog.
        if (isNotEmpty(firstName) || isNotEmpty(lastName) || isNotEmpty(emailAddress) || isNotEmpty(provider) || isNotEmpty(subject) || isNotEmpty(messageBody)) {
            AlertDialog alert = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                    .setMessage(activity.getString(R.string.alert_leave_body))
                    .setPositiveButton(activity.getString(R.string.alert_leave_confirm_button), dialogListener)
                    .setNegativeButton(activity.getString(R.string.alert_leave_cancel_button), null)
                    .create();
            // Showing a dialog on a finishing or destroyed activity fails, so the alert is skipped
            // in that case.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                alert.show();
        } else {
            goBack();
        }
    }

    public void goBack() {
        // Leaves the form by popping the top entry of the back stack.
        fragmentManager.popBackStack();
    }

    private boolean isNotEmpty(String val) {
        // Null and zero-length strings count as empty; whitespace-only text counts as filled.
        return val != null && val.length() > 0;
    }

    private boolean isValidEmail(String email) {
        boolean valid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!valid) {
            Toast.makeText(activity, "Invalid email address", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    private void sendMessage() {
        // Example: body Hello and provider X give Hello, a blank line, Provider: X, then the
        // device details from DeviceInfoFormatter.
        String fullBody = messageBody + "\n\nProvider: " + provider + "\n";
        fullBody = fullBody + DeviceInfoFormatter.format(activity);
        // Sends to the support address from resources and copies the user's own address. start
        // hands the message to an email app, and the sent dialog below appears without waiting for
        // the user to actually send it.
        EmailIntentBuilder.from(activity)
                .to(activity.getString(R.string.contact_us_email))
                .cc(emailAddress)
                .subject(subject)
                .body(fullBody)
                .start();
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.message_sent_body))
                .setTitle(activity.getString(R.string.message_sent_title))
                .setNeutralButton(activity.getString(R.string.default_neutral_button), dialogListener)
                .create();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            alert.show();
    }

    @Override
    public State getInstanceState() {
        return new ContactUsState(this);
    }

    static class ContactUsState extends State {
        public static Parcelable.Creator<ContactUsState> CREATOR = new Parcelable.Creator<ContactUsState>() {
            @Override
            public ContactUsState[] newArray(int size) {
                return new ContactUsState[size];
            }

            @Override
            public ContactUsState createFromParcel(Parcel parcel) {
                return new ContactUsState(parcel);
            }
        };

        private final Bundle bundle;

        /**
         * All six fields go into one Bundle. writeToParcel writes it after the base state, and the
         * Parcel constructor reads it back in that order.
         */
        protected ContactUsState(ContactUsFormViewModel viewModel) {
            super(viewModel);
            bundle = new Bundle();
            bundle.putString("firstName", viewModel.firstName);
            bundle.putString("lastName", viewModel.lastName);
            bundle.putString("emailAdress", viewModel.emailAddress);
            bundle.putString("subject", viewModel.subject);
            bundle.putString("provider", viewModel.provider);
            bundle.putString("messageBody", viewModel.messageBody);
        }

        public ContactUsState(Parcel parcel) {
            super(parcel);
            bundle = parcel.readBundle();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(bundle);
        }
    }
}
