/*
 * Mutable pair of a city id and a name, filled through the setters before posting. Both stay null
 * until they are set.
 */
package org.linphone.beans.oa;

/**
 * Posted when a city was picked.
 */
public class SelectAreaEvent {
    private String cityID;
    private String cityName;

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
