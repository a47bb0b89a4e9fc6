/*
 * Launch activity for this brand; all of its behaviour is inherited from AweLaunchActivity.
 */
package com.welrevel.watcher.start;

import com.torlator.awe.start.AweLaunchActivity;

public class HGLaunchActivity extends AweLaunchActivity {
}
