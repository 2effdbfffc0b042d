package dontopen;

/**
 * Ad settings record read from the "FakeIDCardAdclass" node of the settings database; its public
 * fields are filled by name.
 */
public class AdConfig {
    public boolean adsEnabled;
    public boolean interstitialEnabled;
}
