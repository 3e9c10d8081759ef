/*
 * Layout resource ids that the BaseAdView constructor assigns for portrait and landscape.
 */
package fenvelia.ui;

public final class FenveliaLayoutIds
{
  public static final int fenvelia_landscape;
  public static final int fenvelia_portrait;

  static
  {
    fenvelia_landscape = 2131492899;
    fenvelia_portrait = 2131492900;
  }
}
