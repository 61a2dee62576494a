package com.example.litiangpsw_android.base;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the vehicle-tracking screens; each draws its own title bar (BaseTheme, no action bar). */
public class BaseActivity extends AppCompatActivity {
}
