/*
 * Builds the new-house publish screen and fills its price-unit spinner with the two fixed units in
 * jgdwItems, through an adapter made by Globle_Fcw.getSpinnerJgdwList. initEvent currently does
 * nothing.
 */
package org.linphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.example.ltlinphone.R;

import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.SpinnerExt;
import org.linphone.mode.Globle_Fcw;

/************************************************************
 * Name:         FcwToNewHouseFragment   
 * Description:  新房发布
 ************************************************************/
public class FcwToNewHouseFragment extends BaseFragmentV4 {

    private String[] jgdwItems={"万元/套","元/平方米"};


    //视图
    private View mView;

    private AppCompatSpinner mJgdwSpinner;

    //ArrayAdapter
    private ArrayAdapter<SpinnerExt> mJgdwAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_to_new_house, container, false);

        initView();
        initEvent();

        return mView;
    }

    private void initView(){
        mJgdwSpinner=mView.findViewById(R.id.fragment_add_lou_pan_jjdw);
        // The adapter needs the host activity, so it is built only after the view is inflated and
        // attached to a context.
        mJgdwAdapter=Globle_Fcw.getSpinnerJgdwList(getActivity(),jgdwItems);
        mJgdwSpinner.setAdapter(mJgdwAdapter);
    }

    private void initEvent(){

    }
}
