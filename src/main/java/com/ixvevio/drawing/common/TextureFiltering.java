/*
 * Maps the two texture filtering choices to OpenGL ES filter constants: linear or
 * nearest-neighbour sampling.
 */
package com.ixvevio.drawing.common;

import android.opengl.GLES31;

public enum TextureFiltering {
    Linear(GLES31.GL_LINEAR),
    Point(GLES31.GL_NEAREST);

    public final int glTextureFiltering;

    TextureFiltering(int glTextureFiltering) {
        this.glTextureFiltering = glTextureFiltering;
    }
}
