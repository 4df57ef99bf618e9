/*
 * Entry screen that only inflates the start layout on top of BaseActivity2's setup.
 */
package com.obvavia.pillreminder.v2.activity;

import android.os.Bundle;

import com.obvavia.pillreminder.R;

public class StartActivity2 extends BaseActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }
}
