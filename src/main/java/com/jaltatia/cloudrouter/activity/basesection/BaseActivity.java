package com.jaltatia.cloudrouter.activity.basesection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.ipc.R;

import app.res.ViewIds;

/**
 * Base of the router program's screens: a title bar (left button, title, right button) above the
 * page's layout. onCreate sets the page up in order: setupContentView, initData, bindViews, initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private View titleBar;
    private Button titleLeft;
    private TextView titleText;
    private Button titleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        initData();
        bindViews(getWindow().getDecorView());
        initView();
    }

    protected abstract void setupContentView();

    /** Shows the page's layout under the title bar (hidden until initTitleBar). */
    protected void setContentLayout(int layoutId) {
        setContentView(R.layout.router_base_activity);
        titleBar = findViewById(R.id.router_base_title_bar);
        titleLeft = findViewById(ViewIds.btn_base_title_bar_left_2);
        titleText = findViewById(R.id.router_base_title_bar_title);
        titleRight = findViewById(ViewIds.btn_base_title_bar_right);
        ViewGroup content = findViewById(R.id.router_base_content);
        LayoutInflater.from(this).inflate(layoutId, content, true);
    }

    protected void initData() {
    }

    protected void bindViews(View view) {
    }

    protected void initView() {
    }

    protected void initTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /** The title bar's right button. */
    protected Button getTitleButton() {
        return titleRight;
    }

    protected Button getTitleBarLeft() {
        titleBar.setVisibility(View.VISIBLE);
        return titleLeft;
    }

    protected TextView getTitleBarTitle() {
        titleBar.setVisibility(View.VISIBLE);
        return titleText;
    }

    protected Button getTitleBarRight() {
        titleBar.setVisibility(View.VISIBLE);
        return titleRight;
    }
}
