/*
 * Feeds a list of fragments to a ViewPager, one page per fragment, with optional tab titles taken
 * from the titles field.
 */
package app.ui.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.core.base.common.BaseFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * 存储Fragment的列表
     */
    public ArrayList<BaseFragment> fragments;
    /**
     * 设置tabTitle
     */
    public ArrayList<String> titles;

    /**
     * 初始化方法
     * 1.初始化fragmentManager
     * 2.初始化fragment列表
     */
    public TabPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list becomes an empty one, so getCount and getItem can use fragments without null
        // checks.
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    /**
     * 得到Fragment的个数
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when their count matches the fragment count, e.g. three titles for
        // three pages; otherwise the base class supplies the title.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
