/*
 * GLSurfaceView that must be set up through init before rendering. init picks a translucent or
 * opaque surface, installs a context factory that requests an OpenGL ES 2 context, and installs a
 * config chooser. The chooser asks EGL for every config with at least 4 bits per colour channel.
 * It then keeps the first config whose depth and stencil meet the requested minimums and whose
 * colour sizes match exactly. EGL errors are only logged, never thrown.
 */
package com.dorvino.pelvavik.ui.activity.ar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ArGLSurfaceView extends GLSurfaceView {
    private static final String LOGTAG = "ArGLSurfaceView";

    /**
     * Drains the EGL error queue, logging each pending error in hex after the given prompt, and
     * returns at the first EGL_SUCCESS. It never throws.
     */
    private static void checkEglError(String prompt, EGL10 egl10) {
        while (true) {
            int error = egl10.eglGetError();
            if (error != EGL10.EGL_SUCCESS) {
                Log.e(LOGTAG, String.format("%s: EGL error: 0x%x", prompt, error));
            } else {
                return;
            }
        }
    }

    public ArGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * Must run before setRenderer, because GLSurfaceView rejects factory and chooser changes after
     * that. Translucent surfaces ask for exact RGBA 8888, opaque ones for RGB 565 with no alpha.
     * Depth and stencil are minimums, not exact sizes.
     */
    public void init(boolean translucent, int depth, int stencil) {
        Log.i(LOGTAG, "Using OpenGL ES 2.0");
        Log.i(LOGTAG, "Using " + (translucent ? "translucent" : "opaque") + " GLView, depth buffer size: " + depth + ", stencil size: " + stencil);
        // Only the translucent path changes the holder format; the opaque path keeps the holder's
        // default.
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(translucent ? new ConfigChooser(8, 8, 8, 8, depth, stencil) : new ConfigChooser(5, 6, 5, 0, depth, stencil));
    }

    private static class ContextFactory implements EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 12440;

        private ContextFactory() {
        }

        public EGLContext createContext(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig) {
            Log.i(ArGLSurfaceView.LOGTAG, "Creating OpenGL ES 2.0 context");
            ArGLSurfaceView.checkEglError("Before eglCreateContext", egl10);
            // The attribute list is a key/value pair ended by EGL_NONE: the client-version key
            // with value 2. No shared context is passed. If creation fails, whatever EGL returns
            // is handed back, and only the log shows the error.
            EGLContext context = egl10.eglCreateContext(eGLDisplay, eGLConfig, EGL10.EGL_NO_CONTEXT, new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            ArGLSurfaceView.checkEglError("After eglCreateContext", egl10);
            return context;
        }

        public void destroyContext(EGL10 egl10, EGLDisplay eGLDisplay, EGLContext eGLContext) {
            egl10.eglDestroyContext(eGLDisplay, eGLContext);
        }
    }

    private static class ConfigChooser implements EGLConfigChooser {
        protected int mAlphaSize;
        protected int mBlueSize;
        protected int mDepthSize;
        protected int mGreenSize;
        protected int mRedSize;
        protected int mStencilSize;
        /**
         * Scratch output buffer reused by every findConfigAttrib call, so concurrent calls on one
         * chooser would overwrite each other's results.
         */
        private int[] mValue = new int[1];

        public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
            this.mRedSize = red;
            this.mGreenSize = green;
            this.mBlueSize = blue;
            this.mAlphaSize = alpha;
            this.mDepthSize = depth;
            this.mStencilSize = stencil;
        }

        /**
         * Two-pass eglChooseConfig. The first call, with a null array, only writes the match count
         * into numConfigs. The second fills an array of exactly that size. For example, if EGL
         * reports 12 matches, a 12-slot array is filled and filtered by the three-argument
         * chooseConfig. Zero matches throws IllegalArgumentException.
         */
        private EGLConfig getMatchingConfig(EGL10 egl10, EGLDisplay eGLDisplay, int[] attribs) {
            int[] numConfigs = new int[1];
            egl10.eglChooseConfig(eGLDisplay, attribs, null, 0, numConfigs);
            int count = numConfigs[0];
            if (count > 0) {
                EGLConfig[] configs = new EGLConfig[count];
                egl10.eglChooseConfig(eGLDisplay, attribs, configs, count, numConfigs);
                return chooseConfig(egl10, eGLDisplay, configs);
            }
            throw new IllegalArgumentException("No matching EGL configs");
        }

        public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay) {
            // Red, green and blue of at least 4 bits each, ES2 renderable type
            return getMatchingConfig(egl10, eGLDisplay, new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE});
        }

        /**
         * First match wins, in EGL's order. Depth and stencil are lower bounds, while colour and
         * alpha must be equal. With the opaque settings (5,6,5,0) and depth 16, a config of R8 G8
         * B8 with depth 24 is skipped, but R5 G6 B5 A0 with depth 24 is accepted. Returns null
         * when nothing passes, even though the candidate array was non-empty.
         */
        public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr) {
            for (EGLConfig eGLConfig : eGLConfigArr) {
                int depth = findConfigAttrib(egl10, eGLDisplay, eGLConfig, EGL10.EGL_DEPTH_SIZE, 0);
                int stencil = findConfigAttrib(egl10, eGLDisplay, eGLConfig, EGL10.EGL_STENCIL_SIZE, 0);
                if (depth >= this.mDepthSize && stencil >= this.mStencilSize) {
                    int red = findConfigAttrib(egl10, eGLDisplay, eGLConfig, EGL10.EGL_RED_SIZE, 0);
                    int green = findConfigAttrib(egl10, eGLDisplay, eGLConfig, EGL10.EGL_GREEN_SIZE, 0);
                    int blue = findConfigAttrib(egl10, eGLDisplay, eGLConfig, EGL10.EGL_BLUE_SIZE, 0);
                    int alpha = findConfigAttrib(egl10, eGLDisplay, eGLConfig, EGL10.EGL_ALPHA_SIZE, 0);
                    if (red == this.mRedSize && green == this.mGreenSize && blue == this.mBlueSize && alpha == this.mAlphaSize) {
                        return eGLConfig;
                    }
                }
            }
            return null;
        }

        /**
         * Falls back to defaultValue (always 0 here) when the query fails, so an unreadable depth
         * or stencil fails any positive minimum.
         */
        private int findConfigAttrib(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig, int attribute, int defaultValue) {
            if (egl10.eglGetConfigAttrib(eGLDisplay, eGLConfig, attribute, this.mValue)) {
                return this.mValue[0];
            }
            return defaultValue;
        }
    }
}
