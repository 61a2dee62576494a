/* Stand-in for the sunrise ID-card reader: the fields read from a card (not the vendor's code). */
package com.sunrise.icardreader.model;

public class IdentityCardZ {
    public String name, sex, ethnicity, birth, address, cardNo, authority, period, idType, dn;
    public byte[] avatar;
}
