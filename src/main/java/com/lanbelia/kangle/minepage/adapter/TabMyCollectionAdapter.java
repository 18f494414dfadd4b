/*
 * Pager adapter for the three collection tabs, in the order shops, services and goods. getItem
 * creates a tab's fragment the first time its position is requested and keeps it in a field, so
 * later requests for that position return the same instance. getPageTitle supplies the matching
 * tab label by position.
 */
package com.lanbelia.kangle.minepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanbelia.kangle.minepage.fragment.MyCollectionGoodsFragment;
import com.lanbelia.kangle.minepage.fragment.MyCollectionServiceFragment;
import com.lanbelia.kangle.minepage.fragment.MyCollectionShopFragment;

import java.util.ArrayList;
import java.util.List;

/*
* 我的收藏
* */
public class TabMyCollectionAdapter extends FragmentStatePagerAdapter {
    private MyCollectionShopFragment myCollectionShopFragment;
    private MyCollectionServiceFragment myCollectionServiceFragment;
    private MyCollectionGoodsFragment myCollectionGoodsFragment;
    /**
     * The page count comes from the caller; getItem builds pages only for positions 0 to 2 and
     * returns null for any other.
     */
    private int nNumOfTabs;

    public TabMyCollectionAdapter(FragmentManager fm, int nNumOfTabs) {
        super(fm);
        this.nNumOfTabs = nNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (myCollectionShopFragment == null){
                    myCollectionShopFragment = new MyCollectionShopFragment();
                }
                return myCollectionShopFragment;
            case 1:
                if (myCollectionServiceFragment == null){
                    myCollectionServiceFragment = new MyCollectionServiceFragment();
                }
                return myCollectionServiceFragment;
            case 2:
                if (myCollectionGoodsFragment == null){
                    myCollectionGoodsFragment = new MyCollectionGoodsFragment();
                }
                return myCollectionGoodsFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return nNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles line up with getItem's cases: position 0 gives 店铺 and the shop fragment, 2 gives
        // 商品 and the goods fragment; a position outside 0 to 2 throws IndexOutOfBoundsException
        // from the list.
        List<String> titles = new ArrayList<>();
        titles.add("店铺");
        titles.add("服务");
        titles.add("商品");
        return titles.get(position);
    }
}
