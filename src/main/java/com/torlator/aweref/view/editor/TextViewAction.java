/*
 * Declares a type with no members, so it requires nothing of implementers.
 */
package com.torlator.aweref.view.editor;

public interface TextViewAction {
}
