/* Stand-in for Realm (not the library's code): sort order of a query. */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
