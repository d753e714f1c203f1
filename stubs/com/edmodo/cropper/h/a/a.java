// Stand-in for the cropper's Edge: the crop window's edges, each coordinate in the crop view's pixels.
package com.edmodo.cropper.h.a;

public enum a {
    LEFT, TOP, RIGHT, BOTTOM;

    private float coordinate;

    public float g() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }
}
