package org.linphone.beans.shop;

/**
 * A package (set offer) of a goods item.
 */
public class ShopSptcBean {
}
