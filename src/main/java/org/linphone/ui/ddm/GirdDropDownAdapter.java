package org.linphone.ui.ddm;

import android.content.Context;

import java.util.List;

/** The rows of an area or type filter; drawn like ListDropDownAdapter. */
public class GirdDropDownAdapter extends ListDropDownAdapter {

    public GirdDropDownAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
