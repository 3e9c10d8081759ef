/*
 * View ids that the BaseAdView constructor assigns. inflateLayout passes them to findViewById, and
 * onClick compares them with the clicked view's id.
 */
package fenvelia.ui;

public final class FenveliaViewIds
{
  public static final int fenvelia_close;
  public static final int fenvelia_left;
  public static final int fenvelia_pause;
  public static final int fenvelia_play;
  public static final int fenvelia_restart;
  public static final int fenvelia_banner = 0x7f090021;
  
  static {
    fenvelia_close = 0x7f090022;
    fenvelia_left = 0x7f090023;
    fenvelia_pause = 0x7f090024;
    fenvelia_play = 0x7f090025;
    fenvelia_restart = 0x7f090026;
  }

}
