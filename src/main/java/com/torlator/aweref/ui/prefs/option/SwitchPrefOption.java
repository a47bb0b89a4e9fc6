/*
 * Binds a Boolean preference to a labelled switch. getView inflates the row once, sets the label,
 * attaches the listener and then sets the checked state from the stored value. The listener saves
 * each toggle straight back under the same option. restoreDefault writes the option's default to
 * Preferences but does not move the switch.
 */
package com.torlator.aweref.ui.prefs.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.prefs.Option;
import com.torlator.awe.prefs.Preferences;
import com.torlator.aweref.R;

public class SwitchPrefOption implements PrefOption<Option<Boolean>> {
    private LayoutInflater mLayoutInflater;
    private Preferences mPreferences;
    private Option<Boolean> mOption;
    private int mLabelResource;
    private View mView;
    private TextView mLabelView;
    private Switch mSwitch;

    public SwitchPrefOption(final Context context, final int labelResource, final Preferences preferences,
                            final Option<Boolean> option) {
        mLayoutInflater = LayoutInflater.from(context);
        mLabelResource = labelResource;
        mPreferences = preferences;
        mOption = option;
    }

    @Override
    public View getView(final ViewGroup parent) {
        if(mView == null) {
            mView = mLayoutInflater.inflate(R.layout.awe_item_dev_option_toggle, parent, false);
            mLabelView = (TextView)mView.findViewById(R.id.text);
            mSwitch = (Switch)mView.findViewById(R.id.toggle);
        }
        mLabelView.setText(mLabelResource);
        Maybe<Boolean, Void> option = mPreferences.retrieveOption(mOption);
        // The listener is attached before setChecked, so if the stored value changes the switch's
        // state, that value is saved back as well.
        mSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // A missing value counts as off, so an absent option shows an unchecked switch.
        if (option.isPresent() && option.getObject()){
            mSwitch.setChecked(true);
        } else {
            mSwitch.setChecked(false);
        }
        return mView;
    }

    @Override
    public void restoreDefault() {
        mPreferences.saveOption(mOption, mOption.getDefaultValue().getObject());
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    mPreferences.saveOption(mOption, isChecked);
                }
            };
}
