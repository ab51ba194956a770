// Stand-in for TakePhoto's result (no registry serves TakePhoto): the picked image, null on a fail.
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
