// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A query over the stored objects of one class. Conditions are ANDed; fields are matched by
 * name, and a condition whose value type does not fit the field's type is rejected.
 */
public class RealmQuery<E extends RealmObject> {
    private final Store store;
    private final Class<E> type;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Store store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    /** A test on one field's value. */
    abstract static class Condition {
        final Field field;

        Condition(Field field) {
            this.field = field;
        }

        abstract boolean matches(Object value);
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        conditions.add(new Condition(field(fieldName, "Integer", int.class, Integer.class,
                long.class, Long.class, short.class, Short.class, byte.class, Byte.class)) {
            @Override
            boolean matches(Object current) {
                return current == null ? value == null
                        : value != null && ((Number) current).longValue() == value.longValue();
            }
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        conditions.add(new Condition(field(fieldName, "String", String.class)) {
            @Override
            boolean matches(Object current) {
                return current == null ? value == null : current.equals(value);
            }
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        conditions.add(new Condition(field(fieldName, "Boolean", boolean.class, Boolean.class)) {
            @Override
            boolean matches(Object current) {
                return current == null ? value == null : current.equals(value);
            }
        });
        return this;
    }

    /** Matches when the field differs from the value; a null field differs from any string. */
    public RealmQuery<E> notEqualTo(String fieldName, final String value) {
        conditions.add(new Condition(field(fieldName, "String", String.class)) {
            @Override
            boolean matches(Object current) {
                return current == null ? value != null : !current.equals(value);
            }
        });
        return this;
    }

    /** Matches when the field contains the value; a null field or value never matches. */
    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        conditions.add(new Condition(field(fieldName, "String", String.class)) {
            @Override
            boolean matches(Object current) {
                if (current == null || value == null) {
                    return false;
                }
                if (casing == Case.INSENSITIVE) {
                    // Lowercases all of Unicode here; the library's case-insensitive matching
                    // covers Latin-1 letters only.
                    return ((String) current).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
                }
                return ((String) current).contains(value);
            }
        });
        return this;
    }

    /** Live results: they always show the stored objects that currently match. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, type, new ArrayList<>(conditions));
    }

    /** The first matching stored object, or null. */
    public E findFirst() {
        List<E> found = store.select(type, conditions);
        return found.isEmpty() ? null : found.get(0);
    }

    private Field field(String name, String expected, Class<?>... allowed) {
        // Dotted link paths such as "owner.name" fail here as unknown names; the library follows
        // the link.
        Field field = Store.field(type, name);
        for (Class<?> c : allowed) {
            if (field.getType() == c) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "': type mismatch. Was "
                + field.getType().getSimpleName() + ", expected " + expected + ".");
    }
}
