/*
 * Abstract start activity that adds nothing to the AweStartActivity it extends.
 */
package com.torlator.aweref.ui.start;

import com.torlator.awe.start.AweStartActivity;

public abstract class AweRefStartActivity extends AweStartActivity {

}
