package com.cynetec.grpc.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedFile;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.StructProto;

public final class Server extends GeneratedFile {
  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerConfig_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_soulfire_v1_ServerConfig_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerInfoRequest_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_soulfire_v1_ServerInfoRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerInfoResponse_descriptor;

  static final GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_ServerInfoResponse_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerUpdateConfigRequest_descriptor;

  static final GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_ServerUpdateConfigRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerUpdateConfigResponse_descriptor;

  static final GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_ServerUpdateConfigResponse_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerUpdateConfigEntryRequest_descriptor;

  static final GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_ServerUpdateConfigEntryRequest_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerUpdateConfigEntryResponse_descriptor;

  static final GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_ServerUpdateConfigEntryResponse_fieldAccessorTable;

  private static final Descriptors.FileDescriptor descriptor;

  private Server() {
  }

  static {
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 34, 1, "", "Server");
    String[] descriptorData = {
      "\n\u0015soulfire/server.proto\u0012\u000bsoulfire.v1\u001a\u0015soulfire/common.proto\u001a\u001cgoogle/protobuf/struct.proto\"@\n\fServerConfig\u00120\n\bsettings\u0018\u0001 \u0003(\u000b2\u001e.soulfire.v1.SettingsNamespace\"\u0013\n\u0011ServerInfoRequest\"\u00de\u0001\n\u0012ServerInfoResponse\u0012)\n\u0006config\u0018\u0001 \u0001(\u000b2\u0019.soulfire.v1.ServerConfig\u0012=\n\u0014settings_definitions\u0018\u0004 \u0003(\u000b2\u001f.soulfire.v1.SettingsDefinition\u00122\n\u000fserver_settings\u0018\u0002 \u0003(\u000b2\u0019.soulfire.v1.SettingsPage\u0012*\n\u0007plugins\u0018\u0003 \u0003(\u000b2\u0019.soulfire.v1.ServerPlugin\"F\n\u0019ServerUpdateConfigRequest\u0012)\n\u0006config\u0018\u0001 \u0001(\u000b2\u0019.soulfire.v1.ServerConfig\"\u001c\n\u001aServerUpdateConfigResponse\"g\n\u001eServerUpdateConfigEntryRequest\u0012\u0011\n\tnamespace\u0018\u0001 \u0001(\t\u0012\u000b\n\u0003key\u0018\u0002 \u0001(\t\u0012%\n\u0005value\u0018\u0003 \u0001(\u000b2\u0016.google.protobuf.Value\"!\n\u001fServerUpdateConfigEntryResponse2\u00c4\u0002\n\rServerService\u0012R\n\rGetServerInfo\u0012\u001e.soulfire.v1.ServerInfoRequest\u001a\u001f.soulfire.v1.ServerInfoResponse\"\u0000\u0012g\n\u0012UpdateServerConfig\u0012&.soulfire.v1.ServerUpdateConfigRequest\u001a'.soulfire.v1.ServerUpdateConfigResponse\"\u0000\u0012v\n\u0017UpdateServerConfigEntry\u0012+.soulfire.v1.ServerUpdateConfigEntryRequest\u001a,.soulfire.v1.ServerUpdateConfigEntryResponse\"\u0000B!\n\u001dcom.soulfiremc.grpc.generatedP\u0001b\u0006proto3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
          com.cynetec.grpc.generated.Common.getDescriptor(),
          com.google.protobuf.StructProto.getDescriptor(),
        });
    internal_static_soulfire_v1_ServerConfig_descriptor = getDescriptor().getMessageType(0);
    internal_static_soulfire_v1_ServerConfig_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerConfig_descriptor,
        new String[] { "Settings", });
    internal_static_soulfire_v1_ServerInfoRequest_descriptor = getDescriptor().getMessageType(1);
    internal_static_soulfire_v1_ServerInfoRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerInfoRequest_descriptor,
        new String[] {  });
    internal_static_soulfire_v1_ServerInfoResponse_descriptor = getDescriptor().getMessageType(2);
    internal_static_soulfire_v1_ServerInfoResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerInfoResponse_descriptor,
        new String[] { "Config", "SettingsDefinitions", "ServerSettings", "Plugins", });
    internal_static_soulfire_v1_ServerUpdateConfigRequest_descriptor = getDescriptor().getMessageType(3);
    internal_static_soulfire_v1_ServerUpdateConfigRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerUpdateConfigRequest_descriptor,
        new String[] { "Config", });
    internal_static_soulfire_v1_ServerUpdateConfigResponse_descriptor = getDescriptor().getMessageType(4);
    internal_static_soulfire_v1_ServerUpdateConfigResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerUpdateConfigResponse_descriptor,
        new String[] {  });
    internal_static_soulfire_v1_ServerUpdateConfigEntryRequest_descriptor = getDescriptor().getMessageType(5);
    internal_static_soulfire_v1_ServerUpdateConfigEntryRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerUpdateConfigEntryRequest_descriptor,
        new String[] { "Namespace", "Key", "Value", });
    internal_static_soulfire_v1_ServerUpdateConfigEntryResponse_descriptor = getDescriptor().getMessageType(6);
    internal_static_soulfire_v1_ServerUpdateConfigEntryResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerUpdateConfigEntryResponse_descriptor,
        new String[] {  });
    descriptor.resolveAllFeaturesImmutable();
    com.cynetec.grpc.generated.Common.getDescriptor();
    com.google.protobuf.StructProto.getDescriptor();
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
