package com.cynetec.grpc.generated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import org.junit.jupiter.api.Test;

class DescriptorsTest {

  @Test
  void metricsDescriptorBuildsAndMessagesRoundTrip() throws Exception {
    assertEquals("com.cynetec.grpc.generated", Metrics.getDescriptor().getOptions().getJavaPackage());
    assertEquals(8, Metrics.getDescriptor().getMessageTypes().size());
    assertEquals(2, Metrics.getDescriptor().findServiceByName("MetricsService").getMethods().size());
    Descriptor position = Metrics.getDescriptor().findMessageTypeByName("BotPosition");
    DynamicMessage message = DynamicMessage.newBuilder(position)
        .setField(position.findFieldByName("dimension"), "overworld").build();
    assertEquals(message, DynamicMessage.parseFrom(position, message.toByteArray()));
  }

  @Test
  void serverDescriptorResolvesCommonTypes() throws Exception {
    assertEquals(7, Server.getDescriptor().getMessageTypes().size());
    assertEquals(3, Server.getDescriptor().findServiceByName("ServerService").getMethods().size());
    Descriptor response = Server.getDescriptor().findMessageTypeByName("ServerInfoResponse");
    assertEquals("ServerPlugin", response.findFieldByName("plugins").getMessageType().getName());
    Descriptor entry = Server.getDescriptor().findMessageTypeByName("ServerUpdateConfigEntryRequest");
    DynamicMessage message = DynamicMessage.newBuilder(entry)
        .setField(entry.findFieldByName("namespace"), "bot")
        .setField(entry.findFieldByName("key"), "count").build();
    assertEquals(message, DynamicMessage.parseFrom(entry, message.toByteArray()));
    assertNotNull(Common.getDescriptor().findMessageTypeByName("SettingsNamespace"));
  }
}
