/*
 * Stand-in for the Apsalar analytics SDK (not served here). It keeps the events and the gender it
 * is given.
 */
package com.apsalar.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Apsalar {
    public static final List<String> events = new ArrayList<>();
    public static String gender;

    /** An event and its key/value pairs. */
    public static void event(String name, Object... args) {
        events.add(name + " " + Arrays.toString(args));
    }

    public static void setGender(String gender) {
        Apsalar.gender = gender;
    }
}
