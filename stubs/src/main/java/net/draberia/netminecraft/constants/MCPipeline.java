/* Stand-in for the proxy's network library: pipeline handler names and channel attribute keys. */
package net.draberia.netminecraft.constants;

import io.netty.util.AttributeKey;

import net.draberia.netminecraft.netty.crypto.AESEncryption;

public final class MCPipeline {

    public static final String SIZER_HANDLER_NAME = "splitter";
    public static final String PREPENDER_HANDLER_NAME = "prepender";
    public static final String DECRYPT_HANDLER_NAME = "decrypt";
    public static final String ENCRYPT_HANDLER_NAME = "encrypt";

    public static final AttributeKey<AESEncryption> ENCRYPTION_ATTRIBUTE_KEY = AttributeKey.valueOf("encryption");
    public static final AttributeKey<AESEncryption> INBOUND_ENCRYPTION_ATTRIBUTE_KEY = AttributeKey.valueOf("inbound_encryption");
    public static final AttributeKey<Integer> COMPRESSION_THRESHOLD_ATTRIBUTE_KEY = AttributeKey.valueOf("compression_threshold");
    public static final AttributeKey<Integer> INBOUND_COMPRESSION_THRESHOLD_ATTRIBUTE_KEY = AttributeKey.valueOf("inbound_compression_threshold");
}
