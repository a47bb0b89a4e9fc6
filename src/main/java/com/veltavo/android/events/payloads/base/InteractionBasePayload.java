/*
 * Describes an element of a screen the viewer acted on: the screen, where the element sits on it,
 * the content and collection it shows and the target it opens. The constructor sets the four
 * placement values. Every other field starts unset (null, 0 or false) and is filled in through
 * setters, which store their argument without checks. getType reports EventType.INTERACTION unless
 * a subclass overrides it.
 */
package com.veltavo.android.events.payloads.base;

import com.google.gson.annotations.SerializedName;
import com.veltavo.android.events.payloads.ActionType;
import com.veltavo.android.events.payloads.enums.AccessType;
import com.veltavo.android.events.payloads.enums.EventType;

/**
 * Base of the interaction payloads: an element of a screen the viewer saw or clicked, where it
 * sits and where it leads.
 */
public abstract class InteractionBasePayload extends DiscoveryPayload {

    /** The kind of rail the element sits in. */
    public enum RailType {
        /**
         * Gson writes and reads these camelCase names, not the constant names, so renaming a
         * constant leaves the payload value unchanged while editing an annotation changes it.
         */
        @SerializedName("autoCarousel") AUTO_CAROUSEL,
        @SerializedName("staticHero") STATIC_HERO,
        @SerializedName("horizontalScroll") HORIZONTAL_SCROLL
    }

    private ActionType action;
    private String screenName;
    private String screenURI;
    private String location;
    /**
     * A primitive, so the payload always carries a position; the constructor and setter store any
     * int, negative values included.
     */
    private int locationPosition;
    private String contentId;
    private String contentType;
    private String collectionId;
    private String universalId;
    private String network;
    private AccessType access;
    private String targetText;
    private String targetURI;
    private RailType railType;
    /**
     * Primitive, so it reads false until setPersonalized is called and, unlike the nullable
     * fields, is never left out as null.
     */
    private boolean personalized;
    private String siteBuilderId;

    /**
     * Only subclasses can build one; null screen names or locations are stored as given.
     */
    protected InteractionBasePayload(String screenName, String screenURI, String location, int locationPosition) {
        this.screenName = screenName;
        this.screenURI = screenURI;
        this.location = location;
        this.locationPosition = locationPosition;
    }

    @Override
    public EventType getType() {
        return EventType.INTERACTION;
    }

    public ActionType getAction() { return action; }
    public void setAction(ActionType action) { this.action = action; }
    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public String getScreenURI() { return screenURI; }
    public void setScreenURI(String screenURI) { this.screenURI = screenURI; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public int getLocationPosition() { return locationPosition; }
    public void setLocationPosition(int locationPosition) { this.locationPosition = locationPosition; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getCollectionId() { return collectionId; }
    public void setCollectionId(String collectionId) { this.collectionId = collectionId; }
    public String getUniversalId() { return universalId; }
    public void setUniversalId(String universalId) { this.universalId = universalId; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public AccessType getAccess() { return access; }
    public void setAccess(AccessType access) { this.access = access; }
    public String getTargetText() { return targetText; }
    public void setTargetText(String targetText) { this.targetText = targetText; }
    public String getTargetURI() { return targetURI; }
    public void setTargetURI(String targetURI) { this.targetURI = targetURI; }
    public RailType getRailType() { return railType; }
    public void setRailType(RailType railType) { this.railType = railType; }
    /**
     * Named getPersonalized rather than isPersonalized; Gson reads fields, so the getter's name
     * does not change the serialized key.
     */
    public boolean getPersonalized() { return personalized; }
    public void setPersonalized(boolean personalized) { this.personalized = personalized; }
    public String getSiteBuilderId() { return siteBuilderId; }
    public void setSiteBuilderId(String siteBuilderId) { this.siteBuilderId = siteBuilderId; }
}
