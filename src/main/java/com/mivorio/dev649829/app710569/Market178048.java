package com.mivorio.dev649829.app710569;

import android.content.Context;
import android.widget.Toast;

public class Market178048
{
    public void runIntent(Context context)
    {
        String originalSublink = context.getApplicationContext().getResources().getString(R.string.Market178048_sublink);

        if (MarketLinkUtils.isAmazonStore())
        {
            String appId = MarketLinkUtils.toAmazonAppId(originalSublink);
            // An empty app ID opens nothing and shows a toast instead.
            if (appId.length() > 0) {
                MarketLinkUtils.openMarketLink(context, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/" + appId);
            }
            else
            {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }

        }
        else if (MarketLinkUtils.isAlternateStore()) {
            String storeSublink = MarketLinkUtils.getAlternateStoreLink(context, originalSublink);
            // A null or empty link from the alternate store opens nothing and shows no message.
            if ((storeSublink != null) && (!storeSublink.equals(""))) {
                MarketLinkUtils.openMarketLink(context, storeSublink, storeSublink);
            }
        } else {
            String marketUrl = "market://" + originalSublink;
            String webUrl;
            // The web fallback depends on the sublink prefix: details and developer links go under
            // the apps path over http, dev links go under the same path over https, and anything
            // else goes under the store root.
            if ((originalSublink.startsWith("details?")) || (originalSublink.startsWith("developer?")))
                webUrl = "http://play.google.com/store/apps/" + originalSublink;
            else if (originalSublink.startsWith("dev?"))
                webUrl = "https://play.google.com/store/apps/" + originalSublink;
            else {
                webUrl = "http://play.google.com/store/" + originalSublink;
            }
            MarketLinkUtils.openMarketLink(context, marketUrl, webUrl);
        }
    }
}
