/*
 * Supplies the two fragments of the main screen's pager; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed.
 */
package com.peldario.gateapp.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.peldario.gateapp.fragments.BookmarksFragment;
import com.peldario.gateapp.fragments.HomeFragment;

// The main screen's two tabs: Home, then Bookmarks.
public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the bookmarks page.
        return position == 0 ? HomeFragment.newInstance() : BookmarksFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
