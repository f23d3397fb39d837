package com.belvinex.mobmatrixappwall.example;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.belvinex.mobmatrixappwall.AppWall.BelviNexAppWall;

/**
 * The example host app: shows the start wall as its content and, on back, the exit wall in a
 * dialog.
 */
public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate for the theme to apply to the window.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        BelviNexAppWall startWall = new BelviNexAppWall();
        setContentView(startWall.layout_recycle(this));
        // Started after the view is set, because the start call fills the view layout_recycle
        // returned.
        startWall.BelviNexStartAppWall(this, getPackageName());
    }

    @Override
    public void onBackPressed() {
        BelviNexAppWall exitWall = new BelviNexAppWall();
        Dialog dialog = new Dialog(this);
        dialog.setContentView(exitWall.layout_recycle(this));
        dialog.show();
        // The dialog is shown first, so the exit wall fills a view already on screen.
        exitWall.BelviNexExitAppWall(this, getPackageName());
    }
}
