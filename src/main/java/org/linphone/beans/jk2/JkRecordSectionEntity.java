package org.linphone.beans.jk2;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the record list: an hour header, or a record (t). */
public class JkRecordSectionEntity extends SectionEntity<JkRecordBean> {
    public JkRecordSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public JkRecordSectionEntity(JkRecordBean record) {
        super(record);
    }
}
