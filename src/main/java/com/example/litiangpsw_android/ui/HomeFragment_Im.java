/*
 * Shows the account tab: the stored user's ID, name and a numeric value in three text views, plus
 * buttons that start other activities, open the help page or log out. onCreateView inflates once,
 * caching the view and its text views, and wires every click. Each resume reads the stored user.
 * With none, it finishes the host and opens Login; otherwise it refills the labels through
 * paddingUserInfo. Logout asks for confirmation, then clears the stored user and returns to Login.
 */
package com.example.litiangpsw_android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.Login;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

public class HomeFragment_Im extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View view;

    private TextView txt_Id;
    private TextView txt_Je;
    private TextView txt_UserName;

    private SweetAlertDialog sweetAlertDialog;

    private Handler handler;

    public HomeFragment_Im() {
        // Required empty public constructor
    }

    public static HomeFragment_Im newInstance(String param1, String param2) {
        HomeFragment_Im fragment = new HomeFragment_Im();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only on the first call keeps the cached text views and listeners; the Handler
        // is bound to the main looper, so anything posted to it runs on the UI thread.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_im, container, false);
            handler = new Handler(Looper.getMainLooper());
            initView();
            initEvent();
        }
        return view;
    }

    private void initEvent() {
        view.findViewById(R.id.fragement_home_im_layout_cwjl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_CaiWuJiLu.class);
                startActivity(intent);
            }
        });

        // Only open the username editor while no username is set
        txt_UserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = Globle.getUser(getContext()).getUserName().trim();
                // The trimmed-name check matches paddingUserInfo, which shows the set-name prompt
                // in exactly this case.
                if (userName.equals("")) {
                    Intent intent = new Intent(getActivity(), Activity_EdUserName.class);
                    startActivity(intent);
                }
            }
        });

        //修改密码
        view.findViewById(R.id.fragement_home_im_layout_edpsw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_EdPassword.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.fragement_home_im_layout_bzzx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean userBean = Globle.getUser(getContext());
                // Without a stored user the tap leads to Login. With a user but no loaded config,
                // the help page is not opened and the config is reported missing and requested
                // instead.
                if (userBean == null) {
                    Intent iz = new Intent(getActivity(), Login.class);
                    startActivity(iz);
                } else {
                    if (Globle_Mode.configBean != null) {
                        Globle.openWebView(getContext(), Globle_Mode.configBean.getHelp(), userBean);
                    } else {
                        Globle_Mode.onConfiNull(getActivity());
                        Globle_Mode.upConfig();
                    }
                }
            }
        });

        // Unlike the name label, this entry opens the editor whether or not a name is already set.
        view.findViewById(R.id.fragement_home_im_layout_eduser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), Activity_EdUserName.class);
                startActivity(intent);

            }
        });

        view.findViewById(R.id.fragement_home_im_layout_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //退出登陆
                sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText(LiTianUtil.getContentString(getActivity(), R.string.tishi));
                sweetAlertDialog.setConfirmText(getString(R.string.tuichu));
                sweetAlertDialog.setCancelText(getString(R.string.quxiao));
                sweetAlertDialog.setContentText(getString(R.string.ninshifoutuichudenglu));
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // finish() only schedules the teardown, so getActivity() still returns the
                        // host for clearing the stored user and starting Login; because the user
                        // is cleared, the next onResume finds none.
                        getActivity().finish();
                        Globle.setUserInfo(getActivity(), null);
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.show();


            }
        });

        view.findViewById(R.id.fragment_home_im_cz_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_Redcharge.class);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        txt_Id = view.findViewById(R.id.fragment_home_im_id);
        txt_Je = view.findViewById(R.id.fragment_home_im_ye);
        txt_UserName = view.findViewById(R.id.fragment_home_im_username);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time rather than at the
        // first onButtonPressed.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Expects a non-null user, which onResume ensures; the view check covers calls made before
     * onCreateView. The ID line uses the untrimmed name, while the name label trims it and appends
     * the user ID. The value is reparsed as a Double, so "12" displays as "12.0", and a
     * non-numeric value throws NumberFormatException.
     */
    public void paddingUserInfo(UserBean userBean) {

        if (view == null) {
            return;
        }

        if (userBean.getUserName().trim().equals("")) {
            txt_UserName.setText(R.string.shezhiyonghuming);
        } else {
            txt_UserName.setText(getString(R.string.yognhuming) + userBean.getUserName().trim() + userBean.getUserID());
        }
        txt_Id.setText("ID:" + userBean.getUserName());
        Double ye = Double.parseDouble(userBean.getDqye() + "");
        txt_Je.setText(ye + "");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so a stored user that has been cleared at any point
        // closes the host and shows Login the next time this tab resumes.
        UserBean userBean = Globle.getUser(getContext());
        if (userBean == null) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), Login.class);
            startActivity(intent);
        } else {
            paddingUserInfo(userBean);
        }
    }
}
