// Stand-in for FlycoTabLayout's OnTabSelectListener: told of taps on the tabs; own code written from this app's calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
