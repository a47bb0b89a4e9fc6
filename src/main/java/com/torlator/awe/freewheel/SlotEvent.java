package com.torlator.awe.freewheel;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.HashMap;

import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;

/**
 * EventAdapter to provide some additional methods for accessing the slot custom id and
 * message carried in the data of an {@link IEvent}.
 */
public class SlotEvent extends EventAdapter {

  private String mCustomId;

  private String mMessage;

  /**
   * Adapter for the given {@link IEvent} and {@link IConstants}.
   *
   * Preconditions:
   *   event not null
   *   event.getData() not null
   *   constants not null
   *
   * @param event {@link IEvent}.
   * @param constants {@link IConstants}.
   *
   * @return instance of {@link SlotEvent} populated with the message and custom id
   * from the given event's data.
   */
  public static SlotEvent adapt(IEvent event, IConstants constants) {
    // These checks run before any data is read, so a null event, data map or constants fails here
    // with NullPointerException.
    Preconditions.checkNotNull(event);
    Preconditions.checkNotNull(event.getData());
    Preconditions.checkNotNull(constants);

    HashMap<String, Object> data = event.getData();

    SlotEvent instance = new SlotEvent(event);
    // A missing key leaves the field null. A value that is not a String throws ClassCastException.
    instance.mMessage = (String)data.get(constants.INFO_KEY_MESSAGE());
    instance.mCustomId = (String)data.get(constants.INFO_KEY_CUSTOM_ID());

    return instance;
  }

  /**
   * Protected so callers go through adapt(), which fills the id and message. Both stay null when
   * constructed directly.
   */
  protected SlotEvent(IEvent event) {
    super(event);
  }

  /**
   * Returns the custom id of the slot this event belongs to.
   *
   * @return slot id.
   */
  public String getCustomId() {
    return mCustomId;
  }

  /**
   * Returns the message carried in the event data.
   *
   * @return message, or null if the event has none.
   */
  public String getMessage() {
    return mMessage;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("customId", mCustomId)
        .add("message", mMessage)
        .toString();
  }
}
