/*
 * Stand-in for the ad network's banner view, which is not rebuilt here: it counts the load
 * requests for its ad unit and, with no ad to show, stays empty.
 */
package adnetwork;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    public final String adUnitId;
    public int loadRequests;

    public BannerView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void load() {
        loadRequests++;
    }
}
