package com.cynetec.grpc.generated;

import com.google.protobuf.GeneratedFile;

/**
 * Static holder for the file descriptor of the metrics schema, plus one descriptor and one field
 * accessor table for each message type. The private constructor prevents instances.
 */
public final class Metrics extends GeneratedFile {
  private Metrics() {}
  /**
   * Each of these fields is assigned exactly once, in the static block below. They are
   * package-private so message classes in this package can read them.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_MetricsSnapshot_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_MetricsSnapshot_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_MetricsDistributions_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_MetricsDistributions_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_MetricsDistributions_DimensionCountsEntry_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_MetricsDistributions_DimensionCountsEntry_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_MetricsDistributions_GameModeCountsEntry_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_MetricsDistributions_GameModeCountsEntry_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_BotPosition_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_BotPosition_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_GetInstanceMetricsRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_GetInstanceMetricsRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_GetInstanceMetricsResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_GetInstanceMetricsResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_ServerMetricsSnapshot_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_ServerMetricsSnapshot_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_GetServerMetricsRequest_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_GetServerMetricsRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_soulfire_v1_GetServerMetricsResponse_descriptor;
  static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_soulfire_v1_GetServerMetricsResponse_fieldAccessorTable;

  /**
   * Does nothing, because this file registers no extensions. The full-registry overload also ends
   * up here.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * The cast selects the lite overload, so both entry points share a single body.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Returns the descriptor built by the static block. It is non-null once the class has finished
   * initializing.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static final com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // This check runs before anything else in the initializer. If the protobuf runtime on the
    // classpath cannot serve code built for version 4.34.1 of the public domain, it throws, and
    // class initialization fails right away instead of failing later inside message code.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 34,
      /* patch= */ 1,
      /* suffix= */ "",
      "Metrics");
    // Each char of these literals holds one byte of the serialized file descriptor. The pieces are
    // simply concatenated, so where the lines split has no meaning. Changing any byte changes the
    // schema that every message in this file parses against.
    String[] descriptorData = {
      "\n\026soulfire/metrics.proto\022\013soulfire.v1\032\037go" +
      "ogle/protobuf/timestamp.proto\"\267\004\n\017Metric" +
      "sSnapshot\022-\n\ttimestamp\030\001 \001(\0132\032.google.p" +
      "rotobuf.Timestamp\022\023\n\013bots_online\030\002 \001(\r\022\022" +
      "\n\nbots_total\030\003 \001(\r\022\032\n\022packets_sent_total" +
      "\030\004 \001(\004\022\036\n\026packets_received_total\030\005 \001(\004\022\030" +
      "\n\020bytes_sent_total\030\006 \001(\004\022\034\n\024bytes_receiv" +
      "ed_total\030\007 \001(\004\022\037\n\027packets_sent_per_second" +
      "\030\010 \001(\001\022#\n\033packets_received_per_second\030\t " +
      "\001(\001\022\035\n\025bytes_sent_per_second\030\n \001(\001\022!\n\031by" +
      "tes_received_per_second\030\013 \001(\001\022\034\n\024avg_tic" +
      "k_duration_ms\030\014 \001(\001\022\034\n\024max_tick_duration" +
      "_ms\030\r \001(\001\022\022\n\navg_health\030\016 \001(\001\022\026\n\016avg_foo" +
      "d_level\030\017 \001(\001\022\033\n\023total_loaded_chunks\030\020 \001" +
      "(\r\022\036\n\026total_tracked_entities\030\021 \001(\r\022\023\n\013co" +
      "nnections\030\022 \001(\r\022\026\n\016disconnections\030\023 \001(\r" +
      "\"\213\003\n\024MetricsDistributions\022\030\n\020health_hist" +
      "ogram\030\001 \003(\r\022\026\n\016food_histogram\030\002 \003(\r\022P\n\020d" +
      "imension_counts\030\003 \003(\01326.soulfire.v1.Metr" +
      "icsDistributions.DimensionCountsEntry\022O\n" +
      "\020game_mode_counts\030\004 \003(\01325.soulfire.v1.Me" +
      "tricsDistributions.GameModeCountsEntry\022/" +
      "\n\rbot_positions\030\005 \003(\0132\030.soulfire.v1.BotP" +
      "osition\0326\n\024DimensionCountsEntry\022\013\n\003key\030\001" +
      " \001(\t\022\r\n\005value\030\002 \001(\r:\0028\001\0325\n\023GameModeCount" +
      "sEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\r:\0028\001\"6" +
      "\n\013BotPosition\022\t\n\001x\030\001 \001(\001\022\t\n\001z\030\002 \001(\001\022\021\n\tdi" +
      "mension\030\003 \001(\t\"j\n\031GetInstanceMetricsReque" +
      "st\022\023\n\013instance_id\030\001 \001(\t\022.\n\005since\030\002 \001(\0132\032." +
      "google.protobuf.TimestampH\000\210\001\001B\010\n\006_since" +
      "\"\207\001\n\032GetInstanceMetricsResponse\022/\n\tsnapsh" +
      "ots\030\001 \003(\0132\034.soulfire.v1.MetricsSnapshot\022" +
      "8\n\rdistributions\030\002 \001(\0132!.soulfire.v1.Met" +
      "ricsDistributions\"\324\003\n\025ServerMetricsSnaps" +
      "hot\022-\n\ttimestamp\030\001 \001(\0132\032.google.protobuf" +
      ".Timestamp\022\030\n\020process_cpu_load\030\002 \001(\001\022\027\n\017" +
      "system_cpu_load\030\003 \001(\001\022\027\n\017heap_used_bytes" +
      "\030\004 \001(\004\022\034\n\024heap_committed_bytes\030\005 \001(\004\022\026\n\016" +
      "heap_max_bytes\030\006 \001(\003\022\033\n\023non_heap_used_by" +
      "tes\030\007 \001(\004\022\024\n\014thread_count\030\010 \001(\r\022\033\n\023daemo" +
      "n_thread_count\030\t \001(\r\022\033\n\023gc_collection_co" +
      "unt\030\n \001(\004\022\035\n\025gc_collection_time_ms\030\013 \001(\004" +
      "\022\021\n\tuptime_ms\030\014 \001(\004\022\034\n\024available_process" +
      "ors\030\r \001(\r\022\031\n\021total_bots_online\030\016 \001(\r\022\030\n\020" +
      "total_bots_total\030\017 \001(\r\022\030\n\020active_instanc" +
      "es\030\020 \001(\r\"S\n\027GetServerMetricsRequest\022.\n\005s" +
      "ince\030\001 \001(\0132\032.google.protobuf.TimestampH\000" +
      "\210\001\001B\010\n\006_since\"Q\n\030GetServerMetricsRespons" +
      "e\0225\n\tsnapshots\030\001 \003(\0132\".soulfire.v1.Serve" +
      "rMetricsSnapshot2\334\001\n\016MetricsService\022g\n\022Ge" +
      "tInstanceMetrics\022&.soulfire.v1.GetInstanc" +
      "eMetricsRequest\032\'.soulfire.v1.GetInstance" +
      "MetricsResponse\"\000\022a\n\020GetServerMetrics\022$.s" +
      "oulfire.v1.GetServerMetricsRequest\032%.soul" +
      "fire.v1.GetServerMetricsResponse\"\000B\036\n\032com" +
      ".cynetec.grpc.generatedP\001b\006proto3"
    };
    // The Timestamp file descriptor is the only dependency passed in. Building fails if a type
    // named in the serialized data cannot be resolved from this list.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.google.protobuf.TimestampProto.getDescriptor(),
        });
    // Message indices 0 to 7 follow the order in which the messages are declared in the serialized
    // data. If that order shifts, every later index points at the wrong message.
    internal_static_soulfire_v1_MetricsSnapshot_descriptor =
      getDescriptor().getMessageType(0);
    // These names are the fields in declaration order, written in CamelCase. The table uses them
    // to look up accessor methods on the message and builder classes by reflection, so the count
    // and order must match the descriptor exactly.
    internal_static_soulfire_v1_MetricsSnapshot_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_MetricsSnapshot_descriptor,
        new String[] { "Timestamp", "BotsOnline", "BotsTotal", "PacketsSentTotal", "PacketsReceivedTotal", "BytesSentTotal", "BytesReceivedTotal", "PacketsSentPerSecond", "PacketsReceivedPerSecond", "BytesSentPerSecond", "BytesReceivedPerSecond", "AvgTickDurationMs", "MaxTickDurationMs", "AvgHealth", "AvgFoodLevel", "TotalLoadedChunks", "TotalTrackedEntities", "Connections", "Disconnections", });
    internal_static_soulfire_v1_MetricsDistributions_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_soulfire_v1_MetricsDistributions_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_MetricsDistributions_descriptor,
        new String[] { "HealthHistogram", "FoodHistogram", "DimensionCounts", "GameModeCounts", "BotPositions", });
    // Map fields are represented as nested entry messages. Nested index 0 is the entry type for
    // dimension counts, and index 1 is the one for game mode counts.
    internal_static_soulfire_v1_MetricsDistributions_DimensionCountsEntry_descriptor =
      internal_static_soulfire_v1_MetricsDistributions_descriptor.getNestedType(0);
    // Every map entry type exposes exactly two fields, Key and Value.
    internal_static_soulfire_v1_MetricsDistributions_DimensionCountsEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_MetricsDistributions_DimensionCountsEntry_descriptor,
        new String[] { "Key", "Value", });
    internal_static_soulfire_v1_MetricsDistributions_GameModeCountsEntry_descriptor =
      internal_static_soulfire_v1_MetricsDistributions_descriptor.getNestedType(1);
    internal_static_soulfire_v1_MetricsDistributions_GameModeCountsEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_MetricsDistributions_GameModeCountsEntry_descriptor,
        new String[] { "Key", "Value", });
    internal_static_soulfire_v1_BotPosition_descriptor =
      getDescriptor().getMessageType(2);
    internal_static_soulfire_v1_BotPosition_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_BotPosition_descriptor,
        new String[] { "X", "Z", "Dimension", });
    internal_static_soulfire_v1_GetInstanceMetricsRequest_descriptor =
      getDescriptor().getMessageType(3);
    // Only the declared fields are listed here. The optional marker on Since needs no separate
    // accessor name.
    internal_static_soulfire_v1_GetInstanceMetricsRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_GetInstanceMetricsRequest_descriptor,
        new String[] { "InstanceId", "Since", });
    internal_static_soulfire_v1_GetInstanceMetricsResponse_descriptor =
      getDescriptor().getMessageType(4);
    internal_static_soulfire_v1_GetInstanceMetricsResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_GetInstanceMetricsResponse_descriptor,
        new String[] { "Snapshots", "Distributions", });
    internal_static_soulfire_v1_ServerMetricsSnapshot_descriptor =
      getDescriptor().getMessageType(5);
    internal_static_soulfire_v1_ServerMetricsSnapshot_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_ServerMetricsSnapshot_descriptor,
        new String[] { "Timestamp", "ProcessCpuLoad", "SystemCpuLoad", "HeapUsedBytes", "HeapCommittedBytes", "HeapMaxBytes", "NonHeapUsedBytes", "ThreadCount", "DaemonThreadCount", "GcCollectionCount", "GcCollectionTimeMs", "UptimeMs", "AvailableProcessors", "TotalBotsOnline", "TotalBotsTotal", "ActiveInstances", });
    internal_static_soulfire_v1_GetServerMetricsRequest_descriptor =
      getDescriptor().getMessageType(6);
    internal_static_soulfire_v1_GetServerMetricsRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_GetServerMetricsRequest_descriptor,
        new String[] { "Since", });
    internal_static_soulfire_v1_GetServerMetricsResponse_descriptor =
      getDescriptor().getMessageType(7);
    internal_static_soulfire_v1_GetServerMetricsResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_soulfire_v1_GetServerMetricsResponse_descriptor,
        new String[] { "Snapshots", });
    // This runs only after every descriptor above has been fetched. It resolves the features of
    // the whole file and freezes them before any message class uses them.
    descriptor.resolveAllFeaturesImmutable();
    com.google.protobuf.TimestampProto.getDescriptor();
  }
  // @@protoc_insertion_point(outer_class_scope)
}
