/* Stand-in for NodeMediaClient: the surface a NodePlayer shows on; a plain view here (not the library's code). */
package cn.nodemedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {
    public enum UIViewContentMode { ScaleToFill }

    UIViewContentMode contentMode;

    public NodePlayerView(Context context) {
        super(context);
    }

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUIViewContentMode(UIViewContentMode mode) {
        contentMode = mode;
    }
}
