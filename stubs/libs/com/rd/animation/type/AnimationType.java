package com.rd.animation.type;

/** Stand-in for PageIndicatorView's AnimationType: the dot animation asked for (the stand-in draws no animation). */
public enum AnimationType {
    /**
     * Only WORM is defined here; the library's enum has more types.
     */
    WORM
}
