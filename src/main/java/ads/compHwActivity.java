/*
 * Shows a compatibility web page and a buy button. onCreate inflates the layout and attaches a
 * BuyButtonListener, which reaches back through getContext. The page loads in a JavaScript-enabled
 * WebView only when a network is connected or connecting; otherwise a short toast appears and the
 * page is not loaded.
 */
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import ads.purchase.BuyButtonListener;

import com.alnevo.sbh2.R;

public class compHwActivity extends AppCompatActivity
{
    public WebView webView;
    /**
     * Set to this in onCreate before the button can be clicked; getContext hands it to
     * BuyButtonListener.
     */
    public Context context;

    public static Context getContext(compHwActivity activity)
    {
        return activity.context;
    }

    /**
     * Returns true if there is internet connection, and false otherwise*/
    public boolean isOnline()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, so the result is false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.layout_comphw);

        Button buyFullButton = (Button) this.findViewById(R.id.btBuyFullVersion);
        buyFullButton.setOnClickListener(new BuyButtonListener(this));

        if (isOnline())
        {
            webView = (WebView) this.findViewById(R.id.wv_comp_hw);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webView.loadUrl("https://compat.example/showCompatibleHW.php?v=sbh2");
        }else
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }
}
