/*
 * Fragment that shows a web page of offers in a WebView. It plays progress_anim on a loading image
 * until the page finishes, then hides the image and makes the WebView visible.
 */
package com.velmeren.carphotoframesmaker;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Amazon_Sale extends Fragment {

    WebView Amazon_Best_Offers;
    RelativeLayout relative_layout;
    ImageView imageLoading1;
    String url = "https://www.offers.example/multipleproductwidget.html";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.amazon_sale, container, false);
        try {

            imageLoading1 = (ImageView) view.findViewById(R.id.imageLoading1);
            relative_layout = (RelativeLayout) view.findViewById(R.id.relative_layout);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_anim);
            // Forces a 1000 ms cycle, overriding any duration the anim resource declares.
            animation.setDuration(1000);
            imageLoading1.startAnimation(animation);

            Amazon_Best_Offers = (WebView)view. findViewById(R.id.Amazon_Sale_Offer);
            // JavaScript is enabled for the loaded page.
            Amazon_Best_Offers.getSettings().setJavaScriptEnabled(true);
            Amazon_Best_Offers.clearHistory();
            // The client is set before loadUrl so onPageFinished fires for this first load. A
            // plain WebViewClient also keeps link navigation inside the WebView.
            Amazon_Best_Offers.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    imageLoading1.setVisibility(View.GONE);
                    Amazon_Best_Offers.setVisibility(View.VISIBLE);
                }
            });
            Amazon_Best_Offers.loadUrl(url);
        }catch (Exception e){
            // Any failure while finding views or setting up the WebView is rethrown unchecked, so
            // fragment creation fails rather than returning a half-built view.
            throw new RuntimeException(e);
        }

        return view;


    }

}
