/*
 * An empty class with no fields and no methods beyond the default constructor.
 */
package org.linphone.beans.ipr;

public class IprRecordBean {
}
