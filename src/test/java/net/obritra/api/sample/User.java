/*
 * Fixture with a static constant and a self-referencing field, for field filtering and recursion.
 */
package net.obritra.api.sample;

import java.util.List;

public class User {
    public static final int MAX = 1;
    long id;
    String name;
    List<String> tags;
    User parent;
}
