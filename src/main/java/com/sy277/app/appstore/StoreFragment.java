/*
 * Builds the store's top tab pager from module keys "1" to "9". The keys come in through the
 * "index_module" argument set by Companion.newInstance. initView filters them, styles the tab
 * indicator, adds account and support icons to the indicator bar, sets up the pager and asks the
 * view model to load. getTitles and getFragments walk moduleKeys in the same order, so title i
 * belongs to page i. Results delivered to this fragment are forwarded to the tab pages.
 */
package com.sy277.app.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseViewPagerFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.activity.ActivityAnnouncementFragment;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.audit.view.server.AuditServerPagerFragment;
import com.sy277.app.core.view.user.UserInfoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import trecyclerview.com.mvvm.R;

public final class StoreFragment extends BaseViewPagerFragment<StoreViewModel> {
   /**
    * Filtered keys in input order; left null when there are no arguments, in which case getTitles
    * and getFragments throw UninitializedPropertyAccessException naming "index_module".
    */
   public String[] moduleKeys;
   /**
    * Replaced by a new list on each getFragments call and read by onFragmentResult.
    */
   private List<Fragment> tabFragments;
   private final String tag;
   /**
    * Map emptied by clearCache; null until assigned, which clearCache tolerates.
    */
   private HashMap cache;
   public static final Companion companion = new Companion((DefaultConstructorMarker)null);

   @Override
   public Object getStateEventKey() {
      // No state-event key: emptyPresenter returns null.
      return this.emptyPresenter();
   }

   @Override
   protected boolean shouldShowStatusBar() {
      return true;
   }

   @Override
   public void initView(Bundle savedInstanceState) {
      if (this.getArguments() != null) {
         Bundle arguments = this.getArguments();
         if (arguments == null) {
            Intrinsics.throwNpe();
         }

         // Arguments without an "index_module" array end in a NullPointerException rather than an
         // empty pager.
         String[] modules = arguments.getStringArray("index_module");
         if (modules == null) {
            Intrinsics.throwNpe();
         }

         // Only keys "1" to "9" have a tab; the others are dropped so titles and pages stay paired.
         List<String> known = new ArrayList<>(Arrays.asList(modules));
         known.retainAll(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
         // Order and duplicates survive the filter: ["1", "x", "4", "1"] becomes ["1", "4", "1"],
         // giving three tabs, two of them for key 1.
         this.moduleKeys = known.toArray(new String[0]);
      }

      super.initView(savedInstanceState);
      // 8 is View.GONE, hiding the indicator line.
      this.setIndicatorLineVisibility(8);
      this.showSuccess();
      this.configureIndicator();
      this.addToolbarIcons();
      this.setupViewPager();
      this.initToolbar();
   }

   public void initToolbar() {
      // The load is skipped when no view model is set.
      if (this.viewModel != null) {
         this.viewModel.load();
      }
   }

   /**
    * Styling needs _mActivity for colours and density for sizes; it is skipped entirely without an
    * indicator.
    */
   private final void configureIndicator() {
      if (this.indicator != null) {
         // Unselected text and the underline use the grey; selected text and the indicator use the
         // main colour.
         int normalColor = ContextCompat.getColor((Context)this._mActivity, R.color.color_999999);
         int selectedColor = ContextCompat.getColor((Context)this._mActivity, com.sy277.app.newproject.R.color.color_main);
         this.indicator.indicatorMode = 3;
         this.indicator.normalTextColor = normalColor;
         this.indicator.selectedTextColor = selectedColor;
         this.indicator.indicatorColor = selectedColor;
         this.indicator.underlineColor = normalColor;
         // Sizes are density-scaled pixels: at density 3.0 the indicator is 9 by 60 px, selected
         // text 60 px, normal text 54 px, corner radius 6 px and tab padding 15 px; the int casts
         // truncate, so at 1.5 the 3 dp height becomes 4 px.
         this.indicator.indicatorHeight = (int)(3.0F * this.density);
         this.indicator.indicatorWidth = (int)(20.0F * this.density);
         this.indicator.selectedTextSize = 20.0F * this.density;
         this.indicator.normalTextSize = 18.0F * this.density;
         this.indicator.indicatorCornerRadius = 2.0F * this.density;
         this.indicator.tabPadding = (int)(5.0F * this.density);
         this.indicator.setPadding(0, (int)(5.0F * this.density), 0, 0);
         // Applied once, after every field above is set.
         this.indicator.applyStyle();
      }
   }

   private final void addToolbarIcons() {
      // Without the indicator layout neither icon is added.
      if (this.indicatorLayout != null) {
         ImageView accountIcon = new ImageView((Context)this._mActivity);
         accountIcon.setImageResource(com.sy277.app.newproject.R.mipmap.ic_audit_account);
         // -2 is WRAP_CONTENT; each side gets a 12 dp margin, truncated to whole pixels.
         FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
         lp.setMargins((int)(12.0F * this.density), (int)(12.0F * this.density), (int)(12.0F * this.density), (int)(12.0F * this.density));
         // 16 is Gravity.CENTER_VERTICAL, leaving the account icon at the layout's default start
         // edge.
         lp.gravity = 16;
         accountIcon.setLayoutParams((android.view.ViewGroup.LayoutParams)lp);
         accountIcon.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               UserInfoModel userModel = UserInfoModel.getInstance();
               Intrinsics.checkExpressionValueIsNotNull(userModel, "UserInfoModel.getInstance()");
               // Logged-in users get the user-info page in a holder activity; others are sent to
               // LoginActivity.
               if (userModel.isLogin()) {
                  FragmentHolderActivity.startFragment((Activity)StoreFragment.activityOf(StoreFragment.this), (SupportFragment)(new UserInfoFragment()));
               } else {
                  Intent intent = new Intent((Context)StoreFragment.activityOf(StoreFragment.this), LoginActivity.class);
                  StoreFragment.this.startActivity(intent);
               }

            }
         }));
         this.indicatorLayout.addView((View)accountIcon);
         ImageView kefuIcon = new ImageView((Context)this._mActivity);
         kefuIcon.setImageResource(com.sy277.app.newproject.R.mipmap.ic_audit_kefu);
         // A fresh params object is needed; reusing the first one would also move the account
         // icon.
         lp = new FrameLayout.LayoutParams(-2, -2);
         lp.setMargins((int)(12.0F * this.density), (int)(12.0F * this.density), (int)(12.0F * this.density), (int)(12.0F * this.density));
         // 21 is CENTER_VERTICAL plus RIGHT (16 | 5), pinning the support icon to the right edge.
         lp.gravity = 21;
         kefuIcon.setLayoutParams((android.view.ViewGroup.LayoutParams)lp);
         kefuIcon.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               KefuLauncher launcher = KefuLauncher.INSTANCE;
               SupportActivity activity = StoreFragment.activityOf(StoreFragment.this);
               Intrinsics.checkExpressionValueIsNotNull(activity, "_mActivity");
               // Opens the support screen for the host activity with a false second argument; the
               // non-null check above throws if the fragment has no activity.
               launcher.openKefu((Activity)activity, false);
            }
         }));
         this.indicatorLayout.addView((View)kefuIcon);
      }

   }

   // Maps each module key to its tab title.
   @Override
   protected String[] getTitles() {
      String[] moduleKeys = this.moduleKeys;
      if (moduleKeys == null) {
         Intrinsics.throwUninitializedPropertyAccessException("index_module");
      }

      String[] titles;
      if (moduleKeys == null) {
         titles = new String[0];
      } else {
         moduleKeys = this.moduleKeys;
         if (moduleKeys == null) {
            Intrinsics.throwUninitializedPropertyAccessException("index_module");
         }

         // There is one title slot per key, prefilled with "".
         titles = new String[moduleKeys.length];
         for (int index = 0; index < titles.length; ++index) {
            titles[index] = "";
         }

         moduleKeys = this.moduleKeys;
         if (moduleKeys == null) {
            Intrinsics.throwUninitializedPropertyAccessException("index_module");
         }

         if (moduleKeys == null) {
            Intrinsics.throwNpe();
         }

         int count = moduleKeys.length;
         for (int index = 0; index < count; ++index) {
            String[] keys = this.moduleKeys;
            if (keys == null) {
               Intrinsics.throwUninitializedPropertyAccessException("index_module");
            }

            if (keys == null) {
               Intrinsics.throwNpe();
            }

            // Each key picks its title by position: ["4", "1"] gives ["新服", "首页"]; a key outside
            // "1" to "9" would keep its "" title.
            String key = keys[index];
            if (Intrinsics.areEqual("1", (Object)key)) {
               titles[index] = "首页";
            } else if (Intrinsics.areEqual("2", (Object)key)) {
               titles[index] = "游戏圈";
            } else if (Intrinsics.areEqual("3", (Object)key)) {
               titles[index] = "交易";
            } else if (Intrinsics.areEqual("4", (Object)key)) {
               titles[index] = "新服";
            } else if (Intrinsics.areEqual("5", (Object)key)) {
               titles[index] = "BT";
            } else if (Intrinsics.areEqual("6", (Object)key)) {
               titles[index] = "折扣";
            } else if (Intrinsics.areEqual("7", (Object)key)) {
               titles[index] = "H5";
            } else if (Intrinsics.areEqual("8", (Object)key)) {
               titles[index] = "单机";
            } else if (Intrinsics.areEqual("9", (Object)key)) {
               titles[index] = "攻略";
            }
         }
      }

      return titles;
   }

   @Override
   protected List<Fragment> getFragments() {
      // A new list each call, so results are later forwarded only to the most recently built
      // pages.
      this.tabFragments = new ArrayList<>();
      String[] moduleKeys = this.moduleKeys;
      if (moduleKeys == null) {
         Intrinsics.throwUninitializedPropertyAccessException("index_module");
      }

      if (moduleKeys != null) {
         moduleKeys = this.moduleKeys;
         if (moduleKeys == null) {
            Intrinsics.throwUninitializedPropertyAccessException("index_module");
         }

         if (moduleKeys == null) {
            Intrinsics.throwNpe();
         }

         int i = 0;

         for(int count = moduleKeys.length; i < count; ++i) {
            moduleKeys = this.moduleKeys;
            if (moduleKeys == null) {
               Intrinsics.throwUninitializedPropertyAccessException("index_module");
            }

            if (moduleKeys == null) {
               Intrinsics.throwNpe();
            }

            // Keys 5 to 8 reuse StoreGameFragment with arguments 1 to 4 and false; ["5", "9"]
            // yields a StoreGameFragment built with 1 followed by an ActivityAnnouncementFragment.
            switch(moduleKeys[i]) {
            case "1":
               this.tabFragments.add(new StoreHomeFragment());
               break;
            case "2":
               this.tabFragments.add(new StoreGameListFragment());
               break;
            case "3":
               this.tabFragments.add(new DealTransactionMainFragment());
               break;
            case "4":
               // Key 4 is the only tab built through AuditServerPagerFragment, with argument 1.
               this.tabFragments.add(AuditServerPagerFragment.newInstance(1));
               break;
            case "5":
               this.tabFragments.add(StoreGameFragment.companion.newInstance(1, false));
               break;
            case "6":
               this.tabFragments.add(StoreGameFragment.companion.newInstance(2, false));
               break;
            case "7":
               this.tabFragments.add(StoreGameFragment.companion.newInstance(3, false));
               break;
            case "8":
               this.tabFragments.add(StoreGameFragment.companion.newInstance(4, false));
               break;
            // Key 9 has no break but is the last case, so nothing falls through.
            case "9":
               this.tabFragments.add(new ActivityAnnouncementFragment());
            }
         }
      }

      return this.tabFragments;
   }

   @Override
   public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
      List<Fragment> fragments = this.tabFragments;
      if (fragments != null) {
         if (fragments == null) {
            Intrinsics.throwNpe();
         }

         // Every BaseFragment tab gets the same result, whichever page made the request; other
         // fragment types are skipped.
         for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
               ((BaseFragment)fragment).onFragmentResult(requestCode, resultCode, data);
            }
         }
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clears the cache map once the base class has torn down the view.
      this.clearCache();
   }

   public Void emptyPresenter() {
      return null;
   }

   public StoreFragment() {
      String simpleName = this.getClass().getSimpleName();
      Intrinsics.checkExpressionValueIsNotNull(simpleName, "javaClass.simpleName");
      this.tag = simpleName;
      // Starts with an empty list so onFragmentResult before getFragments forwards to nothing.
      this.tabFragments = new ArrayList<>();
   }

   public void clearCache() {
      if (this.cache != null) {
         this.cache.clear();
      }

   }

   /**
    * Static accessor the click listeners use to reach the host activity field.
    */
   public static final SupportActivity activityOf(StoreFragment fragment) {
      return fragment._mActivity;
   }

   public static final class Companion {
      /**
       * Stores the keys unfiltered; initView does the filtering. A null array throws at the
       * parameter check.
       */
      public final StoreFragment newInstance(String[] moduleKeys) {
         Intrinsics.checkParameterIsNotNull(moduleKeys, "index_module");
         StoreFragment fragment = new StoreFragment();
         Bundle args = new Bundle();
         args.putStringArray("index_module", moduleKeys);
         fragment.setArguments(args);
         return fragment;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
