// Stand-in for the Smarteist slider's SliderAnimations (not served here); this stand-in changes pages without a transition.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /**
     * Only SIMPLETRANSFORMATION exists here; the library has many.
     */
    SIMPLETRANSFORMATION
}
