/*
 * An empty type with no fields, methods or constructors declared.
 */
package org.linphone.beans;

public class AdvBean {
}
