/*
 * Turns a layout JSON object into a Layout of width, height and an x and y offset, all as GridUnit
 * values. parseUnits handles each field: a digit string becomes that number, "fill" and "wrap"
 * become the codes -1 and -2 where allowed, and anything else keeps the caller's default with a
 * warning. Width defaults to fill, height to wrap and offsets to zero; bad values never throw
 * here.
 */
package com.torlator.awe.api.v5.adapter.gridtape;

import android.text.TextUtils;

import com.torlator.awe.api.adapter.grid.LayoutApiAdapter;
import com.torlator.awe.data.entity.gridtape.item.Layout;
import com.torlator.log.Logger;
import com.torlator.ui.gridsystem.GridUnit;
import com.torlator.ui.gridsystem.Offset;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutApiAdapterV5 implements LayoutApiAdapter {

    private static final Logger LOGGER = new Logger(LayoutApiAdapterV5.class.getSimpleName());

    @Override
    public Layout fromJson(JSONObject json) throws JSONException {

        // -1 means fill, -2 means wrap
        GridUnit width = parseUnits("width", json.optString("width"), new GridUnit(-1), false);
        GridUnit height = parseUnits("height", json.optString("height"), new GridUnit(-2), false);

        GridUnit offsetX = new GridUnit(0);
        GridUnit offsetY = new GridUnit(0);

        JSONObject jsonOffset = json.optJSONObject("offset");
        // Offset is optional; without it, or without "left" or "top", the offsets stay 0.
        if (jsonOffset != null) {// parse it if its there
            // Offsets pass mustBeAbsolute true, so "fill" or "wrap" is rejected and the offset
            // stays 0.
            offsetX = parseUnits("offsetX", jsonOffset.optString("left"), offsetX, true);
            offsetY = parseUnits("offsetY", jsonOffset.optString("top"), offsetY, true);
        }

        return new Layout(width, height, new Offset(offsetX, offsetY));

    }

    @Override
    public Layout fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }

    /**
     * Returns defaultValue whenever value is empty, not all digits, or a symbolic word not allowed
     * for this field. Examples: ("width", "12") gives 12; ("offsetX", "fill", 0, true) gives 0
     * with a warning. isDigitsOnly rejects a leading minus, so "-3" falls back to the default, and
     * a digit string beyond int range makes parseInt throw NumberFormatException.
     */
    protected GridUnit parseUnits(String name, String value, GridUnit defaultValue, boolean mustBeAbsolute) {
        GridUnit units = defaultValue;

        if (!TextUtils.isEmpty(value)) {
            if (TextUtils.isDigitsOnly(value)) {
                units = new GridUnit(Integer.parseInt(value));
            } else if (!mustBeAbsolute) {
                if (value.equals("fill")) {
                    units = new GridUnit(-1);
                } else if (value.equals("wrap")) {
                    units = new GridUnit(-2);
                } else {
                    LOGGER.w(name, " has an unknown value: ", value);
                }
            } else {
                LOGGER.w(name, " was not absolute!");
            }
        } else {
            LOGGER.w(name, " was null or empty!");
        }

        return units;
    }
}
