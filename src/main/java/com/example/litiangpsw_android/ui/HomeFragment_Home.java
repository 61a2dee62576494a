/*
 * Builds the home tab: an image banner, three fixed menu buttons, menu rows built from the shared
 * config, and a header filled from the stored user. The root view is inflated once in onCreateView
 * and cached, so initView and initEvent run only on the first creation. Banner images and menu
 * items both come from Globle_Mode.configBean. When that config is null, the fragment calls
 * onConfiNull and upConfig instead of drawing them. Each resume reloads the banner, refills the
 * header from Globle.getUser and restarts auto-play, which onPause stops again.
 */
package com.example.litiangpsw_android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.litiangpsw_android.Home_Activity;
import com.example.litiangpsw_android.base.BaseFragment;
import com.example.litiangpsw_android.bean.ConfigBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;

public class HomeFragment_Home extends BaseFragment {

    private OnFragmentInteractionListener mListener;
    private ImageView mBtnBack;

    /**
     * Root view kept across view recreation; it stays null until the first onCreateView, and
     * paddingUserInfo checks it before touching any widget.
     */
    private View view;

    /**
     * Gates getAdyList in onResume; this class only reads it, so while it keeps its false value
     * the banner images are reloaded on every resume.
     */
    private boolean isGetAdy = false;

    private Banner mBanner;

    public HomeFragment_Home() {
        // Required empty public constructor
    }

    public static HomeFragment_Home newInstance(String param1, String param2) {
        HomeFragment_Home fragment = new HomeFragment_Home();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reusing the cached view keeps the listeners, banner setup and configured menu rows from
        // being built again when the view is requested a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_home, container, false);
            initView();
            initEvent();
        }
        return view;
    }

    private void initEvent() {
        view.findViewById(R.id.fragment_home_home_menu_gps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_CarList.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.fragment_home_home_menu_cz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_Redcharge.class);
                startActivity(intent);
            }
        });


        view.findViewById(R.id.fragment_home_home_menu_cpxf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iz = new Intent(getActivity(), Activity_XuFeiCarList.class);
                startActivity(iz);
            }
        });


    }


    private void initView() {
        mBanner = view.findViewById(R.id.fragment_home_home_banner);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        // The loader is installed here, before getAdyList supplies images, because it is what
        // renders each banner item; once auto-play runs, items advance every 3000 ms.
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(3000);

        mBtnBack = view.findViewById(R.id.fragement_home_home_btn_back);
        // The cast requires the host to be a Home_Activity; any other host throws
        // ClassCastException on tap.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Home_Activity) getActivity()).exitApp();
            }
        });

        // Menu rows are built only if the config has already loaded; otherwise the missing config
        // is reported and requested, and this method does not retry building the rows itself.
        if (Globle_Mode.configBean != null) {
            List<ConfigBean.MenuBean> menuBeans = Globle_Mode.configBean.getMenu();
            LoadNetMenu(menuBeans);

            Globle_Mode.configBean.getXs();
        } else {
            Globle_Mode.onConfiNull(getActivity());
            Globle_Mode.upConfig();
        }
    }

    /**
     * Splits the configured items into rows of three and hands each row to addMenu in order.
     * Example: 7 items give rows = 2 and rowLast = 1, so the rows hold indices 0-2, 3-5 and then
     * [6]. With 6 items the trailing list is empty, and addMenu ignores it. Null or empty input
     * adds nothing.
     */
    public void LoadNetMenu(List<ConfigBean.MenuBean> list) {

        if (list == null || list.size() < 1) {
            return;
        }

        int rowMax = 3;
        // The literal 3 here and in the index arithmetic below must equal rowMax, or the full rows
        // and the remainder will not line up.
        int rows = list.size() / 3;
        int rowLast = list.size() % rowMax;

        for (int i = 0; i < rows; i++) {
            ArrayList<ConfigBean.MenuBean> menu = new ArrayList<>();
            for (int j = 0; j < rowMax; j++) {
                menu.add(list.get(i * 3 + j));
            }

            addMenu(menu);//添加一行菜单
        }

        ArrayList<ConfigBean.MenuBean> menu = new ArrayList<>();
        for (int i = 0; i < rowLast; i++) {
            menu.add(list.get(rows * 3 + i));
        }
        addMenu(menu);//添加一行菜单

    }

    /**
     * Fills one inflated three-slot row from up to three items and appends it, followed by a
     * divider, to fragment_home_menus. Every item after the second goes to the third slot, so
     * callers pass at most three. Slots with no item are left as the layout defines them.
     */
    public void addMenu(ArrayList<ConfigBean.MenuBean> menusList) {
        if (menusList == null) return;
        if (menusList.size() < 1) return;

        View viewMenu = LayoutInflater.from(getContext()).inflate(R.layout.fragement_home_menu_item, null);

        for (int i = 0; i < menusList.size(); i++) {
            final ConfigBean.MenuBean bean = menusList.get(i);
            if (i == 0) {
                LinearLayout menuNo1 = viewMenu.findViewById(R.id.fragment_home_home_menu_no1);
                ImageView ico_menu1 = viewMenu.findViewById(R.id.fragment_home_home_ico_menu1);
                TextView txt_menu1 = viewMenu.findViewById(R.id.fragment_home_home_txt_menu1);
                txt_menu1.setText(bean.getTxt());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so each item's color must be a valid color string.
                int color1 = Color.parseColor(bean.getColor());
                txt_menu1.setTextColor(color1);
                loadMenuIco(ico_menu1, bean.getImg());
                menuNo1.setVisibility(View.VISIBLE);
                txt_menu1.setVisibility(View.VISIBLE);
                ico_menu1.setVisibility(View.VISIBLE);
                // The separator after slot one, and after slot two below, is shown only when that
                // slot is filled; slot three has no separator.
                viewMenu.findViewById(R.id.fragment_home_home_fege_menu1).setVisibility(View.VISIBLE);
                menuNo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user is looked up at tap time rather than when the row is built;
                        // with no stored user, a toast is shown instead of the item's web page.
                        UserBean userBean = Globle.getUser(getContext());
                        if(userBean==null){
                            LiTianUtil.showToast(getActivity(),getString(R.string.qingchongxindenglu), Toast.LENGTH_SHORT);
                        }else {
                            Globle.openWebView(getContext(), bean.getUrl(), userBean);
                        }
                    }
                });

            } else if (i == 1) {
                LinearLayout menuNo2 = viewMenu.findViewById(R.id.fragment_home_home_menu_no2);
                ImageView ico_menu2 = viewMenu.findViewById(R.id.fragment_home_home_ico_menu2);
                TextView txt_menu2 = viewMenu.findViewById(R.id.fragment_home_home_txt_menu2);
                txt_menu2.setText(bean.getTxt());
                int color2 = Color.parseColor(bean.getColor());
                txt_menu2.setTextColor(color2);
                loadMenuIco(ico_menu2, bean.getImg());

                menuNo2.setVisibility(View.VISIBLE);
                txt_menu2.setVisibility(View.VISIBLE);
                ico_menu2.setVisibility(View.VISIBLE);
                viewMenu.findViewById(R.id.fragment_home_home_fege_menu2).setVisibility(View.VISIBLE);

                menuNo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBean userBean = Globle.getUser(getContext());
                        if(userBean==null){
                            LiTianUtil.showToast(getActivity(),getString(R.string.qingchongxindenglu), Toast.LENGTH_SHORT);
                        }else {
                            Globle.openWebView(getContext(), bean.getUrl(), userBean);
                        }
                    }
                });

            } else {
                LinearLayout menuNo3 = viewMenu.findViewById(R.id.fragment_home_home_menu_no3);
                ImageView ico_menu3 = viewMenu.findViewById(R.id.fragment_home_home_ico_menu3);
                TextView txt_menu3 = viewMenu.findViewById(R.id.fragment_home_home_txt_menu3);
                txt_menu3.setText(bean.getTxt());
                int color3 = Color.parseColor(bean.getColor());
                txt_menu3.setTextColor(color3);
                loadMenuIco(ico_menu3, bean.getImg());
                menuNo3.setVisibility(View.VISIBLE);
                txt_menu3.setVisibility(View.VISIBLE);
                ico_menu3.setVisibility(View.VISIBLE);

                menuNo3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBean userBean = Globle.getUser(getContext());
                        if(userBean==null){
                            LiTianUtil.showToast(getActivity(),getString(R.string.qingchongxindenglu), Toast.LENGTH_SHORT);
                        }else {
                            Globle.openWebView(getContext(), bean.getUrl(), userBean);
                        }
                    }
                });
            }
        }

        View line_fege = new View(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
        line_fege.setBackgroundResource(R.color.fengexian1);
        line_fege.setLayoutParams(params1);
        // The row was inflated without a parent, so its 80 dp height has to be given through
        // explicit LayoutParams; the divider above it is full width and 1 pixel tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LiTianUtil.dip2px(getContext(), 80));
        viewMenu.setLayoutParams(params);
        ((LinearLayout) view.findViewById(R.id.fragment_home_menus)).addView(viewMenu);
        ((LinearLayout) view.findViewById(R.id.fragment_home_menus)).addView(line_fege);
    }

    /**
     * Parses the image string as a Uri and lets Glide load it; requireContext throws
     * IllegalStateException if the fragment is not attached when a row is built.
     */
    private void loadMenuIco(ImageView ico_menu3, String img) {

        Uri uri = Uri.parse(img);
        Glide.with(requireContext()).load(uri).into(ico_menu3);

    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here at attach time rather than at the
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

    /**
     * Hands the config's list to the banner and starts it; each element is rendered by
     * GlideImageLoader, which expects AdvBean instances. mBanner is set in onCreateView, which
     * runs before onResume.
     */
    public void getAdyList() {
        if (Globle_Mode.configBean != null) {
            mBanner.setImages(Globle_Mode.configBean.getAdv());
            mBanner.start();
        } else {
            Globle_Mode.onConfiNull(getActivity());
            Globle_Mode.upConfig();
        }
    }

    /**
     * Writes getDqye and getZdsl into the header, and the name lines only when the trimmed name is
     * non-empty. It returns early before the view exists or when no user is given. Example: name "
     * abc " with user ID 7 shows "ID:abc" and the yonghuming text followed by "abc7".
     */
    public void paddingUserInfo(UserBean info) {

        if(view==null){
            return;
        }

        if (info == null) {
            return;
        }

        TextView dqye = view.findViewById(R.id.fragment_home_home_dqye);
        dqye.setText(info.getDqye() + "");

        TextView txt_dwgl = view.findViewById(R.id.fragment_home_home_dwgl_txt);
        txt_dwgl.setText(info.getZdsl());

        String userName = info.getUserName().trim();
        if (!TextUtils.isEmpty(userName)) {
            TextView txt_id = view.findViewById(R.id.fragment_home_home_id);
            txt_id.setText("ID:" + userName);

            TextView txt_user = view.findViewById(R.id.fragment_home_home_username);
            txt_user.setText(getString(R.string.yonghuming) + userName + info.getUserID());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isGetAdy) {
            getAdyList();
        }
        // The header is refreshed from the stored user on every resume, so changes made while the
        // fragment was paused show up.
        paddingUserInfo(Globle.getUser(getActivity()));
        if (mBanner != null) {
            // Auto-play starts here and stops in onPause, so the banner only cycles while the
            // fragment is resumed.
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Each path is cast to ConfigBean.AdvBean, so any other element type throws
     * ClassCastException. Images are stretched to fill the view and are skipped when no context is
     * given.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            if (context != null) {
                ConfigBean.AdvBean advBean = (ConfigBean.AdvBean) path;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(advBean.getImg()).into(imageView);
            }
        }
    }
}
