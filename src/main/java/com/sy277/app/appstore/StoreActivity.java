/*
 * Hosts the store screen: each creation starts a support chat, initView builds a StoreFragment
 * from the "index_module" string array in the launching intent, and a quick double back press
 * while that fragment is on top exits the app. Resume, stop and destroy each pass the activity to
 * an external helper after the base class has run.
 */
package com.sy277.app.appstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.ResourceReleaser;

import me.yokeyword.fragmentation.ISupportFragment;

public final class StoreActivity extends BaseActivity<StoreViewModel> {
   /**
    * Milliseconds within which a second back press exits; fixed at 2000 by the constructor.
    */
   private final int exitInterval;
   /**
    * Updated only when the hint is shown, so an exiting press never resets it.
    */
   private long lastBackPressTime;
   public static final Companion companion = new Companion((DefaultConstructorMarker)null);

   @Override
   public int getLayoutId() {
      return R.layout.activity_store;
   }

   @Override
   public Object getViewModel() {
      return this.emptyPresenter();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs on each creation, including re-creation, so a chat start is requested each time.
      KefuLauncher.INSTANCE.startChat((Activity)this);
   }

   @Override
   public void initView(Bundle savedInstanceState) {
      super.initView(savedInstanceState);
      this.initStatusBar();
      String[] moduleKeys = this.getIntent().getStringArrayExtra("index_module");
      // Without the extra no root fragment is loaded, and back presses then go to the base class
      // because the top fragment is not a StoreFragment.
      if (moduleKeys != null) {
         this.loadRootFragment(R.id.fl_container, (ISupportFragment)StoreFragment.companion.newInstance(moduleKeys));
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      com.qk.plugin.customservice.a.b().d((Activity)this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      com.qk.plugin.customservice.a.b().b((Activity)this);
   }

   @Override
   public void onResume() {
      super.onResume();
      com.qk.plugin.customservice.a.b().c((Activity)this);
   }

   // On the home screen the first back press shows a hint; a second one within the interval exits.
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so only the down event of a back
      // press on a StoreFragment is handled here; other keys and other top fragments fall through.
      if (this.getTopFragment() != null && this.getTopFragment() instanceof StoreFragment && keyCode == 4 && event.getAction() == 0) {
         // lastBackPressTime starts at 0, so the first press always shows the hint. With a 2000 ms
         // interval, presses at 0 ms and 1500 ms lead to exitApp(), but a second press at 2500 ms
         // only shows the hint again.
         if (System.currentTimeMillis() - this.lastBackPressTime > (long)this.exitInterval) {
            ToastUtils.show((Context)this, (CharSequence)("再按一次退出" + this.getResources().getString(com.game277.store.R.string.app_277_name)));
            this.lastBackPressTime = System.currentTimeMillis();
         } else {
            ResourceReleaser.getInstance().exitApp();
         }

         // Both branches consume the event, so the base class never sees that back press.
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   public StoreActivity() {
      this.exitInterval = 2000;
   }

   protected Void emptyPresenter() {
      return null;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
