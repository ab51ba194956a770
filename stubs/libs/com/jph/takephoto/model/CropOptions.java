// Stand-in for TakePhoto's crop settings (no registry serves TakePhoto): kept, no crop is made.
package com.jph.takephoto.model;

public class CropOptions {
    public static class Builder {
        public CropOptions create() {
            return new CropOptions();
        }
    }
}
