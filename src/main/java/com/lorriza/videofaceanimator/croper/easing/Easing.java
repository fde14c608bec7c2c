package com.lorriza.videofaceanimator.croper.easing;

/**
 * An easing curve: the value at time (0..duration) of a move from begin by change.
 */
public interface Easing {
    double easeIn(double time, double begin, double change, double duration);

    double easeOut(double time, double begin, double change, double duration);

    double easeInOut(double time, double begin, double change, double duration);
}
