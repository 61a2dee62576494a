/*
 * Shows the signed-in user's messages in a list, optionally filtered to one day picked from a date
 * dialog. onCreateView builds the view, the main-thread handler and the date dialog once, then
 * starts the first load. Picking a date stores it in dqDate, updates the label and reloads.
 * getData sends the user name and a yyyy-MM-dd date (empty when no day is chosen) to
 * User_mode.getMessage, and each callback posts back through the handler before touching the UI.
 * paddingData fills the list and toggles the empty-state layout, and the list is reloaded whenever
 * the fragment is shown again after being hidden.
 */
package com.example.litiangpsw_android.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.litiangpsw_android.adapter.Adapter_Message;
import com.example.litiangpsw_android.bean.MessageBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class HomeFragment_Msg extends Fragment {
    private OnFragmentInteractionListener mListener;
    private ListView listView;
    /**
     * Created in onCreateView on the activity's main looper; every getMessage callback posts its
     * UI work through it.
     */
    private Handler handler;
    private Adapter_Message adapter_message;
    private TextView txt_QiTaShiJian;
    private DatePickerDialog selectDate;



    /**
     * Inflated once and kept, so the listeners, the dialog and the first load are set up only the
     * first time the view is requested.
     */
    private View view;
    public HomeFragment_Msg() {
        // Required empty public constructor
    }

    public static HomeFragment_Msg newInstance(String param1, String param2) {
        HomeFragment_Msg fragment = new HomeFragment_Msg();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_msg, container, false);
            initView();
            initEvent();

            handler = new Handler(getActivity().getMainLooper());
            Calendar now = Calendar.getInstance();
            // The dialog opens on today's date. Its listener creates dqDate on the first pick,
            // copies the chosen day into it, then refreshes the label and reloads.
            selectDate = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            if (dqDate == null) {
                                dqDate = Calendar.getInstance();
                            }
                            dqDate.set(Calendar.YEAR, year);
                            dqDate.set(Calendar.MONTH, monthOfYear);
                            dqDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            upDateTimeTxt(dqDate);
                            getData();
                        }
                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH));

            // dqDate is still null here, so this first request carries an empty date string.
            getData();
        }
        return view;
    }

    /**
     * Chosen day for the filter; null until the user picks a date, which getData treats as no
     * date.
     */
    private Calendar dqDate;
    private void upDateTimeTxt(Calendar cld) {
        int y = cld.get(Calendar.YEAR);
        // Calendar months are zero-based, so MONTH 2 is shown as 3.
        int m = cld.get(Calendar.MONTH) + 1;
        int d = cld.get(Calendar.DAY_OF_MONTH);
        // The month string is followed directly by the day number with no space in between.
        String res = y + " " + getString(R.string.year) + " " + m + " " + getString(R.string.month) + d + " " + getString(R.string.day);
        res = res + " ";
        txt_QiTaShiJian.setText(res);
    }

    private void initEvent() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter_message == null) {
                    return;
                }
                int i = view.getLastVisiblePosition();
            }
        });

        txt_QiTaShiJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the activity's framework FragmentManager under the tag
                // "date_picker".
                selectDate.show(getActivity().getFragmentManager(), "date_picker");
            }
        });
    }

    private void initView() {
        listView = view.findViewById(R.id.fragment_home_msg_list);
        txt_QiTaShiJian = view.findViewById(R.id.fragment_home_msg_qtsj);

    }

    /**
     * The first call builds the adapter around the given list and attaches it. Later calls swap
     * the list and notify, so the ListView keeps the same adapter. A null or empty list shows the
     * empty-state layout; anything else hides it.
     */
    public void paddingData(ArrayList<MessageBean> messagelist) {
        if (adapter_message == null) {
            adapter_message = new Adapter_Message(getContext(), messagelist);
            listView.setAdapter(adapter_message);

        } else {
            adapter_message.setDataList(messagelist);
            adapter_message.notifyDataSetChanged();
        }
        // 无数据显示 暂无数据提示
        if (messagelist == null || messagelist.size() < 1) {
            showNoDate();
        } else {
            hintNoDate();
        }
    }

    public void showNoDate() {
        // Looked up on each call from the cached root view, so onCreateView must have run first.
        View view = this.view.findViewById(R.id.fragment_home_msg_jzgdlayout);
        view.setVisibility(View.VISIBLE);
    }

    public void hintNoDate() {
        View view = this.view.findViewById(R.id.fragment_home_msg_jzgdlayout);
        view.setVisibility(View.GONE);
    }

    public void getData() {
        String date = "";
        if (dqDate != null) {
            int y = dqDate.get(Calendar.YEAR);
            int m = dqDate.get(Calendar.MONTH) + 1;
            int d = dqDate.get(Calendar.DAY_OF_MONTH);
            // Month and day are zero-padded to two digits, so month 3 and day 7 give "-03-07".
            date = y + "-" + ((m < 10) ? "0" + m : "" + m) + "-" + ((d < 10) ? "0" + d : "" + d);
        }

        UserBean userBean = Globle.getUser(getContext());
        // With no stored user, the host activity is closed and no request is sent.
        if (userBean == null) {
            getActivity().finish();
            return;
        }
        // The callbacks post to handler and return early once the fragment is no longer added,
        // because getContext and getString need an attached fragment.
        User_mode.getMessage(getActivity(), userBean.getUserName(), date, new User_mode.onGetMessageListener() {
            @Override
            public void onGetMessage(boolean b, ArrayList<MessageBean> messages, String s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        // 加载完成
                        if (b) {
                            // 加载完成 但没数据
                            if (messages == null) {
                                LiTianUtil.showToast(getContext(), s, 0);
                                paddingData(messages);
                            } else {    // 加载完成
                                paddingData(messages);
                            }
                        } else {    // 加载失败 显示失败数据
                            // On failure the current list stays as it is; only the message is
                            // shown.
                            LiTianUtil.showToast(getContext(), s, 0);
                        }
                    }
                });
            }

            @Override
            public void netWorkErr() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        LiTianUtil.showToast(getContext(), getString(R.string.networderror), 0);
                    }
                });
            }

            @Override
            public void netConnectTimeOut() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        LiTianUtil.showToast(getContext(), getString(R.string.conntionout), 0);
                    }
                });
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching throws a RuntimeException.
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
        // Cleared so that onButtonPressed does nothing after detach.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (getActivity() != null) {
            // Reloads each time the fragment becomes visible again while attached to an activity.
            if (hidden == false) {
                getData();
            }
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
