/* Stand-in for the host platform: mapping data of a backwards protocol; the stand-in does not use the forward protocol it names. */
package com.viaversion.viabackwards.api.data;

import com.viaversion.viaversion.api.data.MappingDataBase;
import com.viaversion.viaversion.api.protocol.Protocol;

public class BackwardsMappingData extends MappingDataBase {

    public BackwardsMappingData(final String unmappedVersion, final String mappedVersion, final Class<? extends Protocol> forwardProtocolClass) {
        super(unmappedVersion, mappedVersion);
    }
}
