/*
 * Declares the known module names as shared constants, each created from a string equal to its
 * constant's name and passed to the parent type.
 */
package com.torlator.awe.data.entity.gridtape.module;

import com.torlator.awe.data.ExtendableEnum;

/**
 * Defines the names in use
 *
 */
public class ModuleName extends ExtendableEnum<String> {

	// Base Modules
	public static final ModuleName CELL_A = new ModuleName("CELL_A");
    /**
     * The cell names skip from CELL_F straight to CELL_M; each value string matches its constant
     * name letter for letter.
     */
    public static final ModuleName CELL_B = new ModuleName("CELL_B");
    public static final ModuleName CELL_C = new ModuleName("CELL_C");
    public static final ModuleName CELL_D = new ModuleName("CELL_D");
    public static final ModuleName CELL_E = new ModuleName("CELL_E");
    public static final ModuleName CELL_F = new ModuleName("CELL_F");
    public static final ModuleName CELL_M = new ModuleName("CELL_M");
	public static final ModuleName ROW = new ModuleName("ROW");
	public static final ModuleName WRAP_ROW = new ModuleName("WRAP_ROW");
	public static final ModuleName FILMSTRIP = new ModuleName("FILMSTRIP");
	public static final ModuleName CAROUSEL = new ModuleName("CAROUSEL");
	public static final ModuleName SECTION_BREAK = new ModuleName("SECTION_BREAK");
	public static final ModuleName PLACE_HOLDER = new ModuleName("PLACE_HOLDER");
	
	/**
	 * Protected, so further names can be added only from this package or by subclasses, the same
	 * pattern ActionType uses.
	 */
	protected ModuleName(String value) {
		super(value);
	}
}
