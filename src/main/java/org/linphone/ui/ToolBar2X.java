package org.linphone.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The title bar of the pull-to-refresh base screen; it works as ToolBarX.
 */
public class ToolBar2X extends ToolBarX {

    public ToolBar2X(Toolbar toolbar, AppCompatActivity activity) {
        super(toolbar, activity);
    }
}
