// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

/**
 * Whether string comparisons in a query respect letter case.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
