/*
 * Serves a fixed list of BaseFragment pages and their tab titles to a view pager; both lists are
 * set through setters, not the constructor. Before each page is built, instantiateItem finds any
 * fragment already registered under the tag that FragmentPagerAdapter would give that container
 * and position. It removes that fragment synchronously, then lets FragmentStatePagerAdapter create
 * the page. The tag name comes from FragmentPagerAdapter's makeFragmentName through reflection.
 * Because getItemPosition always returns POSITION_NONE, every page is rebuilt on
 * notifyDataSetChanged.
 */
package com.caltatix.affairs.operation.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.caltatix.affairs.common.fragment.BaseFragment;

import java.lang.reflect.Method;
import java.util.List;

public class OrderStatusFixedPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must be set before the pager calls getCount or getItem, because both use it without a null
     * check.
     */
    private List<BaseFragment> fragments;
    private List<String> tabNames;
    /**
     * Kept so instantiateItem can look up and remove an old fragment before creating the page.
     */
    private FragmentManager fm;

    public OrderStatusFixedPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public void setTabNames(List<String> tabNames) {
        this.tabNames = tabNames;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any exception thrown while removing or creating the page is swallowed, and null is
        // returned for that position.
        BaseFragment fragment = null;
        try {
            removeFragment(container, position);
            fragment = (BaseFragment) super.instantiateItem(container, position);
        } catch (Exception e) {
        }
        return fragment;
    }

    private void removeFragment(ViewGroup container, int position) {
        // If the reflective lookup fails, the tag is an empty string.
        String fragmentTag = getFragmentTag(container.getId(), position);
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            return;
        }
        // The commit is followed by executePendingTransactions, so the old fragment is gone before
        // super.instantiateItem runs.
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        fm.executePendingTransactions();
    }

    private String getFragmentTag(int containerId, int position) {
        try {
            Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
            Class<?>[] parameterTypes = {int.class, long.class};
            // The method is looked up by its (int, long) signature, which is why the position is
            // widened to long when invoked.
            Method method = cls.getDeclaredMethod("makeFragmentName", parameterTypes);
            method.setAccessible(true);
            return (String) method.invoke(this, containerId, (long) position);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabNames != null && !tabNames.isEmpty()) {
            // The modulo wraps the position onto the name list; for example, position 5 with three
            // names returns the name at index 2.
            int fixPosition = position % tabNames.size();
            return tabNames.get(fixPosition);
        }
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every object makes the pager discard and recreate all pages
        // whenever the data set changes.
        return POSITION_NONE;
    }
}
