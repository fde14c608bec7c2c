/*
 * Reads the device's largest supported texture edge by building a throwaway EGL setup. It
 * initializes the default display, picks an RGBA 8-bit OpenGL ES 2.0 config, creates a context and
 * a small pbuffer surface, and makes them current so that a GLES20 query is allowed. It reads
 * GL_MAX_TEXTURE_SIZE and then unbinds and destroys everything. The order (create, bind, query,
 * unbind, destroy) matters because GL calls act on whichever context is current on the calling
 * thread, and that thread is left with no current context afterward.
 */
package com.lorriza.videofaceanimator.croper.util;

import android.opengl.EGL14;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLUtils {
    public GLUtils() {
    }

    /**
     * Returns the limit in pixels for one texture side; nothing is cached, so each call repeats
     * the whole EGL setup.
     */
    public static int getMaxTextureSize() {
        int[] version = new int[2];
        EGL10 egl = (EGL10)EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);
        int[] configAttribs = new int[]{EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        int[] numConfigs = new int[1];
        // With a null array, this first call only fills numConfigs with the match count; the
        // second call fills an array of exactly that size.
        egl.eglChooseConfig(display, configAttribs, null, 0, numConfigs);
        EGLConfig[] configs = new EGLConfig[numConfigs[0]];
        egl.eglChooseConfig(display, configAttribs, configs, configs.length, numConfigs);
        // The first matching config is used, and at least one must exist for configs[0] to be
        // read.
        EGLConfig config = configs[0];
        int[] contextAttribs = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
        int[] surfaceAttribs = new int[]{EGL10.EGL_WIDTH, 100, EGL10.EGL_HEIGHT, 100, EGL10.EGL_NONE};
        // The pbuffer only gives the context a surface to be made current on; its 100x100 size
        // does not enter the result.
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, surfaceAttribs);
        egl.eglMakeCurrent(display, surface, surface, context);
        int[] maxSize = new int[1];
        // This is valid only while the context above is current on this thread.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Surface and context are made no longer current, then released before terminating the
        // display. The result has already been copied into maxSize.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        return maxSize[0];
    }
}
