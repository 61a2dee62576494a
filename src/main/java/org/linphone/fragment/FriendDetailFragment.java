/*
 * Shows a friend's name, nickname and account from a FriendBean passed in the arguments, with taps
 * for back, shop and avatar. The inflated view is kept in a field, so returning from the back
 * stack reuses it without rereading arguments or rebinding. onClick routes taps by view id.
 */
package org.linphone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.ArrayList;

import org.linphone.activity.PhotoActivity;
import org.linphone.activity.WebActivity;
import org.linphone.base.BaseFragment;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.friends.FriendBean;
import org.linphone.mode.Globle_Mode;

/************************************************************
 * Name:         FriendDetailFragment   
 * Description: 好友详情页
 ************************************************************/
public class FriendDetailFragment extends BaseFragment implements View.OnClickListener{
    private ImageView mBtnBack;//返回按钮
    private ImageView mImgIcon,mBtnShop;//头像、店铺
    private TextView mBtnCall,mBtnChat;//通话、聊天按钮
    private TextView mTextName,mTextId,mTextNickname;//显示的用户信息

    private View view;
    private FriendBean mBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding run only on the first call; later calls return the cached view.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_friend_detail, container, false);
            // Requires the arguments to hold a FriendBean under "friend".
            mBean=(FriendBean)getArguments().get("friend");
            initView();
            initEvent();
        }
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    private void initView(){
        //导航条
        mBtnBack=view.findViewById(R.id.fragment_friend_detail_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnCall=view.findViewById(R.id.fragment_friend_detail_btn_call);
        mBtnCall.setOnClickListener(this);
        mBtnChat=view.findViewById(R.id.fragment_friend_detail_btn_chat);
        mBtnChat.setOnClickListener(this);
        mBtnShop=view.findViewById(R.id.fragment_friend_detail_btn_shop);
        mBtnShop.setOnClickListener(this);
        mImgIcon=view.findViewById(R.id.fragment_friend_detail_img_icon);
        mImgIcon.setOnClickListener(this);

        mTextName=view.findViewById(R.id.fragment_friend_detail_text_name);
        mTextId=view.findViewById(R.id.fragment_friend_detail_text_id);
        mTextNickname=view.findViewById(R.id.fragment_friend_detail_text_nickname);

    }

    private void initEvent(){
        // An empty nc makes the account stand in for the name, e.g. nc "" and hyhy "u100" show
        // "u100" and "昵称：u100".
        if(mBean.getNc().isEmpty()){
            mTextName.setText(mBean.getHyhy());
            mTextNickname.setText("昵称："+mBean.getHyhy());
        }else{
            mTextName.setText(mBean.getNc());
            mTextNickname.setText("昵称："+mBean.getNc());
        }
        mTextId.setText("账号："+mBean.getHyhy());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //标题返回
            case R.id.fragment_friend_detail_btn_back:
                // Pops the back stack at once rather than scheduling it.
                getFragmentManager().popBackStackImmediate();
                break;
            //店铺
            case R.id.fragment_friend_detail_btn_shop:
                // Nothing happens when no local user is stored. Otherwise the shop URL and the
                // friend's account go in a Bundle under "url_data".
                UserBean userBean=Globle_Mode.getLocalUser(getActivity().getApplicationContext());
                if(userBean!=null){
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle=new Bundle();
                    //当前店铺
                    bundle.putString("url",userBean.getShop());
                    //店铺主人帐号
                    bundle.putString("phone",mBean.getHyhy());
                    intent.putExtra("url_data", bundle);
                    startActivity(intent);
                }


                break;
            //点击头像，查看图片
            case R.id.fragment_friend_detail_img_icon:
                // The viewer gets a one-item list under "imgs" holding a fixed image address.
                Intent intent = new Intent(getActivity(), PhotoActivity.class);
                ArrayList<ImgsBean> list = new ArrayList<>();


                ImgsBean bean = new ImgsBean();
                bean.setImg("https://static.pgyer.com/static-20170705/assets/img/logoNewest.png");
                list.add(bean);

                intent.putParcelableArrayListExtra("imgs", list);
                getActivity().startActivity(intent);
                break;
        }
    }


}
