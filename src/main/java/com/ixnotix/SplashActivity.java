/*
 * Counts down on the splash screen with a Handler that reposts one Runnable each second. At zero a
 * stored is_guide flag decides: if set, the main tabs open at once; otherwise a three-page guide
 * appears, and its last page's start button stores the flag and opens the main tabs. onDestroy
 * removes any pending tick.
 */
package com.ixnotix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.SharedPreferencesUtils;

/** Splash with a countdown; on the first run a swipe guide, then the main tabs. */
public class SplashActivity extends Activity {

	private static final int[] GUIDES = { R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3 };
	private final Handler handler = new Handler();
	private TextView tvTime;
	/**
	 * Seconds left; each tick shows then decrements it, so 3 shows 3s, 2s, 1s and the fourth run,
	 * about three seconds later, leaves the splash.
	 */
	private int seconds = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		tvTime = (TextView) findViewById(R.id.tvTime);
		// First tick runs immediately so 3s shows before the first delay.
		tick.run();
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (seconds > 0) {
				tvTime.setText(seconds + "s");
				seconds--;
				handler.postDelayed(this, 1000);
			} else if (SharedPreferencesUtils.getInstance().getBoolean("is_guide", false)) {
				enter();
			} else {
				showGuide();
			}
		}
	};

	private void showGuide() {
		setContentView(R.layout.activity_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return GUIDES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.what_new_one, container, false);
				((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(GUIDES[position]);
				View start = page.findViewById(R.id.iv_guide_start);
				// Only the last page makes the start button visible and clickable; earlier pages
				// keep its layout visibility.
				if (position == GUIDES.length - 1) {
					start.setVisibility(View.VISIBLE);
					start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The flag is stored before leaving so the next launch skips the
							// guide.
							SharedPreferencesUtils.getInstance().putBoolean("is_guide", true, true);
							enter();
						}
					});
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * finish removes the splash from the back stack, so Back from the tabs does not return here.
	 */
	private void enter() {
		MainActivity.statUI(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
