package org.linphone.beans.oa;

/**
 * A place where employees may sign in when out of the office.
 */
public class KqAddressBean {
    private int id;
    private String title;
    private String address;
    private double la;
    private double lo;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLa() {
        return la;
    }

    public double getLo() {
        return lo;
    }
}
