/*
 * Supplies the pages of a cart pager: store services at 0, home services at 1 and goods at 2. Each
 * page is a fragment made on first request and kept in a field, so later requests get the same
 * instance. setall reaches only the pages that exist this way. The page count comes from the
 * constructor, but getItem and getPageTitle only know positions 0 to 2.
 */
package com.lanbelia.kangle.cartpage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanbelia.kangle.base.fragment.NetFragment;
import com.lanbelia.kangle.cartpage.fragment.CartGoodsFragment;
import com.lanbelia.kangle.cartpage.fragment.CartServiceHomeFragment;
import com.lanbelia.kangle.cartpage.fragment.CartServiceShopFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages the pager will ask for; getItem and getPageTitle only handle values up to 3.
     */
    int nNumOfTabs;
    private CartServiceShopFragment cartServiceShopFragment;
    private CartServiceHomeFragment cartServiceHomeFragment;
    private CartGoodsFragment cartGoodsFragment;

    public TabFragmentAdapter(FragmentManager fragmentManager, int nNumOfTabs) {
        super(fragmentManager);
        this.nNumOfTabs = nNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Any position outside 0 to 2 leaves this null and it is returned as is.
        NetFragment netFragment = null;

        switch (position) {
            case 0:
                // Created once, then the same instance is handed back, so setall acts on the
                // fragment that was given to the pager.
                if(cartServiceShopFragment == null){
                    cartServiceShopFragment = new CartServiceShopFragment();
                }
                netFragment = cartServiceShopFragment;
                break;
            case 1:
                if(cartServiceHomeFragment == null){
                    cartServiceHomeFragment = new CartServiceHomeFragment();
                }
                netFragment = cartServiceHomeFragment;
                break;
            case 2:
                if(cartGoodsFragment == null){
                    cartGoodsFragment = new CartGoodsFragment();
                }
                netFragment = cartGoodsFragment;
                break;
        }

        return netFragment;
    }

    @Override
    public int getCount() {
        return nNumOfTabs;
    }

    //全选
    public void setall(){
        // Tabs never requested have no fragment yet and are skipped.
        if (cartServiceShopFragment != null){
            cartServiceShopFragment.setall();
        }
        if (cartServiceHomeFragment != null){
            cartServiceHomeFragment.setall();
        }
        if (cartGoodsFragment != null){
            cartGoodsFragment.setall();
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are rebuilt on each call; a position above 2 makes list.get throw
        // IndexOutOfBoundsException.
        List<String> list = new ArrayList<>();
        list.add("到店服务");
        list.add("上门服务");
        list.add("商品");
        return list.get(position);
    }
}
