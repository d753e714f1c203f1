// Stand-in for the cropper's aspect ratio item: a() x, b() y, e() fixed (x 0 means free).
package com.edmodo.cropper.i;

public class a {
    private final int x;
    private final int y;

    public a(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int a() {
        return x;
    }

    public int b() {
        return y;
    }

    public boolean e() {
        return x > 0;
    }
}
