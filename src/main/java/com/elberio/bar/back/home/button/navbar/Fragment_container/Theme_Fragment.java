/*
 * Builds the background screen: it inflates a layout holding a ViewPager and fills it with three
 * pages, image, GIF and gradient, through a private adapter. TITLES serves the adapter's page
 * count, its page titles and the title handed to each page. Because all three read the same array,
 * the pages, their titles and their indexes always line up.
 */
package com.elberio.bar.back.home.button.navbar.Fragment_container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cpt.nav.bar.assistivetouch.nav.simplecontrol.navigationbar.backhome.recentbutton.smartnavigation.flotngnavbar.R;

/**
 * The background pages, image, GIF and gradient, side by side in a ViewPager. The pages refresh
 * their toggles from setUserVisibleHint, so the adapter is built in the mode that calls it.
 */
public class Theme_Fragment extends Fragment {

    /**
     * Index order fixes page order: 0 is image, 1 is GIF and 2 is gradient. Adding an entry adds a
     * page, and getItem builds a gradient page for it.
     */
    private static final String[] TITLES = {"Image", "GIF", "Gradient"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_theme_fragment, container, false);
        ViewPager pager = view.findViewById(R.id.themepager);
        // The child fragment manager ties the pages to this fragment, so they are kept and torn
        // down with it rather than with the hosting activity.
        pager.setAdapter(new BackgroundPagerAdapter(getChildFragmentManager()));
        return view;
    }

    private static class BackgroundPagerAdapter extends FragmentPagerAdapter {

        BackgroundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return Background_image_Fragment.newInstance(position, TITLES[position]);
            } else if (position == 1) {
                return GIF_image_Fragment.newInstance(position, TITLES[position]);
            }
            // Every position past 1 lands here, and getCount keeps the pager from asking for any
            // index above 2.
            return Gradient_Theme_Fragment.newInstance(position, TITLES[position]);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
