/*
 * An activity that only inflates the activity_test layout and keeps no state or behaviour of its
 * own.
 */
package com.dranotix.android_presencesdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

    public TestActivity(){
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
