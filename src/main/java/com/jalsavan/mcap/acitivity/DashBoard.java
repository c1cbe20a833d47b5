/*
 * Hosts three fragments in a tabbed pager, with page titles held alongside them in the adapter.
 * With an empty fragment back stack, back moves one tab left until the first tab, and only then
 * leaves the screen. Selecting the first or second tab also shows a short toast.
 */
package com.jalsavan.mcap.acitivity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DashBoard extends AppCompatActivity implements AboutFragment.AboutListener {
	ViewPager viewPager;

	/**
	 * The order of addFragment calls fixes tab positions: 0 is MC, 1 is HCF, 2 is More.
	 */
	private void setupViewPager(ViewPager viewPager) {
		TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
		adapter.addFragment(new McCalculationFragment(), "MC");
		adapter.addFragment(new HcfCalculationFragment(), "HCF");
		adapter.addFragment(new RootFragment(), "More");
		viewPager.setAdapter(adapter);
	}

	/**
	 * Keeps fragments and titles in two parallel lists, and addFragment appends to both, so index
	 * i of each belongs to the same tab. It must be filled before setAdapter, since getCount reads
	 * the list size.
	 */
	class TabAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();

		public TabAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}
	}

	/**
	 * For example, on tab 2 with an empty back stack, back goes to tab 1, then to tab 0, and a
	 * third press runs the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		// With no fragment back stack, step back one tab before leaving
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			int i = viewPager.getCurrentItem();
			if (i != 0)
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			else
				super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
		setupViewPager(viewPager);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
		// setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
		// already be set.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				// Position 2 has no case and shows no toast.
				switch (tab.getPosition()) {
				case 0:
					Toast.makeText(getApplicationContext(), "One", Toast.LENGTH_LONG).show();
					break;

				case 1:
					Toast.makeText(getApplicationContext(), "Two", Toast.LENGTH_LONG).show();
					break;

				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab t) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab t) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
