package com.cynetec.grpc.generated;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedFile;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RuntimeVersion;

public final class Common extends GeneratedFile {
  static final Descriptors.Descriptor internal_static_soulfire_v1_SettingsNamespace_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_soulfire_v1_SettingsNamespace_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_SettingsDefinition_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_soulfire_v1_SettingsDefinition_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_SettingsPage_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_soulfire_v1_SettingsPage_fieldAccessorTable;

  static final Descriptors.Descriptor internal_static_soulfire_v1_ServerPlugin_descriptor;

  static final GeneratedMessage.FieldAccessorTable internal_static_soulfire_v1_ServerPlugin_fieldAccessorTable;

  private static final Descriptors.FileDescriptor descriptor;

  private Common() {
  }

  static {
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 34, 1, "", "Common");
    String[] descriptorData = {
      "\n\025soulfire/common.proto\022\013soulfire.v1\"\023\n\021SettingsNamespace\"\024\n\022SettingsDefinition\"\016\n\014SettingsPage\"\016\n\014ServerPluginB\036\n\032com.cynetec.grpc.generatedP\001b\006proto3"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
        });
    internal_static_soulfire_v1_SettingsNamespace_descriptor = getDescriptor().getMessageType(0);
    internal_static_soulfire_v1_SettingsNamespace_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_SettingsNamespace_descriptor,
        new String[] {  });
    internal_static_soulfire_v1_SettingsDefinition_descriptor = getDescriptor().getMessageType(1);
    internal_static_soulfire_v1_SettingsDefinition_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_SettingsDefinition_descriptor,
        new String[] {  });
    internal_static_soulfire_v1_SettingsPage_descriptor = getDescriptor().getMessageType(2);
    internal_static_soulfire_v1_SettingsPage_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_SettingsPage_descriptor,
        new String[] {  });
    internal_static_soulfire_v1_ServerPlugin_descriptor = getDescriptor().getMessageType(3);
    internal_static_soulfire_v1_ServerPlugin_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerPlugin_descriptor,
        new String[] {  });
    descriptor.resolveAllFeaturesImmutable();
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
