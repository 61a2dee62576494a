package com.example.litiangpsw_android.base;

import androidx.fragment.app.Fragment;

/** The base of the vehicle-tracking part's tab fragments. */
public class BaseFragment extends Fragment {
}
