/* Stand-in for the host platform: mapping data of a backwards protocol, naming its forward protocol. */
package com.viaversion.viabackwards.api.data;

import com.viaversion.viaversion.api.data.MappingDataBase;
import com.viaversion.viaversion.api.protocol.Protocol;

public class BackwardsMappingData extends MappingDataBase {

    private final Class<? extends Protocol> forwardProtocolClass;

    public BackwardsMappingData(final String unmappedVersion, final String mappedVersion, final Class<? extends Protocol> forwardProtocolClass) {
        super(unmappedVersion, mappedVersion);
        this.forwardProtocolClass = forwardProtocolClass;
    }

    public Class<? extends Protocol> forwardProtocolClass() {
        return forwardProtocolClass;
    }
}
