/*
 * Quartic easing from begin to begin + change over duration, using the fourth power of the
 * normalised time.
 */
package com.lorriza.videofaceanimator.croper.easing;

public class Quart implements Easing {
    public Quart() {
    }

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        return change * (time /= duration) * time * time * time + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        // Time is shifted to run from -1 to 0, so the even power goes from 1 down to 0 and the
        // result runs from begin to begin + change.
        return -change * ((time = time / duration - 1.0D) * time * time * time - 1.0D) + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // At the midpoint, time is 1 and becomes -1, which gives -change/2 * (1 - 2) = change/2
        // above begin.
        return (time /= duration / 2.0D) < 1.0D ? change / 2.0D * time * time * time * time + begin : -change / 2.0D * ((time -= 2.0D) * time * time * time - 2.0D) + begin;
    }
}
