/*
 * Concrete ad view that keeps every default of the base class.
 */
package fenvelia.ui;

import android.content.Context;

public class DefaultAdView extends BaseAdView
{
  public DefaultAdView(Context context) {
    super(context);
  }
}
