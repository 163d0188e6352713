/*
 * Wraps one framebuffer object and its colour texture, so a drawer can render into the texture and
 * read the result back through getTexture().
 */
package gl;

import android.opengl.GLES20;

/**
 * An offscreen render target: a framebuffer object with a width x height RGBA colour texture.
 */
public class FrameBuffer {
    private final int width;
    private final int height;
    private final int texture;
    private final int framebuffer;

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        texture = TextureUtils.createEmptyTexture();
        // Null pixel data allocates width x height storage on the texture that createEmptyTexture
        // left bound.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        framebuffer = framebuffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // Both bindings are reset, so later draws and texture calls don't reach this target by
        // accident; bind() must be called before rendering here.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Makes this the render target, its whole area the viewport. */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // Without the viewport, a quad drawn here would use the previous target's size and cover
        // the wrong area.
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTexture() {
        return texture;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        // Needs the same GL context that created them; both objects are invalid afterwards.
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        TextureUtils.deleteTexture(texture);
    }
}
