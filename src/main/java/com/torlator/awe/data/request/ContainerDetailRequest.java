/*
 * Carries one container id for a detail request, given to the constructor or the setter; it stays
 * null until either sets it.
 */
package com.torlator.awe.data.request;

public class ContainerDetailRequest {

    private String containerId;

    public ContainerDetailRequest() {
    }

    public ContainerDetailRequest(String containerId) {
        this.containerId = containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }

}
