/* Stand-in for the host platform: JSON text components. */
package com.viaversion.viaversion.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ComponentUtil {

    public static JsonElement plainToJson(final String text) {
        final JsonObject component = new JsonObject();
        component.addProperty("text", text);
        return component;
    }
}
