package org.linphone.event;

import org.linphone.beans.shop.DeliveryAddressBean;

/**
 * Posted when a delivery address is added, edited or deleted (flag "添加", "编辑", "删除").
 */
public class UpdateShopAddressEvent {
    private String flag;
    private DeliveryAddressBean address;

    public UpdateShopAddressEvent(String flag, DeliveryAddressBean address) {
        this.flag = flag;
        this.address = address;
    }

    public String getFlag() {
        return flag;
    }

    public DeliveryAddressBean getAddress() {
        return address;
    }
}
