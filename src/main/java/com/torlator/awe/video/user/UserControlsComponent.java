/*
 * A marker type for user-control UI components; it adds no members.
 */
package com.torlator.awe.video.user;

import com.torlator.awe.video.component.UiComponent;

public interface UserControlsComponent extends UiComponent {

}
