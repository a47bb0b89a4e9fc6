/*
 * Shows a String preference as a labelled text field that writes each edit straight back to
 * Preferences. getView inflates the row once and caches it, then on every call reapplies the
 * label, re-attaches the one shared text watcher and loads the stored value into the field. The
 * watcher saves every change under the same option. restoreDefault saves the option's default
 * value to Preferences but does not change the text already in the field.
 */
package com.torlator.aweref.ui.prefs.option;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.prefs.Option;
import com.torlator.awe.prefs.Preferences;
import com.torlator.aweref.R;

public class EditTextPrefOption implements PrefOption<Option<String>> {
    private LayoutInflater mLayoutInflater;
    private Preferences mPreferences;
    private Option<String> mOption;
    private String mLabel;
    private View mView;
    private TextView mTitleView;
    private EditText mEditText;
    private int mInputType;

    public EditTextPrefOption(Context context,
                              final int labelResource,
                              final int inputType,
                              final Preferences preferences,
                              final Option<String> option) {
        mLayoutInflater = LayoutInflater.from(context);
        // A label resource of zero or less gives an empty label, which makes getView hide the
        // title view.
        mLabel = labelResource > 0 ? context.getString(labelResource) : "";
        mPreferences = preferences;
        mOption = option;
        mInputType = inputType;
    }

    @Override
    public View getView(final ViewGroup parent) {
        if(mView == null) {
            mView = mLayoutInflater.inflate(R.layout.awe_item_dev_option_edittext, parent, false);
            mTitleView = (TextView)mView.findViewById(R.id.text);
            mEditText = (EditText)mView.findViewById(R.id.edittext);
            mEditText.setInputType(mInputType);
        }
        if(TextUtils.isEmpty(mLabel)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(mLabel);
            mTitleView.setVisibility(View.VISIBLE);
        }

        Maybe<String, Void> option = mPreferences.retrieveOption(mOption);
        // Removing before adding keeps the single watcher from being registered twice when getView
        // runs again on the cached view. Because the watcher is attached before setText, loading
        // the stored value also fires afterTextChanged and saves that same value back.
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setText(option.getObject());
        return mView;
    }

    @Override
    public void restoreDefault() {
        mPreferences.saveOption(mOption, mOption.getDefaultValue().getObject());
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves on every edit, so typing "ab" saves "a" and then "ab".
            mPreferences.saveOption(mOption, s.toString());
        }
    };
}
