// Stands in for PictureSelector 1.x's com.luck.picture.lib.model.FunctionOptions: a small
// replacement written from the app's calls.
package com.luck.picture.lib.model;

/**
 * Picker options, made with FunctionOptions.Builder.
 */
public class FunctionOptions {

    /** type: 1 = pictures */
    public static final int TYPE_IMAGE = 1;
    /** select mode: 1 = several pictures, 2 = one picture */
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    private int type = TYPE_IMAGE;
    /**
     * cropMode, compress and enableCrop are stored but read by nothing here, so no cropping or
     * compression happens, unlike PictureSelector.
     */
    private int cropMode;
    private boolean compress;
    private int selectMode = MODE_MULTIPLE;
    private boolean enableCrop;

    public int getType() {
        return type;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public static class Builder {
        private final FunctionOptions options = new FunctionOptions();

        public Builder setType(int type) {
            options.type = type;
            return this;
        }

        public Builder setCropMode(int cropMode) {
            options.cropMode = cropMode;
            return this;
        }

        public Builder setCompress(boolean compress) {
            options.compress = compress;
            return this;
        }

        public Builder setSelectMode(int selectMode) {
            options.selectMode = selectMode;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            options.enableCrop = enableCrop;
            return this;
        }

        public FunctionOptions create() {
            return options;
        }
    }
}
