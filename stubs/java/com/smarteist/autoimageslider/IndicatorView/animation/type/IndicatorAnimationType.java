// Stand-in for the Smarteist slider's IndicatorAnimationType (not served here); this stand-in draws no indicator.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    /**
     * Only SWAP exists here; the library has more types.
     */
    SWAP
}
