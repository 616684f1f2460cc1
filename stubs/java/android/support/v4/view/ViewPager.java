// Stands in for the support library's ViewPager: only the page-change listener interface, which
// the picture viewer implements.
package android.support.v4.view;

public class ViewPager {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
