/*
 * A dialog anchored to the bottom of the screen that lists menu rows, each with an icon and a
 * title. addItem queues entries, build inflates one row per queued entry into the dialog's layout,
 * and tapping a row dismisses the dialog and passes its title to the listener. Each of these
 * methods returns this, so calls chain, and build must follow the addItem calls whose rows it
 * should show.
 */
package org.linphone.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.MenuItem;

public class MenuBottomDialog extends Dialog {

    private LayoutInflater mInflater;
    private View contentView;
    private LinearLayout layout;

    private OnItemMenuClickListener listener;
    private List<MenuItem> menuList;


    public MenuBottomDialog(@NonNull Context context) {
        // Falls back to the BottomDialog theme.
        this(context, R.style.BottomDialog);
    }

    public MenuBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        menuList = new ArrayList<>();

        mInflater = LayoutInflater.from(getContext());
        contentView = mInflater.inflate(R.layout.dialog_bottom, null);

        setContentView(contentView);
        // Read after setContentView has placed the view in the window; width is the full screen
        // and height 40 percent in integer math, so a 2400 px screen gives 960 px.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels * 40 / 100;
        contentView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        setCanceledOnTouchOutside(true);

        layout = contentView.findViewById(R.id.dialog_bottom_menu_layout);
    }

    /**
     * 添加菜单条目
     * @param iconResId 图标
     * @param title 标题
     */
    public MenuBottomDialog addItem(int iconResId, String title){
        menuList.add(new MenuItem(iconResId, title));
        return this;
    }

    /**
     * 构建布局
     */
    public MenuBottomDialog build(){
        // Each call appends a row for every queued item and menuList is not cleared, so a second
        // build adds every row again.
        if (menuList.size() > 0){
            for (final MenuItem item : menuList){
                View itemView = mInflater.inflate(R.layout.bottom_dialog_item, null);
                ImageView imgIcon = itemView.findViewById(R.id.dialog_bottom_item_img_icon);
                TextView txtTitle = itemView.findViewById(R.id.dialog_bottom_item_text_title);
                imgIcon.setImageResource(item.getIconResId());
                txtTitle.setText(item.getTitle());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback; the listener is called
                        // without a null check, so it must be set before a row can be tapped, and
                        // rows with equal titles cannot be told apart.
                        dismiss();
                        listener.onItemClick(v, item.getTitle());
                    }
                });
                layout.addView(itemView);
            }
        }
        return this;
    }

    public MenuBottomDialog setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemMenuClickListener{
        void onItemClick(View view, String title);
    }
}
