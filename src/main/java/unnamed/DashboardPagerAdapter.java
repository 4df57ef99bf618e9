/*
 * Creates a fresh fragment for each of five positions. FragmentPagerAdapter calls getItem only
 * when it has no fragment for that position yet, and reuses the pages it has made.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The five pages of the main screen, in the order of the tab icons.
 */
public class DashboardPagerAdapter extends FragmentPagerAdapter {

    public DashboardPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new DashboardFragment();
            case 1:
                return new HistoryFragment();
            case 2:
                return new RefillFragment2();
            case 3:
                return new MeasurementHistoryFragment();
            // Position 4, and anything outside 0 to 3, gives the chart page; getCount limits
            // positions to 0 to 4.
            default:
                return new ChartFragment();
        }
    }
}
