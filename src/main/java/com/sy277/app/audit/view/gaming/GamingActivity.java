/*
 * Hosts GamingFragment as the root fragment inside the gamingContainer view of activity_gaming,
 * loaded once in onCreate.
 */
package com.sy277.app.audit.view.gaming;

import android.os.Bundle;

import com.sy277.app.newproject.R;

import me.yokeyword.fragmentation.SupportActivity;

public final class GamingActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gaming);
        this.loadRootFragment(R.id.gamingContainer, new GamingFragment(), true, true);
    }
}
