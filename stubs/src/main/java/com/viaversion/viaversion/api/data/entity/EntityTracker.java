/* Stand-in for the host platform: tracks the entity id of the connection's own player. */
package com.viaversion.viaversion.api.data.entity;

public class EntityTracker {

    private Integer clientEntityId;

    public boolean hasClientEntityId() {
        return clientEntityId != null;
    }

    public int clientEntityId() {
        return clientEntityId;
    }

    public void setClientEntityId(final int clientEntityId) {
        this.clientEntityId = clientEntityId;
    }
}
