/*
 * A single-method callback that receives the Fragment of the page just selected.
 */
package com.bytedance.bdtracker;

import androidx.fragment.app.Fragment;

/** Told which page of the home pager was selected. */
public interface PageSelectedListener {
    void a(Fragment page);
}
