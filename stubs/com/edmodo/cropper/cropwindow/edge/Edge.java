// Stand-in for the cropper's Edge: the crop window's edges, each coordinate in the crop view's pixels.
package com.edmodo.cropper.cropwindow.edge;

public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }
}
