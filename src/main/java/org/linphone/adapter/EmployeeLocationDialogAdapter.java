/*
 * Builds the department rows of a dialog for EmployeeLocationActivity. Each shown department gets
 * its name and one checkbox per employee, and a hidden one collapses its row and clears its
 * employees' checks. Check state lives in the employee beans, which each box writes back on
 * toggle, and a shared listener caps the checked total across all departments at 10. The activity
 * drives select-all through setbFirst and setbSelectAll, which only take effect when rows are next
 * bound. listCheck links the two: binds add and remove boxes there, and the select-all pass walks
 * it.
 */
package org.linphone.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.oa.EmployeeLocationActivity;
import org.linphone.beans.oa.EmployeeLocationBean;
import org.linphone.utils.ToastUtils;

public class EmployeeLocationDialogAdapter extends RecyclerView.Adapter {

    private EmployeeLocationActivity context;
    private List<EmployeeLocationBean> list;
    /**
     * Binding always builds one checkbox per employee. Once false, each bind also applies
     * bSelectAll to the checkboxes built for shown departments.
     */
    private boolean bFirst;
    /**
     * Defaults to true, so after setbFirst(false) the next binds check boxes unless
     * setbSelectAll(false) was called.
     */
    private boolean bSelectAll = true;
    /**
     * Holds the checkboxes built by current binds, across all departments, so select-all can reach them.
     */
    private List<AppCompatCheckBox> listCheck;

    /**
     * The list is kept by reference, so the activity's changes to isShow or to checked flags show
     * at the next bind.
     */
    public EmployeeLocationDialogAdapter(EmployeeLocationActivity context, List<EmployeeLocationBean> list) {
        this.context = context;
        this.list = list;
        listCheck = new ArrayList<>();
        bFirst = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.employee_location_dialog_recycler_item, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder1) {
            ViewHolder1 h = (ViewHolder1) holder;
            // Walks the children backwards so removeViewAt never shifts an index still to visit. A
            // wrapper is removed only when its first child is a box still in listCheck, and that
            // remove call also drops the box from listCheck. Views that came from the XML layout
            // stay.
            for (int i = h.mLayout.getChildCount() - 1; i >= 0; i--) {
                View child = h.mLayout.getChildAt(i);
                if (child instanceof ViewGroup && listCheck.remove(((ViewGroup) child).getChildAt(0))) {
                    h.mLayout.removeViewAt(i);
                }
            }

            //设置是否显示
            if (list.get(position).isShow()) {
                h.mTextTitle.setVisibility(View.VISIBLE);
                h.mLayout.setVisibility(View.VISIBLE);
                // Rows from an earlier bind of this holder were removed above, so each bind
                // builds them again.
                h.mTextTitle.setText(list.get(position).getBmmc());
                    // getYg must not return null, or this loop throws NullPointerException.
                    for (final EmployeeLocationBean.YgBean bean : list.get(position).getYg()) {
                        LinearLayout layout = new LinearLayout(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        layout.setLayoutParams(params);
                        layout.setOrientation(LinearLayout.HORIZONTAL);

                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        AppCompatCheckBox checkBox = new AppCompatCheckBox(context);
                        checkBox.setLayoutParams(params1);
                        checkBox.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.grey));
                        checkBox.setText(bean.getRealname());
                        // The tag is the department bean itself, and the select-all pass matches
                        // boxes to it by identity.
                        checkBox.setTag(list.get(position));
                        // The state is restored before the listener is attached, so this
                        // setChecked does not run the cap check.
                        checkBox.setChecked(bean.isChecked());
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // count starts at 1 for the box being toggled, then adds every
                                // checked bean. With 9 already checked, checking one gives 10,
                                // which passes, so it becomes the tenth. With 10 checked, count is
                                // 11: a toast shows and the box is unchecked again. That
                                // unchecking reruns this listener with isChecked false, and the
                                // bean stays false.
                                int count = 1;
                                for (EmployeeLocationBean locationBean : list) {
                                    for (EmployeeLocationBean.YgBean ygBean : locationBean.getYg()) {
                                        if (ygBean.isChecked()) {
                                            count++;
                                        }
                                    }
                                }
                                if (count > 10) {
                                    if (isChecked) {
                                        ToastUtils.showToast(context.getApplicationContext(), "最多只能选10个");
                                    }
                                    // When unchecking while over the cap, the bean is still
                                    // cleared, so unchecking always succeeds.
                                    if (!isChecked) {
                                        bean.setChecked(false);
                                    } else {
                                        buttonView.setChecked(false);
                                    }
                                } else {
                                    bean.setChecked(isChecked);
                                }
                            }
                        });

                        listCheck.add(checkBox);
                        layout.addView(checkBox);
                        h.mLayout.addView(layout);
                    }

                if (!bFirst) {
                    // setChecked fires each box's listener, so select-all still stops at 10
                    // checked. Boxes beyond that revert. Departments are taken in list order, so
                    // the first shown are checked first.
                    for (EmployeeLocationBean shown : list) {
                        // Only boxes in listCheck, those of rows bound right now, are touched.
                        // This pass runs on every bind while bFirst is false, so it also resets
                        // boxes the user changed by hand in other bound rows.
                        for (AppCompatCheckBox box : listCheck) {
                            if (!shown.isShow() || box.getTag() != shown) {
                                continue;
                            }
                            if (bSelectAll) {
                                box.setChecked(true);
                            } else {
                                box.setChecked(false);
                            }
                        }
                    }
                }

            } else {
                //数据设置非显示同时，也应重置相应的数据
                for (EmployeeLocationBean.YgBean bean : list.get(position).getYg()) {
                    // Clearing the hidden department's beans frees their places under the cap of
                    // 10.
                    bean.setChecked(false);
                }
                h.mTextTitle.setVisibility(View.GONE);
                h.mLayout.setVisibility(View.GONE);

            }

        }
    }

    public void setbSelectAll(boolean bSelectAll) {
        // Nothing is rebound here, so the new value applies from the next bind on.
        this.bSelectAll = bSelectAll;
    }

    public void setbFirst(boolean bFirst) {
        // Like setbSelectAll, this only changes what later binds do.
        this.bFirst = bFirst;
    }

    @Override
    public int getItemCount() {
        // One row per department bean, shown or hidden.
        return list.size();
    }

    /**
     * Holds the title and the container from the XML. Employee rows are added into mLayout during
     * each bind and removed at the next.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView mTextTitle;
        LinearLayout mLayout;

        public ViewHolder1(View view) {
            super(view);
            init(view);
        }

        private void init(View view) {
            mTextTitle = view.findViewById(R.id.employee_location_dialog_recycler_item_text_title);
            mLayout = view.findViewById(R.id.employee_location_dialog_recycler_item_layout);

        }
    }
}
