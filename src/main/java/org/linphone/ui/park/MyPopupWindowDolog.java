/*
 * Builds a dimming notice popup with a title, a message and optional cancel and confirm buttons.
 * The constructor inflates the layout, keeps references to its views, and wires both buttons to
 * whatever OnClick handlers addCancel and addYes later store. The overridden show methods lower
 * the host activity's window alpha and dismiss restores it, so showing and closing should go
 * through them. nowShow builds and shows a one-off popup in a single call.
 */
package org.linphone.ui.park;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ltlinphone.R;

/**
 * 通知框。
 */

public class MyPopupWindowDolog extends PopupWindow {
  private Activity activity = null;
  private View view = null;

  private TextView texttmsg = null;
  private TextView texttitle = null;


  private Button buttoncancel = null;
  private Button buttonyes = null;

  /**
   * Handlers receive this popup. The buttons never dismiss it themselves, so a handler that wants
   * it closed must call dismiss().
   */
  private OnClick cancelClick = null;
  private OnClick yesClick = null;

  public MyPopupWindowDolog(Activity activity1) {
    view = LayoutInflater.from(activity1).inflate(R.layout.popupwindowdolog, null);
    activity = activity1;
    //布局文件：popupwindowdolog
    this.setContentView(view);

    //title
    texttitle = view.findViewById(R.id.popdolog_title);

    //msg
    texttmsg = view.findViewById(R.id.popdolog_msg);
    buttoncancel = view.findViewById(R.id.popdolog_cancel);
    buttoncancel.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cancelClick != null) {
          cancelClick.onClick(MyPopupWindowDolog.this);
        }
      }
    });

    buttonyes = view.findViewById(R.id.popdolog_yes);
    buttonyes.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (yesClick != null) {
          yesClick.onClick(MyPopupWindowDolog.this);
        }
      }
    });

    // Full screen width, with the height sized to the content.
    this.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    //获取焦点，点击屏幕其他地方弹出框消失
    this.setTouchable(true);
    this.setFocusable(true);
    this.setOutsideTouchable(true);
  }

  public void setTitle(String title) {
    texttitle.setText(title);
  }

  public String getTitle() {
    return texttitle.getText().toString();
  }

  public void setMsg(String msg) {
    texttmsg.setText(msg);
  }

  public String getMsg() {
    return texttmsg.getText().toString();
  }

  /**
   * Also reveals the divider. addYes does not, so the divider shows only after addCancel has been
   * called.
   */
  public void addCancel(String text, OnClick onClick) {
    buttoncancel.setText(text);
    buttoncancel.setVisibility(View.VISIBLE);
    cancelClick = onClick;
    view.findViewById(R.id.popdolog_shuxian).setVisibility(View.VISIBLE);
  }

  public void addYes(String text, OnClick onClick) {
    buttonyes.setText(text);
    buttonyes.setVisibility(View.VISIBLE);
    yesClick = onClick;
  }

  //将activity 窗口半透明
  public void setActivityBg() {
    // Dims the whole activity window to 40% opacity while the popup is up.
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = 0.4f;
    activity.getWindow().setAttributes(lp);
  }

  //将activity 窗口恢复
  public void recoveryActivityBg() {
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = 1f;
    activity.getWindow().setAttributes(lp);
  }

  //显示中间
  public void showCenter() {
    // Anchors on the decor view so the popup is centred in the whole window; going through
    // showAtLocation also applies the dimming.
    this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);
    setActivityBg();
  }

  @Override
  public void showAsDropDown(View anchor) {
    super.showAsDropDown(anchor);
    setActivityBg();
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff) {
    super.showAsDropDown(anchor, xoff, yoff);
    setActivityBg();
  }

  @Override
  public void dismiss() {
    // Opacity goes back to 1 on every call, even if the popup was not showing.
    super.dismiss();
    recoveryActivityBg();
  }

  /**
   * A null cancel or yes text skips that button, leaving its visibility as the layout sets it and
   * giving it no handler.
   */
  public static void nowShow(Activity _activity, String title, String msg, String cancel,
                             final OnClick cancelonclick, String yes, final OnClick yesclick) {
    View dologview = LayoutInflater.from(_activity).inflate(R.layout.popupwindowdolog, null);
    // The instance's own title, message and button fields stay bound to the layout inflated by its
    // constructor. The popup then shows dologview instead, so only the views found below are
    // filled and wired.
    final MyPopupWindowDolog dialog = new MyPopupWindowDolog(_activity);
    dialog.setContentView(dologview);

    //要显示的内容
    TextView texttitle = dologview.findViewById(R.id.popdolog_title);
    texttitle.setText(title);
    TextView texttmsg = dologview.findViewById(R.id.popdolog_msg);
    texttmsg.setText(msg);

    //是否显示取消按钮
    Button buttoncancel = dologview.findViewById(R.id.popdolog_cancel);
    if (cancel != null) {
      buttoncancel.setVisibility(View.VISIBLE);
      buttoncancel.setText(cancel);
      buttoncancel.setOnClickListener(new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (cancelonclick != null) {
            cancelonclick.onClick(dialog);
          }
        }
      });

    }

    Button buttonyes = dologview.findViewById(R.id.popdolog_yes);
    if (yes != null) {
      buttonyes.setText(yes);
      buttonyes.setVisibility(View.VISIBLE);
      buttonyes.setOnClickListener(new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (yesclick != null) {
            yesclick.onClick(dialog);
          }
        }
      });
    }

    // The divider appears only when both buttons are visible, whether they were made so here or by
    // the layout.
    if (buttonyes.getVisibility() == View.VISIBLE &&
        buttoncancel.getVisibility() == View.VISIBLE) {
      dologview.findViewById(R.id.popdolog_shuxian).setVisibility(View.VISIBLE);
    }
    dialog.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    //获取焦点，点击屏幕其他地方弹出框消失
    dialog.setTouchable(true);
    dialog.setFocusable(true);
    dialog.setOutsideTouchable(true);
    // Shows the popup centred and dims the activity. No reference is returned, so closing it is
    // left to the click handlers or to an outside touch.
    dialog.showCenter();
  }

  /**
   * Callback for either button; it gets the popup so it can read it or dismiss it.
   */
  public interface OnClick {
    void onClick(MyPopupWindowDolog window);
  }

}
