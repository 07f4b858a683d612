/*
 * Sets up the main screen as a ViewPager whose page count and titles come from the page_titles
 * string array. getItem builds page 0 as a videos list and every later page as a sounds list.
 * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
 * position yet.
 */
package com.milenex.milenex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.milenex.milenex.fragments.SoundsList;
import com.milenex.milenex.fragments.VideosList;

/**
 * The start: the videos screen and the four sounds screens, one page each.
 */
public class MainActivity extends AppCompatActivity implements ActionCallback {
	/**
	 * Read at position - 1, so page_titles may hold at most five entries; a sixth page would index
	 * past this array.
	 */
	private static final String[] SOUND_PAGES = {"t1", "t2", "t3", "t4"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final String[] titles = getResources().getStringArray(R.array.page_titles);
		ViewPager pager = findViewById(R.id.pager);
		// Every page stays alive, so moving between pages reloads none of them.
		pager.setOffscreenPageLimit(titles.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0)
					return VideosList.getInstance(0);
				// The activity goes to each sounds page as its ActionCallback; position 3, for
				// example, gets "t3".
				return SoundsList.getInstance(position, SOUND_PAGES[position - 1], MainActivity.this);
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}
}
