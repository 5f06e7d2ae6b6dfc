// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

/**
 * Base class of the stored model classes. It has no instance fields, so Gson sees only the
 * model's own fields.
 */
public abstract class RealmObject {
}
