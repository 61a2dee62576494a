package org.linphone.base;

import android.app.Fragment;

/**
 * Base of the framework (android.app) fragments, kept apart from the androidx BaseFragmentV4.
 */
@SuppressWarnings("deprecation")
public abstract class BaseFragment extends Fragment {
}
