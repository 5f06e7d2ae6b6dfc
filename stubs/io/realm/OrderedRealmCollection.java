// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

import java.util.List;

/**
 * An ordered collection of stored objects: query results or a model's list field.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
