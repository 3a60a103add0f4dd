/*
 * View model for the store screens; the base receives App.instance rather than the application
 * passed in.
 */
package com.sy277.app.appstore;

import android.app.Application;

import com.bytedance.bdtracker.BaseRepository;
import com.sy277.app.App;
import com.sy277.app.core.vm.BaseViewModel;

public final class StoreViewModel extends BaseViewModel<BaseRepository> {
	public StoreViewModel(Application application) {
		super((Application) App.instance);
	}

	public final void load() {
	}
}
