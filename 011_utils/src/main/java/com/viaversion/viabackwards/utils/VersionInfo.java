package com.viaversion.viabackwards.utils;

public final class VersionInfo {

  /**
   * Compile-time constant, so direct readers inline it; getVersion reads it at runtime.
   */
  public static final String VERSION = "4.9.0-23w40a-SNAPSHOT";
  private static final String IMPLEMENTATION_VERSION = "git-ViaBackwards-4.9.0-23w40a-SNAPSHOT:d46eb871";

  public static String getVersion() {
    return VERSION;
  }

  public static String getImplementationVersion() {
    return IMPLEMENTATION_VERSION;
  }
}
