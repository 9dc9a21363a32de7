/*
 * Shows a three-page onboarding pager whose finish button appears only on the final page.
 * shouldShowOnboard and start are the entry points other screens use: the first checks a resource
 * flag and a saved preference, the second opens this screen and closes the caller. Pressing the
 * button saves the preference so the check turns false, then moves on to LoginActivity.
 * ButterKnife.bind must run right after setContentView so pager and buttonOnboard are set before
 * they are used.
 */
package com.lordedex.platform.prirevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordedex.platform.activity.BaseActivity;
import com.lordedex.platform.prirevia.usc.R;

public class OnboardActivity extends BaseActivity {

  /**
   * Name of the private preferences file and key, shared by shouldShowOnboard and onboardClicked;
   * both must use the same pair for the completion flag to be found.
   */
  private static String prefsName = "Prefs";
  private static String prefsKey = "onboard";
  @BindView(R.id.pager_onboarding) ViewPager pager;
  OnboardPagerAdapter pagerAdapter;
  @BindView(R.id.button_onboard) View buttonOnboard;

  @Override protected void onCreateActivity(Bundle savedInstanceState) {
    setContentView(R.layout.activity_onboard);
    ButterKnife.bind(this);

    pagerAdapter = new OnboardPagerAdapter();
    // A limit of 3 covers every page of a 3-page adapter, so the pager keeps all pages attached
    // instead of destroying them while swiping.
    pager.setOffscreenPageLimit(3);
    pager.setAdapter(pagerAdapter);

    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      // With getCount returning 3, position 2 is the last page; swiping back to 0 or 1 hides the
      // button again.
      @Override public void onPageSelected(int position) {
        // The button is only shown on the last page
        if (position == 2) {
          buttonOnboard.setVisibility(View.VISIBLE);
        } else {
          buttonOnboard.setVisibility(View.GONE);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Returns true only when the show_onboard resource is true and the "onboard" flag in the "Prefs"
   * file, which onboardClicked writes, is not yet set. A missing flag reads as false.
   */
  public static boolean shouldShowOnboard(AppCompatActivity activity) {
    boolean prefsShown = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        .getBoolean(prefsKey, false);
    return activity.getResources().getBoolean(R.bool.show_onboard) && !prefsShown;
  }

  /**
   * The caller is finished, so pressing back from onboarding does not return to it.
   */
  public static void start(AppCompatActivity activity) {
    activity.startActivity(new Intent(activity, OnboardActivity.class));
    activity.finish();
  }

  @OnClick(R.id.button_onboard) void onboardClicked() {
    // Writes the completion flag to the "Prefs" file under the key "onboard", then replaces this
    // screen with LoginActivity.
    getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(prefsKey, true).apply();
    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Serves pages that already exist in the activity's layout rather than inflating new ones; each
   * page object is the view itself.
   */
  class OnboardPagerAdapter extends PagerAdapter {
    @Override public int getCount() {
      return 3;
    }

    @Override public boolean isViewFromObject(View view, Object o) {
      // Holds because instantiateItem returns the page view itself as its key object.
      return view == o;
    }

    @Override public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }

    /**
     * Positions 0 to 2 map to the three onboard ids; any other position leaves resource at 0 and
     * looks up that id instead.
     */
    @Override public Object instantiateItem(View container, int position) {
      int resource = 0;
      switch (position) {
        case 0:
          resource = R.id.onboard_1;
          break;
        case 1:
          resource = R.id.onboard_2;
          break;
        case 2:
          resource = R.id.onboard_3;
          break;
      }

      return findViewById(resource);
    }
  }
}
