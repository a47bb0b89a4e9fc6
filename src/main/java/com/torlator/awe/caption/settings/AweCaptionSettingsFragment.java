/*
 * Builds the caption settings screen and writes each user choice straight into the
 * CaptionSettingsManager taken from the IoC container in onCreate. onCreateView binds two radio
 * groups, two color spinners and three ComboSeekBars to listeners, then updateViews pushes the
 * manager's current values back into those widgets. Every style listener follows the same
 * read-modify-write cycle: it fetches the CaptionStyle, changes one property, and hands it back
 * through setUserStyle so the manager saves it and notifies its listeners. Labels and values live
 * in parallel static arrays, so a widget position becomes a value by indexing the matching array.
 */
package com.torlator.awe.caption.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.torlator.awe.R;
import com.torlator.awe.caption.CaptionStyle;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.infteh.comboseekbar.ComboSeekBar;

import java.util.Arrays;

public class AweCaptionSettingsFragment extends AweFragment {

    /**
     * Font family names passed to setFont and compared case-insensitively in updateViews; they
     * must match what the manager stores, whose default in DefaultCaptionSettingsManager is
     * "sans-serif".
     */
    private static final String SERIF = "serif";
    private static final String SANS_SERIF = "sans-serif";
    private static final String MONOSPACE = "monospace";

    /**
     * Shared by both color spinners; ColorAdapter reports each entry as its item id, so this order
     * is the spinner order, and with duplicate entries updateViews would select the last match.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN,
            Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE,
    };

    /**
     * Parallel to FONT_SCALE_LABELS: the seek bar shows the labels and mFontScaleListener indexes
     * this array by the clicked position, so both arrays need the same length and order; e.g.
     * position 3 gives 1.25f.
     */
    private static final float[] FONT_SCALE_VALUES = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private static final String[] FONT_SCALE_LABELS = {"50%", "75%", "100%", "125%", "150%", "200%"};

    /**
     * Parallel to OPACITY_SCALE_LABELS and used by both opacity seek bars; position 0 maps to
     * .25f, 1 to .75f and 2 to 1.0f.
     */
    private static final float[] OPACITY_SCALE_VALUES = {.25f, .75f, 1.0f};
    private static final String[] OPACITY_SCALE_LABELS = {"25%", "75%", "100%"};

    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so the listeners and
     * updateViews can dereference it.
     */
    private CaptionSettingsManager mCaptionManager;

    private ComboSeekBar mSeekFontScale;
    private ComboSeekBar mSeekTextOpacity;
    private ComboSeekBar mSeekBgOpacity;
    private RadioGroup mRadioGroupFont;
    private RadioGroup mRadioGroupEdge;
    private Spinner mSpinnerTextColor;
    private Spinner mSpinnerBgColor;

    public static AweCaptionSettingsFragment newInstance() {
        return new AweCaptionSettingsFragment();
    }

    /**
     * An id not among the three, such as -1 when the group is cleared, sets nothing and leaves the
     * stored font as it was.
     */
    private RadioGroup.OnCheckedChangeListener mFontChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.cc_font_serif) {
                mCaptionManager.setFont(SERIF);
            }
            if (checkedId == R.id.cc_font_sans_serif) {
                mCaptionManager.setFont(SANS_SERIF);
            }
            if (checkedId == R.id.cc_font_mono) {
                mCaptionManager.setFont(MONOSPACE);
            }
        }
    };

    /**
     * Edge types are stored as ints, 0 none, 1 outline and 2 shadow, the same mapping updateViews
     * reads back. setUserStyle runs even for an unknown id, re-saving the style unchanged and
     * still notifying listeners.
     */
    private RadioGroup.OnCheckedChangeListener mEdgeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            CaptionStyle cs = mCaptionManager.getUserStyle();
            if (checkedId == R.id.cc_edge_none) {
                cs.setEdgeType(0);
            }
            if (checkedId == R.id.cc_edge_outline) {
                cs.setEdgeType(1);
            }
            if (checkedId == R.id.cc_edge_shadow) {
                cs.setEdgeType(2);
            }
            mCaptionManager.setUserStyle(cs);
        }
    };

    /**
     * The item id is the color itself (see ColorAdapter.getItemId), so the cast back to int
     * restores it; e.g. Color.WHITE is -1 as an int, widens to -1L, and (int) -1L gives -1 again.
     */
    private AdapterView.OnItemSelectedListener mTextColorListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CaptionStyle cs = mCaptionManager.getUserStyle();
            cs.setForegroundColor((int)id);
            mCaptionManager.setUserStyle(cs);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //ignore
        }
    };

    /**
     * Same cycle as the text color listener but for the background; its spinner has its own
     * ColorAdapter over the same COLORS array.
     */
    private AdapterView.OnItemSelectedListener mBgColorListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            CaptionStyle cs = mCaptionManager.getUserStyle();
            cs.setBackgroundColor((int)id);
            mCaptionManager.setUserStyle(cs);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //ignore
        }
    };

    /**
     * position is the clicked ComboSeekBar slot and indexes OPACITY_SCALE_VALUES directly, so the
     * bar must have exactly OPACITY_SCALE_LABELS.length slots.
     */
    private AdapterView.OnItemClickListener mTextOpacityListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CaptionStyle cs = mCaptionManager.getUserStyle();
            cs.setForegroundOpacity(OPACITY_SCALE_VALUES[position]);
            mCaptionManager.setUserStyle(cs);
        }
    };
    private AdapterView.OnItemClickListener mBgOpacityListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CaptionStyle cs = mCaptionManager.getUserStyle();
            cs.setBackgroundOpacity(OPACITY_SCALE_VALUES[position]);
            mCaptionManager.setUserStyle(cs);
        }
    };

    /**
     * Font scale is a manager setting rather than part of CaptionStyle, so it goes through
     * setFontScale instead of the style cycle.
     */
    private AdapterView.OnItemClickListener mFontScaleListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mCaptionManager.setFontScale(FONT_SCALE_VALUES[position]);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is fetched from the IoC container rather than built here, and the fragment
        // keeps that reference for its whole lifetime.
        IocContainer ioc = IocContainerManager.getInstance().getIocContainer();
        mCaptionManager = ioc.get(CaptionSettingsManager.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.frag_caption_settings, container, false /* attachToRoot */);

        mRadioGroupFont = (RadioGroup) root.findViewById(R.id.cc_radio_font);
        mRadioGroupFont.setOnCheckedChangeListener(mFontChangeListener);

        mRadioGroupEdge = (RadioGroup) root.findViewById(R.id.cc_radio_edge);
        mRadioGroupEdge.setOnCheckedChangeListener(mEdgeChangeListener);

        mSpinnerTextColor = (Spinner) root.findViewById(R.id.cc_spinner_text_color);
        mSpinnerTextColor.setAdapter(new ColorAdapter(getActivity(), COLORS));
        mSpinnerTextColor.setOnItemSelectedListener(mTextColorListener);

        mSpinnerBgColor = (Spinner) root.findViewById(R.id.cc_spinner_bg_color);
        mSpinnerBgColor.setAdapter(new ColorAdapter(getActivity(), COLORS));
        mSpinnerBgColor.setOnItemSelectedListener(mBgColorListener);

        mSeekFontScale = (ComboSeekBar) root.findViewById(R.id.cc_seek_font_scale);
        mSeekFontScale.setAdapter(Arrays.asList(FONT_SCALE_LABELS));
        mSeekFontScale.setOnItemClickListener(mFontScaleListener);

        mSeekTextOpacity = (ComboSeekBar) root.findViewById(R.id.cc_seek_text_opacity);
        mSeekTextOpacity.setAdapter(Arrays.asList(OPACITY_SCALE_LABELS));
        mSeekTextOpacity.setOnItemClickListener(mTextOpacityListener);

        mSeekBgOpacity = (ComboSeekBar) root.findViewById(R.id.cc_seek_bg_opacity);
        mSeekBgOpacity.setAdapter(Arrays.asList(OPACITY_SCALE_LABELS));
        mSeekBgOpacity.setOnItemClickListener(mBgOpacityListener);

        // This runs after all listeners are attached, so the RadioGroup.check calls in updateViews
        // also fire the font and edge listeners, which write the stored values back to the manager
        // and notify its listeners once more.
        updateViews();

        return root;
    }

    /**
     * Moves the manager's state into the widgets. Each matcher only acts on a hit: an unknown
     * font, an edge type outside 0 to 2, a color not in COLORS, or a scale or opacity not exactly
     * in the value arrays leaves that widget as the layout set it.
     */
    private void updateViews() {
        //update font bucket
        String font = mCaptionManager.getFont();
        if (SERIF.equalsIgnoreCase(font)) {
            mRadioGroupFont.check(R.id.cc_font_serif);
        }
        if (SANS_SERIF.equalsIgnoreCase(font)) {
            mRadioGroupFont.check(R.id.cc_font_sans_serif);
        }
        if (MONOSPACE.equalsIgnoreCase(font)) {
            mRadioGroupFont.check(R.id.cc_font_mono);
        }

        //update style based radios & stuff
        CaptionStyle cs = mCaptionManager.getUserStyle();
        switch(cs.getEdgeType()) {
            case 0:
                mRadioGroupEdge.check(R.id.cc_edge_none);
                break;
            case 1:
                mRadioGroupEdge.check(R.id.cc_edge_outline);
                break;
            case 2:
                mRadioGroupEdge.check(R.id.cc_edge_shadow);
                break;
        }

        //update selector indicators
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == cs.getForegroundColor()) {
                mSpinnerTextColor.setSelection(i);
            }
            if (COLORS[i] == cs.getBackgroundColor()) {
                mSpinnerBgColor.setSelection(i);
            }
        }

        for (int i = 0; i < FONT_SCALE_VALUES.length; i++) {
            // Exact float equality works when the stored scale came from this same array; e.g. the
            // default 1.0f matches index 2, while a value such as 1.75f matches nothing.
            if (FONT_SCALE_VALUES[i] == mCaptionManager.getFontScale()) {
                mSeekFontScale.setSelection(i);
            }
        }

        for (int i = 0; i < OPACITY_SCALE_VALUES.length; i++) {
            if (OPACITY_SCALE_VALUES[i] == cs.getForegroundOpacity()) {
                mSeekTextOpacity.setSelection(i);
            }
            if (OPACITY_SCALE_VALUES[i] == cs.getBackgroundOpacity()) {
                mSeekBgOpacity.setSelection(i);
            }
        }
    }

    /**
     * Supplies color swatches to a spinner; the colors double as item ids, which is how the
     * selection listeners learn the chosen color.
     */
    private class ColorAdapter extends BaseAdapter {

        private Context mContext;
        private int[] mColors;

        public ColorAdapter(Context context, int[] colors) {
            mContext = context;
            mColors = colors;
        }

        @Override
        public int getCount() {
            return mColors.length;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions yield 0 instead of throwing.
            if (position < 0 || position >= mColors.length) {
                return Integer.valueOf(0);
            } else {
                return Integer.valueOf(mColors[position]);
            }
        }

        @Override
        public long getItemId(int position) {
            if (position < 0 || position >= mColors.length) {
                return (long)0;
            } else {
                return mColors[position];
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new swatch view is built on every call and convertView is not reused. Its height
            // is 40dp converted to pixels, e.g. 80 px at density 2.0. position indexes mColors
            // with no range check, so it must be below getCount().
            View v = new View(mContext);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (40 * mContext.getResources().getDisplayMetrics().density));
            v.setLayoutParams(params);
            v.setBackgroundColor(mColors[position]);
            return v;
        }
    }
}
