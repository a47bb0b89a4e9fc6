package com.welrevel.watcher.start;

import com.torlator.aweref.StartActivity;

/**
 * The brand's start screen. Inherits all start behaviour from StartActivity unchanged.
 */
public class HGStartActivity extends StartActivity {
}
