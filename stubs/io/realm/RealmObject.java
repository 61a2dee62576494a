/* Stand-in for Realm (not the library's code): base of the stored model classes (plain fields with getters and
 * setters, and a public no-argument constructor). */
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public abstract class RealmObject {
    List<RealmObject> table;

    public final void deleteFromRealm() {
        if (table == null) throw new IllegalStateException("Object is not managed by Realm or was already deleted");
        table.remove(this);
        table = null;
    }

    /** The value of the named field of this object (declared in its class or a superclass). */
    Object fieldValue(String name) {
        for (Class<?> c = getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(this);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + getClass().getName());
    }
}
