/*
 * Collects event attributes in a Builder and freezes them into an AttributeBuilder; build copies
 * the map, so later addAttribute calls don't change objects already built.
 */
package com.evnolia.mobile;

import java.util.HashMap;

/**
 * The attributes of one analytics event.
 */
public class AttributeBuilder {
    private final HashMap<String, String> attributeMap;

    private AttributeBuilder(HashMap<String, String> attributeMap) {
        this.attributeMap = attributeMap;
    }

    /**
     * Package-private, and returns the held map itself.
     */
    HashMap<String, String> getAttributeMap() {
        return attributeMap;
    }

    public static class Builder {
        private final HashMap<String, String> attributeMap = new HashMap<>();

        public Builder addAttribute(String key, String value) {
            // A repeated key keeps the last value.
            attributeMap.put(key, value);
            return this;
        }

        public AttributeBuilder build() {
            return new AttributeBuilder(new HashMap<>(attributeMap));
        }
    }
}
