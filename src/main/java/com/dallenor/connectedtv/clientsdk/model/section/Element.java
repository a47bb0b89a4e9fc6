package com.dallenor.connectedtv.clientsdk.model.section;

/**
 * One element of a section: the item it shows and, in epoch seconds, when it starts and stops being shown (null for
 * no limit). ElementDeserializer builds it.
 */
public class Element {

    private String objectType = null;

    private ElementItem object = null;

    private Long startDate = null;

    private Long endDate = null;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public ElementItem getObject() {
        return object;
    }

    public void setObject(ElementItem object) {
        this.object = object;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "Element{" +
                "objectType='" + objectType + '\'' +
                ", object=" + object +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                '}';
    }
}
