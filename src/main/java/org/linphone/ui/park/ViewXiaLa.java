/*
 * Drop-down choice panel that lists strings in a ListView through TextAdapter and remembers the
 * chosen entry as showText. Every constructor stores the data and runs init, which selects the
 * first entry without notifying anyone. A tapped item updates showText and is reported to
 * OnSelectListener, while selectlectValue changes the selection silently.
 */
package org.linphone.ui.park;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.adapter.TextAdapter;
import org.linphone.ui.ViewBaseAction;

//下拉选择
public class ViewXiaLa extends RelativeLayout implements ViewBaseAction {
  // 数据源
  private List<String> mListData;
  private OnSelectListener mOnSelectListener;

  /**
   * 显示的文本
   */
  private String showText = "";
  private TextAdapter adapter;

  private String mDistance;
  private ListView mListView;

  public String getShowText() {
    return showText;
  }

  public void setShowText(String showText) {
    this.showText = showText;
  }

  public ViewXiaLa(Context context, AttributeSet attrs, int defStyle, List<String> data) {
    super(context, attrs, defStyle);
    mListData = data;
    init(context);
  }

  /**
   * items is not used; only data feeds the list.
   */
  public ViewXiaLa(Context context, AttributeSet attrs, String[] items, List<String> data) {
    super(context, attrs);
    mListData = data;
    init(context);
  }

  public ViewXiaLa(Context context, List<String> data) {
    super(context);
    mListData = data;
    init(context);
  }

  @Override
  public void hide() {

  }

  @Override
  public void show() {

  }

  private void init(Context context) {
    // data must hold at least one entry, or get(0) throws before any view is built.
    showText = mListData.get(0);

    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_distance, this, true);
    setBackgroundResource(R.color.white);

    mListView = findViewById(R.id.listView);
    adapter = new TextAdapter(context, mListData,
        R.style.ExpandTabView_Text_select,
        R.style.ExpandTabView_Text_noselect, R.color.colorF,
        R.color.white);
    adapter.setTextSize(14.0F);
    // Highlights the first entry, matching showText, without notifying listeners.
    adapter.setSelectedPositionNoNotify(0);
    mListView.setAdapter(adapter);
    adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(View view, int position) {
        // With no listener set, a tap leaves showText unchanged.
        if (mOnSelectListener != null) {
          showText = mListData.get(position);
          mOnSelectListener.getValue(mListData.get(position));
        }
      }
    });

  }

  /**
   * The listener can be replaced at any time, and passing null makes taps stop updating showText.
   */
  public void setOnSelectListener(
      org.linphone.ui.park.ViewXiaLa.OnSelectListener onSelectListener) {
    mOnSelectListener = onSelectListener;
  }

  public interface OnSelectListener {
    public void getValue(String showText);
  }

  /**
   * @param position （从0开始）
   */
  public void selectlectValue(int position) {
    // Positions at or past the adapter's count are ignored, and the listener is not called either
    // way.
    if (adapter.getCount() > position) {
      adapter.setSelectedPositionNoNotify(position);
      showText = adapter.getItem(position);
    }
  }
}
