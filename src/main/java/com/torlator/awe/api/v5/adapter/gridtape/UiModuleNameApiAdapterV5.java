/*
 * Maps the "module" string of an object to a ModuleName constant through a chain of exact
 * comparisons; a missing key or a name outside the fixed set throws JSONException.
 */
package com.torlator.awe.api.v5.adapter.gridtape;

import com.torlator.awe.api.adapter.grid.UiModuleNameApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;

import org.json.JSONException;
import org.json.JSONObject;

public class UiModuleNameApiAdapterV5 implements UiModuleNameApiAdapter {

    @Override
    public ModuleName fromJson(JSONObject json) throws JSONException {
        String moduleName = json.getString("module");
        ModuleName name;

        // equals is case-sensitive, so "Carousel" reaches the final branch and throws. A new
        // module needs both a constant and a branch here.
        if (moduleName.equals("carousel")) {
            name = ModuleName.CAROUSEL;

        } else if (moduleName.equals("cell_a")) {
            name = ModuleName.CELL_A;

        } else if (moduleName.equals("cell_b")) {
            name = ModuleName.CELL_B;

        } else if (moduleName.equals("cell_c")) {
            name = ModuleName.CELL_C;

        } else if (moduleName.equals("cell_d")) {
            name = ModuleName.CELL_D;

        } else if (moduleName.equals("cell_f")) {
            name = ModuleName.CELL_F;

        } else if (moduleName.equals("cell_m")) {
            name = ModuleName.CELL_M;

        } else if (moduleName.equals("filmstrip")) {
            name = ModuleName.FILMSTRIP;

        } else if (moduleName.equals("row")) {
            name = ModuleName.ROW;

        } else if (moduleName.equals("section_break")) {
            name = ModuleName.SECTION_BREAK;

        } else if (moduleName.equals("wrap_row")) {
            name = ModuleName.WRAP_ROW;

        } else {
            // Unknown names fail loudly here, unlike layout values, which fall back to a default.
            throw new JSONException("Unknown module name: " + moduleName);

        }

        return name;
    }

    @Override
    public ModuleName fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }
}
