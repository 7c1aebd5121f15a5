// Stand-in for BigImageViewPager (cc.shinichi.library), the full-screen image viewer: only the members this app calls.
package cc.shinichi.library.view.listener;

/**
 * Paging of the viewer, reported as a pager reports it.
 */
public interface OnBigImagePageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
