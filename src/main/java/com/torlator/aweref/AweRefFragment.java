/*
 * Empty fragment subclass that inherits AweFragment's behaviour unchanged.
 */
package com.torlator.aweref;

import com.torlator.awe.fragment.AweFragment;

public class AweRefFragment extends AweFragment {
}
