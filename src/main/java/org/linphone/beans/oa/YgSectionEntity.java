package org.linphone.beans.oa;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the located-employees list: a department header or one employee.
 */
public class YgSectionEntity extends SectionEntity<EmployeeLocationBean.YgBean> {

    public YgSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public YgSectionEntity(EmployeeLocationBean.YgBean t) {
        super(t);
    }
}
