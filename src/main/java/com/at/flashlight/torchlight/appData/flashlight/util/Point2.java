package com.at.flashlight.torchlight.appData.flashlight.util;

/**
 * A 2D point or vector of floats.
 */
public class Point2 {

    public float x;
    public float y;

    public Point2() {
    }

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void Set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The difference this - p as a new point; neither operand changes.
     */
    public Point2 sub(Point2 p) {
        return new Point2(x - p.x, y - p.y);
    }

    public float Len() {
        return (float) Math.sqrt(x * x + y * y);
    }
}
