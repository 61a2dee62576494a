/*
 * An empty type with no fields or methods, so an instance carries no data at all.
 */
package org.linphone.beans.kd;

public class KdSpeedTest1Bean {
}
