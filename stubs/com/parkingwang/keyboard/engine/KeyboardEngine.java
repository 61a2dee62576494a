/* Stand-in for the parkingwang vehicle plate keyboard (not the library's code): which keys each plate field offers: the
 * province abbreviations (the local province first) for the first field, letters (no I or O) for the second, letters
 * and digits after that. */
package com.parkingwang.keyboard.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyboardEngine {
    private static final String PROVINCES = "京北京 津天津 沪上海 渝重庆 冀河北 豫河南 云云南 辽辽宁 黑黑龙江 湘湖南 皖安徽 鲁山东 新新疆 苏江苏 浙浙江 赣江西 "
            + "鄂湖北 桂广西 甘甘肃 晋山西 蒙内蒙古 陕陕西 吉吉林 闽福建 贵贵州 粤广东 青青海 藏西藏 川四川 宁宁夏 琼海南";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private String mLocalProvince;

    /** The province by its name, e.g. 福建省 or 福建; its abbreviation is offered first. */
    public void setLocalProvinceName(String name) {
        for (String entry : PROVINCES.split(" ")) {
            if (name != null && name.startsWith(entry.substring(1))) mLocalProvince = entry.substring(0, 1);
        }
    }

    public List<String> keys(int fieldIndex) {
        List<String> keys = new ArrayList<>();
        if (fieldIndex == 0) {
            if (mLocalProvince != null) keys.add(mLocalProvince);
            for (String entry : PROVINCES.split(" ")) {
                if (!entry.startsWith(String.valueOf(mLocalProvince))) keys.add(entry.substring(0, 1));
            }
            return keys;
        }
        if (fieldIndex > 1) keys.addAll(Arrays.asList("0123456789".split("")));
        keys.addAll(Arrays.asList(LETTERS.split("")));
        return keys;
    }
}
