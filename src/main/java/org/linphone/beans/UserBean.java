/*
 * Holds 51 fields as a plain mutable object: ints id, qyid and hy, a double dqye, a list of
 * MenuBean, and strings for all the rest, including serverIp, serverPort and a group of fields
 * ending in ApiUrl. Every field has a getter and setter that store or return the value as given,
 * with no checks, conversion or copying, and no field depends on another. Unlike the Parcelable
 * beans beside it, this class has no Parcel support and keeps Object's identity-based equals and
 * hashCode.
 */
package org.linphone.beans;

import java.util.List;

public class UserBean {
    /**
     * Primitive fields (id, qyid, hy, dqye) read as 0 until set, so a zero cannot show whether a
     * value was ever assigned; all object fields read as null until set.
     */
    private int id;
    private String username;
    private String password;
    private String qylx;
    private int qyid;
    private String dj;
    /**
     * AndroidApk, AndroidVer, IosUrl and CityName are capitalized, unlike the other fields; their
     * setters assign without this. because the lower-case parameter name does not shadow the
     * field.
     */
    private String AndroidApk;
    private String AndroidVer;
    private String buildcode;
    private String IosUrl;
    /**
     * retun_code and retun_msg are free strings with no parsing here; the accessors keep the same
     * spelling (getRetun_code), so renaming a field alone leaves its accessor names unchanged.
     */
    private String retun_code;
    private String retun_msg;
    private String pyq;
    private String pyqico;
    private int hy;
    private String qm;
    private String sex;
    private String city;
    private String nc;
    private String ico;
    private String CityName;
    /**
     * serverPort is a String, not a number, so a caller that needs an int must parse it and deal
     * with non-numeric text itself.
     */
    private String serverIp;
    private String serverPort;
    private String oaUrl;
    private String upfileUrl;
    private String oaApiUrl;
    private String shop;
    private String fxms;
    private String bfxms;
    private String fmico;
    private String aupdate;
    /**
     * Sixteen fields end in ApiUrl; fifteen share a prefix with an ApiMode constant other than
     * BASE, and faceMobileApiUrl is the extra one. No code here maps a mode to its field, so
     * adding an ApiMode constant adds no URL field.
     */
    private String kdApiUrl;
    private String tcApiUrl;
    private String wyApiUrl;
    private String fcwApiUrl;
    private String rcwApiUrl;
    private String shopApiUrl;
    private String mapApiUrl;
    private String cdApiUrl;
    private String faceApiUrl;
    private String faceMobileApiUrl;
    private String jkApiUrl;
    private String iotApiUrl;
    private String ewmApiUrl;
    private String ysApiUrl;
    private String liveApiUrl;
    private String kdsq;
    /**
     * isUpdate is a String rather than a boolean; nothing here turns it into a flag, so any test
     * of it compares text.
     */
    private String isUpdate;
    /**
     * dqye is a binary double, so decimal values such as 0.1 are held only approximately and sums
     * of them can drift by tiny fractions.
     */
    private double dqye;
    private String mj;
    /**
     * Stays null until setMenu is called; no empty list is created by default.
     */
    private List<MenuBean> menu;

    public int getId() {
        return id;
    }

    /**
     * No check is made; zero or negative ids are stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getQyid() {
        return qyid;
    }

    public void setQyid(int qyid) {
        this.qyid = qyid;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getAndroidApk() {
        return AndroidApk;
    }

    public void setAndroidApk(String androidApk) {
        AndroidApk = androidApk;
    }

    public String getAndroidVer() {
        return AndroidVer;
    }

    public void setAndroidVer(String androidVer) {
        AndroidVer = androidVer;
    }

    public String getBuildcode() {
        return buildcode;
    }

    public void setBuildcode(String buildcode) {
        this.buildcode = buildcode;
    }

    public String getIosUrl() {
        return IosUrl;
    }

    public void setIosUrl(String iosUrl) {
        IosUrl = iosUrl;
    }

    public String getRetun_code() {
        return retun_code;
    }

    public void setRetun_code(String retun_code) {
        this.retun_code = retun_code;
    }

    public String getRetun_msg() {
        return retun_msg;
    }

    public void setRetun_msg(String retun_msg) {
        this.retun_msg = retun_msg;
    }

    public String getPyq() {
        return pyq;
    }

    public void setPyq(String pyq) {
        this.pyq = pyq;
    }

    public String getPyqico() {
        return pyqico;
    }

    public void setPyqico(String pyqico) {
        this.pyqico = pyqico;
    }

    public int getHy() {
        return hy;
    }

    public void setHy(int hy) {
        this.hy = hy;
    }

    public String getQm() {
        return qm;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getServerIp() {
        return serverIp;
    }

    /**
     * Stored as given, with no format check on the address text.
     */
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getOaUrl() {
        return oaUrl;
    }

    public void setOaUrl(String oaUrl) {
        this.oaUrl = oaUrl;
    }

    public String getUpfileUrl() {
        return upfileUrl;
    }

    public void setUpfileUrl(String upfileUrl) {
        this.upfileUrl = upfileUrl;
    }

    public String getOaApiUrl() {
        return oaApiUrl;
    }

    public void setOaApiUrl(String oaApiUrl) {
        this.oaApiUrl = oaApiUrl;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getFxms() {
        return fxms;
    }

    public void setFxms(String fxms) {
        this.fxms = fxms;
    }

    public String getBfxms() {
        return bfxms;
    }

    /**
     * getBfxms sits apart from setBfxms, which follows the fmico pair; the order has no effect,
     * but both must be found when changing bfxms.
     */
    public String getFmico() {
        return fmico;
    }

    public void setFmico(String fmico) {
        this.fmico = fmico;
    }

    public void setBfxms(String bfxms) {
        this.bfxms = bfxms;
    }


    public String getQylx() {
        return qylx;
    }

    public void setQylx(String qylx) {
        this.qylx = qylx;
    }

    public String getAupdate() {
        return aupdate;
    }

    public void setAupdate(String aupdate) {
        this.aupdate = aupdate;
    }

    public String getKdApiUrl() {
        return kdApiUrl;
    }

    public void setKdApiUrl(String kdApiUrl) {
        this.kdApiUrl = kdApiUrl;
    }

    public String getTcApiUrl() {
        return tcApiUrl;
    }

    public void setTcApiUrl(String tcApiUrl) {
        this.tcApiUrl = tcApiUrl;
    }

    public String getWyApiUrl() {
        return wyApiUrl;
    }

    public void setWyApiUrl(String wyApiUrl) {
        this.wyApiUrl = wyApiUrl;
    }

    public String getFcwApiUrl() {
        return fcwApiUrl;
    }

    public void setFcwApiUrl(String fcwApiUrl) {
        this.fcwApiUrl = fcwApiUrl;
    }

    public String getRcwApiUrl() {
        return rcwApiUrl;
    }

    public void setRcwApiUrl(String rcwApiUrl) {
        this.rcwApiUrl = rcwApiUrl;
    }

    public String getShopApiUrl() {
        return shopApiUrl;
    }

    public void setShopApiUrl(String shopApiUrl) {
        this.shopApiUrl = shopApiUrl;
    }

    public String getMapApiUrl() {
        return mapApiUrl;
    }

    public void setMapApiUrl(String mapApiUrl) {
        this.mapApiUrl = mapApiUrl;
    }

    public String getCdApiUrl() {
        return cdApiUrl;
    }

    public void setCdApiUrl(String cdApiUrl) {
        this.cdApiUrl = cdApiUrl;
    }

    public String getFaceApiUrl() {
        return faceApiUrl;
    }

    public void setFaceApiUrl(String faceApiUrl) {
        this.faceApiUrl = faceApiUrl;
    }

    public String getFaceMobileApiUrl() {
        return faceMobileApiUrl;
    }

    public void setFaceMobileApiUrl(String faceMobileApiUrl) {
        this.faceMobileApiUrl = faceMobileApiUrl;
    }

    public String getJkApiUrl() {
        return jkApiUrl;
    }

    public void setJkApiUrl(String jkApiUrl) {
        this.jkApiUrl = jkApiUrl;
    }

    public String getIotApiUrl() {
        return iotApiUrl;
    }

    public void setIotApiUrl(String iotApiUrl) {
        this.iotApiUrl = iotApiUrl;
    }

    public String getEwmApiUrl() {
        return ewmApiUrl;
    }

    public void setEwmApiUrl(String ewmApiUrl) {
        this.ewmApiUrl = ewmApiUrl;
    }

    public String getYsApiUrl() {
        return ysApiUrl;
    }

    public void setYsApiUrl(String ysApiUrl) {
        this.ysApiUrl = ysApiUrl;
    }

    public String getLiveApiUrl() {
        return liveApiUrl;
    }

    public void setLiveApiUrl(String liveApiUrl) {
        this.liveApiUrl = liveApiUrl;
    }

    public String getKdsq() {
        return kdsq;
    }

    public void setKdsq(String kdsq) {
        this.kdsq = kdsq;
    }

    public double getDqye() {
        return dqye;
    }

    /**
     * Accepts any double, including negative values, NaN and infinity; no range check is made.
     */
    public void setDqye(double dqye) {
        this.dqye = dqye;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through the returned list alter this
     * object's menu.
     */
    public List<MenuBean> getMenu() {
        return menu;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up here, and null is
     * accepted.
     */
    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    /**
     * Like every other setter here, stores the value as given, null included, and touches no other
     * field.
     */
    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }
}
