package org.linphone.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's androidx fragments (tabs and module pages).
 */
public abstract class BaseFragmentV4 extends Fragment {
}
